/*
 * Plays a level of the shared game by setting fields and calling frame directly, and checks the
 * results. intro sets the difficulty and switches to the level screen. play also presses FIRE and
 * runs 50 ms frames until the state is 0. The tests observe state 1 on entry, 2 after FIRE, 0
 * while playing and 3 once the fuel runs out. The game is shared, so a test that changes the map
 * puts it back. The last two tests check Motion and Gauge on their own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A level, played through GameLevel as the menu starts it.
 */
public class PlayTest
{
    private static GameLevel intro(int level) throws Exception
    {
        Game game = Phone.game();
        // The difficulty is set before switching screens; switching puts the reused level back
        // into state 1, as the first test checks.
        game.difficulty = level;
        game.setScreen(game.level);
        return game.level;
    }

    private static GameLevel play(int level) throws Exception
    {
        GameLevel play = intro(level);
        Phone.key(Phone.FIRE);
        // Allows at most 400 frames of 50 ms, 20 s of game time, for the intro to end; the assert
        // fails otherwise.
        for (int i = 0; i < 400 && play.state != 0; i++)
            Phone.game.frame(50);
        assertEquals(0, play.state);
        return play;
    }

    /**
     * Sends the pick-ups and mines off to enter again from below, and hides the ship.
     */
    private static void clearAround(GameLevel play)
    {
        for (int i = 0; i < play.pickups.length; i++)
            play.pickups[i].reset();
        for (int i = 0; i < play.mines.length; i++)
            play.mines[i].reset();
        play.shipTimer.reset();
        // A frame with zero elapsed time applies the resets without moving anything forward.
        Phone.game.frame(0);
    }

    @Test
    public void fireStartsPlayAfterTheIntro() throws Exception
    {
        GameLevel play = intro(0);
        assertEquals(1, play.state);
        // With no key pressed, ten frames leave the level waiting in state 1.
        Phone.frames(10, 40);
        assertEquals(1, play.state);
        Phone.key(Phone.FIRE);
        assertEquals(2, play.state);
        for (int i = 0; i < 400 && play.state != 0; i++)
            Phone.game.frame(50);
        assertEquals(0, play.state);
        // The HUD has slid in.
        assertEquals(0, play.leftTrack.curX);
        assertEquals(0, play.centerTrack.curY);
    }

    @Test
    public void arrowsAndDigitsMoveThePlayer() throws Exception
    {
        GameLevel play = play(1);
        int x = play.worldX;
        // RIGHT raises worldX; the digit '2' lowers worldY.
        Phone.hold(Phone.RIGHT, 5, 40);
        assertTrue(play.worldX > x);
        int y = play.worldY;
        Phone.hold('2', 5, 40);
        assertTrue(play.worldY < y);
        // Released, the player stops.
        Phone.frames(1, 40);
        x = play.worldX;
        y = play.worldY;
        Phone.frames(3, 40);
        assertEquals(x, play.worldX);
        assertEquals(y, play.worldY);
    }

    @Test
    public void pickUpsAndRocksChangeScoreFuelAlarmAndLives() throws Exception
    {
        GameLevel play = play(0);
        clearAround(play);
        // Positions keep 10 fraction bits, so >> 10 gives pixels; adding half the sprite size
        // gives the centre. For example, worldX 51200 is 50 px, and a 16 px wide player has its
        // centre at 58.
        int centerX = (play.worldX >> 10) + (play.player.width >> 1);
        int centerY = (play.worldY >> 10) + (play.player.height >> 1);

        int score = play.score;
        int alarm = play.alarm.current;
        // Puts pick-up 0 exactly on the player's centre, so the next frame collides with it.
        play.pickups[0].reset();
        play.pickups[0].addPoint(centerX, centerY);
        // On its way, as a falling pick-up is.
        play.pickups[0].startLeg(0);
        play.pickupKinds[0] = 3;
        int fuel = play.fuel.current;
        Phone.game.frame(0);
        // The score also keeps 10 fraction bits: 102400 is 100 points. A kind-3 pick-up also
        // lowers the alarm by 5000 and leaves the fuel as it was.
        assertEquals(score + 102400, play.score);
        assertEquals(alarm - 5000, play.alarm.current);
        // Taken once: the pick-up is sent off again, so the next frame takes nothing.
        Phone.game.frame(0);
        assertEquals(score + 102400, play.score);
        assertEquals(alarm - 5000, play.alarm.current);
        assertEquals(fuel, play.fuel.current);

        // fuel.current counts fuel used, since setting it to max runs the tank dry. A kind-0
        // pick-up takes 6000 off, so 10000 becomes 4000; the zero-length frame burns none.
        play.fuel.current = 10000;
        play.pickups[0].reset();
        play.pickups[0].addPoint(centerX, centerY);
        play.pickupKinds[0] = 0;
        Phone.game.frame(0);
        assertEquals(4000, play.fuel.current);

        // A blocking tile under the player costs a life, then the player is safe for a while.
        int column = centerX / play.map.tileWidth;
        int row = ((play.scrollY >> 10) + centerY) / play.map.tileHeight % play.map.rows;
        short tile = play.map.layers[0][row][column];
        play.map.layers[0][row][column] = 2;
        int lives = play.lives;
        // Pushing the timer past max leaves no safe period, so the tile hit counts. Once hit, the
        // timer is no longer full and the next frame costs no life.
        play.respawnTimer.current = play.respawnTimer.max + 1;
        Phone.game.frame(0);
        assertEquals(lives - 1, play.lives);
        assertFalse(play.respawnTimer.isFull());
        Phone.game.frame(0);
        assertEquals(lives - 1, play.lives);
        // Puts the tile back because the map belongs to the shared game.
        play.map.layers[0][row][column] = tile;
    }

