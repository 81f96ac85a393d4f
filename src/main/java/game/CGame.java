package game;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The full-screen canvas and the game loop: every FPS_RATE ms one tick runs the logic of the
 * current state, then draws it. States: 0 operator logo, 1 activation offer, 3 team logo, 2 main
 * menu, 6 story, 4 play, 17 in-game forms, 19 purchase, 5 game over, 100 exit.
 */
public class CGame extends GameCanvas implements Runnable {
	public static final byte ST_LOGO = 0, ST_ACTIVE = 1, ST_MAIN_MENU = 2, ST_TEAM_LOGO = 3, ST_PLAY = 4,
			ST_GAME_OVER = 5, ST_STORY = 6, ST_FORM = 17, ST_BUY = 19, ST_EXIT = 100;

	/**
	 * Animation sets: 0-3 the heroes (normal and changed of each vocation), 4 effects, 5 icons, 6
	 * coins, 7 people, 8 breakables, 9 tutorial effects, 10 the dinosaur, 11 bullets, 12-16
	 * enemies, 17 the car, 18 bombs, 20 the reward title.
	 */
	public static final short effectAniID = 4;
	public static int equipIconAniID = 5;
	static final short BULLET_ANI_ID = 11;
	static final int ANIMATION_COUNT = 21;

