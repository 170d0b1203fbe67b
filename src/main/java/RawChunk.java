public final class RawChunk
{
	/**
	 * Raw block payload.
	 */
	public byte[] data;
	/**
	 * Block kind tag.
	 */
	public byte kind;
	public byte flags;
}
