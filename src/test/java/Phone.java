/*
 * Sets up one headless emulated phone and starts the game on it, for every test in the JVM to
 * share. game() builds an emulator context with no UI, J2SE input, display and fonts, and a device
 * with in-memory records. It starts Game through MIDletBridge, waits for its first screen, stops
 * the frame loop and paints one frame. Call game() before display, key, hold or frames, since they
 * use the static game field. The tests then advance time themselves through frame.
 */
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The emulated phone of the tests, set up once per JVM (240x320, records in memory), with the game
 * started as the host starts it. Once the intro shows, the frame loop is stopped and the tests run
 * the frames themselves.
 */
final class Phone
{
    /**
     * Negative key codes go to the canvas unchanged; the tests pass digits, '*' and '#' as their
     * character codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6, CLEAR = -8;

    /**
     * Stays null until game() finishes; it is set only at the very end, so a call that fails
     * partway leaves it null and the next call starts again.
     */
    static Game game;
    /**
     * Whatever screen was current once startup ended; null if the wait timed out.
     */
    static Screen firstScreen;
    static Image firstFrame;

    /**
     * Synchronized so that callers on several threads build only one Game; later calls return the
     * cached one.
     */
    static synchronized Game game() throws Exception
    {
        if (game != null)
            return game;
        EmulatorContext context = new EmulatorContext()
        {
            final DisplayComponent dc = new NoUiDisplayComponent();
            final InputMethod im = new J2SEInputMethod();
            final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            final FontManager fm = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            // Resources are looked up through this anonymous class, which makes the test classpath
            // their source.
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            // Reports every platform request as refused, so nothing outside the JVM is opened.
            public boolean platformRequest(String url) { return false; }
        };
        Common common = new Common(context);
        // Records are kept in memory, so saved high scores last only for this JVM; the device is
        // resizable at 240x320.
        common.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320")),
            new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        Game g = new Game();
        MIDletBridge.setCurrentMIDlet(g);
        MIDletBridge.getMIDletAccess(g).startApp();
        // Polls for at most 500 × 20 ms = 10 s until the game sets its first screen.
        for (int i = 0; i < 500 && g.current == null; i++)
            Thread.sleep(20);
        firstScreen = g.current;
        // Stops the game's own frame loop. The pause of five frame times lets a frame already in
        // progress end before the tests call frame themselves.
        g.running = false;
        Thread.sleep(5 * GameBase.FRAME_TIME);
        // A snapshot of the first frame, painted at the game's own size.
        firstFrame = Image.createImage(g.width, g.height);
        g.paint(firstFrame.getGraphics());
        game = g;
        return g;
    }

    /**
     * The canvas, which hands the key events to the game.
     */
    static GameView display()
    {
        return (GameView) game.canvas;
    }

    /**
     * Presses and releases a key, then runs a frame.
     */
    static void key(int code)
    {
        display().keyPressed(code);
        display().keyReleased(code);
        // Both key events reach the canvas before the frame runs, with 10 as the elapsed time.
        game.frame(10);
    }

    /**
     * Holds a key down for some frames.
     */
    static void hold(int code, int count, int elapsed)
    {
        display().keyPressed(code);
        frames(count, elapsed);
        // The key stays down for all count frames, each given the same elapsed time, and is
        // released afterwards.
        display().keyReleased(code);
    }

    static void frames(int count, int elapsed)
    {
        for (int i = 0; i < count; i++)
            game.frame(elapsed);
    }

    static int pixel(Image image, int x, int y)
    {
        int[] argb = new int[1];
        // A 1×1 region with scan length 1 puts the one pixel at (x, y) into argb[0] as 0xAARRGGBB.
        image.getRGB(argb, 0, 1, x, y, 1, 1);
        return argb[0];
    }
}
