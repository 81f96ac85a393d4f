/*
 * Checks how dropped objects reach the hero. Each test gets a new level-1 hero. drop places a copy
 * of a level template beside it, and the tests wait for the game to move the copy and credit EXP,
 * an item or equipment. Purchase flags in MessageQQ are static, so each is set for one check and
 * cleared right after it.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Loot and growth: coins fly in as EXP, level-ups by the formula up to the cap, goods and equipment. */
public class LootTest extends GameTest {
	/**
	 * Replaced in every setup, so no EXP, level or goods carry over between tests.
	 */
	static XHero hero;

	@Before
	public void inLevelOne() throws Exception {
		playLevel(1);
		// a new hero each time, made by the level as a new game does
		onGameThread(() -> {
			CGame.curHero = null;
			CGame.initLoad_Common(1, 0, 0, 1, true);
		});
		hero = CGame.curHero;
	}

	/** A copy of template id placed dx from the hero, set up by init. */
	static XObject drop(int template, int dx, int kind, int dataId) throws Exception {
		// A one-element array carries the created object out of the lambda, which cannot assign a
		// local variable.
		XObject[] made = new XObject[1];
		onGameThread(() -> {
			made[0] = CGame.createObject(CGame.objList[template], false);
			made[0].setXY((short) (hero.baseInfo[8] + dx), hero.baseInfo[9]);
			// property[14] holds the kind, 0 for goods and 1 for equipment in these tests. The
			// data id goes to set_CarryMoney for money and to property[15] for everything else.
			made[0].property[14] = (short) kind;
			if (made[0] instanceof XMoney) {
				((XMoney) made[0]).set_CarryMoney(dataId);
			} else {
				made[0].property[15] = (short) dataId;
			}
			CPet.GoodsPostion.addElement(made[0]);
		});
		return made[0];
	}

	@Test
	public void coinsFlyInAsExpAndDoubleWhenBought() throws Exception {
		int exp = hero.curExp;
		int tips = CGame.tips.size();
		XObject coin = drop(CGame.OBJECT_MONEY_ID, 120, 0, 30);
		ticks(2);
		assertEquals("flying", 4, coin.baseInfo[3]);
		waitFor("the coin to reach the hero", () -> coin.checkFlag(8192));
		assertEquals(exp + 30, hero.curExp);
		assertTrue(CGame.tips.size() > tips);
		assertEquals(GameTips.TASK_EXP, ((GameTips) CGame.tips.lastElement()).TIP_TYPE);

		MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP] = 1;
		XObject coin2 = drop(CGame.OBJECT_MONEY_ID, -80, 0, 30);
		waitFor("the second coin", () -> coin2.checkFlag(8192));
		MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP] = 0;
		// 30 from the first coin plus a doubled 60 from the second gives exp + 90.
		assertEquals(exp + 90, hero.curExp);
	}

	@Test
	public void levelsFollowTheFormulaUpToTheCap() throws Exception {
		int level = hero.property[0];
		int need = hero.curNeedExp;
		// Needed EXP is 20·L² + 30·L + 50. Level 1 needs 20 + 30 + 50 = 100, and level 2 needs 80
		// + 60 + 50 = 190.
		assertEquals(level * level * 20 + level * 30 + 50, need);
		onGameThread(() -> hero.addEXP(need - hero.curExp));
		waitFor("the level-up", () -> hero.property[0] == level + 1);
		int l = level + 1;
		// At level 2, max HP is 2·20 + 100 = 140.
		assertEquals("max HP 20 a level over 100", l * 20 + 100, hero.property[3]);
		assertEquals("full after a level-up", hero.property[3], hero.property[2]);
		assertEquals(l * l * 20 + l * 30 + 50, hero.curNeedExp);
		assertEquals(0, hero.curExp);

		// Fifty more levels stop at 40. Reaching the cap brings up the offer whose SMS name the
		// next wait looks for.
		onGameThread(() -> hero.LevelUp(50));
		assertEquals("the cap", 40, hero.property[0]);
		waitFor("the offer to break the cap", () -> MessageQQ.SMS_NAME[MessageQQ.MESSAGE_OPEN_LIMIT].equals(lt.sms.dx.LTSMSDX.lastName));
		waitFor("refused, back to play", () -> CGame.gameState == CGame.ST_PLAY);
		onGameThread(() -> hero.addEXP(500));
		assertEquals("EXP is thrown away at the cap", 0, hero.curExp);
	}

	@Test
	public void goodsAndEquipmentReachTheHerosLists() throws Exception {
		drop(CGame.OBJECT_ICON_ID, 10, 0, 1);
		press(FIRE);
		assertEquals(XHero.ST_OBJ_PICK_UP, hero.baseInfo[3]);
		// The lists are keyed by id as a string. The item with data id 1 is found under "1", and
		// the equipment with data id 0 under "100".
		CGoods item = (CGoods) hero.hsItemList.get("1");
		assertEquals(Data.STR_GOODS_NAMES[1], item.getName());
		assertEquals(1, item.property[2]);
		assertEquals(GameTips.ADD_ITEM, ((GameTips) CGame.tips.lastElement()).TIP_TYPE);

		// The ticks let the first pick-up finish before the second drop.
		ticks(10);
		drop(CGame.OBJECT_ICON_ID, 10, 1, 0);
		press(FIRE);
		CGoods sword = (CGoods) hero.hsEquipList.get("100");
		assertEquals(Data.STR_EQUIP_NAMES[0], sword.getName());
		assertEquals(GameTips.ADD_EQIPS, ((GameTips) CGame.tips.lastElement()).TIP_TYPE);
	}
}
