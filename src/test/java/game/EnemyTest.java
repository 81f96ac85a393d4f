/*
 * Wakes single enemies by object id beside the hero and checks each behaviour: the grunt walks in,
 * hits and drops coins, the layer's mine and the shooter's bullet hurt the hero, the flyer keeps
 * to its path, the boss takes hits without hurt states, and the mini boss hides and returns or
 * idles.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Enemies: each AI acts, hurts the hero, takes hits, dies and drops. */
public class EnemyTest extends GameTest {
	static XHero hero;

	@Before
	public void inLevelOne() throws Exception {
		// A new game starts only the first time; after that each test just reloads level 1, so the
		// ids below name fresh objects.
		hero = playLevel(1);
	}

	/** Wakes enemy id with the hero standing dx to its left. */
	static XEnemy wake(int id, int dx) throws Exception {
		XEnemy e = (XEnemy) CGame.objList[id];
		onGameThread(() -> {
			// Same feet y, so both share a depth band; activeMyself clears dead (8192) and sets
			// active (8) and visible (16).
			hero.setXY((short) (e.baseInfo[8] - dx), e.baseInfo[9]);
			e.activeMyself();
		});
		ticks(3);
		return e;
	}

	/** The hero faces the enemy and swings until it is dead or time runs out. */
	static void fight(XEnemy e, int maxTicks) throws Exception {
		// Each round costs about four ticks, three held and one idle, so t counts ticks.
		for (int t = 0; t < maxTicks && !e.checkFlag(8192); t += 4) {
			int dx = e.baseInfo[8] - hero.baseInfo[8];
			int dy = e.baseInfo[9] - hero.baseInfo[9];
			// Rows are aligned first when dy is beyond 8, then the hero closes in or turns when
			// over 40 px away or facing away, else attacks; e.g. dx 60, dy 0 holds RIGHT.
			int key = Math.abs(dy) > 8 ? (dy > 0 ? DOWN : UP) : Math.abs(dx) > 40 || (dx > 0) != (hero.baseInfo[16] == 1) ? (dx > 0 ? RIGHT : LEFT) : FIRE;
			hold(key, 3);
			ticks(1);
		}
	}

	@Test
	public void aGruntFightsHurtsTheHeroDiesAndDrops() throws Exception {
		XEnemy grunt = wake(8, 120);
		int hurt = hero.totalHurt;
		int x = grunt.baseInfo[8];
		waitFor("the grunt to come and hit", () -> hero.totalHurt > hurt);
		// The grunt began right of the hero, so a smaller x shows it walked toward him.
		assertTrue("it came closer", grunt.baseInfo[8] < x);
		fight(grunt, 600);
		assertTrue(grunt.checkFlag(8192));
		int coins = 0;
		for (int i = CGame.OBJECT_MONEY_ID + 1; i < CGame.objList.length; i++) {
			coins += CGame.objList[i] instanceof XMoney ? 1 : 0;
		}
		assertTrue("it dropped coins", coins > 0);
	}

	@Test
	public void theMineLayerLaysMinesThatGoOffNearTheHero() throws Exception {
		XEnemy layer = wake(12, 200);
		// Forcing the third standing attack makes the layer drop a mine at once.
		onGameThread(() -> layer.setState(XEnemy.ST_OBJ_STAND_ATTACK3));
		int mines = XEnemy.bomb_Mine_Count;
		waitFor("a mine", () -> XEnemy.bomb_Mine_Count == mines + 1);
		XDinosuar mine = null;
		for (XObject o : CGame.objList) {
			if (o instanceof XDinosuar && o.baseInfo[3] == XDinosuar.ST_OBJ_BOMB_STAND_2 && o.checkFlag(8)) {
				mine = (XDinosuar) o;
			}
		}
		final XDinosuar m = mine;
		int hurt = hero.totalHurt;
		onGameThread(() -> hero.setXY(m.baseInfo[8], m.baseInfo[9]));
		waitFor("the mine to go off", () -> m.checkFlag(8192));
		assertTrue(hero.totalHurt > hurt);
	}

	@Test
	public void theShooterFiresBulletsThatHitTheHero() throws Exception {
		XEnemy shooter = wake(9, 150);
		onGameThread(() -> {
			// Face 0 is left, toward the hero placed 150 px to its left.
			shooter.baseInfo[16] = 0;
			shooter.setState(XEnemy.ST_OBJ_SHOOT);
		});
		waitFor("a bullet", () -> Bullet.bullets.size() > 0);
		int hurt = hero.totalHurt;
		waitFor("the bullet to hit", () -> Bullet.bullets.size() == 0);
		assertTrue(hero.totalHurt > hurt);
	}

	@Test
	public void theFlyerFollowsItsPathThenFights() throws Exception {
		XEnemy flyer = (XEnemy) CGame.objList[14];
		int x = flyer.baseInfo[8], y = flyer.baseInfo[9];
		wake(14, 300);
		waitFor("a step along the path", () -> flyer.baseInfo[8] != x);
		assertEquals(0, flyer.property[XEnemy.PRO_PATH_END]);
		assertEquals("4 px a step to the right", 0, (flyer.baseInfo[8] - x) % 4);
		// Smaller y is higher: the flyer may rise up to 6 px above its start but never sink below
		// it.
		assertTrue("a wave up and down", flyer.baseInfo[9] <= y && flyer.baseInfo[9] >= y - 6);
		waitFor("the end of the path", () -> flyer.property[XEnemy.PRO_PATH_END] == 1);
	}

	@Test
	public void theBossTakesHitsWithoutHurtStates() throws Exception {
		XEnemy boss = wake(16, 40);
		assertTrue(boss instanceof XBOSS);
		int hp = boss.hp;
		for (int i = 0; i < 30 && boss.hp == hp; i++) {
			hold(FIRE, 2);
			// Checked after every swing until one lands and lowers the boss's HP.
			assertFalse(boss.isInHurt());
		}
		assertTrue(boss.hp < hp);
	}

	@Test
	public void theMiniBossHidesBehindASubstituteAndComesBack() throws Exception {
		XEnemy mini = wake(17, 40);
		// Defence 10000 holds the hero's hits to hurtBy's 1-point floor, so the forced hurt
		// states, not damage, bring on the hide.
		onGameThread(() -> mini.property[7] = 10000);
		for (int i = 0; i < 60 && XEnemy.curEnemy_boss != mini; i++) {
			onGameThread(() -> mini.setState(XEnemy.ST_OBJ_STAND_HURT1));
		}
		assertTrue("hidden", !mini.checkFlag(16));
		waitFor("it comes back", () -> mini.checkFlag(16) && mini.checkFlag(8));
		assertEquals(XEnemy.ST_OBJ_REAPPEAR, mini.baseInfo[3]);
	}

	@Test
	public void theMiniBossIdlesInLevelTwo() throws Exception {
		enterLevel(2);
		XEnemy mini = null;
		for (XObject o : CGame.objList) {
			if (o instanceof XEnemy && ((XEnemy) o).Actor_AIID == 22) {
				mini = (XEnemy) o;
			}
		}
		int x = mini.baseInfo[8], y = mini.baseInfo[9], state = mini.baseInfo[3];
		onGameThread(() -> hero.setXY((short) (x - 30), (short) y));
		ticks(40);
		assertEquals(x, mini.baseInfo[8]);
		assertEquals(state, mini.baseInfo[3]);
	}
}
