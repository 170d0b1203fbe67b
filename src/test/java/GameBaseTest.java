/*
 * Each test takes a Game from Phone.game() and drives the engine through the Phone helper, then
 * reads the Game's public fields. The tests cover the first screen painted at start-up, skipping
 * the intro with fire, and stacking screens with showScreen and showNext. They also cover how key
 * presses become input fields that last one frame, and how playMidi stops the previous sound or
 * plays nothing when sound is off or muted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class GameBaseTest
{
    @Test
    public void startsOnThePaintingIntro() throws Exception
    {
        // Start-up is expected to put the game's canvas on the display and size the game to a 240
        // by 320 canvas.
        Game game = Phone.game();
        assertSame(game.canvas, Display.getDisplay(game).getCurrent());
        assertEquals(240, game.width);
        assertEquals(320, game.height);
        assertTrue(Phone.firstScreen instanceof MainMenu);
        // The intro's first picture, centred on the white background.
        Image picture = Resources.loadImage("27");
        // 120,160 is half of 240 by 320, the centre of the canvas; the intro picture's top-left
        // pixel is expected there on the first painted frame.
        assertEquals(Phone.pixel(picture, 0, 0), Phone.pixel(Phone.firstFrame, 120, 160));
        // A pixel near the corner is opaque white, 0xFFFFFFFF in ARGB, so the background shows
        // outside the picture.
        assertEquals(0xFFFFFFFF, Phone.pixel(Phone.firstFrame, 2, 2));
    }

    @Test
    public void fireSkipsTheIntroToTheMenu() throws Exception
    {
        Game game = Phone.game();
        // The MainMenu is kept in game.scene so that the test can check afterwards that a single
        // fire press left it.
        game.setScreen(game.scene = new MainMenu());
        Phone.key(Phone.FIRE);
        assertSame(game.screen, game.current);
        // The intro was left.
        assertNull(game.scene.content);
    }

    @Test
    public void showScreenKeepsTheScreenBelowAndShowNextReturnsToIt() throws Exception
    {
        Game game = Phone.game();
        // showScreen does not exit the screen below, so its headerText stays set while the about
        // page is on top.
        game.setScreen(game.screen);
        game.showScreen(game.aboutPage);
        assertSame(game.aboutPage, game.current);
        assertSame(game.screen, game.aboutPage.next);
        assertNotNull(game.screen.headerText);
        // showNext exits the about page, which clears its page, and returns to the screen below
        // without entering it again, so headerText survives until setScreen exits it.
        game.showNext();
        assertSame(game.screen, game.current);
        assertNull(game.aboutPage.page);
        assertNotNull(game.screen.headerText);
        game.setScreen(game.level);
        assertNull(game.screen.headerText);
    }

    @Test
    public void keyPressesSetTheInputFields() throws Exception
    {
        Game game = Phone.game();
        // Input left over from earlier tests is dropped first, so each assertion sees only the
        // keys pressed here.
        game.clearInput();
        game.releaseKeys();
        // Up sets both the held axis and the one-step menu field keyX, which GameBase fills from
        // up and down.
        Phone.display().keyPressed(Phone.UP);
        assertEquals(-1, game.axisY);
        assertEquals(-1, game.keyX);
        Phone.display().keyReleased(Phone.UP);
        assertEquals(0, game.axisY);
        Phone.display().keyPressed(Phone.RIGHT);
        assertEquals(1, game.axisX);
        assertEquals(1, game.keyY);
        Phone.display().keyReleased(Phone.RIGHT);
        assertEquals(0, game.axisX);
        Phone.display().keyPressed('7');
        assertTrue(game.keysHeld[7]);
        // A digit's key code is its character, so '7' also lands at the end of typedKeys.
        assertEquals('7', game.typedKeys[game.typedCount - 1]);
        Phone.display().keyReleased('7');
        assertFalse(game.keysHeld[7]);
        Phone.display().keyPressed('*');
        Phone.display().keyPressed('#');
        Phone.display().keyPressed(Phone.CLEAR);
        Phone.display().keyPressed(Phone.SOFT);
        assertTrue(game.toggleEvent && game.fireEvent && game.clearPressed && game.softKeyPressed);
        Phone.display().keyPressed(Phone.FIRE);
        assertTrue(game.actionKey != 0);
        // isFirePressed consumes the press: true once, then false until fire is pressed again.
        assertTrue(game.isFirePressed());
        assertFalse(game.isFirePressed());
        Phone.display().keyReleased(Phone.FIRE);
        assertEquals(0, game.actionKey);
        // A step that the screen does not read in its frame is dropped, with the keys typed.
        game.setScreen(game.level);
        Phone.display().keyPressed(Phone.DOWN);
        Phone.display().keyReleased(Phone.DOWN);
        // frame resets keyX and typedCount after the screen's tick, so a step the screen did not
        // read is gone after one frame.
        game.frame(10);
        assertEquals(0, game.keyX);
        assertEquals(0, game.typedCount);
    }

    @Test
    public void aSoundStopsTheOneBeforeAndNothingPlaysWhenSoundIsOff() throws Exception
    {
        Game game = Phone.game();
        game.soundOn = true;
        game.soundMuted = false;
        game.playMidi(38);
        Player first = (Player) game.sound.getPlayer(38);
        assertEquals(Player.STARTED, first.getState());
        // Playing 44 stops 38 first, because Painter.play stops the player of the current number;
        // the test expects it closed and its slot emptied.
        game.playMidi(44);
        assertEquals(Player.CLOSED, first.getState());
        assertNull(game.sound.getPlayer(38));
        assertEquals(Player.STARTED, ((Player) game.sound.getPlayer(44)).getState());
        game.soundOn = false;
        // With sound off, and below with sound muted, playMidi returns before any player is made,
        // so slot 38 stays empty.
        game.playMidi(38);
        assertNull(game.sound.getPlayer(38));
        game.soundOn = true;
        game.soundMuted = true;
        game.playMidi(38);
        assertNull(game.sound.getPlayer(38));
        game.soundMuted = false;
    }
}
