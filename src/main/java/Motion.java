/**
 * Moves a point along up to 16 stored waypoints in fixed point with 10 fractional bits. Points are
 * added with addPoint, and the first one also sets the current position. startLeg then heads for a
 * point, and update, called with elapsed time, advances curX and curY until the target is reached,
 * waits out the point's pause, then starts the point's next leg or stops. A point's speed is the
 * leg's duration in elapsed units: from x 0 to 100 with speed 512 the step is 102400 / 512 = 200,
 * so 512 units cover the 102400 fixed units. Points added through the public overloads name
 * themselves as next, so those legs stop on arrival.
 */
public final class Motion
{

    public final void reset()
    {
        stopped = true;
        curX = 0;
        curY = 0;
        stepX = 0;
        stepY = 0;
        fixX = 0;
        fixY = 0;
        index = -1;
        count = 0;
    }

    private void setPosition(int x, int y)
    {
        fixX = x << 10;
        fixY = y << 10;
        curX = x;
        curY = y;
    }

    public final void addPoint(int x, int y)
    {
        addPoint(x, y, 512);
    }

    public final void addPoint(int x, int y, int speed)
    {
        addPoint(x, y, speed, 0);
    }

    private void addPoint(int x, int y, int speed, int pause)
    {
        addPoint(x, y, speed, pause, count);
    }

    /**
     * count must stay under 16, because the arrays are fixed at that size.
     */
    private void addPoint(int x, int y, int speed, int pause, int next)
    {
        if(count == 0)
            setPosition(x, y);
        xs[count] = x;
        ys[count] = y;
        speeds[count] = speed;
        pauses[count] = pause;
        holds[count] = next;
        count++;
    }

    public final void jumpTo(int point)
    {
        stopped = true;
        index = point;
        setPosition(xs[point], ys[point]);
    }

    public final void startLeg(int point)
    {
        index = point;
        beginLeg(xs[point], ys[point], speeds[point], pauses[point], holds[point]);
    }

    /**
     * The step is scaled by unit/1024, so a unit of 1024 leaves it unchanged. A speed of 0 divides
     * by zero. When both steps round to 0, the position snaps to the target right away.
     */
    private void beginLeg(int x, int y, int speed, int pause, int next)
    {
        stopped = false;
        targetX = x;
        targetY = y;
        x -= curX;
        x = x << 10;
        y -= curY;
        y = y << 10;
        stepX = x / speed;
        stepY = y / speed;
        stepX = (stepX * unit) >> 10;
        stepY = (stepY * unit) >> 10;
        if(stepX == 0 && stepY == 0)
        {
            fixX = targetX << 10;
            fixY = targetY << 10;
        }
        remaining = pause;
        nextIndex = next;
    }

    /**
     * Returns true only while stopped. A running leg returns false even on the frame where it
     * ends.
     */
    public final boolean update(int elapsed)
    {
        if(stopped)
            return true;
        fixX += elapsed * stepX;
        fixY += elapsed * stepY;
        curX = fixX >> 10;
        curY = fixY >> 10;
        // The sign of the step picks the overshoot test, and the axis is clamped to its target
        // once passed; an axis whose step rounds to zero is clamped at once.
        if(stepX == 0 || (stepX > 0 ? curX >= targetX : curX <= targetX))
            fixX = targetX << 10;
        if(stepY == 0 || (stepY > 0 ? curY >= targetY : curY <= targetY))
            fixY = targetY << 10;
        curX = fixX >> 10;
        curY = fixY >> 10;
        if(curX == targetX && curY == targetY)
        {
            int left;
            // The pause counts down only after arrival. The next leg starts once elapsed exceeds
            // the time that is left.
            if((left = remaining - elapsed) < 0)
            {
                if(nextIndex == index)
                    stopped = true;
                else
                    startLeg(nextIndex);
            } else
            {
                remaining = left;
            }
        }
        return false;
    }

    public Motion()
    {
        xs = new int[16];
        ys = new int[16];
        speeds = new int[16];
        pauses = new int[16];
        holds = new int[16];
        reset();
    }

    public int fixX;
    public int fixY;
    public int curX;
    public int curY;
    public int stepX;
    public int stepY;
    public int[] xs;
    public int[] ys;
    public int[] speeds;
    public int[] pauses;
    public int[] holds;
    public int targetX;
    public int targetY;
    public int remaining;
    public int nextIndex;
    public int count;
    public static int unit = 1024;
    public boolean stopped;
    public int index;

}
