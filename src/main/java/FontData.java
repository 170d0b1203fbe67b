/**
 * Plain holder for a font's per-character glyph indexes, offsets and glyphs.
 */
public final class FontData {

    public short[] glyphIndexes;
    public byte[] yOffsets;
    public RawChunk[] glyphs;

}
