/*
 * Starts the MIDlet once in headless MicroEmulator with an in-memory record store, then makes
 * extra canvases whose run loop never starts, so tests call update themselves. Keys are held
 * through the emulator's key record so that getKeyStates sees them. field and shoot build a known
 * board and fire at it.
 */
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: the MIDlet started in MicroEmulator, and game canvases driven a frame at a time. */
class Phone {
	/** The canvas that the MIDlet made and showed at its start. */
	static GameCanvas started;

	/**
	 * Synchronized, so only one MIDlet is ever started however many tests call this.
	 */
	static synchronized void start() {
		if (started == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Asteroids"});
			// The wait lasts until the MIDlet has put its canvas on the display.
			within(() -> display().getCurrent() != null);
			started = (GameCanvas) display().getCurrent();
		}
	}

	static Display display() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
	}

	/** Whether the condition comes to hold within a second. */
	static boolean within(BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		return done.getAsBoolean();
	}

	/** Whether the display comes to show the given one within a second. */
	static boolean showing(Displayable wanted) {
		return within(() -> display().getCurrent() == wanted);
	}

	/** A new canvas of the running MIDlet, with its loop not started: the test calls the frames. */
	static GameCanvas canvas() {
		start();
		return new GameCanvas(MIDletBridge.getCurrentMIDlet());
	}

	static void frames(GameCanvas c, int n) {
		// Each call draws into a fresh off-screen image, so nothing is shown.
		Graphics g = Image.createImage(c.width, c.height).getGraphics();
		for (int i = 0; i < n; i++) {
			// A fixed 20 ms step makes n frames equal n * 20 ms of game time.
			c.update(g, 20);
		}
	}

	/** Holds a game key down (as the emulator records it for getKeyStates), or lets it go. */
	static void hold(GameCanvas c, int gameAction, boolean down) {
		if (down) {
			MIDletBridge.getGameCanvasKeyAccess(c).recordKeyPressed(c, gameAction);
		} else {
			MIDletBridge.getGameCanvasKeyAccess(c).recordKeyReleased(c, gameAction);
		}
	}

	/** A new game started with FIRE, its field holding one still asteroid of the given size at x, y. */
	static GameCanvas game(double x, double y, int size) {
		GameCanvas c = canvas();
		c.keyPressed(-5);
		// The first frame starts the game, and the second adds the opening wave that field then
		// replaces.
		frames(c, 2);
		assertTrue(c.playing);
		return field(c, x, y, size);
	}

	/** Clears the field of a game in play but for one still asteroid, and keeps the alien away. */
	static GameCanvas field(GameCanvas c, double x, double y, int size) {
		c.asteroids.removeAllElements();
		// Zero speeds and the last argument of -1 make the asteroid still and full size at once.
		c.asteroids.addElement(new Asteroid(x, y, 0, 0, c.width, c.height, size, 0, 8, -1));
		// A wait of Long.MAX_VALUE never runs out within a test, so the alien stays away.
		c.alienWait = Long.MAX_VALUE;
		return c;
	}

	/** Fires for ten frames. */
	static void shoot(GameCanvas c) {
		hold(c, Canvas.FIRE, true);
		frames(c, 10);
		hold(c, Canvas.FIRE, false);
	}
}
