/*
 * Checks play through canvases made by Phone and driven one 20 ms frame at a time, with held keys
 * recorded in the emulator. Each test sets up the field, the ship or the alien by hand and then
 * checks movement, scores, waves, deaths, keys, power ups and the alien.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameCanvasTest {
	@Test
	public void startShowsTheTitleScreenAndItsLoopDriftsTheStars() throws Exception {
		// The started canvas runs its own loop, so the real sleeps are what move its stars.
		Phone.start();
		Thread.sleep(500);
		GameCanvas c = Phone.started;
		assertFalse(c.playing);
		double x = c.stars[0].getX(), y = c.stars[0].getY();
		Thread.sleep(1500);
		assertTrue(c.stars[0].isAlive());
		assertTrue(x != c.stars[0].getX() || y != c.stars[0].getY());
	}

	@Test
	public void shipThrustsTurnsAndWraps() {
		// One small still asteroid in the corner stays clear of the ship at the centre.
		GameCanvas c = Phone.game(0, 0, 1);
		double y = c.ship.getY();
		Phone.hold(c, Canvas.UP, true);
		Phone.frames(c, 10);
		Phone.hold(c, Canvas.UP, false);
		assertTrue(c.ship.getY() < y);
		// Straight thrust leaves x at the centre, where the ship starts.
		assertEquals(c.ship.getX(), c.width / 2, 0.001);
		Phone.hold(c, Canvas.LEFT, true);
		Phone.hold(c, Canvas.UP, true);
		Phone.frames(c, 5);
		Phone.hold(c, Canvas.LEFT, false);
		Phone.hold(c, Canvas.UP, false);
		assertTrue(c.ship.getX() < c.width / 2);
		// Placed one pixel from the top and moving up, the ship must wrap into the lower half in
		// one frame.
		c.ship.y = 1;
		c.ship.dy = -0.1;
		Phone.frames(c, 1);
		assertTrue(c.ship.getY() > c.height / 2);
	}

	@Test
	public void shotAsteroidsSplitAndScoreAndTheNextWaveHasOneMore() {
		GameCanvas c = Phone.game(88, 40, 3);
		// With the ship under the asteroid at x 88, a shot fired up hits it.
		c.ship.x = 88;
		Phone.hold(c, Canvas.FIRE, true);
		Phone.frames(c, 1);
		Phone.hold(c, Canvas.FIRE, false);
		Phone.frames(c, 10);
		assertEquals(20, c.score);
		assertEquals(2, c.asteroids.size());
		assertEquals(2, ((Asteroid) c.asteroids.elementAt(0)).getSize());

		Phone.field(c, 88, 40, 1);
		Phone.frames(c, 10);
		Phone.shoot(c);
		// 20 for the large asteroid plus 100 for the small one; the emptied field then brings the
		// next wave of four.
		assertEquals(120, c.score);
		assertEquals(4, c.asteroids.size());
		for (int i = 0; i < 4; i++) {
			Asteroid a = (Asteroid) c.asteroids.elementAt(i);
			assertEquals(3, a.getSize());
			// addAsteroid keeps asteroids 64 pixels away, so 56 leaves room for the ship's drift.
			assertTrue(c.ship.distanceTo(a.getX(), a.getY()) > 56);
		}
	}

	@Test
	public void anAsteroidAcrossTheEdgeKillsAndLosingTheLastLifeEndsTheGame() {
		GameCanvas c = Phone.game(3, 110, 1);
		// The asteroid at x 3 and the ship at width - 3 can only touch across the wrapped edge.
		c.ship.x = c.width - 3;
		c.ship.lives = 1;
		Phone.frames(c, 1);
		Phone.frames(c, 110);
		assertEquals(0, c.ship.lives);
		assertFalse(c.playing);
	}

	@Test
	public void teleportAndAutoFireToggleActOncePerPress() {
		GameCanvas c = Phone.game(0, 0, 1);
		c.ship.x = 88;
		// These key presses must teleport the ship and then turn auto fire on, as the checks show.
		c.keyPressed(Canvas.KEY_NUM1);
		assertTrue(c.ship.getX() != 88 || c.ship.getY() != c.height / 2);
		c.keyPressed(Canvas.KEY_NUM3);
		Phone.frames(c, 1);
		assertTrue(Ship.getBullets(c.ship)[0].isAlive());
	}

	@Test
	public void powerUpsPAndSTakeEffectWhenFlownInto() {
		GameCanvas c = Phone.game(0, 0, 1);
		c.powerUp.x = c.ship.getX();
		c.powerUp.y = c.ship.getY();
		c.powerUp.alive = true;
		c.powerUp.kind = PowerUp.RAPID;
		Phone.frames(c, 1);
		assertFalse(c.powerUp.isAlive());
		assertTrue(c.ship.isPowered());

		c.powerUp.alive = true;
		c.powerUp.kind = PowerUp.SHIELD;
		Phone.frames(c, 1);
		Phone.field(c, c.ship.getX(), c.ship.getY(), 1);
		// With the shield on, 110 frames against an asteroid on the ship still leave all 3 lives.
		Phone.frames(c, 110);
		assertEquals(3, c.ship.lives);
	}

	@Test
	public void theAlienFliesShootsKillsAndCanBeShot() {
		GameCanvas c = Phone.game(0, 0, 1);
		// At 0 the first frame's delta of 20 takes the wait below zero and spawns the alien.
		c.alienWait = 0;
		Phone.frames(c, 1);
		assertTrue(c.alien.isAlive());
		double x = c.alien.getX();
		Phone.frames(c, 5);
		assertTrue(c.alien.getX() != x);
		assertFalse(c.alien.getGun().isAlive());
		// it fires once a second
		Phone.frames(c, 45);
		assertTrue(c.alien.getGun().isAlive());

		// A shot placed 4 pixels below the ship hits it in the next frame.
		c.alien.getGun().launch(c.ship.getX(), c.ship.getY() + 4, 0);
		Phone.frames(c, 1);
		assertFalse(c.alien.getGun().isAlive());
		Phone.frames(c, 110);
		assertEquals(2, c.ship.lives);

		c.ship.pendingAction = PowerUp.SHIELD;
		c.ship.applyPendingPowerup();
		c.alien.x = c.ship.getX();
		c.alien.y = c.ship.getY() - 40;
		c.alien.dx = 0;
		c.alien.dy = 0;
		c.score = 0;
		Phone.shoot(c);
		assertFalse(c.alien.isAlive());
		assertEquals(c.alien.getSpeedScale() == 1 ? 1000 : 200, c.score);
	}
}
