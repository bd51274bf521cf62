/*
 * Ends games with chosen scores and reads the record store directly to check that only a
 * qualifying score asks for a name, saves it, and offers it again in the next game.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoreEntryTest {
	/** Ends a game of the canvas with a score. */
	static void gameOver(GameCanvas c, int score) {
		c.score = score;
		// With no lives left, the next frame ends the game and runs the high score check.
		c.ship.lives = 0;
		Phone.frames(c, 1);
		assertFalse(c.playing);
	}

	static String record(int id) throws Exception {
		// False opens the existing store only; it does not create one.
		RecordStore store = RecordStore.openRecordStore("AsteroidsScores", false);
		String s = new String(store.getRecord(id));
		store.closeRecordStore();
		return s;
	}

	@Test
	public void aQualifyingScoreAsksForTheNameSavesItAndTheNameComesBackAfterARestart() throws Exception {
		GameCanvas c = Phone.game(0, 0, 1);
		gameOver(c, 1000000);
		assertTrue(Phone.showing(c.nameBox));
		c.nameBox.setString("Li, Ann");
		c.commandAction(c.ok, c.nameBox);
		assertTrue(Phone.showing(c));
		assertEquals("Li, Ann,1000000", record(1));
		// Record 11 holds the last name entered, which the next game puts into its name box.
		assertEquals("Li, Ann", record(11));

		GameCanvas again = Phone.game(0, 0, 1);
		gameOver(again, 1000001);
		assertEquals("Li, Ann", again.nameBox.getString());
		again.commandAction(again.ok, again.nameBox);
		assertEquals("Li, Ann,1000000", record(2));
	}

	@Test
	public void aScoreBelowTheTenthIsNotAskedFor() throws Exception {
		GameCanvas c = Phone.game(0, 0, 1);
		for (int i = 0; i < 10; i++) {
			// Ten entries of 1000 fill the table, so 999 does not qualify and the tenth record is
			// left as it was.
			c.highScores.addScore("Bob", 1000);
		}
		gameOver(c, 999);
		assertFalse(Phone.showing(c.nameBox));
		assertEquals("Bob,1000", record(10));
	}
}