	/**
	 * Object classes: 0 hero, 1-4 enemies, 5 boss, 6-8 NPCs, 9-11 dinosaur, bombs, pillar, 12
	 * breakables, 13 dropped goods, 14 coins, 15 battle field, 16 trailer camera, 17 tutorial,
	 * 18 pet. classAIIDs gives each its AI, classFlags its class flags.
	 */
	public static final short[] classAIIDs = { 0, 17, 18, 19, 22, 19, 20, 21, 23, 24, 25, 26, 0, 0, 0, 0, 0, 0, 0 };
	public static final short[] classFlags = { 0, 0, 0, 0, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	static final short CLASS_PET = 18;
	/** Free slots after a level's own objects, for drops and spawns. */
	private static final int EXTEND_ACTORS = 64;

	public static byte gameState = -1, preState, preDoUI;
	public static int gameStateTimer;
	public static boolean isRunning = true, isPaused;
	public static boolean FirstPreDoUI, isDelay, hero_IsDie, buyMessageStart;
	public static boolean isCheckJarRunOnEmulator = false;
	public static long FPS_RATE = 50L;
	public static int curCycleTimer;

	public static XHero curHero;
	public static XHero[] heros = new XHero[1];
	public static short[][] herosBaseInfo;
	public static byte curHeroVocation;
	public static int choose_Hero_Index;
	public static byte curLevelID;
	public static int opend_LevelCount = 1;
	public static int CL_curIndex;
	public static int quest, missionStatus, taskRightEndX;
	public static short[] systemVariates = new short[100];
	public static short[] systemTasks = new short[100];
	/** 0 marks a variable kept in the purchase store. */
	public static byte[] svType = new byte[100];
	/** Per chapter: open. Chapter 0 is open from the start. */
	public static boolean[] open_LV_Info = { true, false };
	/** Bonus attack, defence, max HP. */
	public static int[] dailyGift_info = new int[3];
	public static boolean bOneKeyAttackOn, bMusicOn;

	public static XObject[] objList = new XObject[0];
	private static int extendStart;
	public static short[] actorInScreen = new short[0];
	public static int pActorInScreen;
	public static short[] actorMidTeam = new short[0];
	public static int pActorMidTeam;
	public static Vector vObjDrawPos = new Vector();
	public static short OBJECT_BOMB_ID, OBJECT_ICON_ID, OBJECT_MONEY_ID;
	public static XBattleField curBF;
	public static CMap curMap;
	public static String[] levelStrings;
	/** Hub entrances {x0, y0, x1, y1, level, opened levels it needs, chapter}. */
	static short[][] entrances = new short[0][];
	static boolean levelOver;
	public static Vector tips = new Vector();
	public static boolean isShowTips;
	public static String StringTips;
	public static int showTipsTime;
	/** Object scripts, run by XObject.scanScript. */
	static short[][] scripts = new short[0][];
	/** Trailers {camera object, then x, y, ticks per point of its timeline}. */
	static short[][] trailers = new short[0][];
	public static XObject m_currentTrailerCamera;
	public static int m_currentTrailerID;
	private static int trailerTick;
	/** The object whose script shows the dialogue line, null when none shows. */
	static XObject dialogOwner;
	static int dialogType;
	static String dialogText;
	public static short actionId;

	public static int cameraTX, cameraTY;
	public static short[] cameraBox = new short[4];
	public static int nextLockFlag;
	public static short[] nextLockBox = new short[4];
	public static boolean needSetLockBox;
	private static boolean cameraLocked;
	private static int followFlag = 15;
	private static XObject followObj;
	private static int shakeStrength, shakeTime;

	public static Animation[] animations = new Animation[ANIMATION_COUNT];
	public static ContractionMLG[] ganiMlgs = new ContractionMLG[64];
	public static ContractionMLG[] CGaniMlgs = new ContractionMLG[8];
	public static SoundManager sound;
	public static String[] m_showString;
	public static String dlgName = "";
	public static String[] str_help = { "方向键或2、4、6、8键：移动|连按两下左右键：奔跑|5键或确认键：攻击，连续攻击打出连招"
			+ "|1、3、7、9键：技能，消耗怒气|*、#键：购买后开启的技能|右软键：游戏菜单|0键：商城"
			+ "|击败敌人，拾取金币获得经验|经验满后升级，等级越高技能越多|走进大地图上的门进入关卡" };
	public static String[] str_About = { "街头格斗|动作角色扮演游戏|版本 1.0|客服邮箱：service@example.com" };

	public static Image exit, txGameCenter, gameBG, help, isexit, optionMusic, yesImage1, yesImage2, noImage1,
			noImage2, ImgDlgName, dialogCoverImage, processImage, moveLogo1, moveLogo2, powerBarImage, NumImage_0,
			NumImage_1, NumImage_2, move, dialogBlock;

	private static boolean handlingPointer;
	private int pointerX = -1, pointerY;

	public CGame() {
		super(false);
		setFullScreenMode(true);
	}

	public void run() {
		initGame();
		Graphics g = getGraphics();
		while (isRunning) {
			long start = System.currentTimeMillis();
			if (!isPaused) {
				tick(g);
				flushGraphics();
			}
			long used = System.currentTimeMillis() - start;
			try {
				Thread.sleep(Math.max(1, FPS_RATE - used));
			} catch (InterruptedException e) {
			}
			curCycleTimer = (int) (System.currentTimeMillis() - start);
		}
		SoundManager2.stopSound();
		CMIDlet.midlet.notifyDestroyed();
	}

	/** Everything the screens need before the first one shows. */
	private void initGame() {
		UI_1.loadRoleAnimation("/bin/role.bin", ALL_ANIMATIONS, animations, ganiMlgs);
		sound = new SoundManager();
		for (int i = 0; i < svType.length; i++) {
			svType[i] = (byte) (i == 53 ? 0 : 1);
		}
		new MessageQQ();
		exit = Tools.loadImage("exit", exit);
		txGameCenter = Tools.loadImage("gamecenter", txGameCenter);
		gameBG = Tools.loadImage("gamebg", gameBG);
		help = Tools.loadImage("help", help);
		isexit = Tools.loadImage("isexit", isexit);
		yesImage1 = Tools.loadImage("yes1", yesImage1);
		yesImage2 = Tools.loadImage("yes2", yesImage2);
		noImage1 = Tools.loadImage("no1", noImage1);
		noImage2 = Tools.loadImage("no2", noImage2);
		ImgDlgName = Tools.loadImage("dlgname", ImgDlgName);
		processImage = Tools.loadImage("process", processImage);
		moveLogo1 = Tools.loadImage("movelogo1", moveLogo1);
		moveLogo2 = Tools.loadImage("movelogo2", moveLogo2);
		powerBarImage = Tools.loadImage("powerbar", powerBarImage);
		NumImage_0 = Tools.loadImage("num0", NumImage_0);
		NumImage_1 = Tools.loadImage("num1", NumImage_1);
		NumImage_2 = Tools.loadImage("num2", NumImage_2);
		move = Tools.loadImage("move", move);
		dialogBlock = Tools.loadImage("dialogblock", dialogBlock);

		ActiveUtil activeUtil = new ActiveUtil(Tools.SCREEN_WIDTH, Tools.SCREEN_HEIGHT);
		activeUtil.initProperty(true, false, CMIDlet.midlet);
		ActiveUtil.initKey(1, 2, 6, 7, 0);
		ActiveUtil.gamelogo = Tools.loadImage("sp/gamelogo", (Image) null);
		ActiveUtil.m_imgStar = Tools.loadImage("sp/star", (Image) null);
		ActiveUtil.bg1 = Tools.loadImage("sp/logobg", (Image) null);
		ActiveUtil.soundask = Tools.loadImage("sp/soundask", (Image) null);
		ActiveUtil.transImg1 = Tools.loadImage("sp/trans1", (Image) null);
		ActiveUtil.transImg2 = Tools.loadImage("sp/trans2", (Image) null);
		for (int i = 0; i < ActiveUtil.logo.length; i++) {
			ActiveUtil.logo[i] = Tools.loadImage("sp/logo" + i, (Image) null);
		}
		setState(ST_LOGO);
	}

	private static final int[] ALL_ANIMATIONS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20 };

