import java.util.Vector;

/**
 * One page of wrapped text: its captions, one a line.
 */
public final class Level
{
    public Caption[] captions;
    public int captionCount;

    /**
     * Copies the captions, so the caller may reuse the Vector.
     */
    public Level(Vector lines)
    {
        captionCount = lines.size();
        captions = new Caption[captionCount];
        // copyInto throws ArrayStoreException if an element is not a Caption.
        lines.copyInto(captions);
    }

    public void dispose()
    {
        for (int i = 0; i < captionCount; i++)
            captions[i] = null;
        captionCount = 0;
    }
}
