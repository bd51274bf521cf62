/*
 * Debris line thrown off when a ship dies. reset copies the owner's position and velocity with
 * random jitter, picks a spin and four end lengths, and kills all the owner's bullets. render then
 * moves and spins one rotated line until lifetime runs out.
 */
import javax.microedition.lcdui.Graphics;

final class Shard extends GameObject 
{
	private long lifetime;
	private double spin;
	private final Ship owner;
	private double[] endOffsets;

	public Shard(Ship sourceShip)
	{
		owner = sourceShip;
	}

	public final void render(Graphics g, long timeInterval)
	{
		// lifetime starts at 0, so a shard never reset returns here before reading the null
		// endOffsets.
		if(lifetime <= 0) return;

		lifetime = lifetime-timeInterval;

		x = x + timeInterval*dx;
		y = y + timeInterval*dy;

		if(x<0 || x>width || y<0 || y>height) alive = false;

		angle = angle + spin*timeInterval;

		if(angle>2*Math.PI) angle = angle - 2*Math.PI;
		else if(angle<0) angle = angle + 2*Math.PI;

		g.setColor(0xFFFFFF);
		g.drawLine((int)(x+endOffsets[0]*Math.cos(angle)-endOffsets[1]*Math.sin(angle)), (int)(y+endOffsets[1]*Math.cos(angle)+endOffsets[0]*Math.sin(angle)), (int)(x-endOffsets[2]*Math.cos(angle)+endOffsets[3]*Math.sin(angle)), (int)(y-endOffsets[3]*Math.cos(angle)-endOffsets[2]*Math.sin(angle)));
	}

	public final void reset()
	{
		x = owner.x;
		y = owner.y;
		radius = owner.radius;
		// Adds ±25% jitter of velocity plus 0.01, so a still owner still scatters: dx=0 gives up
		// to ±0.0025.
		dx = owner.dx*.8 + (.5*(owner.dx+0.01)*(Ship.getRandom(owner).nextDouble()-0.5));
		dy = owner.dy*.8 + (.5*(owner.dy+0.01)*(Ship.getRandom(owner).nextDouble()-0.5));
		width = owner.width;
		height = owner.height;
		// Random sign, magnitude 3 to 4 over 500 radians per ms.
		spin = (2*Ship.getRandom(owner).nextInt(2)-1)*(Ship.getRandom(owner).nextDouble()+3)/500;
		endOffsets = new double[4];
		for(int i = 0; i<endOffsets.length; i++) endOffsets[i] = (0.5+Ship.getRandom(owner).nextDouble())*radius;
		for(int i = 0; i<Ship.getBullets(owner).length; i++) Ship.getBullets(owner)[i].kill();
		lifetime = 1500+Ship.getRandom(owner).nextInt(1000);
	}
}
