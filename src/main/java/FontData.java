/**
 * Raw font data passed from BitmapFont.loadData to its constructor.
 */
public final class FontData {

    public short[] widths;
    public byte[] yOffsets;
    public RawChunk[] glyphs;

}
