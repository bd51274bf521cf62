import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Asteroids extends MIDlet {
	
	// The game canvas that is used to render everything.
	private static GameCanvas game;
	
	public void startApp() {
		Display d = Display.getDisplay(this);
		// create a new game canvas
		(game = new GameCanvas(this)).setFullScreenMode(true);
		// The canvas runs its own loop on a separate thread, started before the canvas is shown.
		new Thread(game).start();
		d.setCurrent(game);
	}
	
	public void pauseApp() {}
	public void destroyApp(boolean unconditional) {}
}
