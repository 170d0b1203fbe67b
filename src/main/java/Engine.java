/*
 * Base for screen objects. The first construction seeds the shared Random from the clock, and each
 * one copies the screen size from controller, which must already be set.
 */
import java.util.Random;

public abstract class Engine extends Resources
{

    public static void collectGarbage()
    {
        System.gc();
    }

    public Engine()
    {
        if(Resources.random == null)
        {
            Resources.random = new Random();
            Resources.random.setSeed(System.currentTimeMillis());
        }
        screenWidth = controller.width;
        screenHeight = controller.height;
    }

    public static GameBase controller;
    public static int screenWidth;
    public static int screenHeight;
}
