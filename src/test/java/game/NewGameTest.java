package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J8 new game: the save slots, the story, level 0; a used slot's tip; deleting a slot. */
public class NewGameTest extends GameTest {

	@Test
	public void emptySlotStartsAUsedOneRefusesDeleteEmptiesIt() throws Exception {
		newGame();
		assertEquals("the story came first", CGame.ST_STORY, CGame.preState);
		assertEquals(0, CGame.curLevelID);
		assertEquals(1, CGame.opend_LevelCount);
		assertEquals(1, CGame.curHero.property[0]);
		assertEquals(CGame.herosBaseInfo[0][8], CGame.curHero.baseInfo[8]);
		quitToMenu();

		touch(300, 180);
		waitFor("the save slots", () -> GameDoUI.archiveFirstState == GameDoUI.ARCHIVE_SELECT_ARCHIVE);
		assertTrue(Record.recordInfo[0].startsWith(Data.TIP_RECORD[1]));
		assertEquals(Data.TIP_RECORD[0], Record.recordInfo[1]);
		press(FIRE);
		assertTrue(GameDoUI.isShowTip);
		assertEquals("此存档已经使用！", GameDoUI.tip);
		press(RSK);

		press('0');
		assertTrue(GameDoUI.confirmDelRecord);
		press(RSK);
		assertTrue("cancel keeps the slot", Record.savedHeroTemp[0] != null);
		touch(30, 220);
		assertTrue(GameDoUI.confirmDelRecord);
		touch(140, 145);
		assertNull(Record.savedHeroTemp[0]);
		assertEquals(Data.TIP_RECORD[0], Record.recordInfo[0]);
		Record.readRecordInfo();
		assertNull("the slot stays empty in the store", Record.savedHeroTemp[0]);

		press(FIRE);
		waitFor("a new game", () -> CGame.gameState == CGame.ST_PLAY);
	}
}
