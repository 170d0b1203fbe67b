/*
 * Keeps a stack of menus in which only the top one is painted and ticked. push makes a menu the
 * top, owned by this stack, with its selection reset and activated, and pop reactivates the menu
 * below.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SceneStack extends Actor {
    public Menu current;
    public Vector stack = new Vector();

    public final void paintAt(Graphics g, int x, int y) {
        current.paint(g);
    }

    public final void clear() {
        stack.removeAllElements();
        current = null;
    }

    public final void pop() {
        // Popping the only menu throws, because lastElement finds the stack empty.
        stack.removeElement(stack.lastElement());
        current = (Menu)stack.lastElement();
        current.activate();
    }

    public final void push(Menu screen) {
        current = screen;
        stack.addElement(current);
        current.owner = this;
        current.selectedIndex = 0;
        current.activate();
    }

    public final boolean handleInput(int elapsed) {
        current.tick(elapsed);
        return true;
    }
}
