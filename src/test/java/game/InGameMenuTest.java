/*
 * Walks the in-game menu that the right soft key opens, all from one new game. Pages switch with
 * LEFT and RIGHT or by touching tabs. The skill page's preview and selection are checked, then the
 * system page's music switch, help, back-to-level-select prompt and the ways to close. Each touch
 * point is a screen position of a menu block, and each step depends on the page and state the step
 * before it left open.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The in-game menu: its pages by keys and touch, the system page and its prompts, closing. */
public class InGameMenuTest extends GameTest {

	@Test
	public void pagesByKeysAndTouchTheSystemPageAndClosing() throws Exception {
		newGame();
		press(RSK);
		assertEquals(CGame.ST_FORM, CGame.gameState);
		assertEquals(GameDoUI.Form_property, GameDoUI.curFrame);

		press(RIGHT);
		assertEquals(GameDoUI.Form_SKILL, GameDoUI.curFrame);
		assertSame(CGame.animations[0], GameDoUI.heroAni);
		// Copied rather than referenced, because the check below reads the same array again after
		// three ticks.
		short[] step = { GameDoUI.skillShow[0], GameDoUI.skillShow[1] };
		ticks(3);
		assertTrue("the preview plays", step[0] != GameDoUI.skillShow[0] || step[1] != GameDoUI.skillShow[1]);
		press(DOWN);
		assertEquals(1, GameDoUI.select_SkillIndex);
		// A touch selects skill 5 directly, without stepping through indexes 2 to 4 as the keys
		// would.
		touch(350, 180);
		assertEquals(5, GameDoUI.select_SkillIndex);

		press(RIGHT);
		assertEquals(GameDoUI.Form_System, GameDoUI.curFrame);
		assertEquals(GameDoUI.SYSTEM_RECORD, GameDoUI.curSystemFirstState);
		// The first tab jumps back to the property page. The tab at x 320 then reopens the system
		// page, now on its setting state.
		touch(50, 18);
		assertEquals(GameDoUI.Form_property, GameDoUI.curFrame);
		touch(320, 18);
		assertEquals(GameDoUI.SYSTEM_SETTING, GameDoUI.curSystemFirstState);

		// music
		CGame.bMusicOn = true;
		touch(320, 120);
		assertFalse(CGame.bMusicOn);
		touch(200, 120);
		assertTrue(CGame.bMusicOn);
		// With music back on, the track is curLevelID % 3 + 2; the hub, level 0, gives track 2.
		waitFor("the level's track", () -> SoundManager2.currentID == CGame.curLevelID % 3 + 2);

		// help, closed by the close corner
		touch(265, 80);
		assertEquals(GameDoUI.SYSTEM_SHOW_HELP, GameDoUI.curSystemSecondState);
		assertEquals(UI_1.MM_STATE_HELP_PAGE, UI_1.MM_State);
		touch(370, 220);
		assertEquals(GameDoUI.SYSTEM_SET_BASE, GameDoUI.curSystemSecondState);
		assertEquals(UI_1.MM_STATE_PAGE, UI_1.MM_State);

		// back to level select: no, then yes
		enterLevel(1);
		press(RSK);
		touch(320, 18);
		touch(265, 165);
		assertEquals(GameDoUI.SYSTEM_TO_CHOOSELV, GameDoUI.curSystemSecondState);
		touch(250, 145);
		assertEquals(GameDoUI.SYSTEM_SET_BASE, GameDoUI.curSystemSecondState);
		touch(265, 165);
		// LSK accepts the second prompt, which lands in the hub.
		press(LSK);
		assertEquals(CGame.ST_PLAY, CGame.gameState);
		assertEquals("the hub", 0, CGame.curLevelID);

		// the close corner and the right soft key close the menu
		press(RSK);
		touch(370, 220);
		assertEquals(CGame.ST_PLAY, CGame.gameState);
		press(RSK);
		// The first RSK opens the menu again and the second closes it.
		press(RSK);
		assertEquals(CGame.ST_PLAY, CGame.gameState);
	}
}
