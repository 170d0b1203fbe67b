/*
 * Holds one name and score pair that starts as a dash placeholder with score 0, and reads or
 * writes it as a UTF string followed by a 4-byte int, so readFrom and writeTo must keep the same
 * order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HighScoreEntry
{

	public HighScoreEntry()
	{
		reset();
	}

	public final void copyFrom(HighScoreEntry entry)
	{
		name = entry.name;
		score = entry.score;
	}

	public final void readFrom(DataInputStream stream) throws IOException
	{
		name = stream.readUTF();
		score = stream.readInt();
	}

	private void reset()
	{
		name = "-------";
		score = 0;
	}

	public final void writeTo(DataOutputStream stream) throws IOException
	{
		stream.writeUTF(name);
		stream.writeInt(score);
	}

	public String name;
	public int score;
}
