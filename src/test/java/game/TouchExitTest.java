package game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The touch exit prompt of the menu ends the game too. */
public class TouchExitTest extends GameTest {

	@Test
	public void touchPromptYesEnds() throws Exception {
		toMainMenu();
		touch(20, 20);
		assertTrue(UI_1.isExit);
		touch(140, 145);
		ticks(2);
		assertFalse(CGame.isRunning);
	}
}
