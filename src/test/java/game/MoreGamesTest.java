/*
 * Listens on the emulator's message channel, where each platform request arrives as title plus
 * text, and counts the requests. Touching the top left of the main menu opens the game centre, and
 * the game keeps running. Choosing the more-games option sends its own URL, and the game stops.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** More games and the game centre: both hand a URL to the platform. */
public class MoreGamesTest extends GameTest {

	@Test
	public void moreGamesEndsTheGameAndGameCentrePlaysOn() throws Exception {
		final Vector requests = new Vector();
		org.microemu.app.ui.Message.addListener((level, title, text, e) -> requests.addElement(title + text));
		toMainMenu();

		touch(70, 20);
		waitFor("the game centre request", () -> requests.size() == 1);
		assertTrue(((String) requests.elementAt(0)).endsWith(MessageQQ.URL_1));
		assertEquals("http://games.example/center", MessageQQ.URL_1);
		assertTrue(CGame.isRunning);
		assertEquals(CGame.ST_MAIN_MENU, CGame.gameState);

		while (UI_1.curIndex != UI_1.OPTIONS_MM_QQ) {
			press(DOWN);
		}
		assertEquals("更多游戏", UI_1.options_MainMenu[UI_1.OPTIONS_MM_QQ]);
		press(FIRE);
		waitFor("the more-games request", () -> requests.size() == 2);
		assertTrue(((String) requests.elementAt(1)).endsWith(ActiveUtil.MoreURL));
		assertFalse(CGame.isRunning);
	}
}
