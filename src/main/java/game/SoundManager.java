/*
 * Preloads one MMAPI Player per sound effect into a shared static array and plays or stops them by
 * index. The constructor or initAllSoundPlayer() must run before any play or stop call, since
 * those index soundPlayers directly. The MUSIC_INDEX constants are positions in MUSIC_NAME, and
 * currentID remembers the last index asked for so the no-argument play and stop methods act on it.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundManager {

	public static final byte MUSIC_COUNT = 20;
	public static final byte MUSIC_INDEX_ATT0 = 0;
	public static final byte MUSIC_INDEX_ATT1 = 1;
	public static final byte MUSIC_INDEX_ATT2 = 2;
	public static final byte MUSIC_INDEX_ATT3 = 3;
	public static final byte MUSIC_INDEX_ATT4 = 4;
	public static final byte MUSIC_INDEX_BACK = 18;
	public static final byte MUSIC_INDEX_BOX_BOOM = 15;
	public static final byte MUSIC_INDEX_CHANGE = 13;
	public static final byte MUSIC_INDEX_CHOOSE = 17;
	public static final byte MUSIC_INDEX_ENEMY_BOOM = 16;
	public static final byte MUSIC_INDEX_HERO1_ATT1 = 5;
	public static final byte MUSIC_INDEX_HERO1_ATT234 = 6;
	public static final byte MUSIC_INDEX_HERO1_DIE = 8;
	public static final byte MUSIC_INDEX_HERO1_HURT = 7;
	public static final byte MUSIC_INDEX_HERO2_ATT1 = 9;
	public static final byte MUSIC_INDEX_HERO2_ATT234 = 10;
	public static final byte MUSIC_INDEX_HERO2_DIE = 12;
	public static final byte MUSIC_INDEX_HERO2_HURT = 11;
	public static final byte MUSIC_INDEX_SELECT = 19;
	public static final byte MUSIC_INDEX_SKILL = 14;
	public static int currentID;
	public static int currentLoop;
	public static Player[] soundPlayers;

	/**
	 * Order must match the MUSIC_INDEX constants, e.g. index 7 is hero1hurt.wav for
	 * MUSIC_INDEX_HERO1_HURT.
	 */
	private static final String[] MUSIC_NAME = {
		"att0.wav", "att1.wav", "att2.wav", "att3.wav", "att4.wav", 
		"hero1att1.wav", "hero1att234.wav", "hero1hurt.wav", 
		"hero1die.wav", "hero2att1.wav", "hero2att234.wav", 
		"hero2hurt.wav", "hero2die.wav", "change.wav", "skill.wav", 
		"boxboom.wav", "enemyboom.wav", "choose.wav", "back.wav", "select.wav"
	};

	public SoundManager()
	{
		initAllSoundPlayer();
	}

	/**
	 * Picks the MIME type from the file extension; an unknown extension gives an empty string.
	 */
	private static String getType(String path) {
		String type;
		if(path.endsWith("amr"))
			type = "audio/amr";
		else
		if(path.endsWith("mid"))
			type = "audio/midi";
		else
		if(path.endsWith("wav"))
			type = "audio/x-wav";
		else
		if(path.endsWith("aac"))
			type = "audio/3gp";
		else
			type = "";
		return type;
	}

	/* 初始化所有音乐 */
	public static void initAllSoundPlayer(){
		// Loads only once; later calls keep the existing players.
		if( soundPlayers == null ) {
			soundPlayers = loadAllMusics();
		}
	}

	/* 加载所有音乐 */
	public static Player[] loadAllMusics(){
		Player[] backgroundMusic = new Player[MUSIC_COUNT];
		for( int i = 0; i < MUSIC_COUNT; i++ ) {
			// A file that fails to load leaves its slot null: loadMusic returns null, realize()
			// then throws, and the catch moves on to the next index.
			try {
				backgroundMusic[i] = loadMusic( i );
				backgroundMusic[i].realize();
				backgroundMusic[i].prefetch();
			}catch ( Exception e ) {
			}
		}
		return backgroundMusic;
	}
	
	/* 加载某个音乐 */
	public static Player loadMusic( int i ) {
		Player player = null;
		InputStream is = Tools.getResourceAsStream("/bin/music/" + MUSIC_NAME[i]);
		if( is == null ) {
			System.out.println("未导入音乐文件,请检查!");
			player = null;
		}else {
			try {
				player = Manager.createPlayer(is, getType(MUSIC_NAME[i]));
				player.realize();
				player.prefetch();
				// Once prefetched the player no longer needs the stream; the finally block also
				// closes it on every path through the try.
				is.close();
			} catch(MediaException _ex) {
				_ex.printStackTrace();
				System.out.println("创建音乐播放器异常,请检查!");
			}catch(IOException ex) {
				ex.printStackTrace();
				System.out.println("创建音乐播放器异常,请检查!");
			}finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return player;
	}

	/* 停止所有音乐 */
	public static void stopAllSound(){
		// Throws if soundPlayers has not been loaded yet.
		for( int i = 0; i < soundPlayers.length; i++ ) {
			stopSound( i );
		}
	}

	/* 停止某一个音乐 */
	public static void stopSound( int id ) {
		try {
			soundPlayers[id].stop();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/* 下面是音乐的播放方式 */
	public void playSound() {
		playSound(currentID, -1);
	}

	/**
	 * 播放指定音乐
	 * @param id    音乐索引
	 * @param loop  音乐播放次数
	 */
	public void playSound( int id, int loop ) {
		// currentID is recorded even when music is off, so a later playSound() or stopSound() uses
		// this index.
		currentID = id;
		if(!CGame.bMusicOn){
			return ;
		}

        if( soundPlayers[id] == null ) {}
		try {
			// A player that is already running is left alone; a loop count of -1 repeats until
			// stopped.
			if(soundPlayers[id].getState() != Player.STARTED) {
				soundPlayers[id].setLoopCount(loop);
				soundPlayers[id].start();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopSound() {
		try {
			if(soundPlayers != null && soundPlayers[currentID] != null && soundPlayers[currentID].getState() == Player.STARTED) {
				soundPlayers[currentID].stop();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runnable that plays one index looping; as an inner class it needs a SoundManager instance to
	 * exist.
	 */
	public class SoundPlayThread implements Runnable
	{

		int id;

		public void run()
		{
			playSound(id, -1);
		}

		SoundPlayThread( int id )
		{
			this.id = id;
		}
	}
}
