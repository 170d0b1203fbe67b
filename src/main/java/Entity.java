import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An Actor drawn from a Sprite's frames. The current animation is a list of frame numbers
 * (frameIndices); frame is the position in that list, advanced every delay milliseconds.
 */
public abstract class Entity extends Actor
{
    public Sprite sprite;
    public int frame;
    public int frameCount;
    public Vector frameIndices = new Vector();
    public int columns;
    public int rows;
    public int posX;
    public int posY;
    public int delay = 100;
    public int time;

    public abstract void draw(Graphics g, int x, int y, int frameIndex);

    public void setFrame(int frame)
    {
        this.frame = frame;
    }

    /**
     * Animation number state of the sprite, from its first frame.
     */
    public final void setState(int state)
    {
        frameIndices.removeAllElements();
        // state indexes sprite.links. The frame numbers are copied out, so later changes to
        // frameIndices leave the sprite's list untouched.
        Vector list = sprite.links[state];
        for (int i = 0; i < list.size(); i++)
            frameIndices.addElement(list.elementAt(i));
        frameCount = frameIndices.size();
        // Resetting the timer and position makes the new animation begin at its first frame, with
        // a full delay.
        time = 0;
        setFrame(0);
    }

    public final void setDelay(int ms)
    {
        delay = ms;
    }

    public final void setStart(int frame)
    {
        time = 0;
        setFrame(frame);
    }

    /**
     * Every frame of the sprite, in order.
     */
    public final void loadDefaults()
    {
        frameIndices.removeAllElements();
        for (int i = 0; i < sprite.spriteCount; i++)
            frameIndices.addElement(new Integer(i));
        frameCount = frameIndices.size();
    }

    /**
     * Frame numbers separated by commas, such as "0,1,2".
     */
    public final void loadFrames(String data)
    {
        frameIndices.removeAllElements();
        int start = 0;
        while (start < data.length())
        {
            int end = data.indexOf(',', start);
            if (end == -1)
                end = data.length();
            // Each piece is trimmed, so "0, 1, 2" works. An empty piece, as in "0,,1", throws
            // NumberFormatException.
            frameIndices.addElement(Integer.valueOf(data.substring(start, end).trim()));
            start = end + 1;
        }
        frameCount = frameIndices.size();
    }

    public boolean update(int elapsed)
    {
        time += elapsed;
        // A long elapsed advances several frames and keeps the remainder: with delay 100 and time
        // 250 it takes two steps and leaves 50. With one frame or none, time just keeps growing.
        while (frameCount > 1 && time >= delay)
        {
            time -= delay;
            setFrame((frame + 1) % frameCount);
        }
        return false;
    }

    public void paintAt(Graphics g, int x, int y)
    {
        draw(g, x, y, frame);
    }
}
