/**
 * Holds fixed strings used across the game, each built from a byte array with the platform's
 * default charset. Static field initializers and the static block run once, in textual order, when
 * the class is first used. Arrays holding negative bytes contain values outside ASCII, so how
 * those characters come out depends on that default charset. Game reads DEFAULT_PLAYER_NAME as the
 * starting player name, BOARD_TEXT for the board captions, and PROGRESS_LABEL and the two footer
 * lines for the loading screen.
 */
public abstract class Texts {
    public static final String TEXT_1 = new String(new byte[]{74, 111, 103, 97, 114});
    public static final String TEXT_2 = new String(new byte[]{70, -31, 99, 105, 108});
    public static final String TEXT_3 = new String(new byte[]{77, -23, 100, 105, 111});
    public static final String TEXT_4 = new String(new byte[]{68, 105, 102, -19, 99, 105, 108});
    /**
     * Blank finals, each assigned exactly once in the static block below.
     */
    public static final String TEXT_5;
    /**
     * Game.init hands this to TextPaginator.wrapText together with the characters '|' and '^'.
     */
    public static final String BOARD_TEXT;
    public static final String TEXT_7;
    public static final String TEXT_8;
    public static final String TEXT_9;
    public static final String TEXT_10;
    /**
     * Starting value of Game.playerName, replaced by loadSettings when a saved record exists.
     */
    public static final String DEFAULT_PLAYER_NAME;
    public static final String TEXT_12;
    public static final String TEXT_13;
    /**
     * Drawn above the loading bar followed by three dots.
     */
    public static final String PROGRESS_LABEL;
    /**
     * Drawn with FOOTER_LINE_2 on the two bottom lines of the loading screen.
     */
    public static final String FOOTER_LINE_1;
    public static final String FOOTER_LINE_2;

    static {
        new String(new byte[]{69, 115, 99, 114, 101, 118, 97, 32, 115, 101, 117, 32, 110, 111, 109, 101});
        new String(new byte[]{73, 110, 116, 114, 111, 100, 117, -25, -29, 111});
        new String(new byte[]{76, 105, 103, 46});
        new String(new byte[]{68, 101, 115, 108, 46});
        new String(new byte[]{79, 107});
        new String(new byte[]{67, 97, 110, 99, 101, 108});
        TEXT_5 = new String(new byte[]{80, 114, 101, 115, 115, 105, 111, 110, 101, 32, 117, 109, 97, 32, 116, 101, 99, 108,
                97});
        new String(new byte[]{84, 101, 109, 112, 111});
        new String(new byte[]{78, 111, 118, 111, 32, 82, 101, 99, 111, 114, 100, 101});
        BOARD_TEXT = new String(new byte[]{74, 111, 103, 111, 32, 80, 97, 117, 115, 97, 100, 111, 124, 65, 112, 101, 114, 116,
                101, 32, 39, 42, 39, 32, 112, 97, 114, 97, 32, 118, 111, 108, 116, 97, 114, 32, 101, 32, 39, 35, 39, 32,
                112, 97, 114, 97, 32, 115, 97, 105, 114});
        new String(new byte[]{40, 49, 41, 83, 105, 109, 32, 32, 40, 51, 41, 78, -29, 111});
        TEXT_7 = new String(new byte[]{82, 101, 99, 111, 114, 100, 101, 115});
        new String(new byte[]{83, 101, 109, 32, 110, 111, 109, 101});
        new String(new byte[]{45, 45, 45, 45, 45, 45});
        new String(new byte[]{83, 111, 98, 114, 101, 32, 111, 32, 106, 111, 103, 111});
        TEXT_8 = new String(new byte[]{65, 106, 117, 100, 97});
        new String(new byte[]{79, 112, -25, -11, 101, 115});
        TEXT_9 = new String(new byte[]{83, 111, 98, 114, 101});
        TEXT_10 = new String(new byte[]{83, 97, 105, 114});
        new String(new byte[]{82, 97, 108, 102});
        new String(new byte[]{77, 105, 99, 104, 97, 101, 108});
        new String(new byte[]{82, 101, 110, 97, 110});
        new String(new byte[]{69, 109, 101, 114, 115, 111, 110});
        DEFAULT_PLAYER_NAME = new String(new byte[]{74, 111, 103, 97, 100, 111, 114});
        TEXT_12 = new String(new byte[]{78, 111, 109, 101});
        new String(new byte[]{83, 111, 109});
        new String(new byte[]{69, 115, 113, 117, 101, 114, 100, 97});
        new String(new byte[]{68, 105, 114, 101, 105, 116, 97});
        TEXT_13 = new String(new byte[]{86, 111, 108, 116, 97, 114});
        new String(new byte[]{83, 105, 109});
        new String(new byte[]{78, -29, 111});
        new String(new byte[]{84, 111, 116, 97, 108});
        new String(new byte[]{76, 111, 99, 97, 105, 115});
        new String(new byte[]{79, 110, 108, 105, 110, 101});
        PROGRESS_LABEL = new String(new byte[]{67, 97, 114, 114, 101, 103, 97, 110, 100, 111});
        FOOTER_LINE_1 = new String(new byte[]{86, 105, 115, 105, 116, 101});
        FOOTER_LINE_2 = new String(new byte[]{119, 119, 119, 46, 109, 100, 101, 118, 46, 99, 111, 109, 46, 98, 114});
    }
}
