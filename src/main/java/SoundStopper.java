/*
 * Stops the current MIDI player, ignoring a failed stop, then closes it and clears its slot in
 * players.
 */
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundStopper extends MidiPlayer
{

    public final void stopPlayer()
    {
        Player player = (Player)getPlayer(current);
        try
        {
            player.stop();
        }
        catch(MediaException _ex) { }
        MidiPlayer.closePlayer(player);
        players[current] = null;
    }
}
