/*
 * Runs level 1's battle fields and level 6's goal field with the hero placed by goTo: entering
 * locks the camera and wakes actors by trigger type, kills end the field with a rated EXP reward,
 * and batterEvaluate's stars are checked against set values.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Battle fields: the camera lock, the triggers, the end, the rating, the reward. */
public class FieldTest extends GameTest {
	static XHero hero;

	@Before
	public void inLevelOne() throws Exception {
		hero = playLevel(1);
	}

	static XObject obj(int id) {
		return CGame.objList[id];
	}

	@Test
	public void enteringLocksTheCameraClearingRewardsAndFreesIt() throws Exception {
		XBattleField a = (XBattleField) obj(5);
		goTo(320);
		assertSame(a, CGame.curBF);
		assertTrue("type 0 wakes with the field", obj(8).checkFlag(8) && obj(9).checkFlag(8));
		assertFalse("type 3 waits its 4 s", obj(11).checkFlag(8));
		hold(LEFT, 20);
		// The locked camera stays at 300 and the hero cannot walk left past 310 while the field
		// holds.
		assertEquals("no way back out of the field", 300, CGame.cameraTX);
		assertEquals(310, hero.baseInfo[8]);

		for (int id = 8; id <= 11; id++) {
			kill(id);
		}
		waitFor("the reward screen", () -> CGame.gameState == CGame.ST_FORM && GameDoUI.curFrame == GameDoUI.Form_jiangli);
		assertTrue(a.checkFlag(8192));
		assertEquals("the battle's time", a.fieldRunTime, hero.batterTime);
		// Stars times 100 times (CL_curIndex + 2) / 2; e.g. 3 stars with CL_curIndex 0 give 3 *
		// 100 * 2 / 2 = 300.
		int reward = GameDoUI.evaluateLevel * 100 * (CGame.CL_curIndex + 2) / 2;
		assertTrue(reward > 0);
		// the panel's tap confirms once the whole reward has shown
		for (int i = 0; i < 100 && CGame.gameState != CGame.ST_PLAY; i++) {
			touch(200, 120);
		}
		boolean paid = false;
		for (int i = 0; i < CGame.tips.size(); i++) {
			GameTips t = (GameTips) CGame.tips.elementAt(i);
			// A TASK_EXP tip with exactly the computed amount shows that the reward was paid.
			paid |= t.TIP_TYPE == GameTips.TASK_EXP && t.num == reward;
		}
		assertTrue("the reward's EXP", paid);
		assertEquals(0, hero.batterTime);
		hold(RIGHT, 30);
		// Once the field is over, the camera again keeps the hero 200 px right of its left edge.
		assertEquals("the camera follows again", hero.baseInfo[8] - 200, CGame.cameraTX);
	}

	@Test
	public void actorsWakeOnADeadLinkOrItsHpAndTimeOutEnds() throws Exception {
		goTo(1010);
		XEnemy link = (XEnemy) obj(12);
		assertTrue(link.checkFlag(8));
		assertFalse(obj(13).checkFlag(8));
		assertFalse(obj(15).checkFlag(8));
		// hurtBy adds the value and subtracts defence, so this blow takes the hero's attack plus
		// two thirds of HP, enough to drop it below half.
		onGameThread(() -> link.hurtBy(hero, link.hp * 2 / 3 + link.property[7]));
		waitFor("type 4: below 50% of its link", () -> obj(15).checkFlag(8));
		assertFalse(obj(13).checkFlag(8));
		kill(12);
		waitFor("type 2: its link dead", () -> obj(13).checkFlag(8));

		// the car level's goal field ends on its hero time
		enterLevel(6);
		XBattleField goal = null;
		for (XObject o : CGame.objList) {
			goal = o instanceof XBattleField ? (XBattleField) o : goal;
		}
		final XBattleField g = goal;
		onGameThread(() -> hero.setXY((short) 2100, (short) 190));
		waitFor("the goal field", () -> CGame.curBF == g);
		waitFor("its time out", () -> g.fieldOverType == XBattleField.FOT_HERO_DIE);
	}

	@Test
	public void theRatingWeighsStreaksTimeAndHurt() throws Exception {
		XBattleField a = (XBattleField) obj(5);
		int[][] cases = { // god-like streaks, seconds, hurt in % of max HP, stars
				{ 0, 100, 0, 2 }, { 2, 100, 0, 3 }, { 4, 100, 0, 4 }, { 0, 900, 600, 0 }, { 0, 600, 250, 1 }, { 1, 500, 100, 2 } };
		for (int[] c : cases) {
			hero.godLikeTimes = c[0];
			hero.batterTime = c[1] * 1000;
			// Hurt is given in percent of max HP; e.g. max 200 and 250 % make totalHurt 500.
			hero.totalHurt = c[2] * hero.property[3] / 100;
			a.batterEvaluate();
			assertEquals(c[0] + " " + c[1] + " " + c[2], c[3], GameDoUI.evaluateLevel);
		}
	}
}
