/*
 * Factory that pairs the game with its canvas view and its sound player.
 */
import javax.microedition.lcdui.Canvas;

public final class Platform
{

    public static final Canvas createCanvas(GameBase gamebase)
    {
        return new GameView(gamebase);
    }

    public static final Painter createSoundPlayer()
    {
        return new SoundStopper();
    }
}
