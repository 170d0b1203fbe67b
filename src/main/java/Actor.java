/*
 * Positions and draws one image on screen, keeping its position in fixed point with 10 fractional
 * bits (1024 units per pixel) and turning an anchor into pixel offsets. A Behavior attached with
 * setBehavior is started once. After that it is stepped from tick, whose result is stored in
 * active before the update hook runs. paint converts the fixed position to pixels and hands it to
 * paintAt, which subclasses override to draw something other than the image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor extends Engine
{

    public final void centerOnScreen()
    {
        setPosition(screenWidth / 2, screenHeight / 2);
        setAnchor(3);
    }

    public void dispose()
    {
        image = null;
        clearBehavior();
        behavior = null;
    }

    public final void clearBehavior()
    {
        if(behavior != null)
        {
            behavior.dispose();
            behavior = null;
        }
    }

    /**
     * newBehavior must not be null. The old behavior is disposed first, then the new one is bound
     * to this actor and started.
     */
    public final void setBehavior(Behavior newBehavior)
    {
        if(behavior != null)
        {
            behavior.dispose();
            behavior = null;
        }
        behavior = newBehavior;
        behavior.actor = this;
        startBehavior();
    }

    public void paintAt(Graphics g, int x, int y)
    {
        x += offsetX;
        y += offsetY;
        // The offsets are already added, so the image is drawn with the top-left anchor (20).
        g.drawImage(image, x + imageOffsetX, y + imageOffsetY, 20);
    }

    public void paint(Graphics g)
    {
        paintAt(g, fixedX / 1024, fixedY / 1024);
    }

    /**
     * start runs first, active is cleared, and one unit of movement is applied at once, so the
     * actor is placed before its first tick.
     */
    public final void startBehavior()
    {
        behavior.start();
        active = false;
        behavior.move(1);
    }

    /**
     * The bits follow the Graphics anchor constants: 8 right, 4 left, 1 horizontal centre, 16 top,
     * 32 bottom, 2 vertical centre. For width 40, anchor 3 gives offsetX -20. An axis with none of
     * its bits keeps the -2000000000 offset.
     */
    public final void setAnchor(int value)
    {
        anchor = value;
        offsetX = -2000000000;
        offsetY = -2000000000;
        if((anchor & 8) > 0)
            offsetX = -width;
        else
        if((anchor & 4) > 0)
            offsetX = 0;
        else
        if((anchor & 1) > 0)
            offsetX = -(width >> 1);
        if((anchor & 0x10) > 0)
            offsetY = 0;
        else
        if((anchor & 0x20) > 0)
            offsetY = -height;
        else
        if((anchor & 2) > 0)
            offsetY = -(height >> 1);
    }

    public final void setPositionScreen(int x, int y)
    {
        setPosition(Resources.scaleX(x), Resources.scaleY(y));
    }

    public final void setPosition(int x, int y)
    {
        fixedX = x << 10;
        fixedY = y << 10;
    }

    public final boolean tick(int elapsed)
    {
        if(behavior != null)
            active = behavior.step(elapsed);
        return update(elapsed);
    }

    public boolean update(int elapsed)
    {
        return false;
    }

    public Actor()
    {
        behavior = null;
        setImage(null);
    }

    /**
     * Resets the layout to a top-left anchor (20) with zero offsets. A null image leaves width and
     * height at 0.
     */
    private void setImage(Image img)
    {
        width = 0;
        height = 0;
        image = img;
        if(img != null)
        {
            width = img.getWidth();
            height = img.getHeight();
        }
        originX = 0;
        originY = 0;
        anchor = 20;
        offsetX = 0;
        offsetY = 0;
        fixedX = 0;
        fixedY = 0;
        active = true;
    }

    public Actor(String name)
    {
        behavior = null;
        setImage(Resources.loadImage(name));
    }

    public boolean active;
    public Image image;
    public int fixedX;
    public int fixedY;
    public int width;
    public int height;
    public int originX;
    public int originY;
    public int imageOffsetX;
    public int imageOffsetY;
    public int offsetX;
    public int offsetY;
    public int anchor;
    public Behavior behavior;
}
