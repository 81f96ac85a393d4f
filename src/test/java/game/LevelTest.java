package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import lt.sms.dx.LTSMSDX;

import org.junit.Test;

/** Levels and saving: the hub's doors, finishing a level, the shut chapter, the car level. */
public class LevelTest extends GameTest {

	@Test
	public void doorsOpenLevelByLevelAndTheShutChapterAsksToBuy() throws Exception {
		newGame();
		walkIntoDoor(480);
		assertEquals("door 1 passed under, and level 2 is not open yet", 0, CGame.curLevelID);
		walkIntoDoor(300);
		assertEquals(1, CGame.curLevelID);

		// finish level 1: its last field
		goTo(1810);
		kill(16);
		kill(17);
		waitFor("the reward", () -> CGame.gameState == CGame.ST_FORM);
		// The reward panel (form 5 block 1, y 40-199) drops from one panel height above its place,
		// so its lowest row in the frames shown starts at y 79 and ends at 199.
		int lowest = 240;
		for (int f = 0; f < 80; f++) {
			int[] rgb = shownFrame();
			for (int i = rgb.length - 1; i >= 0; i--) {
				if ((rgb[i] & 0xFFFFFF) == 0x303050) {
					lowest = Math.min(lowest, i / 400);
					break;
				}
			}
			Thread.sleep(10);
		}
		assertTrue("the panel's lowest row while it drops: " + lowest, lowest >= 79 && lowest < 199);
		for (int i = 0; i < 100 && CGame.curLevelID != 0; i++) {
			press(FIRE);
		}
		assertEquals("back in the hub", 0, CGame.curLevelID);
		assertEquals(2, CGame.opend_LevelCount);
		assertSame("the slot is saved", CGame.curHero, Record.savedHeroTemp[Record.RECORD_CUR_ID - 1]);
		onGameThread(() -> Record.readFromRMS(Record.DB_SCE, Record.RECORD_CUR_ID));
		assertEquals(2, CGame.opend_LevelCount);

		walkIntoDoor(480);
		assertEquals(2, CGame.curLevelID);

		// level 6 is in chapter 1, which is sold
		onGameThread(() -> {
			CGame.opend_LevelCount = 3;
			CGame.initLoad_Common(0, 0, 0, 1, true);
		});
		walkIntoDoor(660);
		assertEquals(MessageQQ.SMS_NAME[MessageQQ.MESSAGE_OPEN_LEVEL], LTSMSDX.lastName);
		waitFor("refused, back to play", () -> CGame.gameState == CGame.ST_PLAY);
		assertEquals(0, CGame.curLevelID);
		assertFalse(CGame.open_LV_Info[1]);
		assertTrue("asked once while at the door", CGame.buyMessageStart);
		hold(LEFT, 15);
		assertFalse(CGame.buyMessageStart);
	}

	@Test
	public void theCarLevelRunsByItselfWithParkourOnFire() throws Exception {
		newGame();
		enterLevel(6);
		XHero hero = CGame.curHero;
		int x = hero.baseInfo[8];
		ticks(10);
		assertEquals(XHero.ST_OBJ_RUN, hero.baseInfo[3]);
		assertTrue(hero.baseInfo[8] > x + 50);
		Set<Integer> states = new HashSet<Integer>();
		for (int i = 0; i < 10; i++) {
			hold(FIRE, 3);
			states.add((int) hero.baseInfo[3]);
		}
		boolean parkour = false;
		for (int s = XHero.ST_OBJ_PARKOUR1; s <= XHero.ST_OBJ_PARKOUR4; s++) {
			parkour |= states.contains(s);
		}
		assertTrue(states.toString(), parkour);

		// an oil drum in the hero's way sets its own parkour state
		XDestructible drum = null;
		for (XObject o : CGame.objList) {
			if (o instanceof XDestructible && ((XDestructible) o).classify_Index == XDestructible.DEST_OIL_DRUM) {
				drum = (XDestructible) o;
			}
		}
		XDestructible oilDrum = drum;
		onGameThread(() -> {
			hero.setXY((short) (oilDrum.baseInfo[8] - 10), oilDrum.baseInfo[9]);
			oilDrum.checkDestructible();
			assertEquals(XHero.ST_OBJ_PARKOUR1, hero.heroNextState_InCarLevel);
		});
	}
}
