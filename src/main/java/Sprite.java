/*
 * Reads a sprite from a resource in a fixed binary layout: an 8-byte tag, version byte 5, a colour
 * format, five header shorts, four unsigned bytes per sprite, a section read by the inherited
 * load, then a count of frame sets each built from the same stream. The reads must follow the
 * layout's order exactly, since each step continues where the last one stopped. Any exception is
 * caught and printed, so the constructor never throws and leaves fields already read in place.
 * clear releases every frame set and drops the array after the inherited clear.
 */
import java.io.DataInputStream;

/**
 * Representacao de Sprite
 */
public final class Sprite extends MenuData {
    // The frame height (the header's second short) and the frame count.
    public int frameHeight;
    public int spriteCount;

    public Sprite() {
    }

    /**
     * Carrega uma representacao de Sprite a partir de arquivo.
     * @param name nome do arquivo de Sprite
     */
    public Sprite( String name ) {
        try {
            DataInputStream in = new DataInputStream(Resources.openStream(name));
            byte[] dst = new byte[8];
            in.read(dst, 0, 8);
            String s = new String(dst);
            if (!s.equals("MDEV_SPR")) {
                throw new RuntimeException("INVALID MDEV SPRITE");
            }
            int version = in.read();
            if (version != 5) {
                throw new RuntimeException("MDEV SPRITE: INVALID VERSION");
            }

            int colorFormat = in.readUnsignedByte();
            width = in.readShort();
            frameHeight = in.readShort();
            rows = in.readShort();
            pageSize = in.readShort();
            spriteCount = in.readShort();
            // Four entries per sprite, e.g. sprite 2 uses cache[8] to cache[11].
            cache = new int[spriteCount * 4];
            for (int i = 0; i < spriteCount; i++) {
                int index = i * 4;
                cache[index] = in.readUnsignedByte();
                cache[index + 1] = in.readUnsignedByte();
                cache[index + 2] = in.readUnsignedByte();
                cache[index + 3] = in.readUnsignedByte();
            }
            // Consumes the inherited section between the per-sprite bytes and the depth short.
            load( in );
            depth = in.readShort();
            frames = new FrameSet[depth];
            for (int dir = 0; dir < depth; dir++) {
                // Each frame set gets the same colour format and sprite count and reads its own
                // part of the stream.
                frames[dir] = new FrameSet(colorFormat, spriteCount, in);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ERROR LOADING SPRITE " + name);
            System.out.println(e.getMessage());
        }
    }

    public final void clear() {
        super.clear();
        for (int i = 0; i < frames.length; ++i) {
            frames[i].release();
            frames[i] = null;
        }
        frames = null;
    }
}
