/**
 * Shared position, velocity, heading and size for game entities; collidesWith delegates to each
 * Collider, so shape must be set first.
 */
public abstract class GameObject 
{
	protected double x, y, dx, dy, angle, radius;
	protected int width, height;
	protected boolean alive;
	protected Collider shape = null;

	public boolean collidesWith(GameObject target)
	{
		return shape.collidesWith(target.shape);
	}

	public boolean isAlive()
	{
		return alive;
	}

	public final double getX()
	{
		return x;
	}

	public final double getY()
	{
		return y;
	}

	public void kill()
	{
		alive = false;
	}
}
