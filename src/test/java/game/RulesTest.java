/*
 * Checks the rule code by calling the readers, the map, the camera and the damage methods directly
 * instead of pressing keys. Calls that change game state run inside onGameThread. The reader
 * checks need only the data loaded on the way to the main menu.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The underlying rules: the data readers, the map, the camera, damage and hurt states. */
public class RulesTest extends GameTest {

	@Test
	public void theAnimationReaderAndItsSequences() throws Exception {
		toMainMenu();
		// Sequence 6 of the first hero animation is attack 1: three frames, with frame 1 the hit.
		Animation hero = CGame.animations[0];
		// attack 1: still, hit, still; the hit frame's attack box, hurt id and reserve
		assertEquals(3, hero.getSequenceLength(6));
		// getBox with true gives more than four values, and only the first four are compared.
		assertArrayEquals(new short[] { 0, -60, 45, -15 }, subArray(hero.getBox(6, 1, true), 4));
		assertArrayEquals(new short[] { -15, -60, 15, 0 }, hero.getBox(6, 1, false));
		assertEquals(0, hero.getAttackFrameHurtID(6, 1));
		assertEquals(1, hero.getAttackFrameReserve(6, 1));
		assertEquals(1, hero.getAttackFrameHurtID(8, 1));
		assertEquals(8, hero.getActionSpeed(1, 0));

		short[] asc = new short[2];
		int ticks = 0;
		// asc holds the frame and the tick within it. With 2 ticks on each of 3 frames, five
		// updates take it from {0,0} to {2,1}, where isActionOver is true; one more update wraps
		// it to {0,0}.
		while (!hero.isActionOver(6, asc)) {
			hero.updateActionSquenceController((short) 6, asc);
			ticks++;
		}
		assertEquals("2 + 2 + 2 ticks, over on the last", 5, ticks);
		hero.updateActionSquenceController((short) 6, asc);
		assertArrayEquals("it loops", new short[] { 0, 0 }, asc);
		asc[0] = 2;
		asc[1] = 1;
		assertTrue("the one-shot form reports the end", hero.updateActionSquenceController1((short) 6, asc));
		assertArrayEquals("and stays on the last tick", new short[] { 2, 1 }, asc);

		long[] bits = new long[1];
		hero.getMLGFlag(bits);
		// Each mlg the set draws from sets one bit, so using only mlg 0 gives 1.
		assertEquals("the first hero set draws from mlg 0 only", 1L, bits[0]);
	}

	static short[] subArray(short[] a, int n) {
		short[] r = new short[n];
		System.arraycopy(a, 0, r, 0, n);
		return r;
	}

	@Test
	public void theUIReaderAndItsBlocks() throws Exception {
		toMainMenu();
		assertEquals(12, UIdata.m_formData.length);
		assertEquals(11, UIdata.m_formData[GameDoUI.Form_cundang].length);
		assertArrayEquals(new short[] { 60, 85, 280, 45, 0x30, 0x4060 }, UIdata.getBlock(GameDoUI.Form_cundang, 3));
		assertTrue(UIUtil.isPointerInBlock(GameDoUI.Form_shifo, GameDoUI.B_shifo_bt1, 110, 130));
		assertFalse(UIUtil.isPointerInBlock(GameDoUI.Form_shifo, GameDoUI.B_shifo_bt1, 181, 130));
	}

	@Test
	public void theMapBlocksItsWallsAndEdgesAndTheCameraStaysInside() throws Exception {
		newGame();
		enterLevel(1);
		CMap map = CGame.curMap;
		assertEquals(2400, map.getMapWidth());
		// Row 119 is wall and row 120 is free, the edge the hero stops under in HeroTest. Points
		// left of 0, at x 2400 or at y 240 also count as collision.
		assertTrue("the wall rows", map.isCollision(100, 119));
		assertFalse(map.isCollision(100, 120));
		assertTrue("outside the map", map.isCollision(-1, 150) && map.isCollision(2400, 150) && map.isCollision(100, 240));
		// the hub has no battle field to lock the camera
		enterLevel(0);
		XHero hero = CGame.curHero;
		onGameThread(() -> {
			hero.setXY((short) 955, (short) 200);
			// A step of 8 from x 955 would end at 963. A camera limit of 560 with a 400-wide view
			// puts the hub's end at 960, so the step is refused.
			assertFalse("the edge blocks a step off the map", hero.moveAStepTowards(1, 8, 8));
			assertEquals(955, hero.baseInfo[8]);
			// Flag 4096 stops even a step that stays inside the map.
			hero.setFlag(4096);
			assertFalse("rooted", hero.moveAStepTowards(0, 8, 8));
			hero.clearFlag(4096);
		});
		hold(LEFT, 3);
		assertEquals("the camera stops at the map's right end", 560, CGame.cameraTX);
		onGameThread(() -> {
			// 14 and 15 differ only in the value-1 bit. With it set, a hero at x 400 brings the
			// camera back to 400 − 200 = 200.
			CGame.setFollowFlag(14);
			hero.setXY((short) 400, (short) 200);
			CGame.updateCamera();
			assertEquals("without bit 1 the camera does not go back left", 560, CGame.cameraTX);
			CGame.setFollowFlag(15);
			CGame.updateCamera();
			assertEquals(200, CGame.cameraTX);
		});
	}

	@Test
	public void damageAndHurtStates() throws Exception {
		newGame();
		enterLevel(1);
		XHero hero = CGame.curHero;
		XEnemy grunt = (XEnemy) CGame.objList[8];
		onGameThread(() -> {
			int hp = grunt.hp;
			// With defence d, a blow of 30 costs 30 − d, and a blow of 1, below the defence, still
			// costs the floor of 1.
			grunt.hurtBy(hero, 30);
			assertEquals("value less defence", hp - (30 - grunt.property[7]), grunt.hp);
			grunt.hurtBy(hero, 1);
			assertEquals("a blow under the defence still costs 1", hp - (30 - grunt.property[7]) - 1, grunt.hp);

			int hurt = hero.totalHurt;
			hero.hurtBy(grunt, 20);
			// The hero's hurt adds the grunt's attack property[6] and the ability value, less the
			// hero's defence property[7]. For example, attack 10, ability 20 and defence 5 add 25.
			assertEquals("attack plus ability less defence", hurt + grunt.property[6] + 20 - hero.property[7], hero.totalHurt);
			assertEquals("no HP is taken before open levels is bought", hero.property[3], hero.property[2]);
			MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_LEVEL] = 1;
			hero.hurtBy(grunt, 20);
			MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_LEVEL] = 0;
			assertEquals(hero.property[3] - (grunt.property[6] + 20 - hero.property[7]), hero.property[2]);

			// a second hit while knocked down turns into the air hurt
			grunt.setState(XEnemy.ST_OBJ_STAND_HURT2);
			grunt.setState(XEnemy.ST_OBJ_STAND_HURT1);
			assertEquals(XEnemy.ST_OBJ_ARI_HURT2, grunt.baseInfo[3]);
		});
	}
}
