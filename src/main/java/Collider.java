/**
 * A collider for use in collision detection. Supports circle colliders and
 * point colliders.
 */
public final class Collider {
	/** Defines a circle collider type. */
	static final int CIRCLE = 1;
	
	/** Defines a triangle collider type. */
	static final int TRIANGLE = 2;
	
	/** Defines a point collider type. */
	static final int POINT = 3;
	
	// types of colliders
	private int kind;
	
	// radius for a circular collider
	private double radius;
	
	// the object this collider is for
	private final GameObject owner;
	
	// is this collider active?
	private boolean active;
	
	/**
	 * Constructs a new circle collider.
	 * 
	 * @param owner
	 *            The object this collider is for.
	 * @param kind
	 *            Unused; a circle collider is always created.
	 * @param radius
	 *            The circle radius.
	 */
	public Collider(final GameObject owner, final int kind,
	    final double radius) {
		this.owner = owner;
		active = true;
		this.kind = CIRCLE;
		this.radius = radius;
	}
	
	/**
	 * Constructs a new point collider.
	 * 
	 * @param owner
	 *            The object this collider is for.
	 * @param kind
	 *            Unused; a point collider is always created.
	 */
	public Collider(final GameObject owner, final int kind) {
		this.owner = owner;
		active = true;
		// No radius is set here, so point colliders rely only on the other side's radius, and two
		// points never collide.
		this.kind = POINT;
	}
	
	/**
	 * Whether this collider should be active or not.
	 * 
	 * @param active
	 *            True if the collider should be active, false if not.
	 */
	public final void setActive(final boolean active) {
		// Deactivating makes collidesWith return false from either side without discarding the
		// collider.
		this.active = active;
	}
	
	/**
	 * Determines whether another collider collides with this collider.
	 * 
	 * @param otherCollider
	 *            Collider to test for collision with.
	 * 
	 * @return True if the colliders collide, false if not.
	 */
	public final boolean collidesWith(final Collider otherCollider) {
		// make sure these colliders are active
		if (!active || !otherCollider.active) {
			// An inactive collider on either side never collides, whatever the kinds.
			return false;
		}
		
		// determine the actual colliders
		Collider point;
		Collider circle;
		Collider triangle;
		
		// distances and the clamped point for triangle checks
		double dx, dy, d;
		double x;
		double y;
		
		// since our collisions are symmetric, we try to figure out which types
		// of colliders we are dealing with and reduce the
		// number of cases we need to check
		if ((kind == POINT && otherCollider.kind == CIRCLE)
		    || (kind == CIRCLE && otherCollider.kind == POINT)) {
			// one is point, the other circle
			point = (kind == POINT) ? this : otherCollider;
			// Picking roles by kind lets one formula serve both call directions, so
			// a.collidesWith(b) equals b.collidesWith(a).
			circle = (kind == CIRCLE) ? this : otherCollider;
			
			// collision when the distance between the two points is less than
			// the radius
			// use d = dx * dx + dy * dy for quicker checks without taking the
			// square root
			dx = circle.owner.x - point.owner.x;
			dy = circle.owner.y - point.owner.y;
			d = dx * dx + dy * dy;
			// Squared distance is compared with squared radius, and the test is strict: dx 3 and
			// dy 4 give 25, which is not a hit for radius 5.
			return d < circle.radius * circle.radius;
		} else if (kind == CIRCLE && otherCollider.kind == CIRCLE) {
			// both circles
			
			// collision when the distance between the centres is less than
			// the sum of the radii
			dx = owner.x - otherCollider.owner.x;
			dy = owner.y - otherCollider.owner.y;
			d = dx * dx + dy * dy;
			// Circles whose centres are exactly the sum of the radii apart count as not colliding.
			return d < ((radius + otherCollider.radius) * (radius + otherCollider.radius));
		} else if ((kind == TRIANGLE && otherCollider.kind == CIRCLE)
		    || (kind == CIRCLE && otherCollider.kind == TRIANGLE)) {
			// one is a triangle, the other a circle
			triangle = (kind == TRIANGLE) ? this : otherCollider;
			circle = (kind == CIRCLE) ? this : otherCollider;
			
			// clamp the circle centre against the triangle's position
			x = Math.min(Math.max(circle.owner.x, triangle.owner.x),
			    triangle.owner.x);
			y = Math.min(Math.max(circle.owner.y, triangle.owner.y),
			    triangle.owner.y);
			
			dx = circle.owner.x - x;
			dy = circle.owner.y - y;
			d = (dx * dx + dy * dy);
			return d < circle.radius * circle.radius;
		}
		
		// everything else returns no collision for this function
		return false;
	}
}
