/**
 * Splits text into words. Spaces and other blanks separate words; delim1 (a line break) and delim2
 * (a page break) separate them too and are counted in newlineCount and pendingCount for the word
 * that follows them.
 */
public final class Tokenizer
{
    public String source;
    public char delim1;
    public char delim2;
    public int position;
    public int newlineCount;
    public int pendingCount;

    public void setSource(String text, char delim1, char delim2)
    {
        source = text;
        this.delim1 = delim1;
        this.delim2 = delim2;
        position = 0;
    }

    /**
     * The next word, or null at the end of the text.
     */
    public String nextToken()
    {
        // The counts are for this word only; breaks before earlier words are forgotten.
        newlineCount = 0;
        pendingCount = 0;
        int length = source.length();
        // Skips blanks and counts breaks. Any char up to ' ' is blank, and the two delimiters are
        // tested before that check.
        while (position < length)
        {
            char c = source.charAt(position);
            if (c == delim1)
                newlineCount++;
            else if (c == delim2)
                pendingCount++;
            else if (c > ' ')
                break;
            position++;
        }
        // Breaks at the end of the text stay counted, even though null is returned.
        if (position == length)
            return null;
        int start = position;
        while (position < length)
        {
            char c = source.charAt(position);
            // A delimiter ends the word but is not passed over, so the next call counts it.
            if (c <= ' ' || c == delim1 || c == delim2)
                break;
            position++;
        }
        return source.substring(start, position);
    }
}
