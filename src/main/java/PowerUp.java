import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Creates a new power up for the game.
 */
public final class PowerUp extends GameObject {
	/** Shield power up. */
	static final int SHIELD = 0;
	
	/** Extra turret power up. */
	private static final int EXTRA_TURRET = 1;
	
	/** Super-Rapid fire type. */
	private static final int SUPER_RAPID = 2;
	
	/** Rapid fire type. */
	static final int RAPID = 3;
	
	/** All power up symbols. */
	private final char[] symbols = {
	    'S', 'X', 'R', 'P'
	};
	
	/** The power up type. */
	public int kind;
	
	/** Random number generator. */
	private Random random;
	
	/** Power-up font. */
	private final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
	    Font.SIZE_MEDIUM);
	
	/**
	 * Constructs a new power up of a random type (or no type).
	 * 
	 * @param w
	 *            Width of the screen this power up will have to operate on.
	 * @param h
	 *            Height of the screen this power up will have to operate on.
	 * @param diag
	 *            Radius of the power up.
	 * @param r
	 *            The Random number generator to inherit for this instance.
	 */
	public PowerUp(final int w, final int h, final double diag, final Random r) {
		width = w;
		height = h;
		radius = diag;
		random = r;
		// The collider radius comes from the font height, not from diag; a 16-pixel font gives
		// radius 4.
		shape = new Collider(this, Collider.CIRCLE, font.getHeight() / 4);
		// spawn rolls a random kind, and alive is then cleared so a new power up stays hidden
		// until spawned again.
		spawn(0, 0);
		alive = false;
	}
	
	/**
	 * Spawns a new power up of either this type or no type.
	 * 
	 * @param _x
	 *            The x posiion to place this power up.
	 * @param _y
	 *            The y position to place this power up.
	 */
	public final void spawn(final double _x, final double _y) {
		x = _x;
		y = _y;
		alive = true;
		
		// random chance that this isn't an actual power up
		final int type = random.nextInt(100);
		// Out of 100 rolls: 5 shield, 2 extra turret, 5 super rapid, 5 rapid, and the remaining 83
		// produce nothing.
		if (type < 5) {
			kind = SHIELD;
		} else if (type < 7) {
			kind = EXTRA_TURRET;
		} else if (type < 12) {
			kind = SUPER_RAPID;
		} else if (type < 17) {
			kind = RAPID;
		} else {
			alive = false;
		}
	}
	
	/**
	 * Displays the sprite onto a canvas.
	 * 
	 * @param g
	 *            The Graphics context to use.
	 */
	public final void draw(final Graphics g) {
		if (!alive) {
			return;
		}
		
		// draw in the character for this power up
		g.setColor(0xFF00);
		g.setFont(font);
		// kind indexes symbols directly, so the type constants must stay 0 to 3 in symbol order;
		// the quarter-height offset lowers the baseline to centre the character on y.
		g.drawChar(symbols[kind], (int) x, (int) (y + font.getHeight() / 4),
		    Graphics.HCENTER | Graphics.BASELINE);
	}
}
