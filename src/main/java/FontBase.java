import javax.microedition.lcdui.Graphics;

/**
 * A font that draws one character at a time; strings are measured and drawn from the per-character
 * advance.
 */
public abstract class FontBase
{
    public int color;
    public int shadowColor;

    public abstract void drawChar(Graphics g, char c, int x, int y);

    public abstract int getAdvance(char c);

    public abstract int getHeight();

    public abstract void setColor(int c);

    public int stringWidth(String s)
    {
        int w = 0;
        for (int i = 0; i < s.length(); i++)
            w += getAdvance(s.charAt(i));
        return w;
    }

    public void drawString(Graphics g, String s, int x, int y)
    {
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            drawChar(g, c, x, y);
            x += getAdvance(c);
        }
    }

    /**
     * anchor takes the Graphics bits: RIGHT or HCENTER move x, BOTTOM or VCENTER move y.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        // RIGHT wins over HCENTER when both bits are set, as BOTTOM does over VCENTER.
        if ((anchor & Graphics.RIGHT) != 0)
            x -= stringWidth(s);
        else if ((anchor & Graphics.HCENTER) != 0)
            x -= stringWidth(s) >> 1;
        if ((anchor & Graphics.BOTTOM) != 0)
            y -= getHeight();
        else if ((anchor & Graphics.VCENTER) != 0)
            y -= getHeight() >> 1;
        drawString(g, s, x, y);
    }

    /**
     * Centred across the screen.
     */
    public void drawString(Graphics g, String s, int y)
    {
        // A string wider than the screen gets a negative x and is cut equally on both sides.
        drawString(g, s, (Engine.screenWidth - stringWidth(s)) >> 1, y);
    }
}
