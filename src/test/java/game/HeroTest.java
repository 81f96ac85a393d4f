/*
 * Drives the level-one hero by key input and checks its position, state and gauges. Each test
 * starts from a new playLevel(1) hero in the shared static field. The checks read baseInfo: index
 * 3 is compared with the state constants, and indexes 8 and 9 with x and y positions.
 * statesWhilePressing gathers the states seen while a key is pressed and released over and over.
 * besideAToughEnemy gives the attack tests a target that survives the blows.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/** The hero: walking, running, the combo, the camera and the map; skills. */
public class HeroTest extends GameTest {
	/**
	 * Static so that the static helpers below can read the hero that each setup assigns.
	 */
	static XHero hero;

	@Before
	public void inLevelOne() throws Exception {
		hero = playLevel(1);
	}

	/** The hero's states seen while key is pressed every few ticks. */
	static Set<Integer> statesWhilePressing(int key, int times) throws Exception {
		// A set, so a state seen many times counts once; the tests only ask whether a state
		// appeared at all.
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < times; i++) {
			game.keyPressed(key);
			// Four samples a press, one tick apart, before the release; 16 presses give 64
			// samples.
			for (int t = 0; t < 4; t++) {
				seen.add((int) hero.baseInfo[3]);
				ticks(1);
			}
			game.keyReleased(key);
		}
		return seen;
	}

	@Test
	public void walksRunsAndTheCameraFollowsInsideTheMap() throws Exception {
		int x = hero.baseInfo[8];
		hold(RIGHT, 10);
		// The hero must move at least 30 pixels right. baseInfo[16] then reads 1, and reads 0
		// after moving left.
		assertTrue(hero.baseInfo[8] >= x + 30);
		assertEquals(1, hero.baseInfo[16]);
		hold(LEFT, 5);
		assertEquals(0, hero.baseInfo[16]);
		hold(DOWN, 5);
		assertTrue(hero.baseInfo[9] > 190);
		// the wall rows above y 120 block the way up
		hold(UP, 40);
		assertTrue(hero.baseInfo[9] >= 120 && hero.baseInfo[9] < 124);
		assertEquals("no camera left of the map", 0, CGame.cameraTX);

		// a double tap runs
		press(RIGHT);
		// A second press of RIGHT right after the first press and release makes the double tap
		// that starts the run.
		game.keyPressed(RIGHT);
		ticks(3);
		assertEquals(XHero.ST_OBJ_RUN, hero.baseInfo[3]);
		x = hero.baseInfo[8];
		ticks(5);
		assertTrue("running is faster than walking", hero.baseInfo[8] - x > 30);
		game.keyReleased(RIGHT);
		ticks(10);
		// Once the hero stops, the camera keeps the hero 200 pixels from its left edge, but never
		// goes below 0. A hero at x 350 gives cameraTX 150; one at x 120 gives 0.
		assertEquals(Math.max(0, hero.baseInfo[8] - 200), CGame.cameraTX);
		assertEquals(XHero.ST_OBJ_STAND, hero.baseInfo[3]);
	}

	/** The hero before the first grunt, awake, which every hit takes only 1 HP from. */
	static void besideAToughEnemy() throws Exception {
		// Raising property[7] to 10000 puts the grunt's defence above any blow. Damage is the
		// value less defence, with a floor of 1, as damageAndHurtStates shows, so each hit costs 1
		// HP and the grunt lives through the combo.
		XObject enemy = CGame.objList[8];
		onGameThread(() -> {
			hero.setXY((short) 570, (short) 190);
			enemy.activeMyself();
			enemy.property[7] = 10000;
		});
	}

	@Test
	public void threeHitComboOnAnEnemyAndTheRunAttack() throws Exception {
		besideAToughEnemy();
		Set<Integer> states = statesWhilePressing(FIRE, 16);
		// Attacks 1 and 2 must both appear. The third step of the combo may be any of ATTACK3 to
		// ATTACK5, so any one of them passes.
		assertTrue(states.toString(), states.contains((int) XHero.ST_OBJ_STAND_ATTACK1) && states.contains((int) XHero.ST_OBJ_STAND_ATTACK2));
		assertTrue(states.toString(), states.contains((int) XHero.ST_OBJ_STAND_ATTACK3) || states.contains((int) XHero.ST_OBJ_STAND_ATTACK4)
				|| states.contains((int) XHero.ST_OBJ_STAND_ATTACK5));

		// Moving left and then double-tapping right puts the hero in the run state, so FIRE gives
		// the run attack.
		hold(LEFT, 10);
		press(RIGHT);
		game.keyPressed(RIGHT);
		ticks(3);
		assertTrue(statesWhilePressing(FIRE, 2).contains((int) XHero.ST_OBJ_RUN_ATTACK));
		game.keyReleased(RIGHT);
	}

	@Test
	public void skillsNeedLevelRageAndPurchase() throws Exception {
		// 32 rage pays for exactly the two paid skills. Skill 1 leaves 16 and skill 2 leaves 0, so
		// the later check of 0 shows that skill 5 takes nothing.
		onGameThread(() -> hero.hero_RageValue = 32);
		press('1');
		assertEquals(XHero.ST_OBJ_SKILL1, hero.baseInfo[3]);
		assertEquals("skills cost 16 rage", 16, hero.hero_RageValue);
		waitFor("the skill to end", () -> hero.baseInfo[3] == XHero.ST_OBJ_STAND);
		press('1');
		assertEquals("cooling down", XHero.ST_OBJ_STAND, hero.baseInfo[3]);
		assertEquals(Data.TIP_HREO[2], ((GameTips) CGame.tips.lastElement()).showStr);

		press('3');
		assertEquals("skill 2 opens at level 10", Data.TIP_HREO[1], ((GameTips) CGame.tips.lastElement()).showStr);
		// LevelUp(9) brings the hero to the level that the tip names for skill 2.
		onGameThread(() -> hero.LevelUp(9));
		press('3');
		assertEquals(XHero.ST_OBJ_SKILL2, hero.baseInfo[3]);
		waitFor("the skill to end", () -> hero.baseInfo[3] == XHero.ST_OBJ_STAND);

		press('*');
		assertEquals("skill 5 is sold", XHero.ST_OBJ_STAND, hero.baseInfo[3]);
		onGameThread(() -> {
			// checkOpenSkill runs after the flag is set, so the purchase is read before the key
			// press.
			MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_SKILL5] = 1;
			hero.checkOpenSkill();
		});
		press('*');
		assertEquals(XHero.ST_OBJ_SKILL5, hero.baseInfo[3]);
		assertEquals("skill 5 costs no rage", 0, hero.hero_RageValue);
		// The flag is static, so it is cleared here and skill 5 stays unbought for the other
		// tests.
		MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_SKILL5] = 0;
	}

	@Test
	public void hitsFillThePowerGaugeUntilTheHeroTransforms() throws Exception {
		besideAToughEnemy();
		// The gauge starts high so that the six presses below, each landing on the grunt beside
		// the hero, fill it.
		onGameThread(() -> XHero.powerCount = 1480);
		statesWhilePressing(FIRE, 6);
		// When the presses end, the change may be starting or already running, so either one is
		// accepted before the wait.
		assertTrue(hero.isInChange() || hero.baseInfo[3] == XHero.ST_OBJ_CHANGE);
		waitFor("the change", () -> hero.isInChange());
		// Once changed, baseInfo[6] reads 1 and the change timer is running.
		assertEquals(1, hero.baseInfo[6]);
		assertTrue(hero.hero_ChangeTime > 0);
	}
}
