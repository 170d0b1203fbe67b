/*
 * Reads a menu table from a binary stream into parallel arrays indexed by entry, and releases it
 * again. load fills labels, links, widths and spacing together, so index i in each array describes
 * the same entry. clear walks links and labels without null checks, so it expects load to have run
 * first.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MenuData extends Engine {
    public int count;
    public String[] labels;
    public Vector[] links;
    public int[] widths;
    public int[] spacing;
    public int width;
    public int columns;
    public int rows;
    public int pageSize;
    public int style;
    public int[] cache = null;
    public FrameSet[] frames;
    public int depth;

    public void clear() {
        for (int i = 0; i < links.length; i++) {
            links[i].removeAllElements();
            links[i] = null;
        }

        links = null;
        widths = null;
        spacing = null;

        for (int i = 0; i < labels.length; i++) {
            labels[i] = null;
        }

        labels = null;
        cache = null;
    }

    public final void load(DataInputStream stream) throws IOException {
        // The record layout is a short entry count, then per entry a label, a link count byte, a
        // spacing byte, a short width and that many link bytes.
        count = stream.readShort();
        links = new Vector[count];
        labels = new String[count];
        widths = new int[count];
        spacing = new int[count];
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < count; i++) {
            buffer.setLength(0);

            char character;
            // The label is read one byte per character up to a zero byte, so only single-byte
            // characters come through. The terminator is consumed but not stored.
            while ((character = (char) stream.read()) != 0) {
                buffer.append(character);
            }

            String label = buffer.toString();
            labels[i] = label;
            links[i] = new Vector<>();
            int subCount = stream.read();
            spacing[i] = stream.read();
            widths[i] = stream.readShort();

            for (int j = 0; j < subCount; j++) {
                // Each link is a single unsigned byte (0 to 255), boxed because Vector holds
                // objects only.
                int link = stream.read();
                Integer value = new Integer(link);
                links[i].addElement(value);
            }
        }
    }
}
