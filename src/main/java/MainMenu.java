/*
 * Plays an intro sequence of pictures with caption bars, advancing one caption page each time
 * pageTimer fills. It hands over to game.screen after the last page or when fire is pressed. enter
 * splits text resource 11 into pages and reads leading markers from each caption to build two
 * tables: pageStarts, the picture for each page, and pageFlags, the colour set for each page or -1
 * for no bar. nextPage loads a picture only when its index changes and applies the colour set, and
 * exit disposes the picture and the bar.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Screen
{

    public final void enter()
        throws Exception
    {
        pageTimer = new Gauge(4600);
        pageIndex = 0;
        String s = Resources.readText("11");
        int barWidth = Resources.scaleX(750);
        bar = new GradientBar(s, game.font, barWidth, Resources.barTopColor, Resources.barBottomColor, Resources.baseColor);
        bar.setPageCount(1000000);
        pageFlags = new int[bar.pageCount];
        pageStarts = new int[bar.pageCount];
        // start counts the '*#' markers seen so far and flag keeps the last colour marker; both
        // carry over into later pages. For a first caption '*#*0Hi', page 0 gets start 1, flag 1
        // and the text 'Hi'.
        int start = 0;
        int flag = -1;
        for(int page = 0; page < bar.pageCount; page++)
        {
            Level level = bar.pages[page];
            for(int row = 0; row < level.captionCount; row++)
            {
                String text;
                if((text = level.captions[row].text).length() > 0)
                    // leading markers: "*#" moves to the next picture, "*0" and "*1" choose the colour set
                    while(text.length() > 1 && text.charAt(0) == '*')
                    {
                        switch(text.charAt(1))
                        {
                        case '#':
                            start++;
                            break;

                        case '0':
                            flag = 1;
                            break;

                        case '1':
                            flag = 0;
                            break;
                        }
                        text = text.substring(2, text.length());
                    }
                level.captions[row].text = text;
            }

            pageStarts[page] = start;
            pageFlags[page] = flag;
        }

        // Centres the bar horizontally. Setting pageIndex to -1 makes nextPage show page 0.
        barX = (Engine.screenWidth - barWidth) / 2;
        pageIndex = -1;
        nextPage();
    }

    public final void exit()
        throws Exception
    {
        content.dispose();
        content = null;
        bar.dispose();
        bar = null;
    }

    public final void paint(Graphics g)
        throws Exception
    {
        g.setColor(Resources.baseColor);
        g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);
        g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        content.paint(g);
        if(pageFlags[pageIndex] != -1)
            bar.paintAt(g, barX, barY);
    }

    private void nextPage()
    {
        // Past the last page, the game switches to game.screen.
        if(++pageIndex < pageStarts.length)
        {
            // The old picture is disposed and garbage is collected before the new one loads, so
            // the two images are not held at once.
            if(pageStarts[pageIndex] != loadedIndex)
            {
                if(content != null)
                {
                    content.dispose();
                    content = null;
                    Engine.collectGarbage();
                }
                // Placed with anchor 3 at the scaled point (500, 500).
                content = new Actor(pageNames[pageStarts[pageIndex]]);
                content.setAnchor(3);
                content.setPositionScreen(500, 500);
                loadedIndex = pageStarts[pageIndex];
            }
            if(pageFlags[pageIndex] != -1)
            {
                bar.setColors(pageColors[pageFlags[pageIndex]]);
                // The fourth colour of the set becomes the font colour for the captions.
                game.font.setColor(pageColors[pageFlags[pageIndex]][3]);
                bar.loadPage(pageIndex);
                // The bar sits 4 pixels above the bottom edge. This is recomputed because loadPage
                // changes its height.
                barY = Engine.screenHeight - bar.height - 4;
                return;
            }
        } else
        {
            game.setScreen(game.screen);
        }
    }

    public final void tick(int elapsed)
        throws Exception
    {
        if(game.firePressed)
        {
            game.firePressed = false;
            game.setScreen(game.screen);
        }
        // Each caption page stays for one 4600 period of pageTimer.
        if(pageTimer.addValue(elapsed))
            nextPage();
    }

    public MainMenu()
    {
        pageNames = (new String[] {
            "27", "12", "13", "14", "15"
        });
        // Row 0 is a light gray bar with dark text, and row 1 an accent bar with base-coloured
        // text. The marker '*1' picks row 0 and '*0' picks row 1.
        pageColors = (new int[][] {
            {
                Resources.gray(230), Resources.baseColor, Resources.baseColor, Resources.gray(50)
            }, {
                Resources.accentColor, Resources.gray(50), Resources.baseColor, Resources.baseColor
            }
        });
        loadedIndex = -1;
        game = (Game)Engine.controller;
    }

    public Game game;
    public String pageNames[];
    public int pageStarts[];
    public int pageFlags[];
    public int pageIndex;
    public Gauge pageTimer;
    public GradientBar bar;
    public int barX;
    public int barY;
    public int pageColors[][];
    public Actor content;
    public int loadedIndex;
}
