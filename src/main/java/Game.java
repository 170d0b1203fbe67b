/*
 * Game controller built on GameBase that sets up and owns the shared state: init loads the
 * high-score table and saved settings, builds two bitmap fonts, the scenes and dialogs, and wraps
 * the board text into captions. While loading, drawLoading paints the splash and a progress bar
 * from GameBase's loaded and total counters. drawBoard paints the caption block centred on screen.
 * Player name and sound flag are stored in the record "name", read at start and written again by
 * exitGame together with the high scores.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Game
extends GameBase{
    public Actor splash;
    public MainMenu scene;
    public GameLevel level;
    public HighScoreScreen screen;
    public TextDialog helpPage, aboutPage;
    public ResultScene resultScene;
    public BitmapFont font;
    public BitmapFont smallFont;
    public Level board;
    public String playerName = Texts.DEFAULT_PLAYER_NAME;
    public int difficulty;
    public int score;

    public HighScoreTable highScores;

    /**
     * Must run before drawLoading, which paints splash without checking it; closeSplash drops the
     * reference.
     */
    public final void openSplash  () {
        splash = new Actor( "26" );
        splash.setAnchor( 3 );
        splash.setPositionScreen( 500, 300 );
    }   


    public final void closeSplash(){
        splash = null;

    }

    /**
     * Needs init to have created font; total must be non-zero because the percentage divides by
     * it.
     */
    public final void drawLoading(Graphics g){

        FontBase f = font;

        f.setColor( Resources.TEXT_COLOR );        
        paintBackground( g );

        g.setColor(Resources.rgb(18,123,131));
        g.fillRect( 0, 0, width, height );
        
        splash.paint( g );

        int   barWidth  = Resources.scaleX( 800 );
        int   barHeight = Resources.scaleY( 60 );
        
        int h = f.getHeight();

        // The bar grows to fit the text with 2 pixels above and below, e.g. scaled height 10 and h
        // 12 gives 16.
        if ( barHeight < h + 4 )
            barHeight = h + 4;
        
        int x = ( width - barWidth ) >> 1;
        int y = Resources.scaleY( 700 );

        // Integer percent, e.g. loaded 3 of total 8 gives 37.
        int p = ( 100 * loaded ) / total; // progress percent
        // Offset that centres the percent text vertically inside the bar.
        int i = ( barHeight - f.getHeight() ) / 2;

        drawProgressBar(g,x,y,barWidth,barHeight,loaded,total);                
        f.setColor( Resources.TEXT_COLOR );      
        f.drawString( g, "" + Texts.PROGRESS_LABEL + "..."  , y - h - 2 );

        f.setColor( Resources.TEXT_COLOR );        
        f.drawString( g, p + "%", y + i );
        
        f.drawString( g, Texts.FOOTER_LINE_1, height - 2*h );
        f.drawString( g, Texts.FOOTER_LINE_2, height - h );



        if ( showHint ) {
            f.drawString( g, formatTime(timeLeft), y + barHeight + h + 4 );
        }
    }


    public static void drawProgressBar(Graphics g, int x, int y, int width, int height, int valor, int max){
        // Filled width in pixels, e.g. width 200, valor 3, max 4 gives 150; max must be non-zero.
        int w = width * valor / max;

        int g1 = Resources.rgb(25,187,63);
        int g1_ = Resources.lerp(g1, Resources.BAR_INNER_COLOR, 500);
        int g2 = Resources.rgb(146,213,102);
        int g2_ = Resources.lerp(g2, Resources.BAR_INNER_COLOR, 500);
        
        
        int color1 = Resources.gray(50);
        int color2 = Resources.BAR_INNER_COLOR;

        g.setColor (color1);
        g.fillRect (x - 2, y - 2, width + 4, height + 4);
        g.setColor (color2);
        g.fillRect (x - 1, y - 1, width + 2, height + 2);

        // Fixed-point step with 20 fraction bits, so g1_i >> 10 climbs from 0 toward 1024 across
        // the rows; height 16 gives a step of 65536 and row 8 gives 512.
        int g1Inc = (1 << 20) / height;
        int g1_i = 0;

        for ( int i=0 ; i<height ; i++, g1_i += g1Inc ) {

            int cg1 = Resources.lerp(   g2, g2_, g1_i >> 10 );
            int cg2 = Resources.lerp(g1_, g1, 1024 - (g1_i >> 10 ));

            g.setColor (cg1);
            // The unfilled line starts at x + w - 1 and the filled line ends there, so drawing the
            // filled line second makes it own that shared column.
            g.drawLine (x + w - 1, y + i, x + width - 1, y + i);
            g.setColor (cg2);
            g.drawLine (x, y + i, x + w - 1, y + i);
        }
    }    

    public final int getPreferredWidth() { return 176; }
    public final int getPreferredHeight() { return 132; }


    public final void drawBoard(Graphics g){

        FontBase f = font;

        int h = f.getHeight();
        // Each caption line takes h + 1 pixels and the block is centred, e.g. screen height 132, h
        // 10 and 3 captions give th 33 and y 49.
        int th = ( h + 1 ) * board.captionCount;
        int y = (height - th) / 2;
        
        g.setColor( Resources.BACKGROUND_COLOR );
        g.fillRect( 0, y, width, th );
        
        for ( int i=0 ; i<board.captionCount ; ++i )
            f.drawString(   g, board.captions[i].text,
                            board.captions[i].offsetX, y + i*( h + 1 ) );
    }

    public final void init(){

        highScores = new HighScoreTable();
        highScores.load();
        loadSettings();

        // Both fonts read the same resource but are separate objects, so setColor on smallFont
        // changes and clears only its own image cache.
        font = new BitmapFont( "16" );
        smallFont = new BitmapFont( "16" );
        smallFont.setColor( Resources.SMALL_TEXT_COLOR );

        resultScene = new ResultScene();
        screen = new HighScoreScreen();
        level = new GameLevel();
        scene = new MainMenu();

        helpPage  = new TextDialog( Resources.readText( "23" )  , font );
        aboutPage = new TextDialog( Resources.readText( "0"  )  , font );

        // Only the first page returned by the wrapper is kept as the board.
        board = TextPaginator.wrapText(Texts.BOARD_TEXT, '|', '^', font, width)[0];
    }
    
    public final void loadSettings(){
        RecordStore dataFile = new RecordStore();
        DataInputStream in;
        // A null stream means no saved record yet, so the defaults are written at once and the
        // record exists on the next start.
        if( (in = dataFile.openForRead( "name" )) != null )
            try {
                playerName = in.readUTF();
                soundOn = in.readBoolean();
            } catch( IOException e ){ e.printStackTrace(); }
        else
            saveSettings();
        dataFile.finish();
    }

    public final void saveSettings(){
        RecordStore dataFile = new RecordStore();
        DataOutputStream out = dataFile.openForWrite( "name" );
        // Write order must match loadSettings: the UTF name first, then the boolean.
        try {
            out.writeUTF( playerName );
            out.writeBoolean( soundOn );
        } catch( IOException e ){ e.printStackTrace(); }
        dataFile.finish();
    }

    public final void exitGame(){
        highScores.save();
        saveSettings();
    }

    public final Canvas getCanvas() { return Platform.createCanvas( this ); }
    public final Painter getSoundPlayer() { return Platform.createSoundPlayer(); }

    public final Screen getCurrentScene() { return scene; }
}
