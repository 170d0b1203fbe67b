import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The engine under Game, and the MIDlet that the phone starts. It runs the frame loop, switches
 * screens with a loading overlay, turns key events into the input fields the screens read and
 * plays the sounds.
 */
public abstract class GameBase extends MIDlet implements Runnable
{
    /**
     * Sleep between frames in milliseconds, added to whatever time the frame's own work takes.
     */
    public static final int FRAME_TIME = 40;

    // Canvas size.
    public int width;
    public int height;
    // Loading steps done so far, of total expected; total is never 0.
    public int loaded;
    public int total = 1;
    public boolean showHint;
    public int timeLeft;
    public boolean soundOn = true;
    public boolean soundMuted;
    public boolean useBuffer;
    public Image buffer;
    public Graphics graphics;
    public boolean needsRedraw;
    public Canvas canvas;
    public Screen current;
    public boolean loading;
    public boolean running;
    public long frameTime;
    public Painter sound;

    // Digit keys 0-9 held.
    public boolean[] keysHeld = new boolean[10];
    // Held direction, -1, 0 or 1.
    public int axisX;
    public int axisY;
    // One step per press: up/down give keyX, left/right keyY. Consumed by the menus.
    public int keyX;
    public int keyY;
    // Fire pressed, consumed by its reader; actionKey is the fire key while held.
    public boolean firePressed;
    public int actionKey;
    // The '*' and '#' keys pressed.
    public boolean toggleEvent;
    public boolean fireEvent;
    // Key codes typed since the last frame.
    public int[] typedKeys = new int[16];
    public int typedCount;
    public boolean clearPressed;
    public boolean softKeyPressed;

    public abstract Canvas getCanvas();

    public abstract Painter getSoundPlayer();

    public abstract Screen getCurrentScene();

    public abstract void init();

    public abstract void exitGame();

    protected void startApp()
    {
        // Resuming after pauseApp keeps the running loop.
        if (running)
            return;
        Engine.controller = this;
        canvas = getCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        // Read only once, after the canvas has been put on the display.
        width = canvas.getWidth();
        height = canvas.getHeight();
        running = true;
        new Thread(this).start();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        // The loop stops after its current frame; nothing waits for the thread to end.
        running = false;
        exitGame();
    }

