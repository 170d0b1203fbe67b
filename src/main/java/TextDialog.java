/*
 * Shows a title and a wrapped page of text over the running level, scrolled vertically. enter
 * splits the text with TextPaginator, works out the scroll range and centres text that fits. tick
 * moves scrollOffset, which carries 10 fractional bits, either from the up/down/action inputs or,
 * when scrolling is non-zero, at that fixed rate. paint draws the visible lines shifted by that
 * offset. In auto-scroll mode the text ends in a finished state, and a fire press moves on to
 * nextScreen or to the controller's next screen.
 */
import javax.microedition.lcdui.Graphics;

public final class TextDialog extends Screen
{

	public TextDialog(String text, FontBase font)
	{
		scrollOffset = 0;
		scrollSpeed = 0;
		fitsScreen = false;
		finished = false;
		lineSpacing = 0;
		game = (Game) Engine.controller;
		showGrid = false;

		this.font = font;
		margin = 8;
		lineHeight = font.getHeight();
		titleBottom = 4 + lineHeight;
		// The margin is kept on both sides: with margin 8 on a 240-pixel screen the view is 224
		// wide.
		viewWidth = Engine.screenWidth - (margin << 1);
		// viewBottom serves both as the view height below the title and as the extra distance
		// added to maxScroll.
		viewBottom = Engine.screenHeight - titleBottom;
		// Speeds are in 1/1024 pixel per elapsed unit: at 80, an elapsed of 50 adds 4000, which is
		// 3 whole pixels.
		scrollDown = 80;
		scrolling = 0;
		scrollUp = -scrollDown;

		this.text = text;
	}

	public final void enter()
	{
		scrollOffset = 0;
		finished = false;

		// The text must yield at least two pages, the first holding the title caption, because
		// both are read here unchecked.
		Level[] levels = TextPaginator.wrapText(text, '\n', '^', font, viewWidth);

		title = levels[0].captions[0].text;
		page = levels[1];

		// maxScroll is the content height in pixels: 10 lines at height 12 with no spacing give
		// 120.
		maxScroll = page.captionCount * (lineHeight + lineSpacing);

		// scroll offset is kept in fixed point with 10 fractional bits
		if (maxScroll < viewBottom)
		{
			fitsScreen = true;
			// Example: viewBottom 200 and content 120 give (80 << 10) / 2 negated, which is -40
			// px, so paint moves the text 40 px down to centre it.
			scrollOffset = -(viewBottom - maxScroll << 10) / 2;
		}

		// The extra view height lets auto-scroll run until the last line has left the view before
		// finished is set.
		maxScroll += viewBottom;
	}

	public final void exit()
	{
		page = null;
	}

	public final void paint(Graphics g) throws Exception
	{
		game.level.paint(g);

		if (showGrid)
		{
			g.setColor(Resources.gridColor);

			for (int i = 0; i < Engine.screenWidth; i++)
			{
				if (i % 2 == 0)
				{
					g.drawLine(i, 0, i, Engine.screenHeight);
				}
			}

			for (int i = 0; i < Engine.screenHeight; i++)
			{
				if (i % 2 == 0)
				{
					g.drawLine(0, i, Engine.screenWidth, i);
				}
			}
		}

		if (finished)
		{
			font.drawString(g, Texts.TEXT_5, Engine.screenHeight / 2);
		}
		else
		{
			int x = margin;
			// In auto-scroll mode the text starts one view height lower, so it enters from below
			// the title band.
			int y = titleBottom - (scrollOffset >> 10);

			if (scrolling != 0)
			{
				y += viewBottom;
			}

			g.setColor(textColor);
			font.drawString(g, title, 0);

			Engine.controller.drawBox(g, margin, titleBottom, viewWidth, viewBottom);

			Caption[] captions = page.captions;

			for (int i = 0; i < page.captionCount; i++)
			{
				// Only lines whose top lies strictly between 1 and the screen height are drawn,
				// but y still advances for every line.
				if (y < Engine.screenHeight && y > 1)
				{
					font.drawString(g, captions[i].text, x + captions[i].offsetX, y);
				}

				y += font.getHeight() + lineSpacing;
			}

			Engine.controller.drawFooter(g);
		}
	}

	public final void tick(int elapsed) throws Exception
	{
		game.level.tick(elapsed);

		if (!finished)
		{
			boolean isScrolling = false;

			// When the text fits, input is ignored and isScrolling stays false, so the negative
			// centring offset is never clamped.
			if (!fitsScreen)
			{
				if (Engine.controller.axisY == -1)
				{
					scrollSpeed = scrollUp;
					isScrolling = true;
				}

				if (Engine.controller.axisY == 1)
				{
					scrollSpeed = scrollDown;
					isScrolling = true;
				}

				if (Engine.controller.axisY == 0)
				{
					// With no vertical input, the speed falls back to scrolling: 0 stops the text,
					// and a non-zero value gives auto-scroll. The action key then overrides every
					// case with 0.
					scrollSpeed = scrolling;
					isScrolling = true;
				}

				if (Engine.controller.actionKey != 0)
				{
					scrollSpeed = 0;
					isScrolling = true;
				}
			}

			scrollOffset += scrollSpeed * elapsed;

			int currentPixel = scrollOffset >> 10;

			if (currentPixel > maxScroll && scrolling != 0)
			{
				finished = true;
			}

			if (scrolling == 0 && isScrolling)
			{
				// maxScroll - 2 * viewBottom is the content height minus one view. Example:
				// content 500 and view 200 give maxScroll 700 and a limit of 300 px. Below 0 the
				// offset snaps to -1, which still shifts to -1 px.
				int maxScrollPixel = maxScroll - 2 * viewBottom;

				if (scrollOffset < 0)
				{
					scrollOffset = -1;
				}
				else if (currentPixel > maxScrollPixel)
				{
					scrollOffset = maxScrollPixel + 1 << 10;
				}
			}
		}

		if (Engine.controller.firePressed)
		{
			// The press and the held inputs are cleared so the next screen does not act on the
			// same key.
			Engine.controller.firePressed = false;
			Engine.controller.actionKey = 0;
			Engine.controller.axisY = 0;

			if (nextScreen != null)
			{
				Engine.controller.setScreen(nextScreen);
			}
			else if (next != null)
			{
				Engine.controller.showNext();
			}
		}
	}

	public Level page;
	public String text;
	public String title;
	public int scrollOffset;
	public int scrollSpeed;
	public boolean fitsScreen;
	public boolean finished;
	public int lineHeight;
	public int titleBottom;
	public int viewWidth;
	public int viewBottom;
	public FontBase font;
	public Game game;

	public int textColor;
	public int lineSpacing;
	public int margin;
	public int scrollUp;
	public int scrollDown;
	public int scrolling;
	public int maxScroll;
	public Screen nextScreen;
	public boolean showGrid;

}
