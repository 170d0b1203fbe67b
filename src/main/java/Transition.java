/**
 * Behavior that slides its actor toward a fixed-point target. Each move covers speed times elapsed
 * along the Manhattan distance, split between the axes by their share: dx 3000, dy 4000 and a step
 * of 700 give 300 and 400. Within 3 pixels (3072 units) it snaps to the target and returns true.
 */
public final class Transition extends Behavior
{

    public final boolean move(int elapsed)
    {
        int x = actor.fixedX;
        int y = actor.fixedY;
        long dx = targetX - x;
        long dy = targetY - y;
        long distance = Math.abs(dx) + Math.abs(dy);
        long stepLength = Math.min(speed * elapsed, distance);
        if(distance != 0L)
        {
            dx = (stepLength * dx) / distance;
            dy = (stepLength * dy) / distance;
        }
        boolean arrived;
        if(arrived = distance < arrivalRadius << 10)
        {
            actor.fixedX = targetX;
            actor.fixedY = targetY;
        } else
        {
            actor.fixedX += dx;
            actor.fixedY += dy;
        }
        return arrived;
    }

    public Transition(int x, int y, int moveSpeed)
    {
        arrivalRadius = 3;
        speed = 100;
        setTarget(x << 10, y << 10);
        speed = moveSpeed;
    }

    public int arrivalRadius;
    public int speed;
}
