import javax.microedition.lcdui.Graphics;

/**
 * Represents a single asteroid in the belt.
 */
public final class Asteroid extends GameObject {
	/** Small asteroid size. */
	private static final int SMALL = 1;
	
	/** Medium asteroid size. */
	private static final int MEDIUM = 2;
	
	/** Large asteroid size. */
	private static final int LARGE = 3;
	
	/** Description of the shape geometry. */
	private double[] shapeX;
	
	/** Description of the shape geometry. */
	private double[] shapeY;
	
	/** Time left (in milliseconds) until the asteroid reaches full size. */
	private double timeLeft;
	
	/** Time in milliseconds the asteroid takes to reach full size. */
	private double initialLife;
	
	/** Size of this asteroid. */
	private int size;
	
	/** Edge boundaries for this asteroid. */
	private EdgeBoundary[] parts = null;
	
	/** Collision radius: three times the radius with size multipliers. */
	private double collisionRadius;
	
	/**
	 * Creates a new asteroid (no bounding box).
	 * 
	 * @param _x
	 *            The x-position of the asteroid.
	 * @param _y
	 *            The y-position of the asteroid.
	 * @param _dx
	 *            The x-motion of the asteroid.
	 * @param _dy
	 *            The y-motion of the asteroid.
	 * @param w
	 *            Width of the area the asteroid operates in.
	 * @param h
	 *            Height of the area the asteroid operates in.
	 * @param _size
	 *            The size multiplier for the asteroid.
	 * @param _type
	 *            The model for the asteroid. Select based on type % 3.
	 * @param _radius
	 *            The base radius of the asteroid.
	 * @param maxTime
	 *            The time in milliseconds the asteroid takes to reach full
	 *            size.
	 */
	public Asteroid(final double _x, final double _y, final double _dx,
	    final double _dy, final int w, final int h, final int _size,
	    final int _type, final double _radius, final double maxTime) {
		// sets the object's motions
		x = _x;
		y = _y;
		dx = _dx;
		dy = _dy;
		width = w;
		height = h;
		size = _size;
		timeLeft = maxTime;
		
		// A negative maxTime puts 1000 in the divisor instead: maxTime -1 gives ratio (1000 + 1) /
		// 1000, just over full size.
		initialLife = (maxTime < 0) ? 1000 : maxTime;
		
		// scale the radius by the asteroid size
		switch (size) {
			// A base radius of 8 gives 4 when small, 6 when medium and 8 when large.
			case SMALL: {
				radius = _radius / 2;
				break;
			}
			
			case MEDIUM: {
				radius = _radius * 3 / 4;
				break;
			}
			
			case LARGE: {
				radius = _radius;
			}
		}
		// The collision circle is three times the scaled radius, since the outlines reach 3 to 4
		// radii from the centre; radius 6 gives 18.
		collisionRadius = 3 * radius;
		
		// setup this asteroid for collisions
		shape = new Collider(this, Collider.CIRCLE, collisionRadius);
		
		// four boundaries for the obstacle
		parts = new EdgeBoundary[4];
		// One EdgeBoundary for each index 0 to 3, all tried by collidesWith after the circle test.
		for (int i = 0; i < 4; i++) {
			parts[i] = new EdgeBoundary(this, i);
		}
		
		// setup the shape data
		switch (_type % 3) {
			case 0: {
				final double[] shX = {
				    0 * radius, 1 * radius, 3 * radius, 2 * radius,
				    4 * radius, 3 * radius, 1 * radius, -1 * radius,
				    -2 * radius, -3 * radius, -2 * radius
				};
				final double[] shY = {
				    -2 * radius, -3 * radius, -1 * radius, 0 * radius,
				    1 * radius, 3 * radius, 2 * radius, 3 * radius,
				    1 * radius, 0 * radius, -2 * radius
				};
				shapeX = shX;
				shapeY = shY;
				break;
			}
			
			case 1: {
				final double[] shX = {
				    -1 * radius, 2 * radius, 3 * radius, 3 * radius,
				    1 * radius, -0.5 * radius, -0.5 * radius, -2 * radius,
				    -3 * radius, -2 * radius, -3 * radius
				};
				final double[] shY = {
				    -3 * radius, -3 * radius, -1 * radius, 0 * radius,
				    3 * radius, 3 * radius, 0 * radius, 3 * radius,
				    0.5 * radius, 0 * radius, -0.5 * radius
				};
				shapeX = shX;
				shapeY = shY;
				break;
			}
			
			case 2: {
				final double[] shX = {
				    -1.5 * radius, 1 * radius, 3 * radius, 0 * radius,
				    3 * radius, 1 * radius, 0 * radius, -2 * radius,
				    -3 * radius, -3 * radius, -1 * radius
				};
				final double[] shY = {
				    -3 * radius, -3 * radius, -1.5 * radius, -0.5 * radius,
				    1 * radius, 3 * radius, 2 * radius, 3 * radius,
				    0.5 * radius, -1.5 * radius, -1.5 * radius
				};
				shapeX = shX;
				shapeY = shY;
			}
		}
	}
	
