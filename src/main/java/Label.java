/*
 * Text actor that keeps a font and a string, takes its width and height from the font when built,
 * and draws the string through that font at a given point.
 */
import javax.microedition.lcdui.Graphics;

public final class Label extends Actor {

    public Label(FontBase font, String text) {
        setup(font, text);
    }
    public FontBase font;
    public String text;

    public final void paint(Graphics g, int x, int y) {
        // The Actor's anchor, top-left by default, places the text.
        font.drawString(g, text, x, y, anchor);
    }

    /**
     * Size is measured only here, so assigning text later leaves width unchanged.
     */
    private void setup( FontBase font, String text ) {
        this.font = font;
        this.text = text;
        this.width = font.stringWidth( text );
        this.height = font.getHeight();
    }
}
