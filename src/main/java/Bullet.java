import javax.microedition.lcdui.Graphics;

/**
 * Represents a single bullet in the game.
 */
public final class Bullet extends GameObject {
	
	/** Time left (in milliseconds) for the missile before it is removed. */
	private int lifetime;
	
	/** Is this bullet hostile or not. */
	private boolean hostile = false;
	
	/**
	 * Creates a missile.
	 * 
	 * @param w
	 *            Width of the canvas during a draw operation.
	 * @param h
	 *            Height of the canvas during a draw operation.
	 * @param r
	 *            Radius of the item. This value is used to set the internal
	 *            radius of the missile.
	 */
	public Bullet(final int w, final int h, final double r) {
		width = w;
		height = h;
		radius = r;
		shape = new Collider(this, Collider.POINT);
		// -1 marks the bullet dead until launch.
		lifetime = -1;
	}
	
	/**
	 * Launches the missile from a set of coordinates and a given set of angle
	 * coordinates. This angle will have final unit vector associated with it
	 * when applied to the projectiles speed and they will be added to an
	 * existing velocity vector.
	 * 
	 * @param _x
	 *            Initial x-location.
	 * @param _y
	 *            Initial y-location.
	 * @param _dx
	 *            The x-vector of the initial velocity.
	 * @param _dy
	 *            The y-factor of the initial velocity.
	 * @param angle
	 *            The angle this missile is travelling.
	 * @param _hostile
	 *            Whether this missile is hostile.
	 */
	public final void launch(final double _x, final double _y,
	    final double _dx, final double _dy, final double angle, final boolean _hostile) {
		// some scaling must be applied to the angle of the missile
		final double speed = radius / 4 * 0.25;
		
		// sets the object's motions
		x = _x;
		y = _y;
		// Angle 0 points up the screen: sin gives x, and cos is negated because screen y grows
		// downward. Radius 8 gives a speed of 0.5 per ms, added to the inherited velocity.
		dx = _dx + speed * Math.sin(angle);
		dy = _dy + speed * -Math.cos(angle);
		hostile = _hostile;
		
		// 750 physics time units = 750 ms = 3/4 s
		lifetime = 750;
	}
	
	/**
	 * Determines whether this bullet is alive or not.
	 * 
	 * @return True if this bullet is alive, false if not.
	 */
	public final boolean isAlive() {
		// A lifetime of exactly zero still counts as alive.
		return lifetime >= 0;
	}
	
	/**
	 * Kills this object.
	 */
	public final void kill() {
		lifetime = -1;
	}
	
	/**
	 * Updates the bullet's position.
	 * 
	 * @param g
	 *            Graphics context to draw onto.
	 * @param delta
	 *            The amount of time that has elapsed since the last update (in
	 *            milliseconds).
	 */
	public final void update(final Graphics g, final long delta) {
		// if the bullet is alive.. else don't even bother
		lifetime -= delta;
		// Lifetime is charged first, so a bullet expires without a final move or draw; 750 ms at
		// 0.5 per ms covers 375 pixels plus any inherited drift.
		if (lifetime < 0) {
			return;
		}
		
		x += dx * delta;
		y += dy * delta;
		
		// wrapping effects
		if (x > width) {
			x -= width;
		} else if (x < 0) {
			x += width;
		}
		if (y > height) {
			y -= height;
		} else if (y < 0) {
			y += height;
		}
		
		// Hostile bullets are red and the others white.
		g.setColor(hostile ? 0xFF0000 : 0xFFFFFF);
		// rectangle shape
		g.drawLine((int) (x - radius / 4), (int) (y - radius / 4),
		    (int) (x - radius / 4), (int) (y + radius / 4));
		g.drawLine((int) (x - radius / 4), (int) (y + radius / 4),
		    (int) (x + radius / 4), (int) (y + radius / 4));
		g.drawLine((int) (x + radius / 4), (int) (y + radius / 4),
		    (int) (x + radius / 4), (int) (y - radius / 4));
		g.drawLine((int) (x + radius / 4), (int) (y - radius / 4),
		    (int) (x - radius / 4), (int) (y - radius / 4));
	}
}
