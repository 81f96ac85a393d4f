/*
 * Static front-end controller for the main menu and its sub-pages (start/continue archive, setup,
 * help, about, more-games), plus the story intro, animated dialog windows, role-animation loading
 * and item/equipment stores. MM_State picks which handler doMainMenu, drawMainMenu and doPointer
 * run each frame, and each page follows an init, do, draw, exit cycle whose exit returns to
 * MM_STATE_PAGE and restores curIndex from preIndex. curIndex is one cursor shared by every page,
 * so each init resets it. bOptionsRunning links input and drawing: it is set when the menu opens
 * or the cursor moves and cleared by the next draw, so key input waits one drawn frame.
 */
package game;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public class  UI_1
{
	/**
	 * curIndex is reused as the cursor of whichever page is active; preIndex keeps the main-menu
	 * slot so an exit can put the cursor back there.
	 */
	public  static int curIndex,preIndex;
	/**
	 * Page count for help/about text, computed by initHelpAbout.
	 */
	public static int pages = 0;
	public final static int MAX_SELECT_HERO_NUM = 2;
	public final static int HERO_MAX_LOAD_PROCESS = 4;
	/**
	 * loadRoleProcess is stepped by one at four points in loadRoleAnimation, so it reaches 4 from
	 * the reset to 0 in loadSelectRoleAnimation.
	 */
	public static byte loadRoleProcess , loadRoleShowProcess ;
	public static int[] loadAniID ;
	
	/**
	 * Set by showWindow once the window has fully opened.
	 */
	public static boolean DialogKeyControl = false;
	/**
	 * Half the height of the dialog band currently shown; showWindow grows it by 16 per call up to
	 * half the rect height.
	 */
	public static int DialogDrawFrameCount = 8;
	/**
	 * Selects the page handled by doMainMenu, drawMainMenu and doPointer.
	 */
	public static byte MM_State; 
	public final static byte MM_STATE_PAGE = 0;
	public final static byte MM_STATE_START_GAME = 1;
	public final static byte MM_STATE_START_QQ = 2;
	public final static byte MM_STATE_CONTIUNE = 3;
	public final static byte MM_STATE_SETUP_PAGE = 4;
	public final static byte MM_STATE_HELP_PAGE = 5;
	public final static byte MM_STATE_ABOUT_PAGE = 6;
	public final static byte MM_STATE_WONDERFUL = 7;
	public final static byte MM_STATE_EXIT_PAGE = 8;
	
	public static int COLOR_WIN_BODY = 0xE30D002C;
	public static int COLOR_WIN_BODER1 = 0x00FFFFFF;
	public static int COLOR_WIN_BODER2 = 0x00252437;
 	public static final int DLG_BLOCK_BACK_COLOR = 0;
	
    /**
     * DLG_TYPE_OP_2 has the same value as DLG_TYPE_LEFT, so getDialogBlock and ShowdlgName treat
     * it as the left layout.
     */
    public static final int DLG_TYPE_OP_2 = 0x00050000;
    public static final int DLG_TYPE_OP_3 = 0x00050002;
    public static final int DLG_TYPE_LEFT = 0x00050000;
    public static final int DLG_TYPE_RIGHT = 0x00050001;
    public static final int DLG_TYPE_PROMPT = 0x00050003;   
   
    /**
     * Each rect is {-1, x, y, width, height}; entry 0 is the window and entry 1 the name tag, and
     * only the first three groups have a name tag, so ShowdlgName must not be given the prompt
     * type.
     */
    private static int[][][] DLG_RECT = 
    {
    	{//左
			{-1, 8,178, 384 , 60}, //对话框
			{-1, 2, 160 , 103, 16}, //左 名字框
		},
		{//右
			{-1, 8,178, 384 , 60}, //对话框
			{-1, 295,160 , 103, 16}, //名字框
		},
		{//系统 提示
			{-1, 0,182, 400 , 58}, //对话框
			{-1, 0,166, 16, 16}, //名字框
		},
		{//不带名字框
			{-1,14,80, 372, 80},
		},
    };
    
    /**
     * Touch areas checked with Tools.isPointInRect; doPointer reads entries 0 to 4 only.
     */
    private static final short[][] MM_POINTER_POS ={
        //xStart, yStart, xEnd, yEnd
    	{270,165,400,197},//开始游戏 0
    	{270,200,400,232},//继续游戏 1
    	{0, 190,50,240},//设置 2
    	{350 , 20,400 , 69}, //关于 3
    	{350 , 70, 400 , 119}, //帮助 4
    	{16 , 14, 56 , 56},  // 5
    	{80 , 14, 120 , 54}, // 6
    };
    
    /**
     * While true the exit-confirm overlay is up and doOptionsPage handles only its two keys.
     */
    public static boolean isExit = false;
     
    public static Image imgOptionsChar; //箭头
    static Image imgDlg; //对话框
    public static boolean bInRoleLoading; //是否在角色载入中
    
    /**
     * doOptionsPage ignores input while this is true; drawOptionsChar hides the highlight on that
     * frame and clears the flag.
     */
    private static boolean bOptionsRunning;
    /**
     * These indices are positions in options_MainMenu; slot 2 holds an empty string, which
     * navigateMenu skips.
     */
    public final static byte OPTIONS_MM_START_GAME = 0;
    public final static byte OPTIONS_MM_CONTIUNE = 1;
    public final static byte OPTIONS_MM_QQ = 2;
    public final static byte OPTIONS_MM_SETUP = 3;
    public final static byte OPTIONS_MM_HELP = 4;
    public final static byte OPTIONS_MM_ABOUT = 5;
    public final static byte OPTIONS_MM_EXIT = 6;
    public final static byte OPTIONS_MM_MORE_GAME = -3;
    public final static byte OPTIONS_MM_WONDERFUL = -7;
    /**
     * Order must match the rows of imgOptionsChar, since drawOptionsChar picks row curIndex of
     * that strip.
     */
    public static String[] options_MainMenu = {"开始游戏", "继续游戏", "", "设置", "帮助", "关于", "退出", "", ""}; 
    public static MIDlet  midlet;
    public static final String SINA_TWITTER = "http://weibo.com/examplegames";
    
    public static final String FACEBOOK = "http://www.facebook.com/examplegames";
    
    public static final String TXQQ_TWITTER = "http://t.qq.com/examplestudio";
    
    public static final String TWITTER = "http://www.twitter.com/examplegames";
    
    private static final int optionsPos_y = 200;
    
    private static Image story_1;
    //游戏剧情dialog
    private static byte storyCurState;
    /**
     * Pixels the story text has scrolled so far.
     */
    private static int storyCounter;
    private final static String storyInfo_1 = "自从上次挫败脑子博士的阴谋之后，纽约四侠已经过上了一段平静的日子，他们的老师也准备度过他的108岁生日，不过铁面侠和钢叉侠可不会闲着……";
    /**
     * Text height returned by Tools.drawScrollString, used to tell when scrolling is done.
     */
    private static int tempH;
    
    
    //LOGO动画
    static AniData[] CGanimations ;
    static AniPlayer CGPlayer ;
    

	/**
	 * Recreated by initWonderful and set to null by exitWonderful, so initWonderful must run
	 * before drawWonderful.
	 */
	private static Image[] wonderfulImage = new Image[2];
	private static int wonderfulIndex;
	private final static int WONDER_URL_COUNT = 2;
	
	public static int HeroAniID[] = { 0,2};
    
	/**
	 * Height of one row in the imgOptionsChar strip.
	 */
	private static int   charImgHeight = 23 ;
	
	private static final String[] SETUPINFO = {"声音开启", "声音关闭"};
	/**
	 * Second step of the setup page: the first confirm sets it, and the next confirm applies the
	 * sound choice.
	 */
	private static boolean isShowIfMusic; 
	/**
	 * Slides the name tag in and draws the speaker name. Setting dlgNameFrameCount to
	 * dlgNameNeedInit restarts it: left starts at -2 and counts up to 0, right starts at 2 and
	 * counts down. The offset is count times half the tag width; for the left tag (x 2, width 103,
	 * half 51) the tag is drawn at -100, then -49, then 2. The name is drawn three times in colour
	 * 0 at one-pixel offsets, then in yellow, to give it a shadow.
	 */
	public static void ShowdlgName( Graphics g , int showType ) 
	{
		int[] data = UI_1.getDialogBlock( showType )[1];
		switch ( showType )
		{
		case DLG_TYPE_LEFT: 
			if ( dlgNameFrameCount == dlgNameNeedInit ) dlgNameFrameCount = -2 ; 
	    	else dlgNameFrameCount = ( ++dlgNameFrameCount < 0 ) ? dlgNameFrameCount : 0; // 左边从负值递增到0
			break;
		case DLG_TYPE_RIGHT:
			if ( dlgNameFrameCount == dlgNameNeedInit  ) { dlgNameFrameCount = 2; }
			else 
			{
				dlgNameFrameCount = ( -- dlgNameFrameCount ) > 0  ? dlgNameFrameCount : 0; // 右边从正值递减到0
				
				
			}
			
			break;
		}
		// The tag image is anchored BOTTOM|LEFT, so yy is the tag's bottom edge; the text centre
		// is the tag x plus half its width.
		int x = (data)[3] >> 1;		
		int yy = (data)[2] + (data)[4];
		g.drawImage( CGame.ImgDlgName, (data)[1] + x*dlgNameFrameCount ,yy , Graphics.BOTTOM | Graphics.LEFT );
		FontDrawer.drawString(g, CGame.dlgName, data[1] +x +  dlgNameFrameCount *x+1, (data)[2] , Graphics.TOP | Graphics.HCENTER, 0); 
		FontDrawer.drawString(g, CGame.dlgName, data[1] + x +  dlgNameFrameCount *x , (data)[2]+ 1, Graphics.TOP | Graphics.HCENTER, 0); 
		FontDrawer.drawString(g, CGame.dlgName, data[1] +x +  dlgNameFrameCount *x+1, (data)[2]+1, Graphics.TOP | Graphics.HCENTER, 0); 
		FontDrawer.drawString(g, CGame.dlgName, data[1] +x  +  dlgNameFrameCount *x, (data)[2] , Graphics.TOP | Graphics.HCENTER, 0x00FFFF00); 
	
	}
	public static byte dlgNameFrameCount= 0;
	public static byte dlgNameNeedInit = 100;
	
	private final static byte alpha_speed = 5;
		
	/**
	 * Fade overlay alpha, lowered by alpha_speed each drawn story frame.
	 */
	private static short alpha = 255;
	/**
	 * 1 while the fade runs, -1 once finished.
	 */
	private static byte showEftFlag;
    /**
     * bOptionsRunning starts true, so key input waits for the first drawn frame.
     */
    public static void initMainMenu() 
    {
    	curIndex = 0;
    	bOptionsRunning = true;
    	SoundManager.stopAllSound();
		SoundManager2.stopSound();
		SoundManager2.playSound(1);
		initCG();

		System.gc();
    	
	}
    //初始化logo2Ani游戏动画
    
    public static void initCG()
    {
    	// The player is reused if it already exists; each call rewinds it to action 0 and centres
    	// it at (200,120).
    	UIdata.loadUI();
    	if(CGanimations == null)
    		CGanimations = new AniData[1];
    	if(CGPlayer == null)
    	{
    		// Loads animation 0 from /bin/res.bin into CGanimations, using the CGaniMlgs table.
    		AniData.loadAnimation("/bin/res.bin",new int[]{0},CGanimations, CGame.CGaniMlgs);
    		CGPlayer = new AniPlayer(CGanimations[0]);
    	}
    	CGPlayer.setAnimAction(0);
    	//设置播放第一组动作序列
    	CGPlayer.actionSequenceDuration = 0;
    	CGPlayer.actionSequenceID = 0;
    	CGPlayer.setSpriteX( 200 );
    	CGPlayer.setSpriteY( 120 );
    }
    public static void drawCG(Graphics g)
    {
    	CGame.cls(g, 0);
    	// Makes the CG table current before the frame is drawn.
    	AniData.setMlgs(CGame.CGaniMlgs);
    	CGPlayer.drawFrame(g);
    	CGPlayer.updateAnimation();
    	//第一段动作播完后切换到循环动作
    	if(CGPlayer.testAniPlayFlag(4) && CGPlayer.actionID == 0)
    		CGPlayer.setAnimAction(1);
    }
    public static void doMainMenu()
    {
    	switch( MM_State )
		{
		case MM_STATE_PAGE: 
			doOptionsPage(); 
			break;
		case MM_STATE_START_GAME: 
		case MM_STATE_CONTIUNE: 
			doStart_Continue();
			break;
		case MM_STATE_SETUP_PAGE:
			doSetUp();
			break;
		case MM_STATE_HELP_PAGE: 
		case MM_STATE_ABOUT_PAGE: doHelpAbout(); 
			break;
		case MM_STATE_WONDERFUL:
			doWonderful();//下载更多游戏
			break;
		case MM_STATE_EXIT_PAGE:
			// The exit page needs no input; entering it hands control straight to the game's exit
			// state.
			CGame.setState(CGame.ST_EXIT);
			break;
		}		
    }
    public static void doOptionsPage()
	{
    	// One key code destroys the game and the other only closes the overlay; nothing else is
    	// handled until one is pressed.
    	if(isExit)
    	{
    		if( Key.IsKeyPressed( 65536 ) )
    			CGame.destroyGame();
    		if( Key.IsKeyPressed( 131072 ) )
    			isExit = false; 
    		return ;
    	}
		if(!UI_1.bOptionsRunning )
		{	
			// A move sets bOptionsRunning, so the confirm check below is skipped until the next
			// drawn frame.
			curIndex = UI_1.navigateMenu( options_MainMenu, curIndex );
			if(Key.IsKeyPressed(327680))
			{ 
				switch( curIndex )
				{ 
				case OPTIONS_MM_START_GAME: 
					// On a detected emulator the press is ignored and the state stays on the menu.
					if(CGame.isCheckJarRunOnEmulator && CGame.isJarRunOnEmulator())
					{
						System.out.println("请在真机上运行！");
						return ;
					}
					GameDoUI.loadGameType = GameDoUI.TYPE_NEW_GAME;
					preIndex = OPTIONS_MM_START_GAME;
					MM_State = MM_STATE_START_GAME;
					initStart_Continue();
					break;
				case OPTIONS_MM_CONTIUNE: 
					if(CGame.isCheckJarRunOnEmulator && CGame.isJarRunOnEmulator())
					{
						System.out.println("请在真机上运行！");
						return ;
					}
					GameDoUI.loadGameType = GameDoUI.TYPE_CONTINUE_GAME;
					preIndex = OPTIONS_MM_CONTIUNE;
					MM_State = MM_STATE_CONTIUNE; 
					initStart_Continue();
					break;
				case OPTIONS_MM_SETUP: 
					MM_State = MM_STATE_SETUP_PAGE;
					preIndex = OPTIONS_MM_SETUP;
					initSetUp();
					break;
				case OPTIONS_MM_QQ: 
					try {
						// isRunning is cleared before the platform request; a failed request is
						// ignored.
						CGame.isRunning = false;
						CMIDlet.midlet.platformRequest(ActiveUtil.MoreURL);
					} catch (ConnectionNotFoundException e) {
						
					}
					break;
				case OPTIONS_MM_HELP:
					MM_State = MM_STATE_HELP_PAGE;
					preIndex = OPTIONS_MM_HELP;
					initHelpAbout(CGame.str_help[0]);
					break;
				case OPTIONS_MM_ABOUT: 
					MM_State = MM_STATE_ABOUT_PAGE;
					preIndex = OPTIONS_MM_ABOUT;
					initHelpAbout(CGame.str_About[0]);
					break;
				case OPTIONS_MM_EXIT: 
					MM_State = MM_STATE_EXIT_PAGE;
					preIndex = OPTIONS_MM_EXIT;
					break;
				case OPTIONS_MM_WONDERFUL:
					preIndex = OPTIONS_MM_WONDERFUL;
					MM_State = MM_STATE_WONDERFUL;
					initWonderful();//初始我们的网址链接图片
					break;
				} 
			} 
			
		} 
	}
    //触屏处理
    public static void doPointer(CGame game, int x, int y)
    {
    	// Touches act at once, unlike keys. On the menu page the first rectangle hit wins; the
    	// exit overlay and the help, about and exit pages turn touches into game.keyPressed calls
    	// so the key logic does the work.
    	switch( MM_State )
		{
		case MM_STATE_PAGE:
			if(isExit)
			{
				if(UIUtil.isPointerInBlock(GameDoUI.Form_shifo, GameDoUI.B_shifo_bt1, x, y))
					game.keyPressed(6);
				if(UIUtil.isPointerInBlock(GameDoUI.Form_shifo, GameDoUI.B_shifo_bt2, x, y))
					game.keyPressed(7);
				break;
			}
			if(Tools.isPointInRect(x, y, MM_POINTER_POS[0]))
			{
				GameDoUI.loadGameType = GameDoUI.TYPE_NEW_GAME;
				preIndex = OPTIONS_MM_START_GAME;
				MM_State = MM_STATE_START_GAME;
				initStart_Continue();
			}
			else if(Tools.isPointInRect(x, y, MM_POINTER_POS[1]))
			{
				GameDoUI.loadGameType = GameDoUI.TYPE_CONTINUE_GAME;
				preIndex = OPTIONS_MM_CONTIUNE;
				MM_State = MM_STATE_CONTIUNE;
				initStart_Continue();
			}
			else if(Tools.isPointInRect(x, y, MM_POINTER_POS[2]))
			{
				preIndex = OPTIONS_MM_SETUP;
				MM_State = MM_STATE_SETUP_PAGE;
				initSetUp();
			}
			else if(Tools.isPointInRect(x, y, MM_POINTER_POS[3]))
			{
				preIndex = OPTIONS_MM_ABOUT;
				MM_State = MM_STATE_ABOUT_PAGE;
				initHelpAbout(CGame.str_About[0]);
			}
			else if(Tools.isPointInRect(x, y, MM_POINTER_POS[4]))
			{
				preIndex = OPTIONS_MM_HELP;
				MM_State = MM_STATE_HELP_PAGE;
				initHelpAbout(CGame.str_help[0]);
			}
			else if(Tools.isPointInRect(x, y, new short[]{48, 0, 100, 40}))
			{
				try {
					CMIDlet.midlet.platformRequest(MessageQQ.URL_1);
				} catch (Exception e) {
					
				}
			}
			else if(Tools.isPointInRect(x, y, new short[]{0, 0, 40, 40}))
			{
				isExit = true;
			}
			break;
		case MM_STATE_START_GAME:
		case MM_STATE_CONTIUNE:
			GameDoUI.pointerForm_archive(game, x, y);
			break;
		case MM_STATE_SETUP_PAGE:
			// The setup touch areas apply the sound choice at once, skipping the two-step confirm
			// used for keys.
			if(Tools.isPointInRect(x, y, new short[]{140, 120, 180, 240}))
			{
				curIndex = 0; // the key page's selection follows the touch
				CGame.bMusicOn = true;
				SoundManager2.playSound(1);
			}
			else if(Tools.isPointInRect(x, y, new short[]{260, 120, 300, 160}))
			{
				curIndex = 1;
				CGame.bMusicOn = false;
				SoundManager2.stopSound();
				SoundManager.stopAllSound();
			}
			else if(Tools.isPointInRect(x, y, new short[]{330, 210, 400, 240}))
			{
				exitSetUp();
			}
			break;
		case MM_STATE_HELP_PAGE:
		case MM_STATE_ABOUT_PAGE:
			if(Tools.isPointInRect(x, y, new short[]{171, 185, 201, 215}))
				game.keyPressed(3);
			else if(Tools.isPointInRect(x, y, new short[]{199, 185, 229, 215}))
				game.keyPressed(4);
			else if(Tools.isPointInRect(x, y, new short[]{330, 210, 400, 240}))
				game.keyPressed(7);
			break;
		case MM_STATE_EXIT_PAGE:
			if(Tools.isPointInRect(x, y, new short[]{0, 214, 30, 240}))
				game.keyPressed(6);
			else if(Tools.isPointInRect(x, y, new short[]{374, 214, 399, 238}))
				game.keyPressed(7);
			break;
		}
    }
    /**
     * Moving the cursor changes bMusicOn at once (index 0 is on). A first confirm arms the choice;
     * a second starts or stops sound and exits. Cancel on the second step only returns to the
     * first step and leaves bMusicOn as browsed; cancel on the first step exits.
     */
    public static void doSetUp()
	{	
	
		if(!isShowIfMusic)
		{
		
			curIndex = UI_1.navigateMenu(SETUPINFO, curIndex);
			CGame.bMusicOn = (curIndex == 0);
			if (Key.IsKeyPressed(327680))
			{
				isShowIfMusic = true;
			}
			else if (Key.IsKeyPressed(131072))
			{
				exitSetUp();
			}
		}
		else if( Key.IsKeyPressed( 327680 ) ) //是否开启
		{
			if(CGame.bMusicOn) //开启
					SoundManager2.playSound(1);
			else 
			{
				SoundManager2.stopSound();
				CGame.sound.stopAllSound();
			}
			exitSetUp();
			isShowIfMusic = false;
		}
		else if (Key.IsKeyPressed(131072))
		{
			isShowIfMusic = false;
		}
	}   
    public static void initSetUp() 
	{
		// The cursor starts on the current setting; the music image is loaded only once.
		curIndex = CGame.bMusicOn ? 0 : 1;
		if(CGame.optionMusic == null)
        	CGame.optionMusic = Tools.loadImage( "music" ,  CGame.optionMusic);  
	}
    public static void exitSetUp()
	{
		curIndex = preIndex;
		MM_State = MM_STATE_PAGE;
	}
	//初始化游戏载入menu,decide:start,continue,back
    public static void initStart_Continue()
    { 
    	CGame.init_GAME_DoUI();
    	GameDoUI.initForm_archive();
    	bInRoleLoading = false;
    }
    public static void doStart_Continue() //游戏载入
    { 
    	// Archive input is paused while a role load is marked running.
    	if(bInRoleLoading) //是否在载入游戏
    		return; 
    	GameDoUI.doForm_archive();
    }
    public static void exitStart_Continue()
    {  
		curIndex = preIndex;
		MM_State = MM_STATE_PAGE;
		bInRoleLoading = false;
	}

	/**
	 * pages is a rounded-up division: 13 lines give (13-1)/6+1 = 3 pages, and zero lines give
	 * (-1)/6+1 = 1, because Java integer division truncates toward zero.
	 */
	public static void initHelpAbout(String msg)
	{ 
		CGame.m_showString = null; 
		 
		CGame.m_showString = Tools.breakLongMsg(msg,dConfig.F_SMALL_DEFAULT,380); //按宽度拆成多行
		
		pages = (CGame.m_showString.length - 1) / ROW_NUMBER + 1;
		curIndex = 0;
	}
	 
	
	public static void initGameStory()
	{
		// Both images are read here and dropped again by exitGameStory.
		story_1 = Tools.loadImage("story_1" ,  story_1);
		CGame.dialogCoverImage = Tools.loadImage("dialogCover" ,  CGame.dialogCoverImage);
		
	}
	public static void drawGameStory(Graphics g)
	{
		// State 0 scrolls the text and checks for its end; state 1 starts the new-game load every
		// frame it is drawn.
		CGame.cls(g, 0);
		switch(storyCurState)
		{
		case 0:
			tempH = Tools.drawScrollString(g, storyInfo_1, 
					120-(++storyCounter),
					new short[]{-1, 20, 140, 360, 80},
					Graphics.TOP|Graphics.HCENTER, 0xFFCE78);
			
			if(CGame.dialogCoverImage != null)
			{
				
				g.drawImage(CGame.dialogCoverImage, 200, 140, Graphics.HCENTER|Graphics.TOP);
				// The upside-down copy, bottom-anchored at 220, and the upright one at 140 frame
				// the 80-pixel text band.
				g.drawRegion(CGame.dialogCoverImage, 0, 0, CGame.dialogCoverImage.getWidth(), CGame.dialogCoverImage.getHeight(), Sprite.TRANS_ROT180, 200, 220, Graphics.HCENTER|Graphics.BOTTOM);
			}

			// 80 is the height of the scroll area, so the story ends once the text's last line has
			// scrolled up through it. The text rises one pixel per frame from y = 120 + 80, inside the band.
			if(storyCounter >= tempH -80)
			{
				storyCounter = 0;
				storyCurState = 1;
				showEftFlag = 1;
			}
			g.drawImage(story_1,200,60,Graphics.HCENTER|Graphics.VCENTER);
			break;
		case 1:
			CGame.initLoad_newGame(0);
			break;
		}
		// The fade takes 51 frames from 255 to 0 and stops on the 52nd, when alpha goes below
		// zero; alpha << 24 puts alpha in the top byte of the fill colour.
		switch(showEftFlag)
		{
		case 1://显示渐变
			alpha -= alpha_speed;
			if(alpha < 0)
			{
				showEftFlag = -1;
			}
			else
				Tools.fillPolygon(g, 0,0,Tools.SCREEN_WIDTH,Tools.SCREEN_HEIGHT,alpha << 24 | 0);
			break;
		}
	}
	/**
	 * The skip key restarts the fade, resets the scroll and moves past state 0; from then on each
	 * call starts the new-game load.
	 */
	public static void doGameStory() 
	{
		if(Key.IsKeyPressed(16))
		{
			alpha = 255;
			showEftFlag = 1;
			storyCounter = 0;	
			storyCurState ++;
		}
		if(storyCurState >= 1)
		{
			CGame.initLoad_newGame( 0 );
		}
	}
	public static void exitGameStory()
	{
		story_1 = null;
		storyCurState = 0;
	} 
	public static void drawHelpAbout(Graphics g)
	{
		// Wraps an out-of-range cursor: with 3 pages, -1 becomes (-1+3)%3 = 2. This works only for
		// values from -pages up to 2*pages-1.
		if(curIndex >= pages || curIndex < 0)  
			curIndex = (curIndex + pages) % pages;   
		int item = curIndex * ROW_NUMBER;
		// Only the about page draws text lines; the help page shows a single full-screen image.
		if(MM_State == MM_STATE_ABOUT_PAGE)
		{
			g.drawImage(CGame.gameBG, 0, 0, 0);
		// Lines sit 23 pixels apart from y = 50.
		for(int i = 0; i < ROW_NUMBER && ( item + i ) < CGame.m_showString.length; i++)
		{

			Tools.afficheSmall(g, CGame.m_showString[item + i], 200, 50+ i * 23 ,
					Graphics.HCENTER |Graphics.BOTTOM, 0xFFFFFF, -1); 
		     
		}
		}
		if(MM_State == MM_STATE_HELP_PAGE)
			g.drawImage(CGame.help, 0 ,0 , 0);
		// The arrows show only when an earlier or later page exists.
		if(curIndex != 0)   
			 Tools.afficheSmall(g, "<<", 186,200,
						Graphics.RIGHT |Graphics.BOTTOM, 0x808080, 0xffffff); 
		if(curIndex != pages - 1)
			Tools.afficheSmall(g, ">>",214,200,
					Graphics.BOTTOM |Graphics.LEFT, 0x808080, 0xffffff); 
		
		UIdata.drawBlockInPos(g, GameDoUI.Form_cundang, 8, 2, 5);
	}
	private static final int ROW_NUMBER = 6;
	/**
	 * Paging is clamped, not wrapped, between 0 and pages-1.
	 */
	public static void doHelpAbout(){
		if(Key.IsKeyPressed(131072))   
		{
			exitHelpAbout(); 
		} 
			
		if(Key.IsKeyPressed(8))
		{
			if(curIndex < pages - 1) //防止出边界 
				curIndex += 1;  
		}     
		else if( Key.IsKeyPressed(4) )
		{
			if(curIndex > 0)     
				curIndex -= 1;
		}  
	}   
	public static void exitHelpAbout()
	{
		MM_State = MM_STATE_PAGE;
		CGame.m_showString = null;
		curIndex = preIndex;
	}
	/**
	 * Moves the cursor one step forward or back with wrap-around and skips null or empty entries.
	 * Backward from 0 in options_MainMenu goes (-1+9)%9 = 8, which is empty, then 7, also empty,
	 * then 6. items needs at least one non-empty entry, or the skip loop never ends. Any move
	 * plays sound 1 and sets bOptionsRunning.
	 */
	public static  int navigateMenu( String[] items, int index )
	{ 
		if ( Key.IsKeyPressed( 10 ) )
		{
			
			index += 1;
			index%= (items.length);
			while((items[index] == null) || (items[index].equals(""))) 
			{
				index ++; 
				index%= (items.length);
			}
			
			SoundManager2.playSound(1);
			bOptionsRunning = true;
			return index;
		}
		else if ( Key.IsKeyPressed( 5 ) )
		{
			index -= 1;
			index = ( index + items.length )% (items.length);
			while((items[index] == null) || (items[index].equals(""))) 
			{
				index -= 1; 
				index = ( index + items.length )% (items.length);
			}
			bOptionsRunning = true;
			SoundManager2.playSound(1);
			return index;
		}
		return index;
	}
	public static void exitMainMenu(){
		exitCG();
		imgOptionsChar = null;
		SoundManager2.stopSound();
	}
	public static void exitCG()
	{
		// The animation data is released, and the player set to null, so the next initCG builds it
		// again.
		if(CGanimations != null)
			AniData.releaseAni(new int[]{0}, CGanimations, CGame.CGaniMlgs);
		CGanimations = null;
		CGPlayer = null;
		System.gc();
	}
	public static void drawMainMenu(Graphics g)
	{ 
    	switch( MM_State )
		{
		case MM_STATE_PAGE: 
			 drawOptionsPage(g);
			
			 // Exit and game-center icons sit over the touch areas doPointer checks in the
			 // top-left corner.
			 g.drawRegion(CGame.exit, 0, 0, CGame.exit.getWidth(), CGame.exit.getHeight(), Sprite.TRANS_NONE, 0, 7, Graphics.TOP|Graphics.LEFT);
			 g.drawRegion(CGame.txGameCenter, 0, 0, CGame.txGameCenter.getWidth(), CGame.txGameCenter.getHeight(), Sprite.TRANS_NONE, 50, 0, Graphics.TOP|Graphics.LEFT);
			 if(isExit)
			 {
				GameDoUI.drawFrame( g, GameDoUI.Form_shifo); 
				UIdata.drawTxt(g, "是否退出游戏？", GameDoUI.Form_shifo, 2, 3, 0x00F2FB, -1, 0);
			 }
			break;
	    case MM_STATE_START_GAME:
		case MM_STATE_CONTIUNE: 
			 drawStart_Continue( g );
		break;
	
 		
		case MM_STATE_SETUP_PAGE: drawSetUp( g ); break;
 		case MM_STATE_HELP_PAGE:
		case MM_STATE_ABOUT_PAGE: drawHelpAbout( g );break;
		case MM_STATE_WONDERFUL:drawWonderful(g);//显示下载更多游戏的图片
		break;
			
		}
		
	
		 
	}
	private static void drawOptionsChar( Graphics g)
	{  
		
		// Draws row curIndex of the option strip at screen (200,200), only on frames with no fresh
		// cursor move.
		if ( !bOptionsRunning )
			g.drawRegion( UI_1.imgOptionsChar, 0, UI_1.curIndex * charImgHeight, UI_1.imgOptionsChar.getWidth(), charImgHeight, 0,
					200, 200 , Graphics.HCENTER|Graphics.VCENTER );
		bOptionsRunning = false;
	}
	public static void drawOptionsPage( Graphics g )
	{ 
		drawCG( g );   
		drawOptionsChar( g );
	} 
	private static void drawWonderful(Graphics g)
	{ 
		CGame.cls(g,0);
		
			g.drawImage(wonderfulImage[wonderfulIndex],200,1,Graphics.HCENTER|Graphics.TOP);
			
			CGame.drawOption( g, "下载","返回",0x0003ACFF, -1);
			
		
		Tools.afficheSmall(g, "<<", 186,200,
				Graphics.RIGHT |Graphics.BOTTOM, 0x808080, 0xffffff); 
		// The page number is shown 1-based.
		Tools.afficheSmall(g,  String.valueOf(wonderfulIndex + 1), 200,200,Graphics.BOTTOM|Graphics.HCENTER, 0x808080, 0xffffff); 
		Tools.afficheSmall(g, ">>", 214,200,
				Graphics.BOTTOM |Graphics.LEFT, 0x808080, 0xffffff); 
		
	}
	public static void drawSetUp( Graphics g )
	{ 
		CGame.cls(g,0);
		g.drawImage(CGame.gameBG, 0, 0, 0);
		g.drawImage(CGame.optionMusic, 150, 100,  Graphics.HCENTER|Graphics.VCENTER); 
		// The yes/no images swap between their two versions to mark the current sound setting.
		if (CGame.bMusicOn)
		{ 
			g.drawImage(CGame.yesImage1, 160, 140,  Graphics.HCENTER|Graphics.VCENTER); 
			g.drawImage(CGame.noImage2, 280, 140,  Graphics.HCENTER|Graphics.VCENTER);
		}
		else 
		{ 
			g.drawImage(CGame.yesImage2, 160, 140,  Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(CGame.noImage1, 280, 140,  Graphics.HCENTER|Graphics.VCENTER);
		} 
		UIdata.drawBlockInPos(g, GameDoUI.Form_cundang, 8, 2, 5); 
	}
	public static void drawStart_Continue( Graphics g )
	{
		
		int showRoleProcess = 99;
		CGame.cls(g,0);
		bInRoleLoading = false;
		if ( bInRoleLoading )
		{
			loadRoleShowProcess += 2;
			if (loadRoleShowProcess >= 100) {		
				loadRoleShowProcess = 99;
			}			
			FontDrawer.drawString( g, "职业载入中" + 
	     (loadRoleShowProcess<=100?loadRoleShowProcess:showRoleProcess)+"%", 200, 222, 
			Graphics.BOTTOM | Graphics.HCENTER, 0xffffff);
			g.drawRegion(CGame.processImage, 0, 0 , loadRoleShowProcess * CGame.processImage.getWidth() / 100, CGame.processImage.getHeight(),
					Sprite.TRANS_NONE, 200-CGame.processImage.getWidth()/2, 225, Graphics.TOP|Graphics.LEFT);
		}
		else 
		{
			if(CGame.moveLogo1 != null)
				CGame.drawLogoBack(g);
			XHero.drawSkillBack(g, 5, 0);
			GameDoUI.drawForm_archive(g);
		}
	}
	/**
	 * Reads a packed file: a short animation count, a short mlg count, count+1 int offsets, the
	 * animation bodies, count+1 mlg offsets, then the mlg bodies. Animations listed in aniID are
	 * decoded and all others skipped by offset difference. aniID must be in ascending order, since
	 * one pointer walks it alongside j and stays clamped at its last entry. Errors are only
	 * printed.
	 */
	public static void loadRoleAnimation( String aniPath, int[] aniID, Animation[] animations, 
			ContractionMLG[] mlgs )
	{
			try {
				DataInputStream dis = CGame.getFileStream( aniPath );
				// Bitset with one bit per mlg: mlg 70 sits in word 1, bit 6.
				long[] mlgFlag = new long[mlgs.length / 64 + 1];
				/*记录动画集数量
				 * */
				int animNum = dis.readShort();
				/*记录摘要数量
				 * */
				int mlgNum = dis.readShort();
				/*记录动画文件中每个动画的开始位置与结束位置
				 * */
				int animationOffsets[] = new int[animNum + 1];
				for ( int i = 0; i < animationOffsets.length; i++ ) {
					animationOffsets[i] = dis.readInt();
				}
				loadRoleProcess ++; 
				int i = 0;
				for ( int j = 0; j < animations.length; j++ ) {
					if ( aniID.length > 0 && j == aniID[i] ) {
						//将需要读取的动画转换为Animation类型
						animations[j] = Animation.read( dis );
						i++;
						
						if ( i >= aniID.length - 1 ) {
							i = aniID.length - 1;
						}
					} else { 
						if ( j < animNum ) {
							dis.skip( animationOffsets[j + 1] - animationOffsets[j] );
						}
					}
				}
				loadRoleProcess ++; 
				/*记录组摘要的位置
				 * */
				int mlgOffsets[] = new int[mlgNum + 1]; 
				for ( int j = 0; j < mlgOffsets.length; j++ ) {
					mlgOffsets[j] = dis.readInt();
				}
				for ( int j = 0; j < animations.length; j++ ) {
					if ( animations[j] != null ) {
						// Each loaded animation marks the mlgs it uses in mlgFlag.
						animations[j].getMLGFlag( mlgFlag );
					}
				}
				loadRoleProcess ++; 
				for ( int j = 0; j < mlgs.length; j++ ) {
					// Stops after mlgNum entries, since only those have offsets.
					if ( j >= mlgOffsets.length - 1 ) {
						break;
					}
					// An mlg is read only if a loaded animation needs it and its slot is still
					// empty; otherwise its bytes are skipped so the stream stays aligned.
					if ( ( mlgFlag[j / 64] & ( 0x1L << ( j % 64 ) ) ) != 0x0L 
							&& mlgs[j] == null ) {
						mlgs[j] = ContractionMLG.read( dis );
					} else {
						dis.skip( mlgOffsets[j + 1] - mlgOffsets[j] );
					}
				}
				loadRoleProcess ++; 
				bInRoleLoading = false;
				dis.close();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
	}
	private static void loadSelectRoleAnimation() 
	{
		loadRoleProcess = 0;
		loadRoleShowProcess = 0;
		// Collects hero IDs only for slots not yet loaded; with slot 0 filled and slot 1 empty,
		// loadAniID becomes {2}.
		int[] modelIDs = new int[MAX_SELECT_HERO_NUM] ;
		int i = 0 ,j = 0; 
		for( i = 0 ; i < MAX_SELECT_HERO_NUM; i ++)
		{
			if(CGame.animations[i] != null) continue;
			modelIDs[j++] = HeroAniID[i];
		}
		loadAniID = new int[j];
		System.arraycopy( modelIDs, 0, loadAniID, 0, j );
		// Loads on a separate thread; progress goes through the shared static fields.
		new Thread() {
			public void run() {			
				UI_1.loadRoleAnimation( "/bin/role.bin", UI_1.loadAniID, CGame.animations, CGame.ganiMlgs );
				
			}
		}.start();
	}
	/**
	 * Both stores are keyed by String.valueOf(goods.getKey()).
	 */
	public static Hashtable store_ItemList = new Hashtable();
	public static Hashtable store_EquipList = new Hashtable();
	private static void doWonderful()
	{
		
		// The confirm key only pauses the thread for 100 ms.
		if(Key.IsKeyPressed(65536)){
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if( Key.IsKeyPressed( 131072 ) )
			exitWonderful();
		else if(Key.IsKeyPressed(4))
		{
			// Both page keys advance the index modulo 2 and load that image into its slot.
			wonderfulIndex += 1;
			wonderfulIndex %= WONDER_URL_COUNT;
			wonderfulImage[wonderfulIndex] = Tools.loadImage("wonder" + (wonderfulIndex + 1) ,  wonderfulImage[wonderfulIndex]);
		}
		else if(Key.IsKeyPressed(8))
		{
			wonderfulIndex += 1;
			wonderfulIndex %= WONDER_URL_COUNT;
			wonderfulImage[wonderfulIndex] = Tools.loadImage("wonder" + (wonderfulIndex + 1) ,  wonderfulImage[wonderfulIndex]);
		}
	}
	
	
	private static void exitWonderful()
	{
		for(int i = 0;i < WONDER_URL_COUNT; i ++)
		{

			wonderfulImage[i] = null;
		}
		wonderfulImage = null;
		MM_State = MM_STATE_PAGE;
	} 
	private static void initWonderful()
	{
		wonderfulImage = new Image[WONDER_URL_COUNT];
		wonderfulIndex = 0;
		wonderfulImage[wonderfulIndex] = Tools.loadImage("wonder" + (wonderfulIndex + 1) ,  wonderfulImage[wonderfulIndex]);
	}
	

 
	/**得到对话框的区域数据
	 * @param showType
	 * @return
	 */
	public static final int[][] getDialogBlock(int showType) 
	{
		// Returns null for types that no case matches; callers index into the result without
		// checking.
		int[][] Block = null;
		switch(showType)
		{
		case DLG_TYPE_OP_3:
			Block = DLG_RECT[ 2 ];
			break;
		case DLG_TYPE_LEFT:
			Block = DLG_RECT[ 0 ];
			break;
		case DLG_TYPE_RIGHT:
			Block = DLG_RECT[ 1 ];
			break;
		case DLG_TYPE_PROMPT:
			Block = DLG_RECT[ 3 ];
			break;
		}
		return Block;
	}
	
	/**
	 * 显示对话框
	 * @param g 传入画布
	 * @param showType 显示类型
	 * */
	public static final void showDialog(Graphics g, int showType)
	{
		showWindow( g, getDialogBlock(showType)[ 0 ] );   
	}
	
	/**
	 * Opens the window as a band centred on the rect's middle, 2*DialogDrawFrameCount high, with
	 * two border rectangles. For height 60 (half 30) starting from 8, the bands are 16, 48 and 60
	 * high, and the call after reaching 30 sets DialogKeyControl. Reset DialogDrawFrameCount to
	 * play it again.
	 */
	public static final void showWindow(Graphics g, int[] rect) 
	{
		Tools.fillPolygon(g, 
				rect[1] -4, rect[2]+((rect[4]>>1) )-DialogDrawFrameCount-2, 
				rect[3] +8, DialogDrawFrameCount<<1, 
				COLOR_WIN_BODY);
		g.setColor(COLOR_WIN_BODER1);
		g.drawRect(rect[1] - 5, rect[2]+((rect[4]>>1) )-DialogDrawFrameCount - 3, 
				rect[3] +9, (DialogDrawFrameCount<<1)+1);
		g.setColor(COLOR_WIN_BODER2); 
		g.drawRect(rect[1] - 4, rect[2]+((rect[4]>>1) )-DialogDrawFrameCount - 2, 
				rect[3] +7, (DialogDrawFrameCount<<1)-1);
		if(DialogDrawFrameCount < (rect[4]>>1))
		{
			DialogDrawFrameCount += 16;
			DialogDrawFrameCount = DialogDrawFrameCount < (rect[4]>>1) ? DialogDrawFrameCount : (rect[4]>>1) ;
		}
		else DialogKeyControl = true;
 
	}
	
	public static boolean addAEquip(CGoods v) {
		// An equipment piece with the same key replaces the stored one.
		store_EquipList.put(String.valueOf( v.getKey()) , v);
		
		return true;
	}
	/**
	 * Scans linearly for goods CGoods.isTheSame counts equal and adds itemNum to that stack's
	 * count in property[2]; otherwise it stores v with its count cast to short. It returns true in
	 * every case.
	 */
	public static boolean addAItem(CGoods v, int itemNum) {
		Enumeration keys = store_ItemList.keys();
		CGoods item;
		String tempkey;
		while( keys.hasMoreElements() )
		{
			tempkey = (String)keys.nextElement();
			item = (CGoods)store_ItemList.get( tempkey );
			if( CGoods.isTheSame( item, v ) )
			{
				item.property[ 2 ] += itemNum;
				return true;
			}
		}		
		v.property[2 ] = (short)itemNum;
		store_ItemList.put(String.valueOf( v.getKey()) , v);
		return true;
	}

 
	
	
}