	/** GUtil's team logo with the sound question; it opens the main menu when it ends. */
	private static void initTeamLogo() {
		new GUtil();
		GUtil.G_logo1 = Tools.loadImage("sp/teamlogo", (Image) null);
		GUtil.G_soundAsk = Tools.loadImage("sp/soundask", (Image) null);
		GUtil.G_imgStar = Tools.loadImage("sp/star", (Image) null);
		GUtil.G_bg = Tools.loadImage("sp/logobg", (Image) null);
		GUtil.transImg1 = Tools.loadImage("sp/trans1", (Image) null);
		GUtil.transImg2 = Tools.loadImage("sp/trans2", (Image) null);
		for (int i = 0; i < GUtil.G_logo.length; i++) {
			GUtil.G_logo[i] = Tools.loadImage("sp/logo" + i, (Image) null);
		}
		setState(ST_TEAM_LOGO);
	}

	private void tick(Graphics g) {
		Key.update();
		g.setClip(0, 0, Tools.SCREEN_WIDTH, Tools.SCREEN_HEIGHT);
		if (pointerX >= 0) {
			int x = pointerX;
			pointerX = -1;
			handlingPointer = true;
			doPointer(x, pointerY);
			handlingPointer = false;
		}
		gameStateTimer++;
		doLogic();
		g.setClip(0, 0, Tools.SCREEN_WIDTH, Tools.SCREEN_HEIGHT);
		doPaint(g);
	}

	private void doLogic() {
		switch (gameState) {
		case ST_LOGO:
			ActiveUtil.keyLogo();
			break;
		case ST_ACTIVE:
			ActiveUtil.keyActive();
			if (ActiveUtil.ChangeFlag) {
				ActiveUtil.ChangeFlag = false;
				initTeamLogo();
			}
			break;
		case ST_TEAM_LOGO:
			GUtil.do_TEAM_LOGO();
			break;
		case ST_MAIN_MENU:
			UI_1.doMainMenu();
			break;
		case ST_STORY:
			UI_1.doGameStory();
			break;
		case ST_PLAY:
			updateLevel();
			break;
		case ST_FORM:
			GameDoUI.doLogic();
			break;
		case ST_BUY:
			MessageQQ.key_Message(0);
			break;
		case ST_GAME_OVER:
			if (Key.IsAnyKeyPressed()) {
				destoryGameRun();
				UI_1.MM_State = UI_1.MM_STATE_PAGE;
				setState(ST_MAIN_MENU);
			}
			break;
		case ST_EXIT:
			GUtil.do_Game_Exit();
			break;
		}
	}

	private void doPaint(Graphics g) {
		switch (gameState) {
		case ST_LOGO:
			ActiveUtil.paintLogo(g);
			if (ActiveUtil.ChangeFlag) {
				ActiveUtil.ChangeFlag = false;
				if (ActiveUtil.hasBuyGame) {
					initTeamLogo();
				} else {
					ActiveUtil.initActive();
					setState(ST_ACTIVE);
				}
			}
			break;
		case ST_ACTIVE:
			ActiveUtil.drawActive(g);
			break;
		case ST_TEAM_LOGO:
			GUtil.draw_TEAM_LOGO(g);
			break;
		case ST_MAIN_MENU:
			UI_1.drawMainMenu(g);
			break;
		case ST_STORY:
			UI_1.drawGameStory(g);
			break;
		case ST_PLAY:
			paintLevel(g);
			break;
		case ST_FORM:
			paintLevel(g);
			GameDoUI.paint(g);
			break;
		case ST_BUY:
			paintLevel(g);
			if (preState == ST_FORM) {
				GameDoUI.paint(g);
			}
			break;
		case ST_GAME_OVER:
			cls(g, 0);
			Tools.afficheSmall(g, "游戏结束", 200, 110, Graphics.HCENTER | Graphics.BOTTOM, 0xff0000, 0xffffff);
			Tools.afficheSmall(g, "按任意键返回主菜单", 200, 140, Graphics.HCENTER | Graphics.TOP, 0xffffff, -1);
			break;
		case ST_EXIT:
			GUtil.draw_Game_Exit(g);
			break;
		}
	}

	private void doPointer(int x, int y) {
		switch (gameState) {
		case ST_ACTIVE:
			ActiveUtil.pointerActive(x, y);
			break;
		case ST_MAIN_MENU:
		case ST_EXIT:
			UI_1.doPointer(this, x, y);
			break;
		case ST_FORM:
			GameDoUI.doPointer(this, x, y);
			break;
		case ST_BUY:
			MessageQQ.pointMessage(this, x, y);
			break;
		}
	}

