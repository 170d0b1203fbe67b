import javax.microedition.lcdui.Graphics;

public final class Label extends Actor {

    /**
     * Caches the text width and font height as the size of the label.
     */
    public Label(FontBase menu, String text) {
        setup(menu, text);
    }
    public FontBase menu;
    public String text;
    // Anchor bits for drawString, top-left by default.
    public int x = Graphics.TOP | Graphics.LEFT;

    public final void paint(Graphics g, int x, int y) {
        // The own x field is passed as the last drawing argument.
        menu.drawString(g, text, x, y, this.x);
    }

    private void setup( FontBase menu, String text ) {
        this.menu = menu;
        this.text = text;
        this.width = menu.stringWidth( text );
        this.height = menu.getHeight();
    }
}
