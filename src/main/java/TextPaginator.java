/*
 * Turns text into pages of Caption lines. wrapText takes words from a single static Tokenizer and
 * greedily packs them into lines narrower than width. It breaks lines at each newline the
 * tokenizer reports and starts a new page when its pendingCount is positive, wrapping each page's
 * lines in a Level. paginateItems regroups the captions of existing levels into levels of at most
 * maxItems.
 */
import java.util.Vector;

public final class TextPaginator
{

	public static Level[] paginateItems(Level[] items, int maxItems)
	{
		Vector result = new Vector();
		Vector current = new Vector();

		for (int i = 0; i < items.length; i++)
		{
			for (int j = 0; j < items[i].captionCount; j++)
			{
				current.addElement(items[i].captions[j]);

				// A group is closed once it reaches maxItems: 7 captions with maxItems 3 give
				// groups of 3, 3 and 1.
				if (current.size() >= maxItems)
				{
					result.addElement(new Level(current));
					current.removeAllElements();
				}
			}

			// Each input level's remainder is closed on its own, so captions from two input levels
			// never share a group: levels of 2 and 2 with maxItems 3 stay 2 and 2.
			if (current.size() > 0)
			{
				result.addElement(new Level(current));
				current.removeAllElements();
			}
		}

		Level[] array = new Level[result.size()];
		result.copyInto(array);
		return array;
	}

	private static Tokenizer tokenizer = new Tokenizer();

	public static Level[] wrapText(String text, char delim1, char delim2, FontBase font, int width)
	{

		int currentWidth = 0;
		int wordWidth = 0;

		tokenizer.setSource(text, delim1, delim2);

		String currentLine = "";
		String currentWord = tokenizer.nextToken();

		Vector wrappedLines = new Vector();
		Vector pages = new Vector();

		while (currentWord != null)
		{
			// One line is emitted per reported newline, so two newlines give the current line and
			// then an empty one.
			for (int i = 0; i < tokenizer.newlineCount; i++)
			{
				addLine(wrappedLines, currentLine, font, width);
				currentLine = "";
			}

			if (tokenizer.pendingCount > 0)
			{
				addLine(wrappedLines, currentLine, font, width);
				pages.addElement(new Level(wrappedLines));
				wrappedLines.removeAllElements();
				currentLine = "";
			}

			currentWidth = font.stringWidth(currentLine);

			String prev = currentWord;

			// Only words after the first on a line get a leading space.
			if (currentWidth != 0)
			{
				currentWord = " " + currentWord;
			}

			wordWidth = font.stringWidth(currentWord);

			// a word that does not fit closes the line and starts the next one
			if (currentWidth + wordWidth >= width)
			{
				addLine(wrappedLines, currentLine, font, width);
				currentLine = prev;
			}
			else
			{
				currentLine += currentWord;
			}

			currentWord = tokenizer.nextToken();

			// When the last word went onto an empty line, currentWidth stays 0 and the check after
			// the loop would skip it, so it is added here.
			if (currentWord == null && wordWidth != 0 && currentWidth == 0)
			{
				addLine(wrappedLines, prev, font, width);
			}
		}

		// Otherwise the final line is emitted if it was non-empty before the last word was
		// handled.
		if (currentWidth != 0)
		{
			addLine(wrappedLines, currentLine, font, width);
		}

		// The last page is always added, even if it has no lines.
		pages.addElement(new Level(wrappedLines));

		Level[] levels = new Level[pages.size()];
		pages.copyInto(levels);

		for (int i = 0; i < pages.size(); i++)
		{
		}

		return levels;
	}

	private static void addLine(Vector lines, String line, FontBase font, int width)
	{
		int lineWidth = font.stringWidth(line);

		Caption cap = new Caption(line, line.length(), lineWidth, width);

		lines.addElement(cap);
	}
}
