/*
 * Plays level 1 to a level-up with an item and the double-EXP flag, quits to the menu, which
 * saves, then continues from slot one and checks that each came back.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Continue: the slot's play time, and the saved level, hero and shared data come back. */
public class ContinueTest extends GameTest {

	@Test
	public void savedSlotResumesItsLevelAndHero() throws Exception {
		newGame();
		enterLevel(1);
		onGameThread(() -> {
			CGame.curHero.addEXP(150);
			CGame.curHero.addAItem(CGoods.createGoods((short) 1, (short) 2), false);
			MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP] = 1;
		});
		waitFor("the level-up", () -> CGame.curHero.property[0] == 2);
		XHero played = CGame.curHero;
		int exp = played.curExp;
		quitToMenu();
		// Cleared after the save, so a final 1 can only come from the loaded data.
		MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP] = 0;

		touch(300, 215);
		waitFor("the save slots", () -> GameDoUI.archiveFirstState == GameDoUI.ARCHIVE_SELECT_ARCHIVE);
		int time = Record.savedHeroTemp[0].PERSONAL_RECORD[0];
		// Under a minute, so the expected slot text varies only in its seconds part, time / 1000.
		assertTrue("some play time", time > 0 && time < 60000);
		assertEquals(Data.TIP_RECORD[1] + "&" + Data.TIP_RECORD[2] + "0时0分" + time / 1000 + "秒", Record.recordInfo[0]);
		// Slot two is empty: firing gives a tip, the next fire closes it, then the test goes back
		// up to slot one.
		press(DOWN);
		press(FIRE);
		assertEquals("当前存档为空！", GameDoUI.tip);
		press(FIRE);
		press(UP);
		press(FIRE);
		waitFor("the saved level", () -> CGame.gameState == CGame.ST_PLAY);
		assertEquals(1, CGame.curLevelID);
		assertNotSame(played, CGame.curHero);
		assertEquals(2, CGame.curHero.property[0]);
		assertEquals(exp, CGame.curHero.curExp);
		assertTrue(CGame.curHero.hsItemList.containsKey("2"));
		assertEquals(1, MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP]);
	}
}
