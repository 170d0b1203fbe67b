import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Static helpers shared by every Engine: resources by name, pixel data, the 0-1000 screen scale,
 * colours and random numbers.
 */
public class Resources
{
    public static final int TEXT_COLOR = 0xFFFFFF;
    public static final int SMALL_TEXT_COLOR = 0xC0C0C0;
    public static final int BACKGROUND_COLOR = 0x102040;
    public static final int BAR_INNER_COLOR = 0x202020;
    public static final int baseColor = 0xFFFFFF;
    public static final int highlightColor = 0xFFA000;
    public static final int gridColor = 0x203040;
    public static final int accentColor = 0xA02818;
    public static final int barTopColor = 0xE6E6E6;
    public static final int barBottomColor = 0x323232;

    public static Random random;

    /**
     * Resources are named by number, with or without a leading "/". Returns null when missing.
     */
    public static InputStream openStream(String name)
    {
        if (!name.startsWith("/"))
            name = "/" + name;
        // Only a message is printed on a missing resource; callers get null.
        InputStream in = Resources.class.getResourceAsStream(name);
        if (in == null)
            System.out.println("MISSING RESOURCE " + name);
        return in;
    }

    public static Image loadImage(String name)
    {
        try
        {
            // A missing resource reaches createImage as null. The exception is printed and null is
            // returned.
            return Image.createImage(openStream(name));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole resource as a string in the platform charset.
     */
    public static String readText(String name)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            InputStream in = openStream(name);
            int b;
            while ((b = in.read()) != -1)
                out.write(b);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // After a read error, the bytes read so far are returned, decoded with the platform
        // default charset.
        return new String(out.toByteArray());
    }

    /**
     * ARGB pixels to an image; pixels with a zero alpha byte, such as 0xFF00FF, are transparent.
     */
    public static Image createImage(int[] rgb, int width, int height)
    {
        // true keeps each pixel's alpha byte, so an opaque colour needs 0xFF in the top byte.
        return Image.createRGBImage(rgb, width, height, true);
    }

    /**
     * Palette: a short count, then that many ARGB ints.
     */
    public static int[] readPalette(DataInputStream in) throws IOException
    {
        // readShort is signed, so a count above 32767 reads negative and the allocation throws
        // NegativeArraySizeException.
        int[] palette = new int[in.readShort()];
        for (int i = 0; i < palette.length; i++)
            palette[i] = in.readInt();
        return palette;
    }

    /**
     * Frame: width*height palette indices, one unsigned byte each, row by row.
     */
    public static void decodeFrame(DataInputStream in, int width, int height, int[] buffer, int[] palette)
        throws IOException
    {
        // buffer must hold width*height ints, and palette must cover every index that occurs, up
        // to 255.
        for (int i = 0; i < width * height; i++)
            buffer[i] = palette[in.readUnsignedByte()];
    }

    /**
     * One header value, a short. A read error is printed and gives 0.
     */
    public static int readValue(DataInputStream in)
    {
        try
        {
            return in.readShort();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    public static byte[] readBytes(DataInputStream in, int count)
    {
        // After a short read, the rest of the array stays zero and the error is printed.
        byte[] bytes = new byte[count];
        try
        {
            in.readFully(bytes);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * The bytes up to the first zero byte.
     */
    public static String decodeString(byte[] bytes)
    {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0)
            length++;
        // With no zero byte, the whole array is used.
        return new String(bytes, 0, length);
    }

    /**
     * v thousandths of the screen width.
     */
    public static int scaleX(int v)
    {
        // Multiplying first keeps precision: 500 on a 240 wide screen gives 120. v times the width
        // must fit in an int.
        return v * Engine.screenWidth / 1000;
    }

    public static int scaleY(int v)
    {
        return v * Engine.screenHeight / 1000;
    }

    public static int rgb(int r, int g, int b)
    {
        // Channels are not masked, so each must be 0 to 255.
        return (r << 16) | (g << 8) | b;
    }

    public static int gray(int v)
    {
        return rgb(v, v, v);
    }

    /**
     * Blends c1 towards c2 by weight w of 1024, channel by channel.
     */
    public static int lerp(int c1, int c2, int w)
    {
        int color = 0;
        for (int shift = 0; shift < 24; shift += 8)
        {
            // Only the three colour bytes are blended; the top byte of the result is always 0.
            int a = (c1 >> shift) & 0xFF;
            int b = (c2 >> shift) & 0xFF;
            // A weight of 512 gives the midpoint: from 0x00 towards 0xFF that channel becomes 127.
            color |= (a + ((b - a) * w >> 10)) << shift;
        }
        return color;
    }

    /**
     * 0 to n-1.
     */
    public static int randomInt(int n)
    {
        // The shift clears the sign bit, so the remainder is never negative. n must be at least 1,
        // and random must be set first.
        return (random.nextInt() >>> 1) % n;
    }

    /**
     * a to b-1.
     */
    public static int randomRange(int a, int b)
    {
        // b must be greater than a.
        return a + randomInt(b - a);
    }

    /**
     * 0 to n.
     */
    public static int randomSize(int n)
    {
        return randomInt(n + 1);
    }

    /**
     * Indices of values from the largest value to the smallest; equal values keep the lower index
     * first.
     */
    public static int[] rank(int[] values)
    {
        int[] order = new int[values.length];
        for (int i = 0; i < order.length; i++)
        {
            int j = i;
            // Insertion sort: stops at an equal value, which keeps the order stable.
            while (j > 0 && values[order[j - 1]] < values[i])
            {
                order[j] = order[j - 1];
                j--;
            }
            order[j] = i;
        }
        return order;
    }
}
