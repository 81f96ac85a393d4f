/*
 * Plays one sound at a time through a single static Player, loading a fresh player from /bin/ for
 * each request and closing the previous one. Playback is gated by SoundPlayer.m_isMusicOn, and
 * currentID and currentLoop record what was last started.
 */
package game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SoundManager1
{
	public static final int ID_menu = 0;
	public static final int ID_game = 1;
	public static final int ID_hand_gun = 2;
	public static final int ID_bomb = 3;
	private static Player currentPlayer;
	public static int backID;
	public static int backLoop;
	public static int currentID;
	public static int currentLoop;

	public SoundManager1()
	{
		currentID = -1;
	}

	private static String getType(String s)
	{
		// Searches the extension map from the last entry down and returns null when nothing
		// matches.
		int i = STR_MUSIC_TYPE_MAP.length;
		do
		{
			if(--i < 0)
				break;
			if(s.endsWith(STR_MUSIC_TYPE_MAP[i][0]))
				return STR_MUSIC_TYPE_MAP[i][1];
		} while(true);
		return null;
	}
	
	private static boolean isBackMusic(int i)
	{
		return false;
	}

	private static Player loadSound(int i) throws Exception
	{
		Player player = Manager.createPlayer(Tools.getResourceAsStream("/bin/" + MUSIC_NAME[i]), getType(MUSIC_NAME[i]));
		player.realize();
		player.prefetch();
		return player;
	}

	public static void playSound(int i)
	{
		playSound(i, -1);
	}

	public static void playSound(final int v, int loop) {
		if( !SoundPlayer.m_isMusicOn ) return;
		// Since isBackMusic() always returns false, the last clause is always true, so any index
		// from 0 to MUSIC_NUM - 1 replaces the current player; other indexes are ignored.
		if( v >= 0 && v <= MUSIC_NUM - 1 && ( currentPlayer == null || isBackMusic( v ) || ! isBackMusic( currentID ) ) )
			try
			{
				// Only a started player is stopped before it is replaced, and any old player is closed.
				if(currentPlayer != null && currentPlayer.getState() == Player.STARTED)
				{
					currentPlayer.stop();
				}
				if(currentPlayer != null)
					currentPlayer.close();
				currentPlayer = loadSound(v);
				currentID = v;
				currentLoop = loop;
				// The listener resets currentID only for background music, which isBackMusic()
				// never reports.
				currentPlayer.addPlayerListener(new PlayerListener() {

						public void playerUpdate(Player player, String event, Object obj)
						{
							if(event.equals("stopped") && isBackMusic(currentID))
							{
								currentID = -1;
								currentLoop = -1;
							}
						}

				});
				currentPlayer.setLoopCount(loop);
				currentPlayer.start();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
	}

	public static void stopSound()
	{
		try
		{
			if(currentPlayer != null && currentPlayer.getState() == Player.STARTED)
			{
				// Id and loop are saved before stop() so they can be kept as backID and backLoop
				// for background music; otherwise both become -1.
				int v = currentID;
				int loop = currentLoop;
				currentPlayer.stop();
				if(isBackMusic(v))
				{
					backID = v;
					backLoop = loop;
				} else
				{
					backID = -1;
					backLoop = -1;
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private static final String MUSIC_NAME[];
	private static final int MUSIC_NUM;
	private static final String STR_MUSIC_TYPE_MAP[][];

	static 
	{
		// MUSIC_NUM is derived from this array, so adding a name extends the valid index range.
		MUSIC_NAME = (new String[] {
			"1.mid", "2.mid"
		});
		MUSIC_NUM = MUSIC_NAME.length;
		STR_MUSIC_TYPE_MAP = (new String[][] {
			new String[] {
				"mid", "audio/midi"
			}, new String[] {
				"amr", "audio/amr"
			}, new String[] {
				"wav", "audio/x-wav"
			}, new String[] {
				"aac", "audio/3gp"
			}
		});
	}
}
