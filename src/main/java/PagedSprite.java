/**
 * Text sprite that wraps a string into pages of captions with TextPaginator and shows one page at
 * a time. Its height fits the tallest page unless a fixed height is given. Each fire press seen in
 * update calls advance, which asks the subclass's loadPage for the next page and clears input, so
 * one press moves one page. update returns finished, which becomes true once loadPage reports no
 * page left.
 */
public abstract class PagedSprite extends Actor
{

    public final void dispose()
    {
        for(int i = 0; i < pages.length; i++)
        {
            pages[i].dispose();
            pages[i] = null;
        }

    }

    public final void setPageCount(int rows)
    {
        pages = TextPaginator.paginateItems(pages, rows);
        pageCount = pages.length;
        height = rows * lineHeight;
    }

    public abstract boolean loadPage(int index);

    public final boolean update(int elapsed)
    {
        if(Engine.controller.isFirePressed())
            advance();
        return finished;
    }

    public final void advance()
    {
        if(!finished && active)
        {
            finished = loadPage(page + 1);
            Engine.controller.clearInput();
            Engine.controller.releaseKeys();
        }
    }

    public PagedSprite(String s, FontBase fontbase, int w, int h, int padding)
    {
        maxHeight = 0;
        width = w;
        font = fontbase;
        // rejects a null text early
        s.hashCode();
        // The wrap width leaves the padding on both sides.
        pages = TextPaginator.wrapText(s, '|', '^', fontbase, w - 2 * padding);
        pageCount = pages.length;
        lineHeight = fontbase.getHeight();
        for(int n = 0; n < pageCount; n++)
            maxHeight = Math.max(maxHeight, pages[n].captionCount * lineHeight);

        height = maxHeight;
        if(h != -1)
            height = h;
        finished = false;
    }

    public FontBase font;
    public int pageCount;
    public int maxHeight;
    public Level[] pages;
    public boolean finished;
    public int page;
    public int lineHeight;
}
