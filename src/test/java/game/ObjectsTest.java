/*
 * Plays level 1 and checks objects the level places, found by their objList index: crate 18, grunt
 * 8, dinosaur 22, car 23, and the walker at 1 once the hub is loaded. Hero and objects are moved
 * inside onGameThread. The tests then wait on the objects' states and flags.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Level objects: breakables, the walker, the car, the dinosaur. */
public class ObjectsTest extends GameTest {
	static XHero hero;

	@Before
	public void inGame() throws Exception {
		hero = playLevel(1);
	}

	/**
	 * Counts XEnemy objects from index first onward whose flag 16 is set and whose flag 8192 is
	 * clear.
	 */
	static int liveEnemiesFrom(int first) {
		int n = 0;
		for (int i = first; i < CGame.objList.length; i++) {
			XObject o = CGame.objList[i];
			n += o instanceof XEnemy && o.checkFlag(16) && !o.checkFlag(8192) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aStruckCrateFliesBreaksAndDrops() throws Exception {
		XDestructible crate = (XDestructible) CGame.objList[18];
		// 25 pixels left of the crate puts it within the hero's blow, so the crate is knocked to
		// the right.
		onGameThread(() -> hero.setXY((short) (crate.baseInfo[8] - 25), crate.baseInfo[9]));
		int x = crate.baseInfo[8];
		press(FIRE);
		waitFor("the crate to fly", () -> crate.baseInfo[3] == XDestructible.ST_DEST_HURT);
		waitFor("the crate to break", () -> crate.hasDead);
		assertTrue("it flew away from the hero", crate.baseInfo[8] > x);
		boolean coin = false;
		// The search starts past the money template, so only a coin made by the break counts.
		for (int i = CGame.OBJECT_MONEY_ID + 1; i < CGame.objList.length; i++) {
			coin |= CGame.objList[i] instanceof XMoney;
		}
		assertTrue(coin);
	}

	@Test
	public void theWalkerWandersTheHub() throws Exception {
		onGameThread(() -> CGame.initLoad_Common(0, 0, 0, 1, true));
		XNpc walker = (XNpc) CGame.objList[1];
		int x = walker.baseInfo[8];
		waitFor("a walk", () -> walker.baseInfo[8] != x);
		assertEquals(XNpc.ST_OBJ_MOVE, walker.baseInfo[3]);
	}

	@Test
	public void theCarDropsOffEnemiesAndDrivesAway() throws Exception {
		XNpc car = (XNpc) CGame.objList[23];
		onGameThread(() -> hero.setXY((short) 1010, (short) 190));
		waitFor("the car", () -> car.checkFlag(8));
		// Only the last 64 slots of objList are searched, and exactly two live enemies must appear
		// there.
		int first = CGame.objList.length - 64;
		waitFor("its passengers", () -> liveEnemiesFrom(first) == 2);
		assertTrue(car.has_CreateObj);
		waitFor("it to drive off", () -> car.checkFlag(8192));
	}

	@Test
	public void theDinosaurTramplesEnemies() throws Exception {
		XDinosuar dino = (XDinosuar) CGame.objList[22];
		XEnemy grunt = (XEnemy) CGame.objList[8];
		onGameThread(() -> {
			hero.setXY((short) (dino.baseInfo[8] - 25), dino.baseInfo[9]);
			grunt.setXY((short) (dino.baseInfo[8] + 40), dino.baseInfo[9]);
			grunt.activeMyself();
			grunt.property[7] = 100; // the hero's blows do nothing to it
		});
		press(FIRE);
		waitFor("the dinosaur to turn red", () -> dino.baseInfo[3] != XDinosuar.ST_OBJ_SIT);
		int hp = grunt.hp;
		for (int i = 0; i < 60 && grunt.hp == hp; i++) {
			// The grunt is put back under the dinosaur every two ticks, up to 60 times, until its
			// HP falls.
			onGameThread(() -> grunt.setXY(dino.baseInfo[8], dino.baseInfo[9]));
			ticks(2);
		}
		assertTrue("trampled", grunt.hp < hp);
	}
}
