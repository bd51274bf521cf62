import javax.microedition.lcdui.Graphics;

/**
 * Represents a single star in the game.
 */
public final class Star extends GameObject {
	/** Time left (in milliseconds) for the star before it is removed. */
	private long lifetime;
	
	/**
	 * Creates a new star (no bounding box).
	 * 
	 * @param w
	 *            Width of the screen this star will be in.
	 * @param h
	 *            Height of the screen this star will be in.
	 */
	public Star(final int w, final int h) {
		width = w;
		height = h;
		// A negative lifetime marks the star dead until spawn is called.
		lifetime = -1;
	}
	
	/**
	 * Spawns the star at a position with a given motion and lifetime.
	 * 
	 * @param _x
	 *            The x-offset of the star
	 * @param _y
	 *            The y-offset of the star.
	 * @param _dx
	 *            The x-factor of motion.
	 * @param _dy
	 *            The y-factor of motion.
	 * @param _lifetime
	 *            The star's lifetime.
	 */
	public final void spawn(final double _x, final double _y,
	    final double _dx, final double _dy, final int _lifetime) {
		x = _x;
		y = _y;
		dx = _dx;
		dy = _dy;
		lifetime = _lifetime;
	}
	
	/**
	 * Determines whether this star is alive or not.
	 * 
	 * @return True if this star is alive, false if not.
	 */
	public final boolean isAlive() {
		return lifetime >= 0;
	}
	
	/**
	 * Kills this object.
	 */
	public final void kill() {
		lifetime = -1;
	}
	
	/**
	 * Updates the star's position.
	 * 
	 * @param g
	 *            Graphics context to draw onto.
	 * @param delta
	 *            The amount of time that has elapsed since the last update (in
	 *            milliseconds).
	 */
	public final void update(final Graphics g, final long delta) {
		// if the star is alive.. else don't even bother
		lifetime -= delta;
		// Lifetime is charged before moving, so a star whose time runs out this frame is neither
		// moved nor drawn.
		if (lifetime < 0) {
			return;
		}
		
		x += dx * delta;
		y += dy * delta;
		
		// wrapping effects
		if (x > width) {
			// Positions wrap around the screen: with width 240, x 245 becomes 5 and x -3 becomes
			// 237.
			x -= width;
		} else if (x < 0) {
			x += width;
		}
		if (y > height) {
			y -= height;
		} else if (y < 0) {
			y += height;
		}
		
		g.setColor(0xFFFFFF);
		g.drawRect((int) x, (int) y, 1, 1);
	}
}
