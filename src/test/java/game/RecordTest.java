/*
 * Changes hero, scene and shared values, saves, clears some of them, then reads back the scene,
 * hero and shared records. The loaded hero lands in Record.savedHeroTemp as a separate object and
 * is compared field by field with the live one. A cleared value passes only if the load brought it
 * back.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The save record round trip: the hero, the scene and the shared data come back as they were saved. */
public class RecordTest extends GameTest {

	@Test
	public void heroSceneAndSharedDataSurviveASaveAndALoad() throws Exception {
		newGame();
		enterLevel(1);
		XHero hero = CGame.curHero;
		int slot = Record.RECORD_CUR_ID;
		onGameThread(() -> {
			hero.LevelUp(4);
			hero.addEXP(30);
			hero.addMoney(20);
			hero.addAItem(CGoods.createGoods((short) 1, (short) 2), false);
			hero.addAEquip(CGoods.createGoods((short) 0, (short) 0), false);
			// putOnEquip(100) wears the equipment added with data id 0, which the list keys as
			// "100". The loaded weapon slot is checked for the same 100.
			hero.putOnEquip(100);
			hero.hero_RageValue = 24;
			CGame.systemVariates[12] = 9;
			CGame.opend_LevelCount = 2;
			CGame.dailyGift_info[0] = 5;
			MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP] = 1;
			CGame.saveGame();
			// Cleared after the save, so the checks below see values that only the load could have
			// restored.
			CGame.systemVariates[12] = 0;
			CGame.dailyGift_info[0] = 0;
			MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP] = 0;
			Record.readFromRMS(Record.DB_SCE, slot);
			Record.readFromRMS(Record.DB_ROL, slot);
			// The shared record is read from slot 1 whatever the current slot is.
			Record.readFromRMS(Record.DB_PUB, 1);
		});
		XHero loaded = Record.savedHeroTemp[slot - 1];
		assertNotSame(hero, loaded);
		assertArrayEquals(hero.property, loaded.property);
		assertArrayEquals(hero.PROS, loaded.PROS);
		assertEquals(hero.curExp, loaded.curExp);
		assertEquals(hero.curNeedExp, loaded.curNeedExp);
		assertEquals(20, loaded.money);
		assertEquals(24, loaded.hero_RageValue);
		// 40 is the same level cap that LootTest reaches.
		assertEquals(40, loaded.hero_LV_Limit);
		assertEquals(1, ((CGoods) loaded.hsItemList.get("2")).property[2]);
		assertEquals("worn", 1, ((CGoods) loaded.hsEquipList.get("100")).property[6]);
		assertEquals(100, loaded.property[XHero.PRO_INDEX_WEAPON]);
		for (int i = 0; i < 6; i++) {
			assertEquals(hero.skills[i].getSkillID(), loaded.skills[i].getSkillID());
			assertEquals(hero.skills[i].hasLearn(), loaded.skills[i].hasLearn());
		}
		assertTrue(loaded.skills[0].hasLearn());
		assertEquals(1, CGame.curLevelID);
		assertEquals(2, CGame.opend_LevelCount);
		assertEquals(9, CGame.systemVariates[12]);
		assertEquals(5, CGame.dailyGift_info[0]);
		assertEquals(1, MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP]);
		// The flag is static, so it is cleared to keep it out of later tests.
		MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP] = 0;
	}
}
