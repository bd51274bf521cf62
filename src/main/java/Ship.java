/*
 * Player ship. applyInput turns key bits into thrust, turning and firing from a pool of six
 * bullets. render advances bullets and shards, moves with wraparound, draws and counts down
 * timers. die() starts a 2000 ms hidden phase that ignores input, then removes one life and counts
 * a 3000 ms shield. The collider stays off until the shield countdown begins.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class Ship extends GameObject 
{
	private boolean autoFire;
	private int fireCooldown;
	private Bullet[] bullets = null;
	/**
	 * Zero until restart sets it to 3.
	 */
	public int lives;
	private int invulnTimer, teleportTimer, powerTimer, shieldTimer;
	private boolean thrusting, exploding;
	private Shard[] shards = null;
	private Random random = null;
	/**
	 * -1 means no power-up waiting; applyPendingPowerup consumes it.
	 */
	public int pendingAction;

	public Ship(int gameWidth, int gameHeight, double shipSize, Random rng)
	{
		width = gameWidth;
		height = gameHeight;
		radius = shipSize;
		x = gameWidth/2;
		y = gameHeight/2;
		random = rng;
		shards = new Shard[5];
		autoFire = false;
		exploding = false;
		lives = 0;

		pendingAction = -1;
		powerTimer = 0;
		shieldTimer = 0;
		teleportTimer = 0;

		shape = new Collider(this, Collider.CIRCLE, shipSize);

		bullets = new Bullet[6];
		for(int i = 0; i<bullets.length; i++) bullets[i] = new Bullet(gameWidth, gameHeight, shipSize);

		for(int i = 0; i<shards.length; i++) shards[i] = new Shard(this);
	}

	//returns distance to a position vector
	public final double distanceTo(double vecX, double vecY)
	{
		// Plain Euclidean distance, ignoring screen wraparound.
		return Math.sqrt((vecX-x)*(vecX-x)+(vecY-y)*(vecY-y));
	}

	public final boolean isPowered()
	{
		if(powerTimer > 0) return true;
		else return false;
	}

	public final void applyInput(int inputState, long timeInterval)
	{
		// An exploding ship can neither steer nor fire.
		if(invulnTimer>0) return;
		thrusting = (inputState & GameCanvas.UP_PRESSED) != 0;

		if((inputState & GameCanvas.UP_PRESSED) != 0 || (inputState & GameCanvas.DOWN_PRESSED) != 0)
		{
			// Either key accelerates 0.0003 px/ms² along the heading; angle 0 is up.
			dx = dx + 0.0003*timeInterval*Math.sin(angle);
			dy = dy - 0.0003*timeInterval*Math.cos(angle);

			thrusting = true;
		}
		else thrusting = false;

		if((inputState & GameCanvas.LEFT_PRESSED) != 0)
		{
			// Turns timeInterval/4 degrees, so a 40 ms frame turns 10 degrees.
			angle = angle - Math.toRadians(timeInterval/4.0);
			if (angle < 0) angle = angle + 2 * Math.PI;
		}

		if((inputState & GameCanvas.RIGHT_PRESSED) != 0)
		{
			angle = angle + Math.toRadians(timeInterval/4.0);
			if (angle > 2*Math.PI) angle = angle - 2 * Math.PI;
		}

		// With auto-fire on the ship fires by itself. With all six bullets alive nothing fires and
		// the cooldown is not reset.
		if((autoFire || (inputState & GameCanvas.FIRE_PRESSED) != 0) && fireCooldown <= 0)
		{
			//find a non-active bullet and fire from it
			for(int i = 0; i<bullets.length; i++)
			{
				if(!bullets[i].isAlive())
				{
					//fire the bullet and carry over ship momentum
					bullets[i].launch(x, y, dx, dy, angle, powerTimer>0);
					// The 200 ms gap is set only when a bullet actually launched.
					fireCooldown = 200;
					break;
				}
			}
		}

		// Decremented after the fire check, so it can go below zero.
		if(fireCooldown > 0) fireCooldown = (int)(fireCooldown-timeInterval);
	}

	public final boolean hasLives()
	{
		if(lives > 0) return true;
		else return false;
	}

	public final void die()
	{
		// The shield stays set through the hidden phase, so repeated hits are ignored.
		if(shieldTimer > 0) return;
		// Shards reset before velocity is zeroed, so they inherit the death velocity.
		for(int i = 0; i<shards.length; i++) shards[i].reset();
		invulnTimer = 2000;
		shieldTimer = 3000;
		x = width/2;
		y = height/2;
		dx = 0;
		dy = 0;
		exploding = true;
		// Re-enabled in render once the shield countdown starts.
		shape.setActive(false);
	}

	public final void restart()
	{
		x = width/2;
		y = height/2;
		dx = 0;
		dy = 0;
		angle = 0;
		autoFire = false;
		exploding = false;
		lives = 3;

		invulnTimer = 0;
		teleportTimer = 0;
		
		// Fresh shards have zero lifetime and draw nothing until reset; shield and power timers
		// are kept.
		for(int i = 0; i<shards.length; i++) shards[i] = new Shard(this);
	}

	public final void toggleAutoFire()
	{
		autoFire = !autoFire;
	}

	/**
	 * PowerUp.RAPID gives 3000 ms of power, PowerUp.SHIELD 5000 ms of shield; any other kind is just
	 * cleared.
	 */
	public final void applyPendingPowerup()
	{
		if(pendingAction==PowerUp.RAPID) powerTimer = 3000;
		else if(pendingAction==PowerUp.SHIELD) shieldTimer = 5000;
		pendingAction = -1;
	}

	public final boolean bulletHits(GameObject target)
	{
		for(int i = 0; i<bullets.length; i++)
		{
			if(bullets[i].isAlive())
			{
				if(bullets[i].collidesWith(target))
				{
					// Powered bullets survive hits; the method stops at the first hitting bullet.
					if(powerTimer<=0) bullets[i].kill();
					return true;
				}
			}
		}
		return false;
	}

	public final void teleport()
	{
		if(teleportTimer>0) return;

		x = random.nextInt(width);
		y = random.nextInt(height);
		shieldTimer = 3000;
		// 10000 ms cooldown, with a 3000 ms shield against arriving on something.
		teleportTimer = 10000;
	}

	//render the ship to the screen
	public final void render(Graphics g, long timeInterval)
	{
		//update and draw the bullets before the ship
		for(int i = 0; i<bullets.length; i++)
		{
			bullets[i].update(g, timeInterval);
		}

		//ditto for shards
		for(int i = 0; i<shards.length; i++)
		{
			shards[i].render(g, timeInterval);
		}

		x = x + timeInterval*dx;
		y = y + timeInterval*dy;

		// One width or height is added or removed, enough when a frame moves less than a screen.
		if(x<0) x = x + width;
		else if(x>width) x = x - width;
		if(y<0) y = y + height;
		else if(y>height) y = y - height;

		g.setColor(0xFFFFFF);
		
		// Hidden while invulnerable, which covers the explosion.
		if (invulnTimer<=0)
		{
			g.drawLine((int)(x+2*radius*Math.sin(angle)), (int)(y-2*radius*Math.cos(angle)), (int)(x+radius*Math.cos(angle)-radius*Math.sin(angle)), (int)(y+radius*Math.cos(angle)+radius*Math.sin(angle)));
			g.drawLine((int)(x+2*radius*Math.sin(angle)), (int)(y-2*radius*Math.cos(angle)), (int)(x-radius*Math.cos(angle)-radius*Math.sin(angle)), (int)(y+radius*Math.cos(angle)-radius*Math.sin(angle)));
			g.drawLine((int)(x-(5.0/6)*radius*Math.cos(angle)-(1.0/2)*radius*Math.sin(angle)), (int)(y + (1.0/2)*radius*Math.cos(angle)-(5.0/6)*radius*Math.sin(angle)), (int)(x+(5.0/6)*radius*Math.cos(angle)-(1.0/2)*radius*Math.sin(angle)), (int)(y+(1.0/2)*radius*Math.cos(angle)+(5.0/6)*radius*Math.sin(angle)));
			if(thrusting)
			{
				g.drawLine((int)(x-(5.0/6)*radius*Math.cos(angle)-(1.0/2)*radius*Math.sin(angle)), (int)(y+(1.0/2)*radius*Math.cos(angle)-(5.0/6)*radius*Math.sin(angle)), (int)(x-2*radius*Math.sin(angle)), (int)(y+2*radius*Math.cos(angle)));
				g.drawLine((int)(x-2*radius*Math.sin(angle)), (int)(y+2*radius*Math.cos(angle)), (int)(x+(5.0/6)*radius*Math.cos(angle)-(1.0/2)*radius*Math.sin(angle)), (int)(y+(1.0/2)*radius*Math.cos(angle)+(5.0/6)*radius*Math.sin(angle)));
			}
			if(shieldTimer>0) g.drawArc((int)(x-2*radius),(int)(y-2*radius),(int)(4*radius),(int)(4*radius),0,360);
		}

		//check dying ship
		if(invulnTimer>0) invulnTimer = (int)(invulnTimer-timeInterval);
		else if(exploding)
		{
			lives--;
			exploding = false;
		}
		else if(shieldTimer>0)
		{
			shieldTimer = (int)(shieldTimer-timeInterval);
			shape.setActive(true);
		}

		// Runs even while exploding.
		if(teleportTimer>0) teleportTimer = (int)(teleportTimer-timeInterval);

		if(powerTimer>0) powerTimer = (int)(powerTimer-timeInterval);
	}

	/**
	 * Package accessors let Shard reach the private random source and bullet pool.
	 */
	static Random getRandom(Ship ship)
	{
		return ship.random;
	}

	static Bullet[] getBullets(Ship ship)
	{
		return ship.bullets;
	}
}
