package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMIDlet extends MIDlet {
	public static CMIDlet midlet;

	CGame game;

	public CMIDlet() {
		midlet = this;
	}

	/** The first start creates the game canvas and its thread; a resume shows it again. */
	protected void startApp() {
		if (game == null) {
			game = new CGame();
			Display.getDisplay(this).setCurrent(game);
			new Thread(game).start();
		} else {
			Display.getDisplay(this).setCurrent(game);
			CGame.isPaused = false;
		}
	}

	/** The loop idles and the music stops until the MIDlet is resumed. */
	protected void pauseApp() {
		CGame.isPaused = true;
		SoundManager2.stopSound();
	}

	protected void destroyApp(boolean unconditional) {
		CGame.isRunning = false;
		SoundManager2.stopSound();
	}
}
