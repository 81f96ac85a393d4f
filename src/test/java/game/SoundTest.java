/*
 * Checks sound by driving the main menu with touches and looking into private sound objects by
 * reflection. The menu track counts as playing only while SoundManager2's current player is
 * STARTED. An effect counts as playing only while the clip inside its player is open and running.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.sound.sampled.Clip;

import org.junit.Test;

/** Sound: an effect and the menu track play, and both stop when the music is switched off. */
public class SoundTest extends GameTest {

	static boolean menuTrackPlaying() throws Exception {
		Field f = SoundManager2.class.getDeclaredField("currentPlayer");
		f.setAccessible(true);
		Player p = (Player) f.get(null);
		// A player that exists but is paused or stopped counts as silent.
		return p != null && p.getState() == Player.STARTED;
	}

	/** The emulator's WAV player reports no state, so its clip is asked. */
	static boolean effectPlaying(int id) throws Exception {
		// The field is looked up on the player's runtime class, because the clip is held there and
		// not in Player.
		Field f = SoundManager.soundPlayers[id].getClass().getDeclaredField("clip");
		f.setAccessible(true);
		Clip clip = (Clip) f.get(SoundManager.soundPlayers[id]);
		return clip != null && clip.isOpen() && clip.isRunning();
	}

	@Test
	public void anEffectAndTheMenuTrackPlayAndStopWhenTheMusicIsOff() throws Exception {
		toMainMenu();
		touch(20, 220);
		touch(150, 130);
		waitFor("the menu track", () -> menuTrackPlaying());
		assertEquals(1, SoundManager2.currentID);
		touch(360, 225);

		touch(300, 180);
		waitFor("the save slots", () -> GameDoUI.archiveFirstState == GameDoUI.ARCHIVE_SELECT_ARCHIVE);
		touch(200, 160);
		assertEquals("the select effect", SoundManager.MUSIC_INDEX_SELECT, SoundManager.currentID);
		waitFor("the effect", () -> effectPlaying(SoundManager.MUSIC_INDEX_SELECT));
		press(RSK);

		touch(20, 220);
		touch(270, 130);
		// The same panel as before is opened; the touch at (270, 130) instead of (150, 130) turns
		// the music off and must also silence the effect.
		waitFor("silence", () -> !menuTrackPlaying() && !effectPlaying(SoundManager.MUSIC_INDEX_SELECT));
	}
}
