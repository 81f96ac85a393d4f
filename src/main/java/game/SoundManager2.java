/*
 * Plays one sound at a time from /bin/music/ through a single static Player gated by
 * CGame.bMusicOn, closing the previous player on each new request.
 */
package game;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundManager2
{
	private static Player currentPlayer;
	public static int currentID;
	public static int currentLoop;

	public SoundManager2()
	{
		currentID = -1;
	}

	private static String getType(String s)
	{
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

	private static Player loadSound(int i) throws Exception
    {
        Player player = null;
        // Only indexes other than 0 create a player; index 0 returns null.
        if(i != 0)
        {
            InputStream inputstream = Tools.getResourceAsStream("/bin/music/" + MUSIC_NAME[i]);
            player = Manager.createPlayer(inputstream, getType(MUSIC_NAME[i]));
            player.realize();
            player.prefetch();
            inputstream.close();
        }
        return player;
    }

	public static void playSound(int i)
	{
		playSound(i, -1);
	}

	public static void playSound(int i, int loop)
	{
		if( CGame.bMusicOn ) {
			if(i >= 0 && i <= MUSIC_NUM - 1)
				try
				{
					// Asking for the index that is already playing returns at once so it is not
					// restarted; a stopped player is replaced even for the same index.
					if(currentPlayer != null && currentPlayer.getState() == Player.STARTED)
					{
						if(i == currentID)
							return;
						currentPlayer.stop();
					}
					if(currentPlayer != null)
						currentPlayer.close();
					currentPlayer = loadSound(i);
					currentID = i;
					currentLoop = loop;
					currentPlayer.setLoopCount(loop);
					currentPlayer.start();
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
		}
	}

	public static void stopSound()
	{
		try
		{
			// Stops without clearing currentID, so a later request for that index reloads it.
			if(currentPlayer != null && currentPlayer.getState() == Player.STARTED)
				currentPlayer.stop();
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
		// Positions here are the indexes passed to playSound; MUSIC_NUM follows the array length.
		MUSIC_NAME = (new String[] {"att0.wav","bg0.mid", "bg1.mid", "bg2.mid", "bg3.mid"});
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
