import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoreEntryTest {
	/** Ends a game of the canvas with a score, and gives what the phone shows then. */
	static Displayable gameOver(GameCanvas c, int score) {
		Displayable before = Phone.shown(null);
		c.score = score;
		c.ship.lives = 0;
		Phone.frames(c, 1);
		assertFalse(c.playing);
		return Phone.shown(before);
	}

	static String record(int id) throws Exception {
		RecordStore store = RecordStore.openRecordStore("AsteroidsScores", false);
		String s = new String(store.getRecord(id));
		store.closeRecordStore();
		return s;
	}

	@Test
	public void aQualifyingScoreAsksForTheNameSavesItAndTheNameComesBackAfterARestart() throws Exception {
		GameCanvas c = Phone.game(0, 0, 1);
		assertSame(c.nameBox, gameOver(c, 1000000));
		c.nameBox.setString("Ann");
		c.commandAction(c.ok, c.nameBox);
		assertSame(c, Phone.shown(c.nameBox));
		assertEquals("Ann,1000000", record(1));
		assertEquals("Ann", record(11));

		GameCanvas again = Phone.game(0, 0, 1);
		gameOver(again, 1000001);
		assertEquals("Ann", again.nameBox.getString());
		again.commandAction(again.ok, again.nameBox);
		assertEquals("Ann,1000000", record(2));
	}

	@Test
	public void aScoreBelowTheTenthIsNotAskedFor() throws Exception {
		GameCanvas c = Phone.game(0, 0, 1);
		for (int i = 0; i < 10; i++) {
			c.highScores.addScore("Bob", 1000);
		}
		assertFalse(gameOver(c, 999) instanceof javax.microedition.lcdui.TextBox);
		assertEquals("Bob,1000", record(10));
	}
}