	/** The previous state is kept in preState. */
	public static void setState(byte s) {
		if (gameState == ST_MAIN_MENU && s != ST_MAIN_MENU) {
			UI_1.exitMainMenu();
		}
		preState = gameState;
		gameState = s;
		gameStateTimer = 0;
		switch (s) {
		case ST_MAIN_MENU:
			UI_1.imgOptionsChar = Tools.loadImage("optionschar", UI_1.imgOptionsChar);
			UI_1.initMainMenu();
			break;
		case ST_EXIT:
			GUtil.init_Game_Exit();
			break;
		}
	}

	/** Codes from the device, and the codes the touch handlers pass on; held until released. */
	public void keyPressed(int keyCode) {
		ActiveUtil.setKey(keyCode);
		// a tutorial that locks the keys lets through only the one it waits for
		if (gameState == ST_PLAY && XTeach.IsTeaching && !XTeach.curTeach.do_keyArray(Math.abs(keyCode))) {
			return;
		}
		Key.keyPressed(keyCode, !handlingPointer);
	}

	protected void keyReleased(int keyCode) {
		Key.keyReleased(keyCode);
	}

	/** Handled at the start of the next tick. */
	protected void pointerPressed(int x, int y) {
		pointerY = y;
		pointerX = x;
	}

	public static boolean isJarRunOnEmulator() {
		String platform = System.getProperty("microedition.platform");
		return platform == null || platform.indexOf("MicroEmulator") >= 0;
	}

	/** Ends the loop, and with it the MIDlet. */
	public static void destroyGame() {
		isRunning = false;
	}

	public static DataInputStream getFileStream(String name) {
		return new DataInputStream(Tools.getResourceAsStream(name));
	}

	public static void cls(Graphics g, int rgb) {
		g.setClip(0, 0, Tools.SCREEN_WIDTH, Tools.SCREEN_HEIGHT);
		g.setColor(rgb);
		g.fillRect(0, 0, Tools.SCREEN_WIDTH, Tools.SCREEN_HEIGHT);
	}

