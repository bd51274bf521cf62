/*
 * Draws and advances the game one frame per call of update, which run drives in an endless loop
 * with the time between frames measured by two Clock objects. On the title screen update draws the
 * scores and the link status, and waits for FIRE or a connected link. In play it moves the ship,
 * power up, asteroids and alien, scores hits and ends lives. keyPressed only sets flags or acts
 * once per press, while held keys are read in each frame through getKeyStates. The sizes of shot
 * asteroids go over the link, and sizes that come in become new asteroids here. When the last life
 * goes, a qualifying score hands the display to the name box until its OK command brings back this
 * canvas.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Runs the game: the title screen with the high scores, and the play field
 * with the ship, the asteroids, the alien and the power up. Two phones on a
 * bluetooth link send each other the asteroids they shoot.
 */
public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas
    implements Runnable, CommandListener {
	/** Base radius of the ship, alien, asteroids and power up. */
	private static final int RADIUS = 8;
	
	/** Points for an asteroid, by its size: small, medium, large. */
	private static final int[] POINTS = {
	    0, 100, 50, 20
	};
	
	/** The MIDlet this canvas belongs to. */
	final MIDlet midlet;
	
	/** Random number generator shared by everything in the game. */
	final Random random = new Random();
	
	/** The high score table shown on the title screen. */
	final HighScores highScores = new HighScores("AsteroidsScores");
	
	/** Asks for the player's name after a game with a high score. */
	final TextBox nameBox = new TextBox("Your name", "", 10, TextField.ANY);
	
	/** Confirms the name. */
	final Command ok = new Command("OK", Command.OK, 1);
	
	/** Font of the score and lives. */
	private final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
	    Font.SIZE_SMALL);
	
	/** Size of the play field. */
	final int width, height;
	
	/** Background stars. */
	final Star[] stars = new Star[16];
	
	/** The player's ship. */
	final Ship ship;
	
	/** The enemy saucer. */
	final Alien alien;
	
	/** The power up left behind by shot asteroids. */
	final PowerUp powerUp;
	
	/** The asteroids in play. */
	final Vector asteroids = new Vector();
	
	/** Is a game being played (or is the title screen up)? */
	boolean playing = false;
	
	/** Was FIRE pressed on the title screen? */
	boolean start = false;
	
	/** The player's score. */
	int score;
	
	/** Number of asteroids in the current wave. */
	int wave;
	
	/** Time left (in milliseconds) until the alien appears. */
	long alienWait;
	
	/** Link to the other phone, hosted or joined from the title screen. */
	BluetoothLink link;
	
	/**
	 * Creates the game for a MIDlet.
	 * 
	 * @param midlet
	 *            The MIDlet showing this canvas.
	 */
	public GameCanvas(final MIDlet midlet) {
		// False keeps key events flowing, so keyPressed is still called alongside getKeyStates.
		super(false);
		this.midlet = midlet;
		// full screen first, so everything is made for the whole screen
		setFullScreenMode(true);
		// Read only after full screen mode is set, because the stars, ship, alien and power up
		// below are all sized from these values.
		width = getWidth();
		height = getHeight();
		for (int i = 0; i < stars.length; i++) {
			stars[i] = new Star(width, height);
		}
		ship = new Ship(width, height, RADIUS, random);
		// The alien is handed the ship, and all three objects share one random generator.
		alien = new Alien(width, height, RADIUS, random, ship);
		powerUp = new PowerUp(width, height, RADIUS, random);
		// OK is the box's only command, so commandAction can ignore which command and displayable
		// it gets.
		nameBox.addCommand(ok);
		nameBox.setCommandListener(this);
	}
	
	/**
	 * The game loop: one frame at a time, timed by a clock.
	 */
	public void run() {
		// The one off-screen buffer is drawn into every frame and shown by flushGraphics.
		final Graphics g = getGraphics();
		Clock last = new Clock();
		while (true) {
			final Clock now = new Clock();
			// The first frame measures from the clock made before the loop, so every frame gets
			// the real time since the previous one.
			update(g, now.startTime - last.startTime);
			last = now;
			flushGraphics();
			try {
				// Motion depends on delta and not on this pause, so the pause only keeps the loop
				// from spinning; an interrupt just ends it early.
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Handles the keys that act once per press.
	 * 
	 * @param keyCode
	 *            The key pressed.
	 */
	protected void keyPressed(final int keyCode) {
		final int action = getGameAction(keyCode);
		switch (action) {
			case FIRE:
				// On the title screen this arms a start; during play it clears the flag, because
				// firing is read from the held keys instead.
				start = !playing;
				break;
			case GAME_A:
				if (playing) {
					ship.teleport();
				}
				break;
			case GAME_B:
				if (playing) {
					ship.toggleAutoFire();
				}
				break;
			case GAME_C:
			case GAME_D:
				// C hosts, D joins
				if (!playing
				    && (link == null || link.status == BluetoothLink.LINK_FAILED)) {
					// A new link is made only when there is none or the last one failed, so a
					// ready or connected link is never replaced; GAME_C asks to host.
					link = new BluetoothLink(action == GAME_C);
				}
		}
	}
	
	/**
	 * Moves and draws one frame.
	 * 
	 * @param g
	 *            Graphics context to draw onto.
	 * @param delta
	 *            Milliseconds since the last frame.
	 */
	final void update(final Graphics g, final long delta) {
		// The buffer keeps the last frame, so the whole field is cleared to black first.
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		
		// stars that have gone out come back somewhere else
		for (int i = 0; i < stars.length; i++) {
			if (!stars[i].isAlive()) {
				// drift(0.01) gives a speed from -0.005 up to 0.005 pixels per millisecond, and
				// the life is 2000 to 9999 milliseconds.
				stars[i].spawn(random.nextInt(width), random.nextInt(height),
				    drift(0.01), drift(0.01), 2000 + random.nextInt(8000));
			}
			stars[i].update(g, delta);
		}
		
		if (!playing) {
			highScores.draw(g, width, height);
			// Nothing is shown with no link; a ready link waits, and any other status that is not
			// connected reads as failed.
			if (link != null && link.status != BluetoothLink.LINK_CONNECTED) {
				g.drawString((link.status == BluetoothLink.LINK_READY)
				    ? "Waiting for the other phone" : "Bluetooth link failed",
				    width / 2, height - 2, Graphics.HCENTER | Graphics.BASELINE);
			}
			// both phones start when the link is made
			if (start || linked()) {
				newGame();
			}
			return;
		}
		
		// asteroids from the other phone, until it quits
		while (linked()) {
			// -1 ends the draining for this frame; 0 closes and drops the link, which also ends
			// the loop because linked() turns false; any other value is an asteroid size.
			final int size = link.receive();
			if (size == -1) {
				break;
			} else if (size == 0) {
				link.close();
				link = null;
			} else {
				addAsteroid(size);
			}
		}
		
		// The ship moves before the collision checks below, so they test its new position.
		ship.applyInput(getKeyStates(), delta);
		ship.render(g, delta);
		
		powerUp.draw(g);
		// A touched power up becomes the ship's pending action, which the next line applies.
		if (powerUp.isAlive() && powerUp.collidesWith(ship)) {
			ship.pendingAction = powerUp.kind;
			powerUp.kill();
		}
		ship.applyPendingPowerup();
		
		// backwards, so removing and splitting leave the rest in place
		for (int i = asteroids.size() - 1; i >= 0; i--) {
			final Asteroid a = (Asteroid) asteroids.elementAt(i);
			a.update(g, delta);
			if (ship.bulletHits(a)) {
				asteroids.removeElementAt(i);
				// POINTS is indexed by size, so a large asteroid (size 3) gives 20, a medium one
				// 50 and a small one 100.
				score += POINTS[a.getSize()];
				if (linked()) {
					// The shot size is sent, so the other phone gets an asteroid of that size
					// through addAsteroid.
					link.send(a.getSize());
				}
				// all but the small ones split in two, at full size at once
				for (int j = 0; a.getSize() > 1 && j < 2; j++) {
					// The pieces are appended past the index the loop started from, so they are
					// not updated or hit again this frame.
					asteroids.addElement(new Asteroid(a.getX(), a.getY(),
					    drift(0.1), drift(0.1), width, height, a.getSize() - 1,
					    random.nextInt(3), RADIUS, -1));
				}
				// Only one power up exists at a time; a live one is left where it is.
				if (!powerUp.isAlive()) {
					powerUp.spawn(a.getX(), a.getY());
				}
			} else if (a.collidesWith(ship)) {
				// This is an else branch, so an asteroid shot this frame cannot also kill the
				// ship.
				ship.die();
			}
		}
		// each wave has one more than the last
		if (asteroids.isEmpty()) {
			// newGame sets wave to 2, so clearing the field brings 3 large asteroids, then 4, then
			// 5.
			wave++;
			for (int i = 0; i < wave; i++) {
				addAsteroid(3);
			}
		}
		
		alien.render(g, delta);
		if (alien.isAlive()) {
			if (ship.bulletHits(alien)) {
				alien.kill();
				// A speed scale of 1 gives 1000 points; the 1.5 scale gives 200.
				score += (alien.getSpeedScale() == 1) ? 1000 : 200;
			} else if (alien.collidesWith(ship)) {
				ship.die();
			}
			if (alien.getGun().isAlive() && alien.gunHits(ship)) {
				ship.die();
				// The shot is killed once it hits, so it cannot take a second life in the next
				// frame.
				alien.getGun().kill();
			}
		} else {
			// The countdown runs only while the alien is dead; after a spawn it restarts at 5000
			// to 14999 milliseconds.
			alienWait -= delta;
			if (alienWait < 0) {
				// only these two speed scales shoot
				alien.spawn((random.nextInt(2) == 0) ? 1.5 : 1);
				alienWait = 5000 + random.nextInt(10000);
			}
		}
		
		g.setColor(0xFFFFFF);
		g.setFont(font);
		g.drawString("Score " + score, 2, 0, Graphics.LEFT | Graphics.TOP);
		g.drawString("Lives " + ship.lives, width - 2, 0, Graphics.RIGHT
		    | Graphics.TOP);
		
		if (!ship.hasLives()) {
			playing = false;
			if (linked()) {
				// A link left connected would make the title screen start a new game at once
				// through linked().
				link.close();
				link = null;
			}
			if (highScores.qualifies(score)) {
				// The box is filled with the last name used, so the player can accept it with OK.
				nameBox.setString(highScores.getLastName());
				Display.getDisplay(midlet).setCurrent(nameBox);
			}
		}
	}
	
	/**
	 * Saves the high score under the name entered, and shows the table.
	 * 
	 * @param c
	 *            The command: OK.
	 * @param d
	 *            The name box.
	 */
	public void commandAction(final Command c, final Displayable d) {
		// The score of the finished game is still in the score field, because newGame only resets
		// it on the next start.
		highScores.addScore(nameBox.getString(), score);
		Display.getDisplay(midlet).setCurrent(this);
	}
	
	/**
	 * Is the link to the other phone up?
	 * 
	 * @return True if asteroids can be sent and received.
	 */
	private boolean linked() {
		// A link that is ready but still waiting, or one that failed, counts as not linked.
		return link != null && link.status == BluetoothLink.LINK_CONNECTED;
	}
	
	/**
	 * Starts a new game with a wave of large asteroids.
	 */
	private void newGame() {
		// Clearing start keeps the same press from starting another game later.
		start = false;
		score = 0;
		// the first frame of play brings a wave of three
		wave = 2;
		ship.restart();
		// Kills the alien and power up left over from the last game.
		alien.kill();
		powerUp.kill();
		alienWait = 5000 + random.nextInt(10000);
		// An empty field makes the first frame of play add the opening wave.
		asteroids.removeAllElements();
		playing = true;
	}
	
	/**
	 * Adds an asteroid that grows in away from the ship.
	 * 
	 * @param size
	 *            Size of the asteroid, 1 to 3.
	 */
	final void addAsteroid(final int size) {
		double x, y;
		// Positions are drawn again until one is at least 8 * RADIUS = 64 pixels from the ship.
		do {
			x = random.nextInt(width);
			y = random.nextInt(height);
		} while (ship.distanceTo(x, y) < 8 * RADIUS);
		asteroids.addElement(new Asteroid(x, y, drift(0.04), drift(0.04),
		    width, height, size, random.nextInt(3), RADIUS, 1000));
	}
	
	/**
	 * Gives a random speed.
	 * 
	 * @param scale
	 *            The widest spread of the speed, in pixels per millisecond.
	 * 
	 * @return A speed between -scale/2 and scale/2.
	 */
	private double drift(final double scale) {
		// nextDouble is in [0, 1), so the speed is in [-scale/2, scale/2); for example, 0.04 gives
		// a speed from -0.02 up to 0.02.
		return (random.nextDouble() - 0.5) * scale;
	}
}
