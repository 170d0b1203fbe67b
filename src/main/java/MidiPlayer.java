/*
 * Keeps MIDP media Players behind plain Object handles. createPlayer opens a resource stream and
 * builds a MIDI Player from it, printing the error if either step throws. closePlayer casts a
 * handle back and closes it. stopPlayer stops the player that getPlayer returns for current.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MidiPlayer extends Painter
{
	public static void closePlayer(Object snd)
	{
		Player p = (Player) snd;
		p.close();
	}

	public final Object createPlayer(String path)
	{
		Player player = null;
		InputStream stream = null;

		try
		{
			stream = Resources.openStream(path);
			player = Manager.createPlayer(stream, "audio/midi");
		}
		catch (IOException | MediaException e)
		{
			e.printStackTrace();
			try
			{
				stream.close();
			}
			catch (IOException closeError)
			{
			}
		}
		return player;
	}

	public void stopPlayer()
	{
		Player player = (Player) getPlayer(current);

		try
		{
			// A MediaException from stop is swallowed, so a failed stop leaves the player running
			// as it was.
			player.stop();
		}
		catch (MediaException e)
		{
		}

	}

}
