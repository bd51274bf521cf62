/*
 * Enemy saucer that crosses the screen diagonally and uses one Pickup as its gun. A new Alien
 * starts dead, so spawn must run before render does anything. Each render moves it and fires every
 * 1000 ms if the gun is idle. It then flips its vertical direction on a random timer, respawns or
 * dies once past the far side, and draws itself and its gun.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Alien extends GameObject 
{
	private int turnTimer, fireTimer;
	private double speedScale;
	private Random random = null;
	private Pickup gun = null;
	private Ship player = null;

	public Alien(int width, int height, double radius, Random rng, Ship target)
	{
		this.width = width;
		this.height = height;
		this.radius = radius;
		random = rng;
		player = target;
		fireTimer = 1000;
		gun = new Pickup(width, height, radius);
		alive = false;
	}

	public final double getSpeedScale()
	{
		return speedScale;
	}

	public final void spawn(double speedScale)
	{
		this.speedScale = speedScale;
		shape = new Collider(this, Collider.CIRCLE, speedScale*2*radius);
		// Speed is (width/radius)/2500 per ms with a random sign, and dy copies dx, so the path
		// starts at 45 degrees.
		dx = (2*random.nextInt(2)-1)*(width/radius)/2500;
		dy = dx;
		// Starts 3*speedScale*radius beyond the edge it moves away from, so it always enters from
		// off-screen.
		x = (dx>0)?(speedScale*-3*radius):(speedScale*3*radius+width);
		y = random.nextInt(height);
		turnTimer = random.nextInt(500) + 250;
		alive = true;
	}

	public final boolean gunHits(GameObject target)
	{
		return gun.collidesWith(target);
	}

	public final Pickup getGun()
	{
		return gun;
	}

	public final void render(Graphics g, long timeInterval)
	{
		if(!isAlive()) return;

		x = x + dx*timeInterval;
		y = y + dy*timeInterval;

		fireTimer = (int)(fireTimer - timeInterval);
		if(fireTimer<=0)
		{
			// The comparisons are exact: scale 1.5 shoots in a random direction, 1 aims at the
			// player, and any other scale never fires. fireTimer resets to 1000 whether or not a
			// shot left.
			if(speedScale==1.5 && !gun.isAlive())
			{
				gun.launch(x, y, random.nextDouble()*2*Math.PI);
			}
			else if(speedScale==1 && !gun.isAlive())
			{
				double deviation = Math.toRadians(30*random.nextDouble()-15);
				//fire aimed at the player's position
				double diffY = player.y-y;
				double diffX = player.x-x;
				double aim;
				//angle of the direction to the player, computed from atan
				if(diffY+diffX == diffY) aim = (diffY>=0)?Math.PI/2:-Math.PI/2;
				else
				{
					double atan = MathUtil.atan(diffY/diffX);
					// Moves atan into the left half-plane like atan2: diffX=-1, diffY=1 gives
					// atan=-π/4, so aim=3π/4.
					aim = (diffX<0)?((atan<=0)?atan+Math.PI:atan-Math.PI):atan;
				}
				// Pickup.launch measures angles clockwise from straight up, so adding π/2
				// converts. For example, with the player to the right, aim 0 launches at π/2,
				// giving dx>0 and dy=0.
				gun.launch(x, y, aim+Math.PI/2+deviation);
			}
			fireTimer = 1000;
		}

		turnTimer = (int)(turnTimer - timeInterval);
		if(turnTimer<0)
		{
			dy = -dy;
			turnTimer = random.nextInt(2000) + 500;
		}

		if((dx>0 && x-3*speedScale*radius>width) || (dx<0 && x+3*speedScale*radius<0)) if(random.nextDouble()>0.5) spawn(speedScale); else kill();
		if(y-3*speedScale*radius>height) y = -speedScale*radius; else if(y+2*speedScale*radius<0) y = height+2*speedScale*radius;

		g.setColor(0xFFFFFF);
		g.drawLine((int)(x-2*speedScale*radius),(int)y,(int)(x+2*speedScale*radius),(int)y);
		g.drawLine((int)(x-2*speedScale*radius),(int)y,(int)(x-speedScale*radius),(int)(y+speedScale*radius));
		g.drawLine((int)(x-2*speedScale*radius),(int)y,(int)(x-speedScale*radius),(int)(y-speedScale*radius));
		g.drawLine((int)(x+2*speedScale*radius),(int)y,(int)(x+speedScale*radius),(int)(y-speedScale*radius));
		g.drawLine((int)(x+2*speedScale*radius),(int)y,(int)(x+speedScale*radius),(int)(y+speedScale*radius));
		g.drawLine((int)(x+speedScale*radius),(int)(y+speedScale*radius),(int)(x-speedScale*radius),(int)(y+speedScale*radius));
		g.drawLine((int)(x+speedScale*radius),(int)(y-speedScale*radius),(int)(x-speedScale*radius),(int)(y-speedScale*radius));
		g.drawArc((int)(x-speedScale*radius),(int)(y-2*speedScale*radius),(int)(2*speedScale*radius),(int)(2*speedScale*radius),0,180);

		// The gun moves and draws only while the alien is alive, because of the early return.
		gun.render(g, timeInterval);
	}
}
