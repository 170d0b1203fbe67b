/*
 * Shows a window of Column rows over a stretched background, with arrows above and below. activate
 * measures every column, sizes the panel, builds the background from image resource "28" and sets
 * a Transition with the panel placed left of the screen. paintAt then draws the rows around
 * selectedIndex, so activate must run before it because it creates background. onAction replaces
 * the movement with another Transition, and deactivate drops the background.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollPanel extends Menu {
    public Image background;
    public int visibleCount;
    public Image upArrow;
    public Image downArrow;

    public ScrollPanel(Image upImage, Image downImage) {
        upArrow = upImage;
        downArrow = downImage;
        visibleCount = 1;
    }

    public final void deactivate() {
        super.deactivate();
        if (background != null) {
            background = null;
        }
    }

    public final void activate() {
        int totalHeight = 0;
        int totalWidth = 0;

        for (int index = 0; index < items.size(); index++) {
            Column column = (Column) items.elementAt(index);
            // A row is as tall as the taller of its header and footer. The panel width is the
            // widest header or footer, plus 10, plus the widest cell.
            totalHeight += Math.max(column.header.height, column.footer.height);
            int rowWidth = Math.max(column.header.width, column.footer.width);
            int cellCount = column.cells.size();

            for (int i = 0; i < cellCount; i++) {
                int candidate = rowWidth + 10 + ((Actor) column.cells.elementAt(i)).width;
                if (candidate > totalWidth) {
                    totalWidth = candidate;
                }
            }

            if (rowWidth > totalWidth) {
                totalWidth = rowWidth;
            }
        }

        // The summed heights are divided by the item count, so at least one item is required.
        int avgHeight = totalHeight / items.size();
        int rowHeight;
        int shownCount;
        // Both branches use the average height; only the count differs, so shownCount is the
        // smaller of visibleCount and the item count. For 3 items totalling 90 pixels with
        // visibleCount 2, the content height is 60 and the panel height is 76.
        if (visibleCount > items.size()) {
            rowHeight = avgHeight;
            shownCount = items.size();
        } else {
            rowHeight = avgHeight;
            shownCount = visibleCount;
        }

        int contentHeight = rowHeight * shownCount;
        // The 16 extra pixels are an 8 pixel border on each side, matching the 8 pixel inset in
        // paintAt.
        width = totalWidth + 16;
        height = contentHeight + 16;
        Image image = Resources.loadImage("28");
        background = NineSlice.scaleNineSlice(width, height, image, true);
        Engine.collectGarbage();
        Transition transition = new Transition(Resources.scaleX(50), Resources.scaleY(650), 100);
        clearBehavior();
        setBehavior(transition);
        setPosition(-width - 20, Resources.scaleY(500));
        Engine.controller.needsRedraw = true;
    }

    public final void paintAt(Graphics graphics, int left, int top) {
        int x0 = left + originX;
        int y0 = top + originY;
        graphics.drawImage(background, x0, y0, 20);

        if (selectedIndex != 0) {
            // Anchor 33 is HCENTER plus BOTTOM, so the up arrow sits just above the panel. Anchor
            // 17 below is HCENTER plus TOP, so the down arrow sits just under it.
            graphics.drawImage(upArrow, x0 + (width >> 1), y0 - 1, 33);
        }

        if (selectedIndex != items.size() - 1) {
            graphics.drawImage(downArrow, x0 + (width >> 1), y0 + height + 1, 17);
        }

        x0 += 8;
        y0 += 8;
        int rowY = y0;
        int count = items.size();
        int visibleLimit;
        // A visibleCount of 0 shows every row. Otherwise the window starts half a window before
        // the selection and is pulled back when it would run past the end. With 10 rows, limit 4
        // and selection 9, first becomes 7, end 11, then first 6, so rows 6 to 9 are drawn.
        int limit = (visibleLimit = visibleCount) == 0 ? count : visibleLimit;
        int first = Math.max(0, selectedIndex - limit / 2);
        int end;
        if ((end = first + limit) > count) {
            first = Math.max(0, first - (end - count));
        }

        int last = Math.min(end, count);

        for (int k = first; k < last; k++) {
            Column column;
            int rowHeight = Math.max((column = (Column) items.elementAt(k)).header.height, column.footer.height);
            // Rows without cells are centred horizontally using the header width; other rows start
            // at the inner left edge.
            if (column.cells.size() == 0) {
                column.paint(graphics, x0 - 8 + (width - column.header.width >> 1), rowY, k == selectedIndex);
            } else {
                column.paint(graphics, x0, rowY, k == selectedIndex);
            }

            rowY += rowHeight;
        }
    }

    public final void onAction() {
        Transition transition = new Transition(-(Engine.screenWidth - width), Resources.scaleY(300), 100);
        clearBehavior();
        setBehavior(transition);
    }

    public final boolean isActive() {
        return done && active;
    }
}
