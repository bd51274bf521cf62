/**
 * Copy of an asteroid shifted one screen width or height, so hits across a wrapped edge are found.
 * Sides 0 to 3: left, up, right, down.
 */
final class EdgeBoundary extends GameObject 
{
  private int offsetX, offsetY;
  private final Asteroid game;
  public EdgeBoundary(Asteroid asteroid, int side) {
    this.game = asteroid;
    offsetX = 0;
    offsetY = 0;
    shape = new Collider(this, 1, Asteroid.getRadius(asteroid));
    switch (side) {
    case 0:
      offsetX = -game.width;
      break;
    case 1:
      offsetY = -game.height;
      break;
    case 2:
      offsetX = game.width;
      break;
    case 3:
      offsetY = game.height;
      break;
    default:
    }
  }

  public final boolean collidesWith(GameObject target)
  {
  	x = game.x + offsetX;
  	y = game.y + offsetY;
  	// Skipped when the shifted copy lies wholly off screen.
  	if(x+Asteroid.getRadius(game)<0 || y+Asteroid.getRadius(game)<0 || x-Asteroid.getRadius(game)>game.width || y-Asteroid.getRadius(game)>game.height) return false;
  	
  	return super.collidesWith(target);
  }
}
