package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start and the online activation. */
public class StartTest extends GameTest {

	@Test
	public void launchShowsLogosActivationAndTheMenu() throws Exception {
		waitFor("the operator logo's sound question", () -> ActiveUtil.curState == 1);
		assertEquals(CGame.ST_LOGO, CGame.gameState);
		press(RSK);
		waitFor("the activation offer", () -> CGame.gameState == CGame.ST_ACTIVE);
		assertEquals(ActiveUtil.buyGameInfo, ActiveUtil.m_showString);

		// confirm twice: the stand-in server refuses and its status code shows
		press(LSK);
		assertEquals(ActiveUtil.ConFirmInfo, ActiveUtil.m_showString);
		press(LSK);
		waitFor("the refusal", () -> ActiveUtil.buyGameFailed && !ActiveUtil.isActiving);
		assertEquals(1, activation.ActivationServer.requests);
		assertEquals(ActiveUtil.buyGameFailedInfo + "1302", ActiveUtil.m_showString);
		// the "ACTIVE" store keeps the game not activated
		ActiveUtil.hasBuyGame = true;
		new ActiveUtil(400, 240).readFromData();
		assertFalse(ActiveUtil.hasBuyGame);

		// back to the offer, leave it: the team logo and its sound question
		press(RSK);
		assertTrue(ActiveUtil.dobuyGame);
		press(RSK);
		waitFor("the team logo's sound question", () -> CGame.gameState == CGame.ST_TEAM_LOGO && GUtil.G_LOGO_STATE == 2);
		press(FIRE);
		assertTrue(CGame.bMusicOn);
		waitFor("the main menu with its title animation", () -> CGame.gameState == CGame.ST_MAIN_MENU && UI_1.CGPlayer != null);
		ticks(3);
		assertEquals(1, SoundManager2.currentID);
	}
}
