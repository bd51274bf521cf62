/**
 * Copy of an asteroid's collision circle, shifted by its width (side 0 left, 2 right) or height (1
 * up, 3 down); any other side leaves it unshifted. collidesWith repositions it from the asteroid
 * on every call and skips circles lying wholly outside the area.
 */
final class EdgeBoundary extends GameObject 
{
  private int offsetX, offsetY;
  private final Asteroid asteroid;
  public EdgeBoundary(Asteroid asteroid, int side) {
    this.asteroid = asteroid;
    offsetX = 0;
    offsetY = 0;
    shape = new Collider(this, Collider.CIRCLE, Asteroid.getCollisionRadius(asteroid));
    switch (side) {
    case 0:
      offsetX = -asteroid.width;
      break;
    case 1:
      offsetY = -asteroid.height;
      break;
    case 2:
      offsetX = asteroid.width;
      break;
    case 3:
      offsetY = asteroid.height;
      break;
    default:
    }
  }

  public final boolean collidesWith(GameObject target)
  {
  	x = asteroid.x + offsetX;
  	y = asteroid.y + offsetY;
  	if(x+Asteroid.getCollisionRadius(asteroid)<0 || y+Asteroid.getCollisionRadius(asteroid)<0 || x-Asteroid.getCollisionRadius(asteroid)>asteroid.width || y-Asteroid.getCollisionRadius(asteroid)>asteroid.height) return false;
  	
  	return super.collidesWith(target);
  }
}