    @Test
    public void starPausesAndHashLeavesToTheMenu() throws Exception
    {
        Game game = Phone.game();
        GameLevel play = play(0);
        // '*' toggles the pause: while selectHeld is set, frames add no score, and after a second
        // press the score grows again.
        Phone.key('*');
        assertTrue(play.selectHeld);
        int score = play.score;
        Phone.frames(5, 40);
        assertEquals(score, play.score);
        Phone.key('*');
        assertFalse(play.selectHeld);
        Phone.frames(5, 40);
        assertTrue(play.score > score);
        Phone.key('*');
        // Pauses once more, then '#' goes back to the menu screen.
        Phone.key('#');
        assertSame(game.screen, game.current);
        // The board is gone from the menu's background.
        assertFalse(play.selectHeld);
    }

    @Test
    public void runningOutOfFuelShowsTheResultAndEntersTheRecords() throws Exception
    {
        Game game = Phone.game();
        GameLevel play = play(2);
        // Setting the used fuel to max empties the tank; a single frame moves the level to state
        // 3.
        play.fuel.current = play.fuel.max;
        Phone.game.frame(40);
        assertEquals(3, play.state);
        for (int i = 0; i < 600 && game.current != game.resultScene; i++)
            game.frame(50);
        assertSame(game.resultScene, game.current);
        // The game stores the level's score without its 10 fraction bits.
        assertEquals(play.score >> 10, game.score);
        boolean placed = false;
        // Difficulty 2 uses table row 2. Some entry among its five must hold both this score and
        // the player's name.
        for (int i = 0; i < 5; i++)
            placed |= game.highScores.scores[2][i].score == game.score
                && game.highScores.scores[2][i].name.equals(game.playerName);
        assertTrue(placed);
        assertNotNull(game.resultScene.image);
        // FIRE on the result scene goes back to the menu.
        Phone.key(Phone.FIRE);
        assertSame(game.screen, game.current);
    }

    @Test
    public void motionFollowsItsLegs()
    {
        Motion motion = new Motion();
        motion.addPoint(0, 0);
        // The third argument acts as the leg's duration: elapsed 512 of 1024 moves halfway along
        // 100 px, to x 50, and 1000 more stops at the end point.
        motion.addPoint(100, 0, 1024);
        motion.addPoint(100, 50, 512);
        motion.jumpTo(0);
        // With no leg started, update reports done.
        assertTrue(motion.update(10));
        motion.startLeg(1);
        assertFalse(motion.update(512));
        assertEquals(50, motion.curX);
        motion.update(1000);
        assertEquals(100, motion.curX);
        // The leg has ended at its own point.
        assertTrue(motion.update(1));
        motion.startLeg(2);
        // 256 of the 512-unit leg covers half of 50 px, giving y 25.
        motion.update(256);
        assertEquals(25, motion.curY);
        motion.jumpTo(0);
        assertEquals(0, motion.curX);
        assertEquals(0, motion.curY);
        // A leg whose x step rounds to zero still ends when its x target lies below.
        motion.reset();
        motion.addPoint(10, 0);
        // The x step is -1 px over 2048 units, yet after 4096 units x sits at 9 and the leg counts
        // as done.
        motion.addPoint(9, 100, 2048);
        motion.startLeg(1);
        motion.update(4096);
        assertEquals(9, motion.curX);
        assertTrue(motion.update(1));
    }

    @Test
    public void aGaugeWrapsOrStaysFull()
    {
        // Starting at 0: adding 60 stays below 100 and returns false. Adding 60 more gives 120,
        // which wraps to 20, counts one reset and returns true.
        Gauge gauge = new Gauge(100);
        assertFalse(gauge.addValue(60));
        assertTrue(gauge.addValue(60));
        assertEquals(20, gauge.current);
        assertEquals(1, gauge.resets);
        // With overflow off, 20 + 500 stops at max + 1 = 101 and the gauge counts as full.
        gauge.overflowEnabled = false;
        assertTrue(gauge.addValue(500));
        assertEquals(101, gauge.current);
        assertTrue(gauge.isFull());
        gauge.current = 25;
        // A 25/100 fill scales 1024 to 256; the true flag gives what is left, 768.
        assertEquals(256, gauge.getValue(1024, false));
        assertEquals(768, gauge.getValue(1024, true));
    }
}
