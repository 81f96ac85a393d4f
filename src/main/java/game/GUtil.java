/*
 * Runs the splash sequence and the exit, back-to-menu and more-games screens. The splash is a
 * small state machine in G_LOGO_STATE. State 1 shows the logo and rating stars until m_gameCounter
 * reaches 20. State 2 waits for a key that also sets CGame.bMusicOn. State 3 steps through the
 * rows of logoInfo, then frees the images with exitG and switches to the main menu. The exit
 * screen has two phases kept in isExit. Both it and the more-games screen share urlImg and G_URL,
 * which platformRequest opens after CGame.isRunning is cleared.
 */
package game;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GUtil {
	public final static byte GST_MOREGAME = 55;
	public final static byte GST_RETURNMM = 56;
	public static Image G_bg, transImg1, transImg2, G_logo1, G_soundAsk,
			G_imgStar;
	static String urlStr;
	static Image urlImg = null;
	/**
	 * When true, draw_Game_Exit draws nothing at all; only this check reads it here.
	 */
	static boolean isdestoryGame = false;
	/**
	 * Selects the phase of the exit flow: false shows the confirm-exit question, true shows the
	 * more-games prompt. do_Game_Exit sets it to true, and nothing in this class sets it back to
	 * false.
	 */
	static boolean isExit = false;
	static short LINE_H = 5;
	/**
	 * The three prompt lines sit at half of this value, 145, and 29 pixels either side, so at y =
	 * 116, 145 and 174.
	 */
	static int mainMenuStringY = 290;
	public static boolean showPromptString = false;
	/**
	 * m_gameCounter times the splash stages and is reset on each stage change; index is the
	 * current row of logoInfo.
	 */
	static int m_gameCounter = 0, index = 0;
	public static String PromptString = null;
	public static int m_iStar = 0;

	public static Image G_logo[];
	public static String G_URL = "http://portal.example/gamecms/go/jpgd";
	/**
	 * 0 leaves only a cleared screen; initG sets it to 1, and the drawGLogo_N methods advance it
	 * to 2 and 3.
	 */
	public static byte G_LOGO_STATE = 0;
	public static int G_stars = 3;
	public static int sleeptime = 30;

	private static int m_iCmccLogoY;
	private static int m_iCmccLogoX;
	private static int m_iStarRange;

	/**
	 * A missing or blank midlet-url keeps the default address. A missing or non-numeric
	 * midlet-star makes parseInt throw, the exception is swallowed, and m_iStar stays 0, which
	 * hides the stars. initG then reads both properties again, into G_URL and G_stars.
	 */
	public GUtil() {
		G_URL = CMIDlet.midlet.getAppProperty("midlet-url");
		if (G_URL == null || G_URL.trim().length() == 0) {
			G_URL = "http://portal.example/gamecms/go/jpgd";
		}
		try {
			m_iStar = Integer.parseInt(CMIDlet.midlet
					.getAppProperty("midlet-star"));
		} catch (Exception e) {

		}
		System.out.println("m_iStar:" + m_iStar);
		initG();
	}

	/**
	 * The outline is the text drawn in outcolor at four one-pixel offsets, with the main colour
	 * drawn on top. A negative outcolor skips the outline.
	 */
	public static void afficheSmall(Graphics g, String string, int x, int y,
			int achor, int mcolor, int outcolor) {
		// x == -1 centers the text horizontally
		if (x == -1) {
			x = (400 - dConfig.F_SMALL_DEFAULT.stringWidth(string)) / 2;
		}
		if (outcolor >= 0) {
			g.setColor(outcolor);
			g.drawString(string, x + 1, y, achor);
			g.drawString(string, x - 1, y, achor);
			g.drawString(string, x, y + 1, achor);
			g.drawString(string, x, y - 1, achor);
		}
		g.setColor(mcolor);
		g.drawString(string, x, y, achor);
	}

	/**
	 * Key 65536 tears down the running game before returning to the main menu. Key 131072 goes
	 * back to state 7, the same state do_Game_Exit checks in preState.
	 */
	public static void doGameMenuOption() {
		if (Key.IsKeyPressed(65536)) {
			CGame.destoryGameRun();
			CGame.setState(CGame.ST_MAIN_MENU);
		}
		if (Key.IsKeyPressed(131072)) {
			CGame.setState((byte) 7);
		}
	}

	/**
	 * In the first phase, key 131072 or 262144 moves to the second phase and destroys the game if
	 * it was entered from state 7. Key 65536 returns to the main menu page. In the second phase,
	 * both keys stop the main loop, and 65536 also opens G_URL.
	 */
	public static void do_Game_Exit() {
		if (!isExit) {
			if (Key.IsKeyPressed(131072)
					|| Key.IsKeyPressed(262144)) {
				isExit = true;
				try {
					if (CGame.preState == 7) {
						CGame.destroyGame();
					}
				} catch (Exception e) {
				}
			} else if (Key.IsKeyPressed(65536)) {

				Key.initKey();
				UI_1.MM_State = UI_1.MM_STATE_PAGE;
				CGame.setState(CGame.ST_MAIN_MENU);
			}
		} else if (isExit) {
			if (Key.IsKeyPressed(131072)) {
				CGame.isRunning = false;
			} else if (Key.IsKeyPressed(65536)) {
				try {
					// isRunning is cleared before the request, so the loop still ends if
					// platformRequest throws.
					CGame.isRunning = false;
					CMIDlet.midlet.platformRequest(G_URL);
				} catch (ConnectionNotFoundException ee) {
				}
			}
		}
	}

	/**
	 * Confirming stops the loop and opens G_URL. Key 131072 returns to whatever state was active
	 * before this screen, taken from CGame.preState.
	 */
	public static void do_MoreGame() {
		if (Key.IsKeyPressed(65536) || Key.IsKeyPressed(262144)) {
			Key.initKey();
			try {

				CGame.isRunning = false;
				CMIDlet.midlet.platformRequest(G_URL);

			} catch (ConnectionNotFoundException ee) {
			}
		} else if (Key.IsKeyPressed(131072)) {
			Key.initKey();
			CGame.setState(CGame.preState);
		}
	}

	/**
	 * Drives the state-1 timeout, because drawGLogo_1 reads m_gameCounter but does not increment
	 * it.
	 */
	public static void do_TEAM_LOGO() {
		m_gameCounter++;
	}

	public static void drawArtFont(Graphics g, String string, int x, int y,
			int outcolor, int mcolor, int achor) {
		int color = g.getColor();
		g.setColor(outcolor);
		g.drawString(string, x - 1, y, achor);
		g.drawString(string, x + 1, y, achor);
		g.drawString(string, x, y - 1, achor);
		g.drawString(string, x, y + 1, achor);
		g.setColor(mcolor);
		g.drawString(string, x, y, achor);
		g.setColor(color);
	}

	public static void drawDualString(Graphics g, String string, int x, int y,
			int achor, int mcolor, int outcolor) {
		if (outcolor >= 0) {
			g.setColor(outcolor);
			g.drawString(string, x + 1, y, achor);
			g.drawString(string, x - 1, y, achor);
			g.drawString(string, x, y + 1, achor);
			g.drawString(string, x, y - 1, achor);
		}
		g.setColor(mcolor);
		g.drawString(string, x, y, achor);
	}

	/**
	 * In state 3 the counter is not reset between rows. Once it exceeds 16, index advances on
	 * every call, so the first row holds for about 17 calls and each later row lasts one call.
	 * When index passes the last row, the images are freed and the main menu starts.
	 */
	public static void drawGLogo(Graphics g) {
		CGame.cls(g, 0);
		switch (G_LOGO_STATE) {
		case 1:
			drawGLogo_1(g);
			break;
		case 2:
			drawGLogo_2(g);
			break;
		case 3:
			drawGLogo_3(g);
			if (m_gameCounter++ > 16) {
				index++;
				if (index >= logoInfo.length) {
					exitG();
					CGame.setState(CGame.ST_MAIN_MENU);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * G_imgStar holds two star frames side by side, and drawImage clips to one of them. With
	 * m_iStar = 3, stars 0 to 2 use the left frame (offset 0) and stars 3 and 4 use the right
	 * frame (offset of half the width). iStarX centres the logo plus five star widths, not
	 * counting the 2-pixel gaps.
	 */
	public static void drawGLogoStars(Graphics g, int iStar) {
		// 画评星
		int iStarW = G_imgStar.getWidth() / 2;
		int iStarX = (Tools.SCREEN_WIDTH - G_logo[2].getWidth() - iStarW * 5) / 2;
		int iStarY = G_logo[2].getHeight() / 2 + 120;
		if (m_iStar == 0) {
			g.drawImage(G_logo[2], (Tools.SCREEN_WIDTH) / 2, iStarY,
					Graphics.VCENTER | Graphics.HCENTER);
		} else {
			g.drawImage(G_logo[2], iStarX, iStarY, Graphics.VCENTER
					| Graphics.LEFT);
			for (int i = 0; i < 5; i++) {
				drawImage(
						iStarX
								+ m_iStarRange
								+ G_logo[2].getWidth()
								+ i
								* (m_iStarRange + (G_imgStar.getWidth() >> 1)),
						iStarY - 7, i >= m_iStar ? G_imgStar.getWidth() >> 1
								: 0, 0, g);
			}
		}
	}

	/**
	 * Because >> binds looser than -, x is (400 - width) >> 1; for example, a width of 160 gives
	 * 120. y is likewise (120 - height) >> 1.
	 */
	public static void drawGLogo_1(Graphics g) {
		g.drawImage(G_logo1, 400 - G_logo1.getWidth() >> 1, 120
				- G_logo1.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
		drawGLogoStars(g, G_stars);
		if (m_gameCounter < 20) {
		} else {
			m_gameCounter = 0;
			G_LOGO_STATE = 2;
		}
	}

	/**
	 * 327680 equals 65536 + 262144 and is checked first, so it takes priority over 131072. Both
	 * branches reset m_gameCounter so that state 3 starts its hold from zero.
	 */
	public static void drawGLogo_2(Graphics g) {
		g.drawImage(G_logo1, 400 - G_logo1.getWidth() >> 1, 120
				- G_logo1.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
		drawGLogoStars(g, G_stars);
		g.drawImage(G_soundAsk, 200, 240, Graphics.BOTTOM | Graphics.HCENTER);
		if (Key.IsKeyPressed(327680)) {
			CGame.bMusicOn = true;
			G_LOGO_STATE = 3;
			m_gameCounter = 0;
		} else {
			if (Key.IsKeyPressed(131072)) {
				CGame.bMusicOn = false;
				G_LOGO_STATE = 3;
				m_gameCounter = 0;
			}
		}
	}

	/**
	 * Horizontal centres of the three logo slots. initG replaces them with 84, 200 and 316, which
	 * are symmetric about x = 200.
	 */
	static int[] widoff = { 35, 88, 140 };
	/**
	 * The heioff arrays hold vertical offsets that drawGLogo_3 adds to y = 120. The values of
	 * heioff1 also serve as keys that choose a transition image.
	 */
	static int heioff0[] = { 16, 14, 5, 1, -3, -2, 2 };
	static int heioff2[] = { 16, 12, 2, -8, -12 };
	static int heioff1[] = { 18, 15, -2, 0 };
	/**
	 * One row per animation frame. Entries 0 to 5 are three (image index, y offset) pairs, one per
	 * slot, and an image index of -1 leaves that slot empty.
	 */
	static int[][] logoInfo = {
			{ 2, heioff0[6], 0, heioff0[6], 1, heioff0[6], 300 },
			{ 2, heioff0[2], 0, heioff0[2], 1, heioff0[2], 30 },
			{ 2, heioff0[1], 0, heioff0[1], 1, heioff0[1], 30 },
			{ 2, heioff0[0], 0, heioff0[0], 1, heioff0[0], 30, 2 },

			{ -1, heioff1[0], -1, heioff1[0], -1, heioff1[0], 30 },
			{ -1, heioff1[0], 5, heioff1[0], -1, heioff1[0], 30 },
			{ -1, heioff1[0], 5, heioff1[1], -1, heioff1[0], 30 },
			{ -1, heioff1[0], 5, heioff1[2], -1, heioff1[0], 30 },
			{ -1, heioff1[0], 5, heioff1[3], -1, heioff1[0], 30 },
			{ -1, heioff1[0], 5, heioff1[0], -1, heioff1[0], 30 },
			{ -1, heioff1[0], 5, heioff1[1], 5, heioff1[0], 30, 1 },
			{ -1, heioff1[0], 5, heioff1[2], 5, heioff1[1], 30 },
			{ 5, heioff1[0], 5, heioff1[3], 5, heioff1[2], 30 },
			{ 5, heioff1[1], 5, heioff1[0], 5, heioff1[3], 30 },
			{ 5, heioff1[2], 5, heioff1[1], 5, heioff1[0], 30 },
			{ 5, heioff1[3], 5, heioff1[2], 5, heioff1[1], 30 },
			{ 5, heioff1[0], 5, heioff1[3], 5, heioff1[2], 30 },
			{ 5, heioff1[1], 5, heioff1[0], 5, heioff1[3], 30 },
			{ 5, heioff1[2], 2, heioff0[0], 5, heioff1[0], 30 },
			{ 5, heioff1[3], 2, heioff0[1], 5, heioff1[1], 30 },
			{ 5, heioff1[0], 2, heioff0[2], 5, heioff1[2], 30 },
			{ 5, heioff1[1], 2, heioff0[3], 5, heioff1[3], 30 },
			{ 5, heioff1[2], 2, heioff0[4], 5, heioff1[0], 30 },
			{ 5, heioff1[3], 2, heioff0[5], 5, heioff1[1], 30 },

			{ 3, heioff0[0], 2, heioff0[6], 5, heioff1[2], 30 },
			{ 3, heioff0[1], 2, heioff0[6], 5, heioff1[3], 30 },
			{ 3, heioff0[2], 2, heioff0[6], 5, heioff1[0], 30 },
			{ 3, heioff0[3], 2, heioff0[6], 5, heioff1[1], 30 },
			{ 3, heioff0[4], 2, heioff0[6], 5, heioff1[2], 30 },
			{ 3, heioff0[5], 2, heioff0[6], 5, heioff1[3], 30 },

			{ 4, heioff0[0], 2, heioff0[6], 3, heioff0[6], 30 },
			{ 4, heioff0[1], 2, heioff0[6], 3, heioff0[6], 30 },
			{ 4, heioff0[2], 2, heioff0[6], 3, heioff0[6], 30 },
			{ 4, heioff0[6], 2, heioff0[6], 3, heioff0[6], 800 },
	};
	long lastTime = 0;
	int hei5 = 72;

	/**
	 * Images 3 and 4 are forced to slot 0 and slot 2 x positions whatever pair they occupy. Image
	 * 5 is not offset: heioff1[0] draws transImg1, heioff1[1] draws G_logo[5], heioff1[2] draws
	 * transImg2, and heioff1[3] draws nothing. w5 shifts the transition images in slots 1 and 2
	 * left by one pixel.
	 */
	public static void drawGLogo_3(Graphics g) {
		g.drawImage(G_bg, 200, 120, Graphics.VCENTER | Graphics.HCENTER);
		for (int i = 0; i < 3; i++) {
			if (logoInfo[index][i * 2] != -1) {
				int wid = widoff[i];
				if (logoInfo[index][i * 2] == 3) {
					wid = widoff[0];
				} else if (logoInfo[index][i * 2] == 4) {
					wid = widoff[2];
				}
				if (logoInfo[index][i * 2] == 5) {
					int w5[] = { 0, -1, -1 };
					if (logoInfo[index][i * 2 + 1] == heioff1[0]) {
						g.drawImage(transImg1, w5[i] + wid, 120,
								Graphics.VCENTER | Graphics.HCENTER);
					} else if (logoInfo[index][i * 2 + 1] == heioff1[1]) {
						g.drawImage(G_logo[logoInfo[index][i * 2]], wid, 120,
								Graphics.VCENTER | Graphics.HCENTER);
					} else if (logoInfo[index][i * 2 + 1] == heioff1[2]) {
						g.drawImage(transImg2, w5[i] + wid, 120,
								Graphics.VCENTER | Graphics.HCENTER);
					}
				} else {
					g.drawImage(G_logo[logoInfo[index][i * 2]], wid,
							120 + logoInfo[index][i * 2 + 1],
							Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}
	}

	/**
	 * Clips to one half-width star cell at (x, y) and shifts the sheet left by xoffset so the
	 * chosen frame shows through. It restores the full-screen clip afterwards; otherwise every
	 * later draw would be confined to that cell.
	 */
	private static void drawImage(int x, int y, int xoffset, int yoffset,
			Graphics g) {
		g.setClip(x, y, G_imgStar.getWidth() >> 1, G_imgStar.getHeight());
		g.drawImage(G_imgStar, x - xoffset, y - yoffset, Graphics.LEFT
				| Graphics.TOP);
		g.setClip(0, 0, Tools.SCREEN_WIDTH, Tools.SCREEN_HEIGHT);
	}

	public static void drawMenuOption(Graphics g) {
		CGame.cls(g, 0);
		Tools.afficheSmall(g, "是否返回主菜单", 200, Tools.SCREEN_HEIGHT / 2,
				Graphics.BOTTOM | Graphics.HCENTER, 0x3acff, -1);
		g.drawString("确定", 0, Tools.SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("返回", Tools.SCREEN_WIDTH, Tools.SCREEN_HEIGHT,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * urlImg is loaded only once and is shared with draw_MoreGame, so whichever screen loads it
	 * first supplies it to the other. The two layouts match the two isExit phases handled in
	 * do_Game_Exit.
	 */
	public static void draw_Game_Exit(Graphics g) {
		try {
			if (urlImg == null)
				urlImg = Image.createImage("/bin/sp/moreGame.png");
		} catch (IOException e) {
		}
		if (!isdestoryGame) {
			g.setClip(0, 0, 400, 240);
			CGame.cls(g, 0);
			if (isExit) {
				g.drawImage(urlImg, 200, 120, Graphics.VCENTER
						| Graphics.HCENTER);
				g.setColor(0xffffff);
				afficheSmall(g, " 更多精彩游戏", 200, mainMenuStringY / 2 - 20 - 9,
						Graphics.TOP | Graphics.HCENTER, 0xff0000, 0xffffff);
				afficheSmall(g, "尽在游戏频道", 200, mainMenuStringY / 2,
						Graphics.TOP | Graphics.HCENTER, 0xff0000, 0xffffff);
				afficheSmall(g, " wap.portal.example", 200, mainMenuStringY / 2 + 20
						+ 9, Graphics.TOP | Graphics.HCENTER, 0xff0000,
						0xffffff);
				drawArtFont(g, "确认", LINE_H, 240 - LINE_H, 0x000000, 0xff0000,
						Graphics.BOTTOM | Graphics.LEFT);
				drawArtFont(g, "退出", 400 - LINE_H, 240 - LINE_H, 0x000000,
						0xff00, Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				CGame.cls(g, 0);
				drawArtFont(g, "确认退出", 200, 120, 0x000000, 0xffffff,
						Graphics.BOTTOM | Graphics.HCENTER);
				drawArtFont(g, "是", 400 - LINE_H, 240 - LINE_H, 0x000000,
						0xff0000, Graphics.BOTTOM | Graphics.RIGHT);
				drawArtFont(g, "否", LINE_H, 240 - LINE_H, 0x000000, 0xff00,
						Graphics.BOTTOM | Graphics.LEFT);

			}
		}
	}

	public static void draw_MoreGame(Graphics g) {
		CGame.cls(g, 0);
		// This loads through Tools.loadImage, unlike the direct resource path used in
		// draw_Game_Exit.
		if (urlImg == null)
			urlImg = Tools.loadImage("sp/moreGame", false);
		g.drawImage(urlImg, 200, Tools.SCREEN_HEIGHT / 2,
				Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0xff00);
		afficheSmall(g, " 你确定访问", 200, mainMenuStringY / 2 - 20 - 9,
				Graphics.TOP | Graphics.HCENTER, 0xff0000, 0xffffff);
		afficheSmall(g, "游戏频道", 200, mainMenuStringY / 2,
				Graphics.TOP | Graphics.HCENTER, 0xff0000, 0xffffff);
		afficheSmall(g, " 并退出游戏?", 200, mainMenuStringY / 2 + 20 + 9,
				Graphics.TOP | Graphics.HCENTER, 0xff0000, 0xffffff);

		g.setColor(0xff00);
		g.drawString("确定", 2, Tools.SCREEN_HEIGHT - 23, Graphics.BOTTOM
				| Graphics.LEFT);
		g.drawString("返回", Tools.SCREEN_WIDTH - 2, Tools.SCREEN_HEIGHT - 23,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	public static void draw_TEAM_LOGO(Graphics g) {
		CGame.cls(g, 0xffffff);
		drawGLogo(g);
	}

	/**
	 * Drops every splash image reference and resets index, so a later initG starts the animation
	 * from its first row. It then sleeps 600 ms before returning.
	 */
	public static void exitG() {
		G_logo1 = null;
		G_soundAsk = null;
		G_imgStar = null;
		G_bg = null;

		transImg1 = null;
		transImg2 = null;
		for (int i = 0; i < G_logo.length; i++) {
			G_logo[i] = null;
		}
		G_logo = null;
		index = 0;
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Clearing urlImg makes the next exit or more-games screen load it again.
	 */
	public static void exit_Game_Exit() {
		urlImg = null;
	}

	public static void exit_TEAM_LOGO() {
	}

	/**
	 * Fills in the label of the third main-menu option when it is empty, re-reads the application
	 * properties, and restarts the splash at state 1. G_LOGO_STATE is set before the try, so it
	 * holds even if a later step throws.
	 */
	public static void initG() {
		if (UI_1.options_MainMenu[2] == null
				|| UI_1.options_MainMenu[2].equals("")) {
			UI_1.options_MainMenu[2] = "更多游戏";
		}
		String sAdd = CMIDlet.midlet.getAppProperty("midlet-url");
		G_URL = (null != sAdd && sAdd.trim().length() > 0) ? sAdd : G_URL;
		String sStar = CMIDlet.midlet.getAppProperty("midlet-star");
		// A non-numeric midlet-star keeps the old G_stars.
		try {
			// A missing property keeps the current value.
			G_stars = (null != sStar) ? Integer.parseInt(sStar) : G_stars;
		} catch (NumberFormatException e) {
		}
		G_LOGO_STATE = 1;
		try {
			G_logo = new Image[6];

			widoff[1] = 200;
			widoff[0] = 84;

			// Mirrors slot 0 about slot 1: 200 + 200 - 84 = 316.
			widoff[2] = widoff[1] + widoff[1] - widoff[0];
			m_iCmccLogoY = 120;
			m_iStarRange = 2;
			m_iCmccLogoX = (Tools.SCREEN_WIDTH - m_iStarRange * 5
					- G_logo[2].getWidth() - m_iStarRange) >> 1;
		} catch (Exception e) {
		}
	}

	public static void init_Game_Exit() {
	}

	/**
	 * Re-running initG restarts the splash from state 1 with a fresh image array.
	 */
	public static void init_TEAM_LOGO() {
		initG();
	}
}
