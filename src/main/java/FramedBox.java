/*
 * Wraps the text field in a filled, bordered box. paintAt draws the fill and border, then the
 * field text inset 3 pixels, and the constructor grows both sizes by 6 to make room for that
 * padding.
 */
import javax.microedition.lcdui.Graphics;

public final class FramedBox extends MultiTapField
{

    public final void paintAt(Graphics g, int x, int y)
    {
        x += offsetX;
        y += offsetY;
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        g.setColor(borderColor);
        g.drawRect(x, y, width, height);
        super.paintAt(g, x + 3, y + 3);
    }

    public FramedBox(FontBase fontbase, FontBase heightFont, int w, int fill, int border, int highlight, int caret, int limit)
    {
        super(fontbase, heightFont, w, highlight, caret, limit);
        fillColor = fill;
        borderColor = border;
        height += 6;
        width += 6;
    }

    public int fillColor;
    public int borderColor;
}
