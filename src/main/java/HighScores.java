import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Records and displays high scores.
 */
public final class HighScores {
	
	/** The record store holding the high scores. */
	private RecordStore store = null;
	
	/** Name of the record store. */
	private final String storeName;
	
	/** The current high scores. */
	private int[] scores;
	
	/** Index of the entry to highlight; 10 for none. */
	private int highlight = 10;
	
	/** The names belonging to the current high scores. */
	private String[] names;
	
	/** The last added player's name. */
	private String lastName = "";
	
	/**
	 * Creates a new high score board by loading in any previous high score
	 * records.
	 * 
	 * @param storeName
	 *            The name of the record store to read. If no name exists,
	 *            creates a new record store.
	 */
	public HighScores(final String storeName) {
		this.storeName = storeName;
		// setup some default scores
		names = new String[10];
		// Ten slots kept sorted from the highest score at index 0 downward.
		scores = new int[10];
		for (int i = 0; i < names.length; i++) {
			names[i] = "none";
			scores[i] = 0;
		}
		
		// load in the current records (if there are any)
		try {
			// Opening with create true yields an empty store when none exists, and the defaults
			// then stand; a failure only prints and keeps the defaults.
			this.store = RecordStore.openRecordStore(this.storeName, true);
			try {
				load();
			} finally {
				this.store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a new score entry and potentially saves the score under a given
	 * name.
	 * 
	 * @param name
	 *            The name of the person getting this score.
	 * @param score
	 *            The new score.
	 */
	public final void addScore(final String name, final int score) {
		lastName = name;
		// Reset first so a score that does not place leaves no row highlighted.
		highlight = 10;
		
		// look for the insertion point to insert this name
		for (int i = 0; i < names.length; i++) {
			// Strictly lower, so an equal score goes below the existing one: adding 50 to 80, 50,
			// 20 gives 80, 50, 50, 20, and the last entry drops off.
			if (scores[i] < score) {
				// swap the lower half down and replace this index with the new
				// score
				for (int j = names.length - 1; j > i; j--) {
					names[j] = names[j - 1];
					scores[j] = scores[j - 1];
				}
				
				names[i] = name;
				scores[i] = score;
				highlight = i;
				break;
			}
		}
		
		// now need to write the new set to the database
		try {
			store = RecordStore.openRecordStore(this.storeName, true);
			// Records go to IDs 1 to 11 in order, ten "name,score" entries and then the last name,
			// which is the layout load reads back.
			int index = 1;
			// save all the names and scores, then the last player's name so
			// it can be restored later
			for (int i = 0; i < names.length + 1; i++) {
				byte[] data;
				// the first records store the names and scores, the last one
				// stores the last player's name
				if (i < names.length) {
					data = (names[i] + "," + scores[i]).getBytes();
				} else {
					data = lastName.getBytes();
				}
				// we have to check if the record exists or not - if it does,
				// then the record will be overwritten at that index
				try {
					// IDs below the next record ID are overwritten in place, otherwise a record is
					// appended; this relies on the store handing out IDs consecutively from 1.
					if (store.getNextRecordID() > index) {
						store.setRecord(index++, data, 0, data.length);
					} else {
						store.addRecord(data, 0, data.length);
						index++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// write out!
			this.store.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
		
		this.store = null;
	}
	
	/**
	 * Gets the last player's name.
	 * 
	 * @return The last name used.
	 */
	public final String getLastName() {
		return lastName;
	}
	
	/**
	 * Determines whether a score qualifies for the high scores board.
	 * 
	 * @param score
	 *            Score to test for.
	 * 
	 * @return True if the score qualifies, false if not.
	 */
	public final boolean qualifies(final int score) {
		// Strictly greater than the lowest entry, matching the strict insertion test in addScore.
		return score > this.scores[scores.length - 1];
	}
	
	/**
	 * Loads in a high score.
	 */
	private void load() throws RecordStoreException {
		byte[] data;
		String str;
		
		// retrieving the scores first - they should be in record store index
		// order
		for (int index = 1; index <= store.getNumRecords() && index <= 10; index++) {
			// retrieves the data for this record and processes it into name
			// and score components
			data = new byte[store.getRecordSize(index)];
			
			str = new String(data, 0, store.getRecord(index, data, 0));
			// The name is the text before the last comma (a name may hold commas) and the score is
			// everything after it; at most ten records are read.
			names[index - 1] = str.substring(0, str.lastIndexOf(','));
			scores[index - 1] = Integer.parseInt(str.substring(str
			    .lastIndexOf(',') + 1, str.length()));
		}
		
		// get the last player's name by pulling it from the designated index
		try {
			// Record 11 holds the last name; if it is absent or unreadable the name becomes empty.
			data = new byte[store.getRecordSize(11)];
			str = new String(data, 0, store.getRecord(11, data, 0));
			lastName = str;
		} catch (Exception e) {
			lastName = "";
		}
	}
	
	/**
	 * Displays the high score data.
	 * 
	 * @param g
	 *            Graphics context to draw upon.
	 * @param w
	 *            Width of the screen before drawing
	 * @param h
	 *            Height of the screen before drawing
	 */
	public final void draw(final Graphics g, final int w, final int h) {
		// displays a high score
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
		    Font.SIZE_SMALL);
		Font highlight = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
		    Font.SIZE_SMALL);
		
		// line by line prints the high scores
		g.setFont(font);
		// ~0 sets every bit, so the colour is white.
		g.setColor(~0);
		g
		    .drawString("High Score", w / 2,
		        h / 12, Graphics.HCENTER | Graphics.BASELINE);
		for (int i = 0; i < names.length; i++) {
			if (i == this.highlight) {
				g.setFont(highlight);
			}
			
			// Rows are h/12 apart, with the title on row 1 and entries on rows 2 to 11; h 240 puts
			// entry 0 at y 40.
			g.drawString(names[i], 30, h / 12
			    * (i + 2), Graphics.LEFT
			    | Graphics.BASELINE);
			g.drawString(scores[i] + "", w - 30, h / 12
			    * (i + 2), Graphics.RIGHT
			    | Graphics.BASELINE);
			
			if (i == this.highlight) {
				g.setFont(font);
			}
		}
	}
}