    public void quit()
    {
        // exitGame runs before notifyDestroyed, while the MIDlet is still alive.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Builds the game, shows the first scene, then runs a frame with the milliseconds since the
     * last one, FRAME_TIME apart.
     */
    public void run()
    {
        init();
        setScreen(getCurrentScene());
        while (running)
        {
            long now = System.currentTimeMillis();
            // frameTime was set by endLoad of the first setScreen, so the first frame does not
            // measure from zero.
            int elapsed = (int) (now - frameTime);
            frameTime = now;
            frame(elapsed);
            try
            {
                // The sleep is fixed, so a frame period is FRAME_TIME plus the frame's work;
                // elapsed measures the real gap.
                Thread.sleep(FRAME_TIME);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * One frame: the current screen's update, then its painting.
     */
    public void frame(int elapsed)
    {
        try
        {
            // An exception from a screen is printed and the loop goes on; the frame is still
            // painted.
            current.tick(elapsed);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Presses not read in this frame are dropped.
        typedCount = 0;
        keyX = 0;
        keyY = 0;
        repaintNow();
    }

    private void repaintNow()
    {
        // With a back buffer, drawing happens here into graphics and paint only copies the buffer.
        if (useBuffer)
            draw(graphics);
        canvas.repaint();
        // Waits for paint to finish, so the frame is on screen before the thread sleeps.
        canvas.serviceRepaints();
    }

    public void paint(Graphics g)
    {
        if (useBuffer)
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        else
            draw(g);
    }

    /**
     * While a screen loads, the screen before it paints its overlay.
     */
    private void draw(Graphics g)
    {
        // No screen yet, as during the first setScreen: nothing is painted.
        if (current == null)
            return;
        try
        {
            if (loading)
                current.paintOverlay(g);
            else
            {
                current.paintCenteredImage(g);
                current.paint(g);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * One loading step done: repaints the loading overlay at once.
     */
    public void refresh()
    {
        loaded++;
        // A load with more steps than expected stretches total, so loaded never exceeds total.
        if (loaded > total)
            total = loaded;
        repaintNow();
    }

    /**
     * Leaves the current screen (exit) and enters s.
     */
    public void setScreen(Screen s)
    {
        Screen old = current;
        // The old screen is hidden and its overlay painted before the exit and enter run.
        beginLoad(old);
        try
        {
            if (old != null)
                old.exit();
            // An exception in exit or enter is printed, and the switch still completes in endLoad.
            s.enter();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        endLoad(old, s);
    }

    /**
     * Enters s over the current screen, which stays entered and becomes s.next.
     */
    public void showScreen(Screen s)
    {
        Screen old = current;
        beginLoad(old);
        try
        {
            s.enter();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The link that showNext follows back. It is set after enter has run.
        s.next = old;
        endLoad(old, s);
    }

    /**
     * Leaves the current screen and goes back to the one it was shown over.
     */
    public void showNext() throws Exception
    {
        // Precondition: current came from showScreen. After a setScreen next is null, and
        // current.onShow throws NullPointerException.
        Screen s = current;
        // The screen below stayed entered, so it gets only onShow, with no enter and no loading
        // overlay.
        s.exit();
        current = s.next;
        // Cleared so the finished screen no longer holds the one below it.
        s.next = null;
        current.onShow();
    }

    private void beginLoad(Screen old)
    {
        // Steps of this load are counted from zero; refresh adds them.
        loaded = 0;
        loading = true;
        if (old != null)
            old.onHide();
        repaintNow();
    }

    private void endLoad(Screen old, Screen s)
    {
        // The next load is measured against this one.
        if (loaded > 0)
            total = loaded;
        current = s;
        loading = false;
        if (old != null)
            old.onPause();
        // Keys pressed during the load do not act on the new screen.
        clearInput();
        // Restarts the clock so the load time is not passed as elapsed to the first frame.
        frameTime = System.currentTimeMillis();
        try
        {
            s.onShow();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private int gameAction(int code)
    {
        try
        {
            // getGameAction throws IllegalArgumentException for an invalid key code. 0 matches no
            // case in the switches below.
            return canvas.getGameAction(code);
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
    }

    public void keyPressed(int code)
    {
        // KEY_NUM0 to KEY_NUM9 are the character codes '0' to '9', so the difference is the digit.
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9)
            keysHeld[code - Canvas.KEY_NUM0] = true;
        // At most 16 codes are kept per frame; later presses in the same frame are dropped.
        if (typedCount < typedKeys.length)
            typedKeys[typedCount++] = code;
        switch (code)
        {
        case Canvas.KEY_STAR:
            toggleEvent = true;
            break;
        case Canvas.KEY_POUND:
            fireEvent = true;
            break;
        case -8:
            clearPressed = true;
            break;
        case -6:
        case -7:
            softKeyPressed = true;
            break;
        }
        // Checked for every code, so one key can set a field above and a direction or fire too.
        switch (gameAction(code))
        {
        case Canvas.UP:
            axisY = -1;
            keyX = -1;
            break;
        case Canvas.DOWN:
            axisY = 1;
            keyX = 1;
            break;
        case Canvas.LEFT:
            axisX = -1;
            keyY = -1;
            break;
        case Canvas.RIGHT:
            axisX = 1;
            keyY = 1;
            break;
        case Canvas.FIRE:
            firePressed = true;
            actionKey = code;
            break;
        }
    }

    public void keyReleased(int code)
    {
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9)
            keysHeld[code - Canvas.KEY_NUM0] = false;
        // Releasing either direction of an axis zeroes it, even if the opposite key is still held.
        switch (gameAction(code))
        {
        case Canvas.UP:
        case Canvas.DOWN:
            axisY = 0;
            break;
        case Canvas.LEFT:
        case Canvas.RIGHT:
            axisX = 0;
            break;
        case Canvas.FIRE:
            actionKey = 0;
            break;
        }
    }

    /**
     * Reads and consumes a fire press.
     */
    public boolean isFirePressed()
    {
        boolean pressed = firePressed;
        firePressed = false;
        return pressed;
    }

    /**
     * Drops the presses not read yet.
     */
    public void clearInput()
    {
        keyX = 0;
        keyY = 0;
        firePressed = false;
        toggleEvent = false;
        fireEvent = false;
        clearPressed = false;
        softKeyPressed = false;
        typedCount = 0;
    }

    /**
     * Forgets the keys held.
     */
    public void releaseKeys()
    {
        axisX = 0;
        axisY = 0;
        actionKey = 0;
        for (int i = 0; i < keysHeld.length; i++)
            keysHeld[i] = false;
    }

    /**
     * Plays the sound resource of that number, if sound is on and not muted.
     */
    public void playMidi(int number)
    {
        // Checked before the player is fetched, so with sound off or muted no player is ever made.
        if (!soundOn || soundMuted)
            return;
        // The player is made on first use only.
        if (sound == null)
            sound = getSoundPlayer();
        sound.play(number);
    }

    /**
     * "mm:ss" of a count of milliseconds.
     */
    public static String formatTime(int ms)
    {
        // Negative times show as 00:00 and seconds are truncated: 125999 gives "02:05", and
        // 6000000 gives "100:00".
        int seconds = ms < 0 ? 0 : ms / 1000;
        int minutes = seconds / 60;
        seconds %= 60;
        return (minutes < 10 ? "0" : "") + minutes + (seconds < 10 ? ":0" : ":") + seconds;
    }

    public void paintBackground(Graphics g)
    {
        g.setColor(Resources.BACKGROUND_COLOR);
        g.fillRect(0, 0, width, height);
    }

    /**
     * A framed panel; what is drawn after it is clipped to its inside until drawFooter.
     */
    public void drawBox(Graphics g, int x, int y, int w, int h)
    {
        g.setColor(Resources.BACKGROUND_COLOR);
        g.fillRect(x, y, w, h);
        g.setColor(Resources.highlightColor);
        // drawRect covers width plus one pixels, hence w - 1 for a frame w wide.
        g.drawRect(x, y, w - 1, h - 1);
        // The clip sits inside the one pixel frame, so content cannot draw over it.
        g.setClip(x + 1, y + 1, w - 2, h - 2);
    }

    /**
     * Ends what drawBox began: the whole screen may be drawn again.
     */
    public void drawFooter(Graphics g)
    {
        Screen.setClipToScreen(g);
    }
}