	public static void drawLogoBack(Graphics g) {
		g.drawImage(gameBG, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/** Soft key labels, left and right at the bottom. */
	public static void drawOption(Graphics g, String left, String right, int rgb, int outline) {
		Tools.afficheSmall(g, left, 2, Tools.SCREEN_HEIGHT - 2, Graphics.LEFT | Graphics.BOTTOM, rgb, outline);
		Tools.afficheSmall(g, right, Tools.SCREEN_WIDTH - 2, Tools.SCREEN_HEIGHT - 2, Graphics.RIGHT | Graphics.BOTTOM, rgb, outline);
	}

	// ------------------------------------------------------------------ levels

	/** The save slots are read before the save-slot screen shows. */
	public static void init_GAME_DoUI() {
		Record.readRecordInfo();
	}

	/**
	 * A new game first plays the story; the story's own call then starts level level with a new
	 * hero, or the level and variables of /bin/unitTest.bin when that is on the class path.
	 */
	public static void initLoad_newGame(int level) {
		if (gameState != ST_STORY) {
			setState(ST_STORY);
			UI_1.initGameStory();
			return;
		}
		UI_1.exitGameStory();
		systemVariates = new short[systemVariates.length];
		systemTasks = new short[systemTasks.length];
		if (UnitTest.loadUnitTestData()) {
			level = UnitTest.testlevelID;
			UnitTest.setUnitTestData(systemTasks, systemVariates);
		}
		curHero = null;
		initLoad_Common(level, 0, 0, 1, true);
	}

	/** Resumes the current slot's saved hero in level level. */
	public static void initLoad_continue(int level) {
		curHero = Record.savedHeroTemp[Record.RECORD_CUR_ID - 1];
		initLoad_Common(level, 0, 0, 1, true);
	}

	/**
	 * Loads level level and puts the hero at its start, or at (x, y) when useSpawn is false,
	 * facing dir, with the camera on him and the level's music.
	 */
	public static void initLoad_Common(int level, int x, int y, int dir, boolean useSpawn) {
		curLevelID = (byte) level;
		loadScene(level);
		curHero.setXY((short) (useSpawn ? herosBaseInfo[0][8] : x), (short) (useSpawn ? herosBaseInfo[0][9] : y));
		curHero.for_dir = curHero.nextFace = (short) dir;
		curHero.activeMyself();
		curHero.clearFlag(16384);
		curHero.intoNewLevMap(false);
		setCameraFollowBy(curHero, 15);
		setCameraXY(curHero.baseInfo[8] - Tools.SCREEN_WIDTH / 2, curHero.baseInfo[9] - Tools.SCREEN_HEIGHT / 2);
		updateCamera();
		SoundManager2.stopSound();
		SoundManager2.playSound(curLevelID % 3 + 2);
		setState(ST_PLAY);
	}

	/**
	 * Reads /bin/level<n>.bin: short chapter, the map, the hero's data, the template ids of the
	 * goods icon, coin and bomb, the objects (short count, then per object a short length and its
	 * data), the hub entrances (short count, 7 shorts each), the level's strings, its scripts and
	 * its trailers (each a short count, then per entry a short length and its shorts). The hero is
	 * made from the level's hero data when there is none; he always sits in slot 0.
	 */
	public static void loadScene(int level) {
		try {
			DataInputStream dis = getFileStream("/bin/level" + level + ".bin");
			CL_curIndex = dis.readShort();
			curMap = CMap.read(dis);
			curMap.setMapDrawMode(level);
			herosBaseInfo = new short[][] { readShorts(dis) };
			OBJECT_ICON_ID = dis.readShort();
			OBJECT_MONEY_ID = dis.readShort();
			OBJECT_BOMB_ID = dis.readShort();
			extendStart = dis.readShort() + 1;
			objList = new XObject[extendStart + EXTEND_ACTORS];
			for (int i = 1; i < extendStart; i++) {
				short[] data = readShorts(dis);
				objList[i] = newObject(data[0]);
				objList[i].baseInfo = data;
			}
			entrances = new short[dis.readShort()][];
			for (int i = 0; i < entrances.length; i++) {
				entrances[i] = readShorts(dis);
			}
			levelStrings = new String[dis.readShort()];
			for (int i = 0; i < levelStrings.length; i++) {
				levelStrings[i] = dis.readUTF();
			}
			scripts = new short[dis.readShort()][];
			for (int i = 0; i < scripts.length; i++) {
				scripts[i] = readShorts(dis);
			}
			trailers = new short[dis.readShort()][];
			for (int i = 0; i < trailers.length; i++) {
				trailers[i] = readShorts(dis);
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (curHero == null) {
			curHero = new XHero();
			curHero.init(herosBaseInfo[0]);
		}
		heros[0] = curHero;
		objList[0] = curHero;
		curHero.baseInfo[1] = 0;
		curBF = null;
		levelOver = false;
		m_currentTrailerCamera = null;
		dialogOwner = null;
		XObject.autoMoveNumInScript = 0;
		XObject.isAllObjectAniPause = false;
		XTeach.clearTeaching();
		cameraLocked = false;
		needSetLockBox = false;
		tips.removeAllElements();
		Bullet.bullets.removeAllElements();
		CPet.GoodsPostion.removeAllElements();
		CartoonControlFactory.freeCartoons.removeAllElements();
		for (int i = 1; i < extendStart; i++) {
			objList[i].init(objList[i].baseInfo);
		}
		for (int i = 1; i < extendStart; i++) {
			if (objList[i].baseInfo[4] >= 0) {
				((XBattleField) objList[objList[i].baseInfo[4]]).registerObject(objList[i]);
			}
		}
	}

	private static short[] readShorts(DataInputStream dis) throws java.io.IOException {
		short[] a = new short[dis.readShort()];
		for (int i = 0; i < a.length; i++) {
			a[i] = dis.readShort();
		}
		return a;
	}

	static XObject newObject(int classID) {
		switch (classID) {
		case 0:
			return new XHero();
		case 5:
			return new XBOSS();
		case 6:
		case 7:
		case 8:
			return new XNpc();
		case 9:
		case 10:
		case 11:
			return new XDinosuar();
		case 12:
			return new XDestructible();
		case 13:
			return new Goods();
		case 14:
			return new XMoney();
		case 15:
			return new XBattleField();
		case 16:
			return new XSysTrailer();
		case 17:
			return new XTeach();
		case CLASS_PET:
			return new CPet();
		default:
			return new XEnemy();
		}
	}

	/** Tears the running level down, saving the current slot first. */
	public static void destoryGameRun() {
		if (curHero != null) {
			saveGame();
		}
		SoundManager2.stopSound();
		curHero = null;
		heros[0] = null;
		curBF = null;
		objList = new XObject[0];
		vObjDrawPos.removeAllElements();
		tips.removeAllElements();
		Bullet.bullets.removeAllElements();
		CPet.GoodsPostion.removeAllElements();
		hero_IsDie = false;
	}

	static void saveGame() {
		Record.saveToRMS(Record.DB_SCE, Record.RECORD_CUR_ID);
		Record.saveToRMS(Record.DB_ROL, Record.RECORD_CUR_ID);
		Record.saveToRMS(Record.DB_PUB, 1);
	}

	public static XObject getObject(short id) {
		return id < 0 || id >= objList.length ? null : objList[id];
	}

	/** A free slot after the level's own objects, or -1. */
	public static int getExtendActorID() {
		for (int i = extendStart; i < objList.length; i++) {
			if (objList[i] == null || objList[i].checkFlag(8192)) {
				return i;
			}
		}
		return -1;
	}

	/** A live copy of template in a free slot, or null when there is none. */
	public static XObject createObject(XObject template, boolean unused) {
		int id = getExtendActorID();
		if (template == null || id < 0) {
			return null;
		}
		short[] data = new short[template.baseInfo.length];
		System.arraycopy(template.baseInfo, 0, data, 0, data.length);
		data[1] = (short) id;
		XObject o = newObject(data[0]);
		objList[id] = o;
		o.init(data);
		o.activeMyself();
		return o;
	}

	/** One tick of play. */
	static void updateLevel() {
		if (levelOver) {
			finishLevel();
			return;
		}
		if (hero_IsDie) {
			startPurchase(MessageQQ.MESSAGE_HERO_REVIVE);
			return;
		}
		if (curHero.need_Open_LV_Limit) {
			curHero.need_Open_LV_Limit = false;
			startPurchase(MessageQQ.MESSAGE_OPEN_LIMIT);
			return;
		}
		if (dialogOwner != null) {
			if (UI_1.DialogKeyControl && Key.IsAnyKeyPressed()) {
				dialogOwner.scriptPC += 4;
				dialogOwner = null;
			}
			return;
		}
		if (m_currentTrailerCamera != null) {
			stepTrailer();
			updateCamera();
			return;
		}
		if (Key.IsKeyPressed(131072)) {
			GameDoUI.setCurrent(GameDoUI.Form_mainMenu);
			setState(ST_FORM);
			return;
		}
		if (Key.IsKeyPressed(16)) {
			preDoUI = ST_PLAY;
			GameDoUI.setCurrent(GameDoUI.Form_jifei);
			setState(ST_FORM);
			return;
		}
		if (XTeach.IsTeaching) {
			XTeach.curTeach.do_Teaching();
		}
		collectActors();
		XObject[] list = objList;
		for (int i = 0; i < list.length; i++) {
			XObject o = list[i];
			if (o == null || o.checkFlag(8192) || (XObject.isAllObjectAniPause && o != curHero)) {
				continue;
			}
			if (!o.checkFlag(8)) {
				if (o instanceof XBattleField && (curBF == null || curBF.checkFlag(8192))
						&& Tools.isPointInRect(curHero.baseInfo[8], curHero.baseInfo[9], o.getActivateBox())) {
					((XBattleField) o).active();
				}
				continue;
			}
			if (o.action() && o instanceof XBattleField) {
				fieldOver((XBattleField) o);
			}
		}
		for (int i = 0; i < list.length; i++) {
			XObject o = list[i];
			if (o != null && o.checkFlag(8) && !o.checkFlag(8192) && o.getAnimation() != null
					&& (!XObject.isAllObjectAniPause || o == curHero)) {
				o.getAnimation().updateActionSquenceController(o.baseInfo[7], o.asc);
			}
		}
		// a boss hidden behind its substitute comes back once the substitute has gone off
		if (XEnemy.boss_Disappear_Timer > 0 && --XEnemy.boss_Disappear_Timer == 0 && XEnemy.curEnemy_boss != null) {
			XEnemy.curEnemy_boss.activeMyself();
			XEnemy.curEnemy_boss.setState(XEnemy.ST_OBJ_REAPPEAR);
		}
		Bullet.update();
		updateCamera();
		checkEntrances();
	}

	/**
	 * The actors on screen (active, alive, within the camera and 50 px around it), the neutral
	 * team among them, and everything visible in drawing order, back to front.
	 */
	static void collectActors() {
		if (actorInScreen.length != objList.length) {
			actorInScreen = new short[objList.length];
			actorMidTeam = new short[objList.length];
		}
		pActorInScreen = 0;
		pActorMidTeam = 0;
		vObjDrawPos.removeAllElements();
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			if (o == null || o.checkFlag(8192) || !o.checkFlag(16)) {
				continue;
			}
			int x = o.baseInfo[8], y = o.baseInfo[9];
			if (o.checkFlag(8) && x > cameraTX - 50 && x < cameraTX + Tools.SCREEN_WIDTH + 50
					&& y > cameraTY - 50 && y < cameraTY + Tools.SCREEN_HEIGHT + 100) {
				if (o instanceof CPet) {
					actorMidTeam[pActorMidTeam++] = (short) i;
				} else if (o != curHero) {
					actorInScreen[pActorInScreen++] = (short) i;
				}
			}
			if (o.getAnimation() != null) {
				int k = vObjDrawPos.size();
				while (k > 0 && depth((XObject) vObjDrawPos.elementAt(k - 1)) > depth(o)) {
					k--;
				}
				vObjDrawPos.insertElementAt(o, k);
			}
		}
	}

	private static int depth(XObject o) {
		return o.baseInfo[9] + (o instanceof Goods ? ((Goods) o).layer : 0);
	}

	/** A closed battle field is rated and rewarded, the camera freed; the last one ends the level. */
	static void fieldOver(XBattleField bf) {
		cameraLocked = false;
		followFlag = 15;
		curHero.batterTime = (int) bf.fieldRunTime;
		bf.batterEvaluate();
		GameDoUI.setCurrent(GameDoUI.Form_jiangli);
		setState(ST_FORM);
		levelOver = bf.property[XBattleField.PRO_NEXT_FIELD] < 0 && curLevelID != 0;
	}

	/** Back to the hub with the level after this one opened, and the slot saved. */
	static void finishLevel() {
		levelOver = false;
		opend_LevelCount = Math.max(opend_LevelCount, curLevelID + 1);
		initLoad_Common(0, 0, 0, 1, true);
		saveGame();
	}

	/**
	 * In the hub, walking into an entrance opened by the level count enters its level; one of a
	 * chapter that is still shut offers the "open levels" purchase instead, once per visit.
	 */
	static void checkEntrances() {
		boolean inside = false;
		for (int i = 0; i < entrances.length; i++) {
			short[] e = entrances[i];
			if (e[5] <= opend_LevelCount && Tools.isPointInRect(curHero.baseInfo[8], curHero.baseInfo[9], e)) {
				inside = true;
				if (open_LV_Info[e[6]]) {
					initLoad_Common(e[4], 0, 0, 1, true);
				} else if (!buyMessageStart) {
					buyMessageStart = true;
					CL_curIndex = e[6];
					startPurchase(MessageQQ.MESSAGE_OPEN_LEVEL);
				}
				return;
			}
		}
		buyMessageStart = inside;
	}

	/** A purchase the game offers by itself: checked first, then the SMS flow of state 19. */
	static void startPurchase(byte item) {
		int state = MessageQQ.get_ChargeInfo_QQ(item);
		if (state != MessageQQ.HAS_CHARGED && state != MessageQQ.HAS_FULL) {
			MessageQQ.into_Message(item, MessageQQ.isBuyOnce[item]);
			setState(ST_BUY);
		}
	}

	/** Shows the dialogue line text (levelStrings) said by name, of type 0 left, 1 right or 3 prompt. */
	static void openDialog(XObject owner, int type, int name, int text) {
		dialogOwner = owner;
		dialogType = UI_1.DLG_TYPE_LEFT | type;
		dlgName = levelStrings[name];
		dialogText = levelStrings[text];
		UI_1.DialogDrawFrameCount = 8;
		UI_1.DialogKeyControl = false;
		UI_1.dlgNameFrameCount = UI_1.dlgNameNeedInit;
	}

	/** A script's activation: a battle field, a trailer camera, a tutorial, or any other object. */
	static void activate(XObject o) {
		if (o instanceof XBattleField) {
			((XBattleField) o).active();
		} else if (o instanceof XSysTrailer) {
			((XSysTrailer) o).active();
		} else if (o instanceof XTeach) {
			((XTeach) o).setTeachingObj(o);
		} else {
			o.activeMyself();
		}
	}

	/** The trailer that the camera object id belongs to, or -1. */
	public static int getTrailerIDByCameraID(short id) {
		for (int i = 0; i < trailers.length; i++) {
			if (trailers[i][0] == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves the trailer camera one tick toward the point of its timeline; after the last point
	 * the camera closes and the view goes back to the hero.
	 */
	static void stepTrailer() {
		XObject cam = m_currentTrailerCamera;
		int k = 1 + cam.m_timelineIndex * 3;
		if (m_currentTrailerID < 0 || cam.m_timelineIndex < 0 || k >= trailers[m_currentTrailerID].length) {
			cam.m_timelineIndex = -1;
			cam.setFlag(8192);
			cam.clearFlag(8);
			cam.clearFlag(16);
			m_currentTrailerCamera = null;
			followObj = curHero;
			return;
		}
		short[] t = trailers[m_currentTrailerID];
		int left = t[k + 2] - trailerTick;
		cam.baseInfo[8] += (t[k] - cam.baseInfo[8]) / left;
		cam.baseInfo[9] += (t[k + 1] - cam.baseInfo[9]) / left;
		followObj = cam;
		if (++trailerTick >= t[k + 2]) {
			trailerTick = 0;
			cam.m_timelineIndex++;
		}
	}

	// ------------------------------------------------------------------ camera

	public static void setCameraFollowBy(XHero obj, int flag) {
		followObj = obj;
		followFlag = flag;
	}

	public static void setCameraXY(int x, int y) {
		cameraTX = x;
		cameraTY = y;
	}

	public static void setFollowFlag(int flag) {
		followFlag = flag;
	}

	/**
	 * The camera centres on what it follows. followFlag says where it may scroll: 1 left, 2 right,
	 * 4 up, 8 down. A battle field locks it inside its box and keeps the hero on screen; the map
	 * bounds it always.
	 */
	static void updateCamera() {
		if (needSetLockBox) {
			needSetLockBox = false;
			cameraLocked = true;
			followFlag = nextLockFlag;
		}
		int x = followObj.baseInfo[8] - Tools.SCREEN_WIDTH / 2;
		int y = followObj.baseInfo[9] - Tools.SCREEN_HEIGHT / 2;
		if ((followFlag & 1) == 0 && x < cameraTX || (followFlag & 2) == 0 && x > cameraTX) {
			x = cameraTX;
		}
		if ((followFlag & 4) == 0 && y < cameraTY || (followFlag & 8) == 0 && y > cameraTY) {
			y = cameraTY;
		}
		if (cameraLocked) {
			x = Math.max(nextLockBox[0], Math.min(x, nextLockBox[2] - Tools.SCREEN_WIDTH));
			y = Math.max(nextLockBox[1], Math.min(y, nextLockBox[3] - Tools.SCREEN_HEIGHT));
		}
		cameraTX = Math.max(0, Math.min(x, curMap.getMapWidth() - Tools.SCREEN_WIDTH));
		cameraTY = Math.max(0, Math.min(y, curMap.getMapHeight() - Tools.SCREEN_HEIGHT));
		cameraBox[0] = (short) cameraTX;
		cameraBox[1] = (short) cameraTY;
		cameraBox[2] = (short) (cameraTX + Tools.SCREEN_WIDTH);
		cameraBox[3] = (short) (cameraTY + Tools.SCREEN_HEIGHT);
		if (cameraLocked) {
			curHero.baseInfo[8] = (short) Math.max(cameraTX + 10, Math.min(curHero.baseInfo[8], cameraTX + Tools.SCREEN_WIDTH - 10));
		}
	}

	/** Shakes the picture by strength pixels for ms milliseconds. */
	public static void setSysShakeScreen(int strength, int ms) {
		shakeStrength = strength;
		shakeTime = ms;
	}

	// ------------------------------------------------------------------ drawing

	static void paintLevel(Graphics g) {
		int shake = 0;
		if (shakeTime > 0) {
			shakeTime -= curCycleTimer;
			shake = gameStateTimer % 2 == 0 ? shakeStrength : -shakeStrength;
		}
		g.translate(shake, 0);
		curMap.paint(g, cameraTX, cameraTY);
		for (int i = 0; i < vObjDrawPos.size(); i++) {
			XObject o = (XObject) vObjDrawPos.elementAt(i);
			o.paint(g, o.baseInfo[8] - cameraTX, o.baseInfo[9] - cameraTY);
		}
		Bullet.paint(g);
		g.translate(-shake, 0);
		CartoonControlFactory.paint(g);
		for (int i = tips.size() - 1; i >= 0; i--) {
			if (((GameTips) tips.elementAt(i)).paint(g)) {
				tips.removeElementAt(i);
			}
		}
		FontDrawer.drawString(g, "Lv" + curHero.property[0] + "  HP " + curHero.property[2] + "/" + curHero.property[3]
				+ "  怒气 " + curHero.hero_RageValue + "  EXP " + curHero.curExp + "/" + curHero.curNeedExp, 4, 2,
				Graphics.TOP | Graphics.LEFT, 0xffffff);
		if (XTeach.IsTeaching) {
			XTeach.curTeach.drawTeaching(g);
		}
		if (dialogOwner != null) {
			UI_1.showDialog(g, dialogType);
			if (dialogType != UI_1.DLG_TYPE_PROMPT) {
				UI_1.ShowdlgName(g, dialogType);
			}
			int[] r = UI_1.getDialogBlock(dialogType)[0];
			UITools.drawStrInRect(g, dialogText, r[1] + 6, r[2] + 4, r[3] - 12, r[4] - 8, Graphics.LEFT, 2, 0xffffff);
		}
		if (isShowTips) {
			if (showTipsTime <= 0) {
				showTipsTime = 30;
			}
			UIUtil.promptString(g, StringTips);
			if (--showTipsTime <= 0) {
				isShowTips = false;
			}
		}
	}
}
