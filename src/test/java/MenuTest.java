/*
 * A HighScoreScreen, game.screen, is put in front and frames are run before the key presses, using
 * menu() and keys(). The tests move the selection, open and leave a submenu, type a name on the
 * keypad and open the text pages and a level's records. Several tests check which screen or menu
 * is showing by identity with assertSame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The main menu, driven by key presses.
 */
public class MenuTest
{
    /**
     * Enters the menu screen with setScreen and lets frames pass through Phone before any key is
     * sent.
     */
    private static HighScoreScreen menu() throws Exception
    {
        Game game = Phone.game();
        game.setScreen(game.screen);
        Phone.frames(20, 40);
        return game.screen;
    }

    /**
     * Presses the same key the given number of times, one Phone.key call each.
     */
    private static void keys(int code, int times)
    {
        for (int i = 0; i < times; i++)
            Phone.key(code);
    }

    @Test
    public void arrowsMoveTheSelectionAndStopAtTheEnds() throws Exception
    {
        // The selection starts on the top item, and up there stays at 0.
        HighScoreScreen screen = menu();
        assertSame(screen.menu, screen.panel.current);
        Phone.key(Phone.UP);
        assertEquals(0, screen.menu.selectedIndex);
        keys(Phone.DOWN, 2);
        assertEquals(2, screen.menu.selectedIndex);
        // Five more downs from 2 would reach 7, but the selection stops at 5, the last item.
        keys(Phone.DOWN, 5);
        assertEquals(5, screen.menu.selectedIndex);
        Phone.key(Phone.UP);
        assertEquals(4, screen.menu.selectedIndex);
    }

    @Test
    public void theLevelSubmenuOpensBackReturnsAndALevelStartsTheGame() throws Exception
    {
        Game game = Phone.game();
        HighScoreScreen screen = menu();
        // Fire on item 0 opens its submenu, which becomes panel.current.
        Phone.key(Phone.FIRE);
        Menu levels = ((Column) screen.menu.items.elementAt(0)).subMenu;
        assertSame(levels, screen.panel.current);
        keys(Phone.DOWN, 3);
        // The fourth submenu item, at index 3, leads back to the main menu.
        Phone.key(Phone.FIRE);
        assertSame(screen.menu, screen.panel.current);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        // Reopening the submenu and choosing index 1 starts the level with difficulty 1 and level
        // state 1.
        Phone.key(Phone.FIRE);
        assertSame(game.level, game.current);
        assertEquals(1, game.difficulty);
        assertEquals(1, game.level.state);
    }

    @Test
    public void theNameIsTypedOnTheKeypad() throws Exception
    {
        Game game = Phone.game();
        HighScoreScreen screen = menu();
        game.playerName = "ab";
        Phone.key(Phone.DOWN);
        // Item 1 opens the name field, filled with the current playerName.
        Phone.key(Phone.FIRE);
        assertTrue(screen.showingNameField);
        assertEquals("ab", screen.nameField.getText());
        keys(Phone.CLEAR, 2);
        assertEquals("", screen.nameField.getText());
        // Three presses of 5 give its third letter; right ends the letter.
        keys('5', 3);
        Phone.hold(Phone.RIGHT, 2, 10);
        // Up switches to capitals; a different key starts the next letter at once.
        Phone.hold(Phone.UP, 1, 10);
        // After the capitals switch, 2 gives 'A'; the first 3 starts a new letter because the key
        // differs, and the second 3 steps it to its second letter, 'E', giving "lAE".
        Phone.key('2');
        Phone.key('3');
        Phone.key('3');
        assertEquals("lAE", screen.nameField.getText());
        Phone.key(Phone.CLEAR);
        assertEquals("lA", screen.nameField.getText());
        // Fire accepts the field into playerName.
        Phone.key(Phone.FIRE);
        assertFalse(screen.showingNameField);
        assertEquals("lA", game.playerName);
        // An empty entry, sent with a soft key, keeps the name.
        Phone.key(Phone.FIRE);
        keys(Phone.CLEAR, 2);
        Phone.key(Phone.SOFT);
        assertFalse(screen.showingNameField);
        assertEquals("lA", game.playerName);
        // The name is saved with the settings.
        game.exitGame();
        game.playerName = "";
        game.loadSettings();
        assertEquals("lA", game.playerName);
        // A space, typed as '-' on the 0 key, comes back into the field.
        game.playerName = "l A";
        Phone.key(Phone.FIRE);
        assertEquals("l A", screen.nameField.getText());
        Phone.key(Phone.FIRE);
        assertEquals("l A", game.playerName);
    }

    @Test
    public void theTextPagesScrollAndFireReturns() throws Exception
    {
        Game game = Phone.game();
        HighScoreScreen screen = menu();
        keys(Phone.DOWN, 2);
        Phone.key(Phone.FIRE);
        assertSame(game.helpPage, game.current);
        // The help text does not fit on the screen, so holding down must scroll it.
        assertFalse(game.helpPage.fitsScreen);
        Phone.hold(Phone.DOWN, 10, 40);
        assertTrue(game.helpPage.scrollOffset > 0);
        Phone.key(Phone.FIRE);
        assertSame(screen, game.current);
        // The next item, index 3, opens the about page; fire returns from it as well.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertSame(game.aboutPage, game.current);
        Phone.key(Phone.FIRE);
        assertSame(screen, game.current);
    }

    @Test
    public void theRecordsOfALevelListItsFiveEntries() throws Exception
    {
        Game game = Phone.game();
        HighScoreScreen screen = menu();
        // Only the first entry of level 2 is set; the fifth entry's caption is expected to show
        // score 0.
        game.highScores.scores[2][0].name = "best";
        game.highScores.scores[2][0].score = 1234;
        // Item 4 opens the level list, and index 2 there opens that level's records as a
        // TextDialog with one "name | score" caption per entry.
        keys(Phone.DOWN, 4);
        Phone.key(Phone.FIRE);
        keys(Phone.DOWN, 2);
        Phone.key(Phone.FIRE);
        TextDialog records = (TextDialog) game.current;
        assertEquals(5, records.page.captionCount);
        assertEquals("best | 1234", records.page.captions[0].text);
        assertEquals(game.highScores.scores[2][4].name + " | 0", records.page.captions[4].text);
        Phone.key(Phone.FIRE);
        assertSame(screen, game.current);
    }
}
