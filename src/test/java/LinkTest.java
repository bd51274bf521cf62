/*
 * Links canvases over BlueCove's emulated Bluetooth, with each phone on its own stack, to check
 * that hosting and joining start both games. It also checks that shot asteroids cross over, that
 * an ending game closes the link while the other plays on, and that a failed join still allows a
 * game alone.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

public class LinkTest {
	@BeforeClass
	public static void radios() {
		// The emulator stack and its in-process server must be up before any phone makes a link.
		System.setProperty("bluecove.stack", "emulator");
		EmulatorTestsHelper.startInProcessServer();
	}

	/** A new phone, with a key pressed on its title screen; the phone has a Bluetooth stack of its own. */
	static GameCanvas phone(final int key) throws Exception {
		final GameCanvas c = Phone.canvas();
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					// Makes this thread's emulated stack the default, so the link made by the key
					// press below uses this phone's own stack.
					BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				c.keyPressed(key);
			}
		}).join();
		return c;
	}

	/** Plays frames on the phones until the condition holds, for a minute at the most. */
	static void until(BooleanSupplier done, GameCanvas... phones) throws Exception {
		// 1200 rounds of 50 ms each cap the wait at one minute.
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			for (GameCanvas c : phones) {
				Phone.frames(c, 1);
			}
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A host and a guest, linked and playing. */
	static GameCanvas[] linked() throws Exception {
		GameCanvas host = phone(Canvas.KEY_NUM7);
		Thread.sleep(1000);
		// One frame brings the host's link status onto the title screen, still waiting.
		Phone.frames(host, 1);
		assertEquals(BluetoothLink.LINK_READY, host.link.status);
		assertFalse(host.playing);
		GameCanvas guest = phone(Canvas.KEY_NUM9);
		// Both phones start play on the frame in which each sees its link connected.
		until(() -> host.playing && guest.playing, host, guest);
		return new GameCanvas[] {host, guest};
	}

	/** Ends the game on the guest's phone, and plays on the host's until it has its quit signal. */
	static void end(GameCanvas[] p) throws Exception {
		// Losing the guest's last life closes its link in that same frame.
		p[1].ship.lives = 0;
		Phone.frames(p[1], 1);
		assertFalse(p[1].playing);
		assertNull(p[1].link);
		until(() -> p[0].link == null, p[0]);
	}

	@Test
	public void hostAndJoinStartBothGamesAndAnAsteroidShotOnOneAppearsOnTheOther() throws Exception {
		GameCanvas[] p = linked();
		// A small asteroid 40 pixels above the host's ship gives 100 points, and the guest gets a
		// size-1 asteroid after its own.
		Phone.field(p[0], p[0].ship.getX(), p[0].ship.getY() - 40, 1);
		Phone.field(p[1], 0, 0, 2);
		Phone.shoot(p[0]);
		assertEquals(100, p[0].score);
		until(() -> p[1].asteroids.size() == 2, p[1]);
		assertEquals(1, ((Asteroid) p[1].asteroids.elementAt(1)).getSize());
		end(p);
	}

	@Test
	public void aGameThatEndsClosesTheLinkAndTheOtherPlaysOnAlone() throws Exception {
		GameCanvas[] p = linked();
		BluetoothLink other = p[0].link;
		end(p);
		assertTrue(p[0].playing);
		// the quit signal it could not send back does not stop it closing its server
		Field server = BluetoothLink.class.getDeclaredField("server");
		server.setAccessible(true);
		assertNull(server.get(other));
	}

	@Test
	public void joiningWhenNoPhoneHostsFailsAndTheTitleScreenStillStartsAGameAlone() throws Exception {
		GameCanvas c = phone(Canvas.KEY_NUM9);
		until(() -> c.link.status == BluetoothLink.LINK_FAILED, c);
		// After a failed join the same key press still starts a game without a link.
		c.keyPressed(-5);
		Phone.frames(c, 2);
		Phone.field(c, c.ship.getX(), c.ship.getY() - 40, 1);
		Phone.shoot(c);
		assertEquals(100, c.score);
	}
}