	/**
	 * Determines whether two objects collide.
	 * 
	 * @param otherObject
	 *            The object to check for collision again.
	 * 
	 * @return True if the two objects collide, false if not.
	 */
	public final boolean collidesWith(final GameObject otherObject) {
		// see if the radius was hit, otherwise cycle through each of the edge
		// sides and determine if they collide against the object
		if (super.collidesWith(otherObject) || parts[0].collidesWith(otherObject)
		    || parts[1].collidesWith(otherObject)
		    || parts[2].collidesWith(otherObject)
		    || parts[3].collidesWith(otherObject)) {
			// Any single hit short-circuits, so the edge checks run only when the circle misses.
			return true;
		}
		
		return false;
	}
	
	/**
	 * Gives the collision radius of the asteroid (three times its scaled
	 * radius).
	 * 
	 * @param a
	 *            The asteroid object to retrieve the radius for.
	 */
	static double getCollisionRadius(final Asteroid a) {
		// Returns the collision radius, three times the scaled radius.
		return a.collisionRadius;
	}
	
	/**
	 * Updates the asteroid's position.
	 * 
	 * @param g
	 *            Graphics context to draw onto.
	 * @param delta
	 *            The amount of time that has elapsed since the last update (in
	 *            milliseconds).
	 */
	public final void update(final Graphics g, final long delta) {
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
		
		g.setColor(0xFFFFFF);
		
		// cycle through the segments and draw it
		if (timeLeft > 0) {
			// timeLeft stops counting at zero: 1000 with steps of 300 ends at 0, not -200.
			timeLeft = Math.max(timeLeft - delta, 0);
		}
		// ratio grows from 0 toward 1, scaling the outline up as it forms; 250 ms into a 1000 ms
		// growth gives 0.25.
		final double ratio = (initialLife - timeLeft) / initialLife;
		for (int i = 0; i < shapeX.length; i++) {
			g.drawLine((int) (x + ratio * shapeX[i]), (int) (y + ratio
			    * shapeY[i]), (int) (x + ratio * shapeX[(i + 1) % shapeX.length]),
			    (int) (y + ratio * shapeY[(i + 1) % shapeY.length]));
			
			// Near an edge the outline is drawn again one screen size away so it shows on the
			// opposite side; 4 radii covers the furthest vertex.
			if (x - 4 * radius < 0) {
				g.drawLine((int) (x + ratio * shapeX[i] + width),
				    (int) (y + ratio * shapeY[i]),
				    (int) (x + ratio * shapeX[(i + 1) % shapeX.length] + width),
				    (int) (y + ratio * shapeY[(i + 1) % shapeY.length]));
			}
			
			if (y - 4 * radius < 0) {
				g.drawLine((int) (x + ratio * shapeX[i]),
				    (int) (y + ratio * shapeY[i] + height),
				    (int) (x + ratio * shapeX[(i + 1) % shapeX.length]),
				    (int) (y + ratio * shapeY[(i + 1) % shapeY.length])
				        + height);
			}
			
			if (x + 4 * radius > width) {
				g.drawLine((int) (x + ratio * shapeX[i] - width),
				    (int) (y + ratio * shapeY[i]),
				    (int) (x + ratio * shapeX[(i + 1) % shapeX.length] - width),
				    (int) (y + ratio * shapeY[(i + 1) % shapeY.length]));
			}
			
			if (y + 4 * radius > height) {
				g.drawLine((int) (x + ratio * shapeX[i]),
				    (int) (y + ratio * shapeY[i] - height),
				    (int) (x + ratio * shapeX[(i + 1) % shapeX.length]),
				    (int) (y + ratio * shapeY[(i + 1) % shapeY.length]
				        - height));
			}
		}
	}
	
	/**
	 * Gets the size of this asteroid.
	 * 
	 * @return The asteroid size.
	 */
	public final int getSize() {
		return size;
	}
}
