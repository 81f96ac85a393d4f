/*
 * Drives the running game through the GameTest helpers and reads its static state (CGame, UI_1,
 * XTeach, XObject) to check object scripts. Each step waits for the game to reach the next state
 * before asserting on it. The first test plays level 0's scripted scene in order: the teacher's
 * dialogue, then the walker's scripted move, the trailer camera, the tutorial and a variable the
 * tutorial sets. The second test swaps in a script of its own and checks that its waits hold the
 * walker until the test meets each condition.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Object scripts: dialogue, a scripted move, a trailer camera, a tutorial, variables. */
public class ScriptTest extends GameTest {

	@Test
	public void theTeacherTalksMovesTheWalkerPlaysTheTrailerAndTeaches() throws Exception {
		newGame();
		XNpc walker = (XNpc) CGame.objList[1];
		XObject trailer = CGame.objList[2];
		// the walker, sent left, turns at the map's edge and walks back
		onGameThread(() -> walker.baseInfo[15] = 0);
		waitFor("the walker at the left edge", () -> walker.baseInfo[8] < 0);
		waitFor("the walker walking back", () -> walker.baseInfo[8] > 10 && walker.baseInfo[15] == 1);
		hold(RIGHT, 20);
		waitFor("the teacher's line", () -> CGame.dialogOwner != null);
		assertEquals("师父", CGame.dlgName);
		assertEquals(UI_1.DLG_TYPE_LEFT, CGame.dialogType);
		// The hero's position is kept to prove that nothing moves while the dialogue waits for a
		// key.
		int x = CGame.curHero.baseInfo[8];
		waitFor("the window to open", () -> UI_1.DialogKeyControl);
		// Five ticks with no key show that the dialogue stays open until a key is pressed.
		ticks(5);
		assertSame("it waits for a key", CGame.objList[4], CGame.dialogOwner);
		assertEquals("the world waits", x, CGame.curHero.baseInfo[8]);
		press(FIRE);
		assertEquals("主角", CGame.dlgName);
		assertEquals(UI_1.DLG_TYPE_RIGHT, CGame.dialogType);
		waitFor("the window to open", () -> UI_1.DialogKeyControl);
		press(FIRE);
		assertEquals(null, CGame.dialogOwner);

		waitFor("the walker's scripted move", () -> walker.baseInfo[8] == 120 && XObject.autoMoveNumInScript == 0);
		waitFor("the trailer camera", () -> CGame.m_currentTrailerCamera == trailer);
		waitFor("the camera to travel", () -> CGame.cameraTX > 300);
		waitFor("control back", () -> CGame.m_currentTrailerCamera == null);
		assertTrue(trailer.checkFlag(8192));
		ticks(2);
		// The camera settles 200 pixels left of the hero and is clamped at 0: a hero at 150 gives
		// 0, a hero at 500 gives 300.
		assertEquals(Math.max(0, CGame.curHero.baseInfo[8] - 200), CGame.cameraTX);

		waitFor("the tutorial", () -> XTeach.IsTeaching);
		XTeach teach = XTeach.curTeach;
		assertEquals("按5键攻击", CGame.levelStrings[teach.teachInfo[0]]);
		press('5');
		assertEquals(1, teach.curTeachIndex);
		press(LEFT);
		press(RIGHT);
		assertTrue(teach.Teachend);
		waitFor("the tutorial to close", () -> !XTeach.IsTeaching);
		// The tutorial leaves variable 10 at 1, and that is why the teacher stays silent when the
		// level is entered again below.
		assertEquals(1, CGame.systemVariates[10]);

		// on the next visit the teacher says nothing
		enterLevel(0);
		hold(RIGHT, 20);
		ticks(10);
		assertEquals(null, CGame.dialogOwner);
	}

	@Test
	public void waitsHoldTheObjectUntilTheirConditionsAndSetsAreKept() throws Exception {
		newGame();
		XNpc walker = (XNpc) CGame.objList[1];
		XObject trailer = CGame.objList[2];
		onGameThread(() -> {
			// Script 0 is kept and script 1 is replaced by a short sequence of waits and sets,
			// which the asserts below follow step by step.
			CGame.scripts = new short[][] { CGame.scripts[0], { 7, 30, 2, 9, 5, 3, 6, 2, 8, 31, 4, 0 } };
			walker.baseInfo[5] = 1;
		});
		int x = walker.baseInfo[8];
		// Sixty ticks with the walker in the same place show that the first wait holds it.
		ticks(60);
		assertEquals("held by the wait for variable 30", x, walker.baseInfo[8]);
		onGameThread(() -> CGame.systemVariates[30] = 2);
		ticks(2);
		assertEquals(3, CGame.systemTasks[5]);
		ticks(60);
		assertEquals("held by the wait for object 2's death", x, walker.baseInfo[8]);
		// Variable 31 still 0 shows that the set after the second wait has not run early.
		assertEquals(0, CGame.systemVariates[31]);
		onGameThread(() -> trailer.setFlag(8192));
		ticks(2);
		assertEquals(4, CGame.systemVariates[31]);
		waitFor("the walker free again", () -> walker.baseInfo[8] != x);
	}
}
