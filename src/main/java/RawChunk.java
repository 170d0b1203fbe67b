public final class RawChunk
{
	/**
	 * Glyph pixels, one bit each.
	 */
	public byte[] data;
	public byte height;
	public byte width;
}
