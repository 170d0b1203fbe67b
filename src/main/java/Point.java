/**
 * Holds an integer x/y pair, defaulting to 0,0 and printed as "x=… y=…".
 */
public final class Point extends Engine
{
	public Point()
	{
		posX = 0;
		posY = 0;
	}

	public Point(int x, int y)
	{
		posX = x;
		posY = y;
	}

	public final String toString()
	{
		return "x=" + posX + " y=" + posY;
	}

	public int posX;
	public int posY;
}
