/*
 * Result screen: on entry it offers the game's score to the high-score table and shows one of two
 * images by whether it was accepted, then paints the score and moves to the high-score screen on
 * fire.
 */
import javax.microedition.lcdui.Graphics;

public final class ResultScene 
extends Screen {


    public Game game;


    public ResultScene () {

        // Engine.controller must already be a Game when this is built, or the cast throws.
        game = (Game) Engine.controller;

    }

    public final void enter() throws Exception{

        if ( game.highScores.addScore( game.playerName , game.score, game.difficulty ) )
            setImage(Resources.loadImage("43"));
        else
            setImage(Resources.loadImage("42"));

    }

    public final void exit() throws Exception {
    }



    public final void paint(Graphics g) throws Exception{
        
        game.font.drawString( g, game.score + "", Resources.scaleX( 280 ), Resources.scaleY(780), 3 );
    }

    public final void tick(int elapsed) throws Exception {
        if ( game.firePressed ) {
            // Clearing the flag stops the same press from also acting on the next screen.
            game.firePressed = false;
            game.setScreen( game.screen );
        }
    }
}
