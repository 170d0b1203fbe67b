/*
 * Tests text layout into Level pages of Captions, the game's BitmapFont, and how the intro menu
 * reads its page markers. wrapText breaks lines at the width and at a given character, and starts
 * a new page at another. paginateItems splits each level's captions into pages of a fixed size.
 * lines turns a page back into its caption texts for comparison.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextTest
{
    private static String[] lines(Level level)
    {
        String[] lines = new String[level.captionCount];
        for (int i = 0; i < lines.length; i++)
            lines[i] = level.captions[i].text;
        return lines;
    }

    @Test
    public void wrapTextBreaksAtTheWidthAtLineBreaksAndAtPageBreaks() throws Exception
    {
        BitmapFont font = Phone.game().font;
        // One pixel wider than "aa bb", so exactly two of these words fit on a line. '|' breaks
        // the line, '^' starts a new page, and "||" makes an empty line.
        int width = font.stringWidth("aa bb") + 1;
        Level[] pages = TextPaginator.wrapText("aa bb cc|dd||ee^bb aa^hh", '|', '^', font, width);
        assertEquals(3, pages.length);
        assertArrayEquals(new String[] { "aa bb", "cc", "dd", "", "ee" }, lines(pages[0]));
        assertArrayEquals(new String[] { "bb aa" }, lines(pages[1]));
        // A lone last word after a page break.
        assertArrayEquals(new String[] { "hh" }, lines(pages[2]));
        // Each line is centred in the width.
        assertEquals((width - font.stringWidth("cc")) >> 1, pages[0].captions[1].offsetX);

        // The same call with '\n' as the line break, where the part before '^' becomes a page of
        // its own.
        Level[] dialog = TextPaginator.wrapText("Title^one\ntwo", '\n', '^', font, 200);
        assertArrayEquals(new String[] { "Title" }, lines(dialog[0]));
        assertArrayEquals(new String[] { "one", "two" }, lines(dialog[1]));
    }

    @Test
    public void paginateItemsStartsEachLevelOnANewPage() throws Exception
    {
        Vector five = new Vector();
        for (int i = 0; i < 5; i++)
            five.addElement(new Caption("" + i, 0, 0, 0));
        Vector three = new Vector();
        for (int i = 0; i < 3; i++)
            three.addElement(new Caption("" + i, 0, 0, 0));
        // Two captions per page: five give 2, 2, 1 and three give 2, 1. The second level starts a
        // new page instead of filling the third, so the lone "4" is on page 2.
        Level[] pages = TextPaginator.paginateItems(new Level[] { new Level(five), new Level(three) }, 2);
        int[] counts = new int[pages.length];
        for (int i = 0; i < pages.length; i++)
            counts[i] = pages[i].captionCount;
        assertArrayEquals(new int[] { 2, 2, 1, 2, 1 }, counts);
        assertEquals("4", pages[2].captions[0].text);
    }

    @Test
    public void theGameFontMeasuresAndDrawsItsGlyphs() throws Exception
    {
        BitmapFont font = Phone.game().font;
        assertEquals(14, font.getHeight());
        // The width is the sum of the characters' advances, and an empty string has width 0.
        assertEquals(font.getAdvance('w') + font.getAdvance(':'), font.stringWidth("w:"));
        assertEquals(0, font.stringWidth(""));
        Image image = Image.createImage(40, 20);
        font.setColor(0xFF0000);
        // Draws É in red with anchor 1 and counts the pixels that are exactly opaque red.
        font.drawString(image.getGraphics(), "\u00c9", 20, 0, 1);
        int ink = 0;
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 20; y++)
                if (Phone.pixel(image, x, y) == 0xFFFF0000)
                    ink++;
        assertTrue(ink > 10);
        // A character whose glyph has no height only advances.
        font.drawString(image.getGraphics(), "a\tb", 0, 0, 0);
    }

    @Test
    public void theIntroMarkersChoosePicturesAndColours() throws Exception
    {
        Game game = Phone.game();
        // Clears input left over in the shared game before the menu is entered.
        game.clearInput();
        MainMenu intro = new MainMenu();
        intro.enter();
        // Page 0 has flag -1. The marker characters are stripped from the caption text, so no page
        // begins with '*'.
        assertArrayEquals(new int[] { 0, 1, 1, 2, 3, 4 }, intro.pageStarts);
        assertArrayEquals(new int[] { -1, 0, 0, 1, 1, 0 }, intro.pageFlags);
        for (int page = 0; page < intro.bar.pageCount; page++)
            assertTrue(intro.bar.pages[page].captions[0].text.charAt(0) != '*');
        // The pages advance on the timer; the second page shows the second picture in colour set 0.
        intro.tick(4601);
        assertEquals(1, intro.pageIndex);
        assertEquals(1, intro.loadedIndex);
        assertEquals(intro.pageColors[0][0], intro.bar.startColor);
        intro.exit();
    }
}
