/**
 * Moves an Actor towards a target each tick. Targets are fixed point with 10 fraction bits.
 */
public abstract class Behavior
{
    public Actor actor;
    public int targetX;
    public int targetY;

    public void setTarget(int x, int y)
    {
        targetX = x;
        targetY = y;
    }

    public void start()
    {
    }

    /**
     * Returns true once the actor has arrived.
     */
    public abstract boolean move(int elapsed);

    /**
     * Per-tick entry point. It returns move's arrival flag unchanged, so a subclass only has to
     * implement move.
     */
    public boolean step(int elapsed)
    {
        return move(elapsed);
    }

    public void dispose()
    {
        actor = null;
    }
}
