import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Plays sound resources by number, one at a time: players are kept by resource number and current
 * is the one playing or last played.
 */
public abstract class Painter
{
    // Room for every resource number of the game.
    public Object[] players = new Object[64];
    public int current;

    public Object getPlayer(int number)
    {
        return players[number];
    }

    /**
     * A player for the resource, or null when it cannot be made.
     */
    public abstract Object createPlayer(String path);

    public abstract void stopPlayer();

    /**
     * Stops the sound before and starts this one.
     */
    public void play(int number)
    {
        // Only an existing player is stopped. current starts at 0, so the first call checks slot
        // 0.
        if (getPlayer(current) != null)
            stopPlayer();
        current = number;
        // number must be below 64, the length of players. Once made, a player is kept; a failed
        // creation is tried again on the next play.
        if (players[number] == null)
            players[number] = createPlayer("" + number);
        if (players[number] != null)
        {
            try
            {
                ((Player) players[number]).start();
            }
            catch (MediaException e)
            {
                e.printStackTrace();
            }
        }
    }
}
