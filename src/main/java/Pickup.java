/*
 * Short-lived square projectile. launch sets a fixed speed and arms a 750 ms timer; render counts
 * the timer down, moves, wraps at the edges and draws a square of side radius/2.
 */
import javax.microedition.lcdui.Graphics;

public final class Pickup extends GameObject 
{
	private long timer;

	public Pickup(int width, int height, double radius)
	{
		this.width = width;
		this.height = height;
		this.radius = radius;
		shape = new Collider(this, Collider.POINT);
		timer = -1;
		alive = false;
	}

	public final void launch(double x, double y, double angle)
	{
		this.x = x;
		this.y = y;
		// Speed is 0.05*radius per ms; angle 0 points up because dy is negated.
		dx = 0.2*(radius/4)*Math.sin(angle);
		dy = -0.2*(radius/4)*Math.cos(angle);
		timer = 750;
		alive = true;
	}

	public final void render(Graphics g, long timeInterval)
	{
		timer = timer-timeInterval;
		// Example: 750 ms and frames of 50 ms end the shot after 15 frames.
		if(timer<=0) 
		{
			timer = 0;
			alive = false;
		}

		x = x + timeInterval*dx;
		y = y + timeInterval*dy;

		if(x>width) x = 0;
		else if(x<0) x = width;

		if(y>height) y = 0;
		else if(y<0) y = height;

		g.setColor(0xFFFFFF);
		g.drawLine((int)(x-radius/4),(int)(y-radius/4),(int)(x-radius/4),(int)(y+radius/4));
		g.drawLine((int)(x-radius/4),(int)(y+radius/4),(int)(x+radius/4),(int)(y+radius/4));
		g.drawLine((int)(x+radius/4),(int)(y+radius/4),(int)(x+radius/4),(int)(y-radius/4));
		g.drawLine((int)(x+radius/4),(int)(y-radius/4),(int)(x-radius/4),(int)(y-radius/4));
	}
}
