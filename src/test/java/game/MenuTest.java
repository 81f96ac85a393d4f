package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** The main menu, the settings, help and about. */
public class MenuTest extends GameTest {

	@Before
	public void atMenu() throws Exception {
		toMainMenu();
		waitFor("the menu page", () -> UI_1.MM_State == UI_1.MM_STATE_PAGE);
	}

	static void selectByKeys(int index) throws Exception {
		for (int i = 0; i < 10 && UI_1.curIndex != index; i++) {
			press(DOWN);
		}
		assertEquals(index, UI_1.curIndex);
	}

	/** Start and Continue slide the save slots in before they take keys. */
	static void waitForSlots(int page) throws Exception {
		if (page == UI_1.MM_STATE_START_GAME || page == UI_1.MM_STATE_CONTIUNE) {
			waitFor("the save slots", () -> GameDoUI.archiveFirstState == GameDoUI.ARCHIVE_SELECT_ARCHIVE);
		}
	}

	static boolean musicPlaying() throws Exception {
		Field f = SoundManager2.class.getDeclaredField("currentPlayer");
		f.setAccessible(true);
		Player p = (Player) f.get(null);
		return p != null && p.getState() == Player.STARTED;
	}

	@Test
	public void everyOptionOpensByKeysAndByTouch() throws Exception {
		// index: the page it opens, and where touch opens it
		int[][] options = { { UI_1.OPTIONS_MM_START_GAME, UI_1.MM_STATE_START_GAME, 300, 180 },
				{ UI_1.OPTIONS_MM_CONTIUNE, UI_1.MM_STATE_CONTIUNE, 300, 215 }, { UI_1.OPTIONS_MM_SETUP, UI_1.MM_STATE_SETUP_PAGE, 20, 220 },
				{ UI_1.OPTIONS_MM_HELP, UI_1.MM_STATE_HELP_PAGE, 370, 90 }, { UI_1.OPTIONS_MM_ABOUT, UI_1.MM_STATE_ABOUT_PAGE, 370, 40 } };
		for (int[] o : options) {
			selectByKeys(o[0]);
			press(FIRE);
			assertEquals(o[1], UI_1.MM_State);
			waitForSlots(o[1]);
			press(RSK);
			assertEquals(UI_1.MM_STATE_PAGE, UI_1.MM_State);
			assertEquals("back on the option that opened it", o[0], UI_1.curIndex);

			touch(o[2], o[3]);
			assertEquals(o[1], UI_1.MM_State);
			waitForSlots(o[1]);
			touch(360, 225); // the back corner of every page
			assertEquals(UI_1.MM_STATE_PAGE, UI_1.MM_State);
		}
		// going up from the top wraps to Exit, skipping the empty entries
		selectByKeys(UI_1.OPTIONS_MM_START_GAME);
		press(UP);
		assertEquals(UI_1.OPTIONS_MM_EXIT, UI_1.curIndex);
	}

	@Test
	public void musicSwitchesAndTheChoiceHolds() throws Exception {
		touch(20, 220);
		assertEquals(UI_1.MM_STATE_SETUP_PAGE, UI_1.MM_State);
		touch(150, 130);
		assertTrue(CGame.bMusicOn);
		waitFor("the menu music", () -> musicPlaying());
		touch(270, 130);
		assertFalse(CGame.bMusicOn);
		waitFor("the music to stop", () -> !musicPlaying());
		touch(360, 225);

		// by keys: on, confirm twice: the menu track starts
		selectByKeys(UI_1.OPTIONS_MM_SETUP);
		press(FIRE);
		assertEquals(1, UI_1.curIndex);
		press(UP);
		assertTrue(CGame.bMusicOn);
		press(FIRE);
		press(FIRE);
		// the tick that takes the second confirm loads the menu track before it leaves the page
		waitFor("the main menu page", () -> UI_1.MM_State == UI_1.MM_STATE_PAGE);
		waitFor("the menu music", () -> musicPlaying());
		// off, and it holds when the page opens again
		press(FIRE);
		press(DOWN);
		press(FIRE);
		press(FIRE);
		waitFor("the music to stop", () -> !musicPlaying());
		press(FIRE);
		assertEquals("the page opens on off", 1, UI_1.curIndex);
		assertFalse(CGame.bMusicOn);
		press(RSK);
	}

	@Test
	public void helpAndAboutPageForwardAndBack() throws Exception {
		selectByKeys(UI_1.OPTIONS_MM_HELP);
		press(FIRE);
		assertEquals(UI_1.MM_STATE_HELP_PAGE, UI_1.MM_State);
		assertEquals(2, UI_1.pages);
		assertEquals(0, UI_1.curIndex);
		press(RIGHT);
		assertEquals(1, UI_1.curIndex);
		press(RIGHT);
		assertEquals("no page after the last", 1, UI_1.curIndex);
		touch(180, 200);
		assertEquals(0, UI_1.curIndex);
		touch(220, 200);
		assertEquals(1, UI_1.curIndex);
		press(LEFT);
		assertEquals(0, UI_1.curIndex);
		press(RSK);
		assertEquals(UI_1.MM_STATE_PAGE, UI_1.MM_State);

		touch(370, 40);
		assertEquals(UI_1.MM_STATE_ABOUT_PAGE, UI_1.MM_State);
		assertEquals("街头格斗", CGame.m_showString[0]);
		assertEquals(1, UI_1.pages);
		touch(360, 225);
		assertEquals(UI_1.MM_STATE_PAGE, UI_1.MM_State);
	}
}
