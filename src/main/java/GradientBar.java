/*
 * Draws a paged block of text captions over a vertical colour gradient with a border, padded 3
 * pixels on each side. setColors takes the start, end and border colours from the first three
 * array entries. loadPage switches the shown page and resizes the bar to fit it, and paintAt draws
 * the current page's rows one lineHeight apart.
 */
import javax.microedition.lcdui.Graphics;

public final class GradientBar extends PagedSprite
{

    public final void setColors(int[] colors)
    {
        startColor = colors[0];
        endColor = colors[1];
        borderColor = colors[2];
    }

    public final void paintAt(Graphics g, int x, int y)
    {
        x += offsetX;
        y += offsetY;
        Level level = pages[page];
        int rowCount = level.captionCount;
        int w = width;
        int h = height;
        // The weight passed to lerp climbs from 0 toward 1024 across the height. With h =
        // 64, step is 16384 and the last line gets 63 * 16384 >> 10 = 1008. h must not be 0.
        int step = 0x100000 / h;
        int blend = 0;
        // Equal colours skip the per-line blend and fill the area once.
        if(startColor == endColor)
        {
            g.setColor(startColor);
            g.fillRect(x, y, w, h);
        } else
        {
            for(int line = 0; line < h; line++)
            {
                g.setColor(Resources.lerp(startColor, endColor, blend >> 10));
                g.drawLine(x, y + line, (x + w) - 1, y + line);
                blend += step;
            }

        }
        g.setColor(borderColor);
        g.drawRect(x, y, w, h);
        for(int row = 0; row < rowCount; row++)
        {
            Caption caption = level.captions[row];
            int rowY = row * lineHeight;
            // Each row is shifted right by its caption's offsetX plus the 3-pixel inner padding.
            font.drawString(g, caption.text, (x + caption.offsetX) + offsetX2, (y + rowY) + offsetY2);
        }

    }

    /**
     * Returns true when index is past the last page, leaving the current page shown. Otherwise
     * height becomes the row count times lineHeight plus 6 of padding, and setAnchor reruns so the
     * offsets match the new height.
     */
    public final boolean loadPage(int index)
    {
        if(index >= pageCount)
        {
            return true;
        } else
        {
            page = index;
            height = pages[page].captionCount * lineHeight + (6);
            setAnchor(anchor);
            return false;
        }
    }

    public GradientBar(String s, FontBase fontbase, int w, int top, int bottom, int border)
    {
        this(s, fontbase, w, -1, top, bottom, border);
    }

    /**
     * An h of -1 is passed through so the base sizes the bar to its tallest page. A given h has
     * the 6 pixels of padding removed first.
     */
    private GradientBar(String s, FontBase fontbase, int w, int h, int top, int bottom, int border)
    {
        super(s, fontbase, w, h != -1 ? h - (6) : h, 3);
        height = h;
        width = w;
        offsetX2 = 3;
        offsetY2 = 3;
        startColor = top;
        endColor = bottom;
        borderColor = border;
    }

    public int startColor;
    public int endColor;
    public int borderColor;
    public int offsetY2;
    public int offsetX2;
}
