/*
 * Checks high-score ranking and saving, screen scaling and colour blending in Resources, and
 * NineSlice scaling. Each test first calls Phone.game() so that the emulator's display and
 * in-memory records exist.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ResourcesTest
{
    @Test
    public void addScoreRanksTiesAboveAndIsSavedInTheRecords() throws Exception
    {
        Phone.game();
        HighScoreTable table = new HighScoreTable();
        // Fills row 1 in descending order, 50 down to 10.
        int[] scores = { 50, 40, 30, 20, 10 };
        for (int i = 0; i < scores.length; i++)
            table.scores[1][i].score = scores[i];
        // A tie ranks the new score first.
        assertTrue(table.addScore("tie", 30, 1));
        assertEquals("tie", table.scores[1][2].name);
        // The 30 already there moves down to index 3, 20 moves to 4, and 10 drops out.
        assertEquals(30, table.scores[1][3].score);
        assertEquals(20, table.scores[1][4].score);
        // 60 goes on top and pushes 20 out, which leaves 30 last. Then 29, below the last entry,
        // is refused and changes nothing.
        assertTrue(table.addScore("top", 60, 1));
        assertEquals("top", table.scores[1][0].name);
        assertEquals(30, table.scores[1][4].score);
        assertFalse(table.addScore("low", 29, 1));
        assertEquals(30, table.scores[1][4].score);

        // A fresh table loads what addScore saved in the in-memory records. The tie now sits at
        // index 3 because the 60 moved it down.
        HighScoreTable loaded = new HighScoreTable();
        loaded.load();
        assertEquals("top", loaded.scores[1][0].name);
        assertEquals(60, loaded.scores[1][0].score);
        assertEquals("tie", loaded.scores[1][3].name);
    }

    @Test
    public void screenScaleAndColourBlend() throws Exception
    {
        Phone.game();
        // Coordinates run from 0 to 1000 across the screen: 500 is half of 240, and 1000 is the
        // full 320.
        assertEquals(120, Resources.scaleX(500));
        assertEquals(320, Resources.scaleY(1000));
        // The blend factor is out of 1024. At 512, each channel moves halfway: 0xFF × 512 >> 10 =
        // 0x7F, and 0x40 becomes 0x20.
        assertEquals(0x102030, Resources.lerp(0x102030, 0xFFFFFF, 0));
        assertEquals(0x7F7F7F, Resources.lerp(0x000000, 0xFFFFFF, 512));
        assertEquals(0x201000, Resources.lerp(0x402000, 0x000000, 512));
    }

    @Test
    public void nineSliceKeepsTheCornersAndRepeatsTheMiddle() throws Exception
    {
        Phone.game();
        int[] rgb = new int[9];
        for (int i = 0; i < 9; i++)
            rgb[i] = 0xFF000000 | (i * 20 << 8);
        Image source = Resources.createImage(rgb, 3, 3);
        for (int pass = 0; pass < 2; pass++)
        {
            Image scaled = NineSlice.scaleNineSlice(40, 20, source, pass == 0);
            assertEquals(40, scaled.getWidth());
            assertEquals(20, scaled.getHeight());
            // Corners copy the source corners, the middle point (20, 10) gets the centre pixel,
            // and the top edge (20, 0) gets the top-middle pixel.
            assertEquals(rgb[0], Phone.pixel(scaled, 0, 0));
            assertEquals(rgb[2], Phone.pixel(scaled, 39, 0));
            assertEquals(rgb[8], Phone.pixel(scaled, 39, 19));
            assertEquals(rgb[4], Phone.pixel(scaled, 20, 10));
            assertEquals(rgb[1], Phone.pixel(scaled, 20, 0));
        }
        // The placeholder panel of the menu.
        Image panel = NineSlice.scaleNineSlice(50, 30, Resources.loadImage("28"));
        assertEquals(Phone.pixel(Resources.loadImage("28"), 0, 0), Phone.pixel(panel, 49, 29));
    }
}
