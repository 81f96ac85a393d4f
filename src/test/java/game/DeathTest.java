package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lt.sms.dx.LTSMSDX;

import org.junit.Test;

/** Death: the revive offer, bought or refused, and the game over on to the main menu. */
public class DeathTest extends GameTest {

	/** With "open levels" bought the hero loses HP; here he has one left and a grunt beside him. */
	static void dieToAGrunt() throws Exception {
		XHero hero = CGame.curHero;
		XObject grunt = CGame.objList[8];
		onGameThread(() -> {
			MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_LEVEL] = 1;
			hero.property[2] = 1;
			hero.setXY((short) (grunt.baseInfo[8] - 30), grunt.baseInfo[9]);
			grunt.activeMyself();
		});
		waitFor("the hero's death", () -> CGame.hero_IsDie || CGame.gameState == CGame.ST_BUY);
		waitFor("the revive offer", () -> MessageQQ.SMS_NAME[MessageQQ.MESSAGE_HERO_REVIVE].equals(LTSMSDX.lastName));
	}

	@Test
	public void revivedWhenPaidGameOverWhenNot() throws Exception {
		newGame();
		enterLevel(1);
		LTSMSDX.setAnswer(1);
		dieToAGrunt();
		waitFor("play again", () -> CGame.gameState == CGame.ST_PLAY);
		assertFalse(CGame.hero_IsDie);
		assertEquals("full HP", CGame.curHero.property[3], CGame.curHero.property[2]);
		assertTrue(XHero.invincibleTime > 0);

		LTSMSDX.setAnswer(0);
		LTSMSDX.lastName = null;
		enterLevel(1);
		dieToAGrunt();
		waitFor("game over", () -> CGame.gameState == CGame.ST_GAME_OVER);
		assertFalse(CGame.hero_IsDie);
		press(FIRE);
		waitFor("the main menu", () -> CGame.gameState == CGame.ST_MAIN_MENU);
		MessageQQ.message_Info[MessageQQ.MESSAGE_OPEN_LEVEL] = 0;
	}
}
