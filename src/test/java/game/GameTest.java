package game;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;

/**
 * Starts the game headless in MicroEmulator (once per test JVM; surefire runs each test class in
 * its own) and drives it with key presses and touches as a player would.
 */
public abstract class GameTest {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

	static CGame game;

	@BeforeClass
	public static void startGame() throws Exception {
		if (game != null) {
			return;
		}
		activation.ActivationServer.start(18765);
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "400", "240", "game.CMIDlet" });
		waitFor("the game loop", () -> CMIDlet.midlet != null && CMIDlet.midlet.game != null && CGame.gameState >= 0);
		game = CMIDlet.midlet.game;
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static void ticks(int n) throws Exception {
		Thread.sleep(n * (CGame.FPS_RATE + 5));
	}

	/** A key pressed for two ticks. */
	static void press(int key) throws Exception {
		game.keyPressed(key);
		ticks(2);
		game.keyReleased(key);
		ticks(1);
	}

	/** The RGB pixels of the frame the game shows now, 400 x 240, row by row. */
	static int[] shownFrame() {
		Image frame = Image.createImage(400, 240);
		int[] rgb = new int[400 * 240];
		game.paint(frame.getGraphics());
		frame.getRGB(rgb, 0, 400, 0, 0, 400, 240);
		return rgb;
	}

	static void hold(int key, int tickCount) throws Exception {
		game.keyPressed(key);
		ticks(tickCount);
		game.keyReleased(key);
	}

	static void touch(int x, int y) throws Exception {
		game.pointerPressed(x, y);
		ticks(2);
	}

	/** Runs r between two ticks of the game loop. */
	static void onGameThread(Runnable r) throws Exception {
		CGame.isPaused = true;
		ticks(3);
		try {
			r.run();
		} finally {
			CGame.isPaused = false;
		}
	}

	/** From launch through the logos, leaving the activation offer, to the main menu. */
	static void toMainMenu() throws Exception {
		if (CGame.gameState == CGame.ST_PLAY) {
			quitToMenu();
		}
		long end = System.currentTimeMillis() + 30000;
		while (CGame.gameState != CGame.ST_MAIN_MENU) {
			assertTrue("timed out on the way to the main menu", System.currentTimeMillis() < end);
			if (CGame.gameState == CGame.ST_LOGO && ActiveUtil.curState == 1 || CGame.gameState == CGame.ST_ACTIVE
					|| CGame.gameState == CGame.ST_TEAM_LOGO && GUtil.G_LOGO_STATE == 2) {
				press(RSK);
			}
			Thread.sleep(20);
		}
		ticks(2);
	}

	/** From the main menu, Start and the first slot, emptied first: a new game in the hub. */
	static void newGame() throws Exception {
		startNewGame();
		waitFor("the hub", () -> CGame.gameState == CGame.ST_PLAY);
	}

	/** Start, then fire on the first slot, emptied first: the story begins. */
	static void startNewGame() throws Exception {
		toMainMenu();
		touch(300, 180);
		waitFor("the save slots", () -> GameDoUI.archiveFirstState == GameDoUI.ARCHIVE_SELECT_ARCHIVE);
		if (Record.savedHeroTemp[0] != null) {
			press('0');
			press(FIRE);
		}
		press(FIRE);
	}

	/** Through the in-game system page and its prompt back to the main menu, which saves. */
	static void quitToMenu() throws Exception {
		press(RSK);
		assertTrue(CGame.gameState == CGame.ST_FORM);
		touch(320, 18);
		ticks(1);
		touch(265, 210);
		press(LSK);
		waitFor("the main menu", () -> CGame.gameState == CGame.ST_MAIN_MENU && UI_1.CGPlayer != null);
	}

	/**
	 * By keys, as a player: down to the hub's street, along it to the door at x, then up into it.
	 * The teacher's talk is taken as had (ScriptTest plays it).
	 */
	static void walkIntoDoor(int x) throws Exception {
		onGameThread(() -> CGame.systemVariates[10] = 1);
		hold(DOWN, 10);
		int key = CGame.curHero.baseInfo[8] < x + 20 ? RIGHT : LEFT;
		game.keyPressed(key);
		waitFor("the door's x", () -> Math.abs(CGame.curHero.baseInfo[8] - x - 20) < 8);
		game.keyReleased(key);
		hold(UP, 40);
	}

	static void goTo(int x) throws Exception {
		onGameThread(() -> CGame.curHero.setXY((short) x, (short) 190));
		ticks(2);
	}

	/** A blow that kills object id, then its death. */
	static void kill(int id) throws Exception {
		waitFor("object " + id + " awake", () -> CGame.objList[id].checkFlag(8));
		onGameThread(() -> CGame.objList[id].hurtBy(CGame.curHero, 30000));
		waitFor("object " + id + " dead", () -> CGame.objList[id].checkFlag(8192));
	}

	/** The hero in a fresh copy of level, in a game started the first time it is needed. */
	static XHero playLevel(int level) throws Exception {
		if (CGame.curHero == null) {
			newGame();
		}
		enterLevel(level);
		return CGame.curHero;
	}

	/** Loads a level straight away, as the hub's doors do. */
	static void enterLevel(int level) throws Exception {
		onGameThread(() -> CGame.initLoad_Common(level, 0, 0, 1, true));
		ticks(2);
	}
}
