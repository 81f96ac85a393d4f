package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Exit from the menu: the exit page, its no back to the menu, its yes and second page end the game. */
public class ExitTest extends GameTest {

	/** From the main menu's first option, up to Exit and confirm. */
	static void toExitPage() throws Exception {
		press(UP);
		assertEquals(UI_1.OPTIONS_MM_EXIT, UI_1.curIndex);
		press(FIRE);
		waitFor("the exit page", () -> CGame.gameState == CGame.ST_EXIT);
	}

	@Test
	public void menuExitConfirmsTwiceAndEnds() throws Exception {
		toMainMenu();
		// the touch prompt can be declined
		touch(20, 20);
		assertTrue(UI_1.isExit);
		touch(250, 145);
		assertFalse(UI_1.isExit);

		// no (the left soft key, or its corner) goes back to the main menu, whose keys and touches work
		toExitPage();
		press(LSK);
		assertEquals(CGame.ST_MAIN_MENU, CGame.gameState);
		touch(20, 20);
		assertTrue(UI_1.isExit);
		touch(250, 145);
		toExitPage();
		touch(10, 225);
		assertEquals(CGame.ST_MAIN_MENU, CGame.gameState);
		toExitPage();
		assertFalse(GUtil.isExit);
		press(FIRE);
		assertTrue(GUtil.isExit);
		assertTrue(CGame.isRunning);
		press(RSK);
		assertFalse(CGame.isRunning);
	}
}
