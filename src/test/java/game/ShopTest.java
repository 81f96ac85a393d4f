/*
 * Checks the shop form that the '0' key opens from play, with purchases settled at once by LTSMSDX
 * using an answer the test chooses. Slots sit on a three-by-two touch grid, and CODES maps each
 * slot to its purchase index in MessageQQ.SMS_NAME. The @After method sets the answer back to
 * unpaid, clears MessageQQ.message_Info and leaves the form, so each test starts unpaid in the
 * same running game.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.letang.framework.plugin.cz.LTCharge;

import lt.sms.dx.LTSMSDX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The shop and its SMS purchases: unpaid refusals, the pre-checks, the offers wall; paid grants. */
public class ShopTest extends GameTest {
	/** Shop slot -> the purchase it starts. */
	static final int[] CODES = { 1, 4, 7, 2, 3, 5 };

	@Before
	public void inTheShop() throws Exception {
		// A new game starts only when the game is not already in play, so the shop tests can share
		// one game.
		if (CGame.gameState != CGame.ST_PLAY) {
			newGame();
		}
		press('0');
		assertEquals(GameDoUI.Form_jifei, GameDoUI.curFrame);
		assertEquals(CGame.ST_PLAY, CGame.preDoUI);
	}

	@After
	public void unpaidAgain() throws Exception {
		LTSMSDX.setAnswer(0);
		for (int i = 0; i < MessageQQ.message_Info.length; i++) {
			MessageQQ.message_Info[i] = 0;
		}
		// The form is left with the left soft key only while it is still open.
		if (CGame.gameState == CGame.ST_FORM) {
			press(LSK);
		}
	}

	/**
	 * The column is slot % 3 and the row is slot / 3; slot 4, for example, is column 1, row 1,
	 * touched at (200, 150). The two ticks let the purchase settle before the caller asserts.
	 */
	static void buy(int slot) throws Exception {
		touch(80 + 120 * (slot % 3), 75 + 75 * (slot / 3));
		touch(80 + 120 * (slot % 3), 75 + 75 * (slot / 3));
		ticks(2);
	}

	/**
	 * The refusal text sits in a private static field, so it is read by reflection.
	 */
	static String popString() throws Exception {
		java.lang.reflect.Field f = GameDoUI.class.getDeclaredField("popString");
		f.setAccessible(true);
		return (String) f.get(null);
	}

	@Test
	public void everyItemIsRefusedUnpaidAndNothingIsGranted() throws Exception {
		int level = CGame.curHero.property[0];
		boolean skill5 = CGame.curHero.skills[4].hasLearn();
		for (int slot = 0; slot < 6; slot++) {
			buy(slot);
			assertEquals(MessageQQ.SMS_NAME[CODES[slot]], LTSMSDX.lastName);
			assertEquals("back in the shop", CGame.ST_FORM, CGame.gameState);
			assertEquals(GameDoUI.Form_jifei, GameDoUI.curFrame);
		}
		for (int i = 0; i < MessageQQ.message_Info.length; i++) {
			assertEquals(0, MessageQQ.message_Info[i]);
		}
		assertEquals(level, CGame.curHero.property[0]);
		assertEquals(skill5, CGame.curHero.skills[4].hasLearn());

		// by keys: right picks the first item, right soft key buys
		press(RIGHT);
		press(RIGHT);
		press(RSK);
		// SMS_NAME[4] is the purchase that CODES gives slot 1.
		assertEquals(MessageQQ.SMS_NAME[4], LTSMSDX.lastName);

		int walls = LTCharge.getInstance().offersWallCount;
		touch(200, 220);
		assertEquals(walls + 1, LTCharge.getInstance().offersWallCount);
		press(LSK);
		assertEquals(CGame.ST_PLAY, CGame.gameState);
	}

	@Test
	public void whatWasBoughtOrIsFullIsRefusedWithItsText() throws Exception {
		// Clearing the name lets the final assert show that none of the three refusals started a
		// purchase.
		LTSMSDX.lastName = null;
		MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_HERO2] = 1;
		buy(0);
		assertEquals(Data.TIPS_STRING[6], popString());
		press(FIRE);
		MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_LIMIT] = 1;
		buy(2);
		assertEquals(Data.TIPS_STRING[5], popString());
		press(FIRE);
		// Raising the hero 200 levels makes slot 5 (code 5) report itself full, with
		// TIPS_STRING[7].
		onGameThread(() -> CGame.curHero.LevelUp(200));
		buy(5);
		assertEquals(Data.TIPS_STRING[7], popString());
		press(FIRE);
		assertEquals("no purchase was started", null, LTSMSDX.lastName);
		assertEquals(CGame.ST_FORM, CGame.gameState);
		// An item still on offer gives -1; code 3 has not been marked in message_Info.
		assertEquals(-1, MessageQQ.get_ChargeInfo_QQ(3));
		assertEquals(MessageQQ.HAS_CHARGED, MessageQQ.get_ChargeInfo_QQ(1));
		assertEquals(MessageQQ.HAS_CHARGED, MessageQQ.get_ChargeInfo_QQ(7));
		assertEquals(MessageQQ.HAS_FULL, MessageQQ.get_ChargeInfo_QQ(5));
		assertEquals("the revive is always offered", -1, MessageQQ.get_ChargeInfo_QQ(8));
		CGame.open_LV_Info[0] = true;
		CGame.CL_curIndex = 0;
		// Code 6 counts as charged once the level at CL_curIndex is open.
		assertEquals(MessageQQ.HAS_CHARGED, MessageQQ.get_ChargeInfo_QQ(6));
	}

	@Test
	public void paidPurchasesGrantTheirItems() throws Exception {
		// With answer 1 every purchase settles as paid.
		LTSMSDX.setAnswer(1);
		XHero hero = CGame.curHero;
		int level = hero.property[0];
		for (int slot = 0; slot < 6; slot++) {
			buy(slot);
			assertEquals(CGame.ST_FORM, CGame.gameState);
		}
		assertEquals(1, MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_HERO2]);
		assertEquals(1, MessageQQ.message_Info[MessageQQ.MESSAGE_DOUBLE_EXP]);
		assertEquals(99, hero.hero_LV_Limit);
		assertTrue(hero.skills[4].hasLearn() && hero.skills[5].hasLearn());
		// Buying all six slots raises the hero exactly three levels.
		assertEquals(level + 3, hero.property[0]);
		press(LSK);

		// the open-levels item the shut chapter's door offers
		onGameThread(() -> {
			CGame.opend_LevelCount = 3;
			// Three opened levels and a reload of level 0 put the hero before a shut chapter door.
			// The answer is still paid, so the purchase at the door opens level 6.
			CGame.initLoad_Common(0, 0, 0, 1, true);
		});
		walkIntoDoor(660);
		waitFor("level 6", () -> CGame.curLevelID == 6);
		assertTrue(CGame.open_LV_Info[1]);
	}
}
