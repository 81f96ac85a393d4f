/*
 * Plays a new game from the first save slot through the story into the hub. Back at the menu, it
 * checks the used slot, deleting it and starting again. Shown frames are read as rows 400 pixels
 * wide, so pixel i lies on row i / 400.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** New game: the save slots, the story, level 0; a used slot's tip; deleting a slot. */
public class NewGameTest extends GameTest {

	@Test
	public void emptySlotStartsAUsedOneRefusesDeleteEmptiesIt() throws Exception {
		startNewGame();
		// The story's text colour in the frames the game shows: only inside the band, y 140-219,
		// and its lowest line rises from the band's bottom to its top.
		int firstLowest = -1, lastLowest = -1;
		while (CGame.gameState == CGame.ST_STORY) {
			int[] rgb = shownFrame();
			int lowest = -1;
			for (int i = 0; i < rgb.length; i++) {
				// Only the story text's colour is matched, and every match must fall in rows 140
				// to 219. Pixels are scanned top to bottom, so the last match in a frame is its
				// lowest row.
				if ((rgb[i] & 0xFFFFFF) == 0xFFCE78) {
					assertTrue("story text at y " + i / 400, i / 400 >= 140 && i / 400 < 220);
					lowest = i / 400;
				}
			}
			if (lowest >= 0) {
				// The first frame that shows text sets firstLowest. lastLowest is overwritten each
				// frame and ends on the last one.
				firstLowest = firstLowest < 0 ? lowest : firstLowest;
				lastLowest = lowest;
			}
			ticks(1);
		}
		assertTrue("the text entered the band at its bottom: " + firstLowest, firstLowest >= 195);
		assertTrue("the last line reached the band's top: " + lastLowest, lastLowest < 170);
		waitFor("the hub", () -> CGame.gameState == CGame.ST_PLAY);
		assertEquals("the story came first", CGame.ST_STORY, CGame.preState);
		assertEquals(0, CGame.curLevelID);
		assertEquals(1, CGame.opend_LevelCount);
		assertEquals(1, CGame.curHero.property[0]);
		assertEquals(CGame.herosBaseInfo[0][8], CGame.curHero.baseInfo[8]);
		quitToMenu();

		touch(300, 180);
		waitFor("the save slots", () -> GameDoUI.archiveFirstState == GameDoUI.ARCHIVE_SELECT_ARCHIVE);
		// Slot 0 now starts with the used-slot text, while slot 1 still shows the empty text.
		assertTrue(Record.recordInfo[0].startsWith(Data.TIP_RECORD[1]));
		assertEquals(Data.TIP_RECORD[0], Record.recordInfo[1]);
		press(FIRE);
		assertTrue(GameDoUI.isShowTip);
		assertEquals("此存档已经使用！", GameDoUI.tip);
		press(RSK);

		// '0' on the slot list asks to delete the selected slot. RSK cancels; then the touch at
		// 30,220 asks again and the one at 140,145 confirms.
		press('0');
		assertTrue(GameDoUI.confirmDelRecord);
		press(RSK);
		assertTrue("cancel keeps the slot", Record.savedHeroTemp[0] != null);
		touch(30, 220);
		assertTrue(GameDoUI.confirmDelRecord);
		touch(140, 145);
		assertNull(Record.savedHeroTemp[0]);
		assertEquals(Data.TIP_RECORD[0], Record.recordInfo[0]);
		// Reading the store again shows that the deletion was written, not just cleared in memory.
		Record.readRecordInfo();
		assertNull("the slot stays empty in the store", Record.savedHeroTemp[0]);

		// The emptied slot now starts a new game at the story.
		press(FIRE);
		assertEquals(CGame.ST_STORY, CGame.gameState);
		press('0');
		ticks(5);
		assertEquals("0 skips the story", CGame.ST_PLAY, CGame.gameState);
	}
}
