/*
 * Lets the player type text on a phone keypad by multi-tap. Each character is kept as three
 * parallel slots: a row of KEYS (0 lower case, 1 upper case), a key from 0 to 9, and a letter
 * index into that key's string. So pressing 2 three times inside the cursorTimer window gives a,
 * then á, then ã. update reads the controller's typed keys and its direction, clear, fire and
 * soft-key flags each frame. paintAt draws the characters with a highlight on the slot being
 * cycled and a blinking caret, and fire or the soft key hands getText to listener.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class MultiTapField extends Actor
{

    public final void setText(String s)
    {
        reset();
        // The space that getText gives back for '-' is typed as '-' again.
        parseText(s.replace(' ', '-'));
    }

    public final void reset()
    {
        capsMode = 0;
        length = 0;
        cursor = 0;
        for(int i = 0; i < 64; i++)
            keyIndexes[i] = -1;

    }

    /**
     * Each character is looked up in both rows and every key, and the last match wins, so a
     * character found in both rows, such as a digit, gets row 1. A character found nowhere keeps
     * whatever the slot held before. There are 64 slots in all.
     */
    public final void parseText(String s)
    {
        length = s.length();
        cursor = length;
        for(int pos = 0; pos < s.length(); pos++)
        {
            char c = s.charAt(pos);
            int row = 0;
            while(row < 2)
            {
                for(int key = 0; key < 10; key++)
                {
                    int count = (KEYS[row][key]).length();
                    for(int letter = 0; letter < count; letter++)
                        if(KEYS[row][key].charAt(letter) == c)
                        {
                            tableRows[pos] = row;
                            keyIndexes[pos] = key;
                            letterIndexes[pos] = letter;
                        }

                }

                row++;
            }

        }

    }

    /**
     * '-' comes back as a space, and trim then drops leading and trailing spaces.
     */
    public final String getText()
    {
        char buffer[] = new char[length];
        for(int i = 0; i < length; i++)
            buffer[i] = (KEYS[tableRows[i]][keyIndexes[i]]).charAt(letterIndexes[i]);

        return (new String(buffer)).replace('-', ' ').trim();
    }

    public void paintAt(Graphics g, int x, int y)
    {
        int penX = x;
        int caretX = x;
        // caretX ends just after the last character before cursor, so the caret is drawn at the
        // left edge of the cursor slot. When cursor equals length, the caret follows the text.
        for(int pos = 0; pos < length; pos++)
        {
            char c = (KEYS[tableRows[pos]][keyIndexes[pos]]).charAt(letterIndexes[pos]);
            int charWidth = font.getAdvance(c);
            // The slot under cursor is highlighted only while cursorTimer has not filled, that is,
            // while a key can still cycle it.
            if(pos == cursor && !cursorTimer.isFull())
            {
                g.setColor(highlightColor);
                g.fillRect(penX, y, charWidth, lineHeight);
            }
            font.drawChar(g, c, penX, y);
            penX += charWidth;
            if(pos < cursor)
                caretX = penX;
        }

        // The caret toggles with each reset of blinkTimer, whose limit is 200.
        if(blinkTimer.resets % 2 == 0)
        {
            g.setColor(caretColor);
            g.drawLine(caretX - 1, y, caretX - 1, y + lineHeight);
        }
    }

    public final boolean update(int elapsed)
    {
        blinkTimer.addValue(elapsed);
        // When the multi-tap window ends, cursor moves to the end of the text, past the character
        // just typed.
        if(cursorTimer.addValue(elapsed))
        {
            if(cursor != length)
                System.out.println("timer venceu: chars=" + length + " cursor=" + length);
            cursor = length;
        }
        // Pressing right ends the window at once by pushing cursorTimer past its limit, unless key
        // 3, 6 or 9 is held.
        if(Engine.controller.axisX == 1 && !Engine.controller.keysHeld[9] && !Engine.controller.keysHeld[6] && !Engine.controller.keysHeld[3])
            cursorTimer.current = 100000000;
        int key;
        if(Engine.controller.axisY != 0 && !Engine.controller.keysHeld[7] && !Engine.controller.keysHeld[8] && !Engine.controller.keysHeld[9] && !Engine.controller.keysHeld[1] && !Engine.controller.keysHeld[2] && !Engine.controller.keysHeld[3])
        {
            // Down (1) selects row 0 and up (-1) selects row 1. The choice also applies to the
            // slot under the cursor, and axisY is consumed.
            capsMode = -1;
            switch(Engine.controller.axisY)
            {
            case 1:
                capsMode = 0;
                break;

            case -1: 
                capsMode = 1;
                break;
            }
            if(cursor < length && !cursorTimer.isFull())
                cursorTimer.reset();
            Engine.controller.axisY = 0;
            tableRows[cursor] = capsMode;
        }
        // Clear removes the last slot, clamps length at 0 and ends the multi-tap window, so cursor
        // lands at the new end.
        if(Engine.controller.clearPressed)
        {
            Engine.controller.clearPressed = false;
            keyIndexes[length] = -1;
            length--;
            cursorTimer.current = 1000000000;
            if(length < 0)
                length = 0;
            if(cursorTimer.isFull())
                cursor = length;
        }
        for(int n = 0; n < Engine.controller.typedCount; n++)
        {
            // The width check uses the text as it was before this key and keeps one "wm" width in
            // reserve. Typing is refused once the text is within that margin of the field width.
            int textWidth = font.stringWidth(getText());
            int maxWidth = width - referenceWidth;
            System.out.println("size=" + textWidth + "/" + maxWidth);
            key = -1;
            switch(Engine.controller.typedKeys[n])
            {
            case Canvas.KEY_NUM0:
                key = 0;
                break;

            case Canvas.KEY_NUM1:
                key = 1;
                break;

            case Canvas.KEY_NUM2:
                key = 2;
                break;

            case Canvas.KEY_NUM3:
                key = 3;
                break;

            case Canvas.KEY_NUM4:
                key = 4;
                break;

            case Canvas.KEY_NUM5:
                key = 5;
                break;

            case Canvas.KEY_NUM6:
                key = 6;
                break;

            case Canvas.KEY_NUM7:
                key = 7;
                break;

            case Canvas.KEY_NUM8:
                key = 8;
                break;

            case Canvas.KEY_NUM9:
                key = 9;
                break;
            }
            // With the window closed, a key starts a new character in the cursor slot with its
            // first letter, and length grows by 1. cursor stays on that slot so a repeat press can
            // cycle it.
            if(key != -1)
                if(cursorTimer.isFull())
                {
                    if(textWidth < maxWidth)
                    {
                        cursorTimer.reset();
                        keyIndexes[cursor] = key;
                        letterIndexes[cursor] = 0;
                        tableRows[cursor] = capsMode;
                        length++;
                        System.out.println("fora do timer: chars=" + length + " cursor=" + cursor);
                    }
                } else
                {
                    cursorTimer.reset();
                    // a repeated press of the same key while the timer runs cycles through its letters
                    if(key == keyIndexes[cursor])
                    {
                        System.out.println("dentro do timer e grupo igual");
                        letterIndexes[cursor]++;
                        // Each key's string has the same length in both rows, so the wrap point is
                        // the same whichever row is looked up. Key 2 has 7 letters, so the 8th
                        // press returns to 'a'.
                        if(letterIndexes[cursor] >= (KEYS[tableRows[capsMode]][keyIndexes[cursor]]).length())
                            letterIndexes[cursor] = 0;
                    } else
                    if(textWidth < maxWidth)
                    {
                        length++;
                        cursor++;
                        System.out.println("dentro do timer novo grupo: chars=" + length + " cursor=" + cursor);
                        keyIndexes[cursor] = key;
                        letterIndexes[cursor] = 0;
                        tableRows[cursor] = capsMode;
                    }
                }
        }

        // Fire counts only while key 5 is not held. Both flags are cleared before the listener
        // runs, so the same press is not seen twice.
        if(Engine.controller.firePressed && !Engine.controller.keysHeld[5] || Engine.controller.softKeyPressed)
        {
            Engine.controller.softKeyPressed = false;
            Engine.controller.firePressed = false;
            if(listener != null)
                listener.onNameEntered(getText());
        }
        return true;
    }

    /**
     * cursorTimer starts far past its limit, so the first key opens a new character. height is the
     * line height of heightFont, while characters are measured with fontbase.
     */
    public MultiTapField(FontBase fontbase, FontBase heightFont, int w, int highlight, int caret, int limit)
    {
        tableRows = new int[64];
        keyIndexes = new int[64];
        letterIndexes = new int[64];
        referenceWidth = fontbase.stringWidth("wm");
        highlightColor = highlight;
        caretColor = caret;
        cursorTimer = new Gauge();
        cursorTimer.setMax(2500);
        cursorTimer.current = 1000000000;
        cursorTimer.overflowEnabled = false;
        blinkTimer = new Gauge();
        blinkTimer.setMax(200);
        lineLimit = limit;
        listener = null;
        defaultFont = heightFont;
        font = fontbase;
        lineHeight = height = heightFont.getHeight();
        width = w;
    }

    public FontBase font;
    public int tableRows[];
    public int keyIndexes[];
    public int letterIndexes[];
    public int highlightColor;
    public int caretColor;
    public int cursor;
    public int length;
    public HighScoreScreen listener;
    public Gauge cursorTimer;
    public Gauge blinkTimer;
    /**
     * Row 0 is lower case and row 1 upper case, with the keys in the same order in both. The '-'
     * on key 0 stands for a space in getText.
     */
    public static final String KEYS[][] = {
        {
            "+-0", "_,@1", "a\u00e1\u00e3\u00e2bc2", "de\u00ea\u00e9f3", "ghi\u00ed4", "jkl5", "mn\u00f1o\u00f36", "pqrs7", "tu\u00fav8", "wxyz9"
        }, {
            "+-0", "_,@1", "A\u00c1\u00c3\u00c2BC2", "DE\u00ca\u00c9F3", "GHI\u00cd4", "JKL5", "MN\u00d1O\u00d36", "PQRS7", "TU\u00daV8", "WXYZ9"
        }
    };
    public int referenceWidth;
    public int lineHeight;
    public int capsMode;
    public int lineLimit;
    public FontBase defaultFont;

}
