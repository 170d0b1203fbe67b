import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * GameView faz o papel de canvas real do jogo, intermediado as
 * operacoes realizadas no canvas e levando-os ate o GameBase
 * que realiza as operacoes de tratamento do jogo.
 *
 */
public final class GameView 
extends GameCanvas {

    public GameView( GameBase gameBase ) {
        // The GameCanvas is built without suppressing key events, so the key callbacks below are
        // delivered.
        super( false );
        setFullScreenMode(true);
        canvasTarget = gameBase;

        // With buffering, the game draws into an off-screen image of the game size; otherwise it
        // draws straight to the canvas graphics.
        if( gameBase.useBuffer ) {
            gameBase.buffer = Image.createImage( gameBase.width, gameBase.height );
            gameBase.graphics = gameBase.buffer.getGraphics();
        }
        else
            gameBase.graphics = getGraphics();
    }

    /**
     * Propaga as operacoes de paint para o GameBase
     * @param g Classe Graphics
     */
    public final void paint(Graphics g) { canvasTarget.paint(g); }

    /**
     * Propaga quando uma tecla eh pressionada
     * @param key Tecla pressionada
     */
    public final void keyPressed(int key) { canvasTarget.keyPressed( key ); }

    /**
     * Propaga quando uma tecla eh liberada
     * @param key tecla liberada.
     */
    public final void keyReleased(int key) { canvasTarget.keyReleased( key ); }

    /**
     * Referencia para o GameBase que realiza o loop de operacoes do jogo
     */
    public GameBase canvasTarget = null;
}
