import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One menu item: its text as a header label (drawn when selected) and a footer label (drawn
 * otherwise), optional cells and values, and what choosing it does.
 */
public final class Column
{
    public Label header;
    public Label footer;
    public Vector cells = new Vector();
    public Vector values = new Vector();
    public int valueIndex;
    public int index;
    public int action;
    public Menu subMenu;
    public Screen scene;
    public boolean closesMenu;
    public boolean hasAction;
    public HighScoreScreen listener;

    public Column(Label header, Label footer)
    {
        this.header = header;
        this.footer = footer;
    }

    /**
     * Goes back to the first entry of values. The cells, labels and action are left as they are.
     */
    public void reset()
    {
        valueIndex = 0;
    }

    /**
     * Per-frame update of the cells.
     */
    public void tick(int elapsed)
    {
        // Every element of cells must be an Actor; anything else fails this cast.
        for (int i = 0; i < cells.size(); i++)
            ((Actor) cells.elementAt(i)).tick(elapsed);
    }

    /**
     * Only one of the two labels is painted, and both use the same x and y.
     */
    public void paint(Graphics g, int x, int y, boolean selected)
    {
        (selected ? header : footer).paint(g, x, y);
    }
}
