/*
 * Keeps three categories of five score entries each, persisted as one record named "highscore"
 * that holds all fifteen entries in row order. load writes out the placeholder table when no
 * record exists. addScore places a new score, shifts the lower entries down and saves immediately.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class HighScoreTable
{
	public final void load()
	{
		RecordStore store = new RecordStore();
		DataInputStream stream = store.openForRead("highscore");

		// A null stream means there is no record yet, so the placeholder table is saved and later
		// loads will find it.
		if (stream == null)
		{
			save();
			return;
		}

		try
		{
			for (int i = 0; i < 3; i++)
			{
				for (int j = 0; j < 5; j++)
				{
					scores[i][j].readFrom(stream);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		store.finish();
	}

	public final void save()
	{
		RecordStore store = new RecordStore();
		DataOutputStream stream = store.openForWrite("highscore");

		try
		{
			for (int i = 0; i < 3; i++)
			{
				for (int j = 0; j < 5; j++)
				{
					scores[i][j].writeTo(stream);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		store.finish();
	}

	public final boolean addScore(String name, int value, int category)
	{
		int[] temp = new int[6];

		temp[0] = value;
		for (int i = 0; i < 5; i++)
		{
			temp[i + 1] = scores[category][i].score;
		}

		int[] ranks = Resources.rank(temp);

		// position ends as the last of the first five slots whose rank is 0. If there is none, the
		// table is left unchanged and nothing is saved.
		int position = -1;
		for (int i = 0; i < 5; i++)
		{
			if (ranks[i] == 0)
			{
				position = i;
			}
		}

		if (position == -1)
		{
			return false;
		}

		// Copying from the bottom up drops the old fifth entry. For example, with position 1,
		// entry 3 goes to 4, then 2 to 3, then 1 to 2, and only then is slot 1 overwritten.
		for (int i = 4; i > position; i--)
		{
			scores[category][i].copyFrom(scores[category][i - 1]);
		}

		scores[category][position].name = name;
		scores[category][position].score = value;

		save();
		return true;
	}

	public HighScoreTable()
	{
		scores = new HighScoreEntry[3][5];

		for (int i = 0; i < 3; i++)
		{
			for (int j = 0; j < 5; j++)
			{
				scores[i][j] = new HighScoreEntry();
			}
		}
	}

	public HighScoreEntry[][] scores;
}
