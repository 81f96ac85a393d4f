/*
 * Runs a J2ME game's startup logo sequence, its paid activation dialog and its exit screen, all as
 * static state driven by a host canvas. The host stores input with setKey or the pointer methods
 * into curkeyCode, then calls the matching key method (keyLogo, keyActive, keyExit) to consume it
 * and the matching paint method (paintLogo, drawActive, drawExit) to draw. The constructor reads
 * texts and URLs from a bundled resource, restores the stored purchase flag from a record store
 * and prepares logo assets. Activation runs an HTTP request on a background thread whose outcome
 * sets the phase flags that the dialog, its soft-key labels and keyActive read. ChangeFlag is
 * raised when the logo sequence ends or the dialog or exit screen is left.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class ActiveUtil {
	/**
	 * Key codes installed by initKey; every key method compares them with the absolute value of
	 * curkeyCode, and moveMsg also accepts 50/56 (keypad 2 and 8) and 't'/'b' for scrolling.
	 */
	public static int KEY_UP;

	public static int KEY_DOWN;
	// 确定
	public static int KEY_SOFT_LEFT;
	// 返回
	public static int KEY_SOFT_RIGHT;

	public static final byte GST_TEAM_LOGO_G_1 = 0;

	public static final byte GST_TEAM_LOGO_G_2 = 1;

	public static final byte GST_TEAM_LOGO_G_3 = 2;

	/**
	 * Logo phase chosen by paintLogo: 0 shows the opening logos, 1 the sound prompt, 2 the
	 * animated logo table; drawGLogo1, drawGLogo2 and keyLogo advance it.
	 */
	public static int curState = 0;

	public static boolean MusicFlag = false;

	public static boolean isKG90N = false;

	public static String MoreURL;

	public static boolean couldOpenURL = false;

	/**
	 * Single-slot pending input: setKey and the pointer methods overwrite it, and each key method
	 * reads then clears it, so only the last input before a key call is handled.
	 */
	public static int curkeyCode = 0;

	/**
	 * Vertical scroll offset of the dialog text, zero or negative; moveMsg keeps it within
	 * -moveOffset to 0.
	 */
	static int counter = 00;

	/**
	 * Pixels by which the wrapped text overflows the text box, recomputed on each drawActive; a
	 * positive value enables scrolling and the scroll bar.
	 */
	static int moveOffset = 00;

	static final byte m_t = 10;

	public static int m_iCmccLogoX;

	public static int m_iCmccLogoY;

	static Image border_Image;

	static Image needSound;

	static Image urlImg;

	/**
	 * 0 keeps the left soft key as confirm; any other value swaps the two soft keys in both the
	 * labels and the key handling.
	 */
	private static int keymodeType = 0;

	private static String conStr;

	public static String m_showString;

	public static String buyGameInfo;

	public static String buyGameSucInfo;

	public static String ActiveURL;

	public static String GameName;

	public static String GameVendor;

	public static String Price;

	public static String ConFirmInfo;

	public static String hadbuyGameSucInfo;

	public static String buyGameFailedInfo;

	/**
	 * Selects the exit screen layout: true shows the more-games prompt, false the quit dialog
	 * built from CGame images.
	 */
	static boolean isExit = false;

	/**
	 * Returned by keyExit; cleared when the user quits from the exit screen or after the
	 * more-games link is requested through platformRequest.
	 */
	public static boolean isRunning = true;
	// 声音是否打开
	public static boolean MusicOn = false;

	/**
	 * Dialog box size, set in initActiveData to the screen size minus 20, leaving a 10-pixel
	 * margin on each side once centred.
	 */
	public static int ACTIVE_WIDTH;

	public static int ACTIVE_HIGHT;

	public static int S_WIDTH;

	public static int S_HEIGHT;

	public static Image[] logo;

	public static Image gamelogo;

	public static Image soundask;

	public static int m_iStar = 0;

	public static int m_iStarRange;

	public static int m_iRollerRange;

	public static int m_iRollPicRange;

	public static Image m_imgStar;

	public static Image transImg1;

	public static Image transImg2;

	public static int sleeptime = 40;

	public static Image bg1;

	public static MIDlet midlet;

	public static Image m_imgCmccIcon;

	/**
	 * Horizontal centres of the three logo columns used by drawGLogo; initG overwrites them for
	 * specific screen heights.
	 */
	static int[] widoff = { 35, 88, 140 };

	/**
	 * Vertical offsets for logo frames; drawGLogo compares table entries by value with heioff0[2]
	 * and the heioff1 entries to decide pauses and roller sprites.
	 */
	static int[] heioff0 = { 16, 14, 5, 1, -3, -2, 2 };

	static int[] heioff2 = { 16, 12, 2, -8, -12 };

	static int[] heioff1 = { 18, 15, -2, 0 };

	/**
	 * Frame table walked by drawGLogo one row per paint call; entries 0 to 5 are three (image
	 * index, vertical offset) pairs for the three columns. Image -1 leaves a column empty, 3 is
	 * drawn in the left column and 4 in the right, and 5 draws a roller sprite chosen by the
	 * offset value. The offsets are copied from heioff0 and heioff1 when the class loads, so later
	 * changes to those arrays do not reach this table.
	 */
	static int[][] logoInfo = {

	{ 2, heioff0[6], 0, heioff0[6], 1, heioff0[6], 500 },// 1

	{ 2, heioff0[2], 0, heioff0[2], 1, heioff0[2], sleeptime },// 2

	{ 2, heioff0[1], 0, heioff0[1], 1, heioff0[1], sleeptime },// 3

	{ 2, heioff0[0], 0, heioff0[0], 1, heioff0[0], sleeptime, 2 },// 4

	{ -1, heioff1[0], -1, heioff1[0], -1, heioff1[0], sleeptime },// 5

	{ -1, heioff1[0], 5, heioff1[0], -1, heioff1[0], sleeptime },// 6

	{ -1, heioff1[0], 5, heioff1[1], -1, heioff1[0], sleeptime },// 7

	{ -1, heioff1[0], 5, heioff1[2], -1, heioff1[0], sleeptime },// 8

	{ -1, heioff1[0], 5, heioff1[3], -1, heioff1[0], sleeptime },// 9

	{ -1, heioff1[0], 5, heioff1[0], -1, heioff1[0], sleeptime },// 10

	{ -1, heioff1[0], 5, heioff1[1], 5, heioff1[0], sleeptime, 1 },// 11

	{ -1, heioff1[0], 5, heioff1[2], 5, heioff1[1], sleeptime },// 12

	{ 5, heioff1[0], 5, heioff1[3], 5, heioff1[2], sleeptime },// 13

	{ 5, heioff1[1], 5, heioff1[0], 5, heioff1[3], sleeptime },// 14

	{ 5, heioff1[2], 5, heioff1[1], 5, heioff1[0], sleeptime },// 15

	{ 5, heioff1[3], 5, heioff1[2], 5, heioff1[1], sleeptime },// 16

	{ 5, heioff1[0], 5, heioff1[3], 5, heioff1[2], sleeptime },// 17

	{ 5, heioff1[1], 5, heioff1[0], 5, heioff1[3], sleeptime },// 18

	{ 5, heioff1[2], 2, heioff0[0], 5, heioff1[0], sleeptime },// 19

	{ 5, heioff1[3], 2, heioff0[1], 5, heioff1[1], sleeptime },// 20

	{ 5, heioff1[0], 2, heioff0[2], 5, heioff1[2], sleeptime },// 21

	{ 5, heioff1[1], 2, heioff0[3], 5, heioff1[3], sleeptime },// 22

	{ 5, heioff1[2], 2, heioff0[4], 5, heioff1[0], sleeptime },// 23

	{ 5, heioff1[3], 2, heioff0[5], 5, heioff1[1], sleeptime },// 24

	{ 3, heioff0[0], 2, heioff0[6], 5, heioff1[2], sleeptime },// 25

	{ 3, heioff0[1], 2, heioff0[6], 5, heioff1[3], sleeptime },// 26

	{ 3, heioff0[2], 2, heioff0[6], 5, heioff1[0], sleeptime },// 27

	{ 3, heioff0[3], 2, heioff0[6], 5, heioff1[1], sleeptime },// 28

	{ 3, heioff0[4], 2, heioff0[6], 5, heioff1[2], sleeptime },// 29

	{ 3, heioff0[5], 2, heioff0[6], 5, heioff1[3], sleeptime },// 30

	{ 4, heioff0[0], 2, heioff0[6], 3, heioff0[6], sleeptime },// 31

	{ 4, heioff0[1], 2, heioff0[6], 3, heioff0[6], sleeptime },// 32

	{ 4, heioff0[2], 2, heioff0[6], 3, heioff0[6], sleeptime },// 33

	{ 4, heioff0[6], 2, heioff0[6], 3, heioff0[6], 1000 },
	};

	/**
	 * Logo jingle player created by loadGlogoSound; exitG closes and drops it.
	 */
	public static Player GLogoPlayer = null;

	/**
	 * Set inside connActiveGame when the server's status field equals a fixed code; picks the
	 * already-bought success text.
	 */
	public static boolean hadBuyGame = false;

	/**
	 * Persisted purchase flag: restored by readFromData, set after a successful activation and
	 * written by saveToData.
	 */
	public static boolean hasBuyGame = false;

	/**
	 * Dialog phase flags read by checkConfirm and keyActive; keyActive, doFee and initActive move
	 * the dialog between them.
	 */
	public static boolean dobuyGame = false;

	public static boolean buyGameSuc = false;

	public static boolean buyGameFailed = false;

	/**
	 * True while the activation thread runs; keyActive ignores input and both soft-key labels are
	 * blank meanwhile.
	 */
	public static boolean isActiving = false;

	public static boolean isConfirm = false;

	// 是否代理
	public static boolean agent = false;

	/**
	 * Cache for fillPolygon: 100 pixels make one 10x10 ARGB tile of the last colour used, rebuilt
	 * only when the colour changes.
	 */
	private static int[] tempRGBColor = new int[100];

	private static Image imageTemp = null;

	/**
	 * Last status field from the server, appended to the failure message and cleared at the start
	 * of each attempt.
	 */
	private static String stateCode = "";

	private static String RECODE_NAME = "ACTIVE";

	/**
	 * Top-left of the dialog, computed on the first drawActive; block and textBlock are likewise
	 * built once and then reused.
	 */
	static int pos_x, pos_y;

	static int[] block;

	static int[] textBlock;

	long lastTime = 0;

	int hei5 = 72;

	/**
	 * Must run before the static paint methods: sets the screen size, reads the resource texts and
	 * stored purchase state, and prepares logo data, taking the small-screen path below 176 pixels
	 * wide.
	 */
	public ActiveUtil(int width, int height) {
		S_WIDTH = width;
		S_HEIGHT = height;
		initActiveData();
		initG(width < 176);
	}

	public static void setKey(int keyCode) {
		curkeyCode = keyCode;
	}

	/**
	 * Returns the left and right soft-key labels for the current phase, tested in the same
	 * priority as keyActive and swapped when keymodeType is not 0. When no phase flag is set both
	 * entries stay null and drawActive draws no labels.
	 */
	private static String[] checkConfirm() {
		String[] cmds = new String[2];
		if (isConfirm) {
			if (keymodeType == 0) {
				cmds[0] = "确认";
				cmds[1] = "返回";
			} else {
				cmds[0] = "返回";
				cmds[1] = "确认";
			}
		} else if (isActiving) {
			cmds[0] = "";
			cmds[1] = "";
		} else if (dobuyGame) {
			if (keymodeType == 0) {
				cmds[0] = "确认";
				cmds[1] = "返回";
			} else {
				cmds[0] = "返回";
				cmds[1] = "确认";
			}
		} else if (hadBuyGame || buyGameSuc) {
			if (keymodeType == 0) {
				cmds[0] = "";
				cmds[1] = "返回";
			} else {
				cmds[0] = "返回";
				cmds[1] = "";
			}
		} else if (buyGameFailed) {
			if (keymodeType == 0) {
				cmds[0] = "重试";
				cmds[1] = "返回";
			} else {
				cmds[0] = "返回";
				cmds[1] = "重试";
			}
		}
		return cmds;
	}

	private static void cls(Graphics graphics, int color) {
		graphics.setColor(color);
		graphics.setClip(0, 0, S_WIDTH, S_HEIGHT);
		graphics.fillRect(0, 0, S_WIDTH, S_HEIGHT);
	}

	/**
	 * Sends the activation request synchronously and returns true only when the HTTP status is 200
	 * and the body's hRet field is "0". The body is read as key=value text ending in carriage
	 * returns and parsed with substr; the status field also sets stateCode and hadBuyGame. Any
	 * exception yields false, and the finally block closes whatever is still open, swallowing
	 * errors.
	 */
	private static boolean connActiveGame() {
		HttpConnection c = null;
		InputStream is = null;
		boolean buySuc = false;
		try {
			// The third argument requests timeout exceptions, which land in the catch and count as
			// failure.
			c = (HttpConnection) Connector.open(ActiveURL, Connector.READ,
					true);
			c.setRequestMethod(HttpConnection.GET);
			// The agent flag comes from the resource file; when set, the platform name is sent as
			// User-Agent.
			if (agent) {
				c.setRequestProperty("User-Agent",
						System
								.getProperty("microedition.platform"));
			}
			c.setRequestProperty("Accept-Charset", "UTF-8");
			c.setRequestProperty("X-Online-Host", "gmp.i139.cn:80");
			c.setRequestProperty("Content-Type", "text/xml");
			c.setRequestProperty("Accept", "*/*");
			// 取得返回的响应状态码
			int rc = c.getResponseCode();
			if (rc == HttpConnection.HTTP_OK) {
				is = c.openInputStream();
				conStr = getResult(is);
				is.close();
				c.close();
				// substr yields "" when a field or its terminating \r is missing, so a malformed
				// body leaves buySuc false.
				stateCode = substr(conStr, "status=", "\r");
				hadBuyGame = stateCode.equals("1301");
				buySuc = substr(conStr, "hRet=", "\r").equals("0");
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (c != null) {
					c.close();
				}
			} catch (Exception e1) {

			}
		}
		return buySuc;
	}

	/**
	 * Starts the activation on a new thread so painting continues while the request runs. On
	 * success the message becomes the already-bought or bought text and the purchase flag is
	 * persisted; on failure the failure text plus the server status is shown and the user may
	 * retry.
	 */
	private static void doFee() {
		try {
			Thread t = new Thread() {
				public void run() {
					isActiving = true;
					stateCode = "";
					if (connActiveGame()) {
						buyGameSuc = true;
						m_showString = hadBuyGame ? hadbuyGameSucInfo
								: buyGameSucInfo;
						hasBuyGame = true;
						saveToData();
					} else {
						buyGameFailed = true;
						m_showString = buyGameFailedInfo + stateCode;
					}
					isActiving = false;
				}
			};
			t.start();
		} catch (Exception e) {

		}
	}

	/**
	 * Paints the activation dialog: black screen, framed box, the current message wrapped and
	 * scrolled by counter, a scroll bar when the text overflows, and the soft-key labels in the
	 * box's bottom corners. Example: a 240x320 screen gives a 220x300 box at (10,10) and a text
	 * box of (25,30,190,250), inset 15 at the sides, 20 at the top and 30 at the bottom.
	 */
	public static void drawActive(Graphics g) {

		cls(g, 0x000000);
		if (pos_x == 0 || pos_y == 0) {
			pos_x = (S_WIDTH - ACTIVE_WIDTH) / 2;
			pos_y = (S_HEIGHT - ACTIVE_HIGHT) / 2;
		}
		if (block == null) {
			block = new int[] { pos_x, pos_y, ACTIVE_WIDTH, ACTIVE_HIGHT };
		}
		drawBack(g, block);
		if (textBlock == null) {
			textBlock = new int[] { block[0] + 15, block[1] + 20, block[2] - 30,
					block[3] - 50 };
		}
		if (m_showString != null) {
			// drawVScrollString returns the drawn text height, so subtracting the box height gives
			// the overflow; while activating the text is centred, otherwise anchor 0, which MIDP
			// treats as TOP|LEFT.
			moveOffset = drawVScrollString(g, m_showString, counter, textBlock,
					!isActiving ? 0
							: Graphics.TOP | Graphics.HCENTER, 0xffaf00)
					- textBlock[3];
		}
		if (moveOffset > 0) {
			drawScrollBar(g, new int[] { textBlock[0] + textBlock[2] + 3,
					textBlock[1] + 5, 6, textBlock[3] - 15 });
		}
		// drawVScrollString left the clip on the text box, so it is reset before drawing labels
		// outside it.
		g.setClip(0, 0, S_WIDTH, S_HEIGHT);
		String[] cmds = checkConfirm();
		if (cmds[0] != null) {
			drawArtFont(g, cmds[0], pos_x + 5, ACTIVE_HIGHT + pos_y - 5,
					Graphics.LEFT | Graphics.BOTTOM, 0xffaf00, 0x000000);
		}
		if (cmds[1] != null) {
			drawArtFont(g, cmds[1], pos_x + ACTIVE_WIDTH - 5, ACTIVE_HIGHT
					+ pos_y - 5, Graphics.RIGHT | Graphics.BOTTOM, 0xffaf00,
					0x000000);
		}
	}

	/**
	 * Draws text with a one-pixel outline by stamping it in b_color at four neighbouring offsets
	 * and then in the main colour on top; a negative b_color skips the outline, and the previous
	 * colour is restored.
	 */
	public static final void drawArtFont(Graphics g, String str, int x, int y,
			int anchor, int color, int b_color) {
		int old_color = g.getColor();
		if (b_color >= 0) {
			g.setColor(b_color);

			g.drawString(str, x - 1, y, anchor);

			g.drawString(str, x + 1, y, anchor);

			g.drawString(str, x, y - 1, anchor);

			g.drawString(str, x, y + 1, anchor);
		}

		g.setColor(color);

		g.drawString(str, x, y, anchor);
		g.setColor(old_color);
	}

	public static void drawBack(Graphics g, int[] dst) {
		fillBack(g, dst[0], dst[1], dst[2], dst[3]);
		g.setColor(0xa6a6a6);
		g.drawRect(dst[0], dst[1], dst[2], dst[3]);
	}

	/**
	 * Paints the exit screen unless isRunning is already false; isExit picks between the
	 * more-games prompt with three centred lines and the quit dialog.
	 */
	public static void drawExit(Graphics g) {
		if (!isRunning) {
			return;
		}
		cls(g, 0x000000);
		if (urlImg == null) {
			urlImg = loadImage("/bin/sp/moreGame.png");
		}
		String[] str = new String[3];
		g.setColor(0xffffff);
		if (isExit) {
			g.drawImage(urlImg, S_WIDTH / 2, S_HEIGHT / 2, Graphics.HCENTER
					| Graphics.VCENTER);
			str[0] = "更多精彩游戏";
			str[1] = "尽在游戏频道";
			str[2] = "wap.gamechannel.example";
			for (int i = 0; i < str.length; i++) {
				// With a BOTTOM anchor, line i ends i times (font height + 1) pixels below the
				// screen centre.
				g.drawString(str[i], S_WIDTH / 2, S_HEIGHT / 2
						+ (g.getFont().getHeight() + 1) * i, Graphics.BOTTOM
						| Graphics.HCENTER);
			}
			drawArtFont(g, "确认", 5, S_HEIGHT - 5, Graphics.LEFT
					| Graphics.BOTTOM, 0x000000, 0xff0000);
			drawArtFont(g, "退出", S_WIDTH - 5, S_HEIGHT - 5, Graphics.RIGHT
					| Graphics.BOTTOM, 0x000000, 0x00ff00);
		} else {
			g.drawImage(CGame.gameBG, 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(CGame.isexit, 100 + 100 / 2, 70,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(CGame.yesImage1, 160, 160, Graphics.RIGHT
					| Graphics.BOTTOM);
			g.drawImage(CGame.noImage1, 240, 160, Graphics.LEFT
					| Graphics.BOTTOM);
		}
	}

	/**
	 * Draws the current row of logoInfo over the background and advances index; after the last row
	 * it frees the logo resources, waits one second and raises ChangeFlag. The sleeps run on the
	 * painting thread.
	 */
	private static void drawGLogo(Graphics g) {
		g.drawImage(bg1, S_WIDTH / 2, S_HEIGHT / 2, 3);
		for (int i = 0; i < 3; i++) {
			try {
				// Pauses 500 ms for each column showing image 0 or 1 at offset heioff0[2]; only
				// the second table row matches, in two columns, so that frame holds about one
				// second.
				if ((logoInfo[index][i * 2] == 0 || logoInfo[index][i * 2] == 1)
						&& logoInfo[index][i * 2 + 1] == heioff0[2]) {
					Thread.sleep(500);
				}
			} catch (Exception e) {
			}
			if (logoInfo[index][i * 2] != -1) {
				int widtemp = widoff[i];
				// Images 3 and 4 take the left and right column positions rather than widoff at
				// their own column index.
				if (logoInfo[index][i * 2] == 3) {
					widtemp = widoff[0];
				} else if (logoInfo[index][i * 2] == 4) {
					widtemp = widoff[2];
				}
				if (logoInfo[index][i * 2] == 5) {
					// roof shifts roller sprites one pixel left in the middle and right columns.
					int[] roof = { 0, -1, -1 };

					// For image 5 the offset picks the sprite: heioff1[0] draws transImg1,
					// heioff1[1] draws logo[5], heioff1[2] draws transImg2, and heioff1[3] draws
					// nothing.
					if (logoInfo[index][i * 2 + 1] == heioff1[0]) {
						g.drawImage(transImg1, widtemp + roof[i], m_iRollPicRange
								+ 73, Graphics.TOP | Graphics.HCENTER);
					} else if (logoInfo[index][i * 2 + 1] == heioff1[1]) {
						g.drawImage(logo[logoInfo[index][i * 2]], widtemp,
								m_iRollerRange + 100,
								Graphics.HCENTER | Graphics.VCENTER);
					} else if (logoInfo[index][i * 2 + 1] == heioff1[2]) {
						g.drawImage(transImg2, widtemp + roof[i], m_iRollPicRange
								+ 72, Graphics.TOP | Graphics.HCENTER);
					}
				} else {
					g.drawImage(logo[logoInfo[index][i * 2]], widtemp,
							m_iRollerRange + logoInfo[index][i * 2 + 1] + 100,
							Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
		index++;
		if (index >= logoInfo.length) {
			exitG();
			try {
				Thread.sleep(1000);
				ChangeFlag = true;
			} catch (Exception e) {

			}
		}
	}

	public static int logoCount = 0;

	public static boolean ChangeFlag = false;

	public static int index = 0;

	/**
	 * Counts paint calls; small screens run the timed logo slideshow, larger screens draw the game
	 * and vendor logos and move to the sound prompt after ten frames.
	 */
	private static void drawGLogo1(Graphics g, boolean isSmall) {
		logoCount++;
		if (isSmall) {
			drawSmall(g);
		} else {
			cls(g, 0x000000);

			// 绘制游戏logo 偏上
			g.drawImage(gamelogo, S_WIDTH - gamelogo.getWidth() >> 1, S_HEIGHT
					/ 2 - gamelogo.getHeight() >> 1, Graphics.TOP
					| Graphics.LEFT);
			// 绘制开发商logo
			int iLogoY = (S_HEIGHT / 2 - gamelogo.getHeight() >> 1)
					+ gamelogo.getHeight() + logo[2].getHeight() / 2;
			g.drawImage(logo[2], S_WIDTH / 2 - 10, iLogoY + 20,
					Graphics.TOP | Graphics.HCENTER);
			int iStarY = m_iCmccLogoY
					+ (logo[2].getHeight() - m_imgStar.getHeight() >> 1);
			for (int i = 0; i < 5; i++) {
			}

			if (logoCount > 10) {
				curState = 1;
			}
		}
	}

	/**
	 * Shows the sound prompt at the bottom-left and waits for keyLogo; without a player or prompt
	 * image it goes straight to the animation.
	 */
	private static void drawGLogo2(Graphics g) {
		if (MusicOn && soundask != null) {
			g.drawImage(soundask, 0, S_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
		} else {
			curState = 2;
		}
	}

	/**
	 * Draws one frame of the star strip: the clip is half the strip wide, and the strip is shifted
	 * by frameX and frameY so the chosen frame shows through.
	 */
	private static void drawImage(int x, int y, int frameX, int frameY,
			Graphics g) {
		g.setClip(x, y, m_imgStar.getWidth() >> 1, m_imgStar
				.getHeight());
		g.drawImage(m_imgStar, x - frameX, y - frameY,
				Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, S_WIDTH, S_HEIGHT);
	}

	/**
	 * 画滚动条
	 * 
	 * @param graphics
	 * @param scrollBar
	 */
	private static void drawScrollBar(Graphics graphics, int[] scrollBar) {
		graphics.setColor(0xffcf00);
		graphics.setClip(0, 0, S_WIDTH, S_HEIGHT);
		graphics.drawRect(scrollBar[0], scrollBar[1], scrollBar[2],
				scrollBar[3]);
		graphics.fillRect(scrollBar[0], scrollBar[1]
				+ Math.abs(counter * (scrollBar[3] * 3 / 4) / moveOffset),
				scrollBar[2], scrollBar[3] / 4);
		graphics.fillTriangle(scrollBar[0], scrollBar[1] - 1, scrollBar[0]
				+ scrollBar[2] / 2, scrollBar[1] - scrollBar[2] - 1,
				scrollBar[0] + scrollBar[2], scrollBar[1] - 1);
		graphics.fillTriangle(scrollBar[0], scrollBar[1] + scrollBar[3] + 2,
				scrollBar[0] + scrollBar[2] / 2, scrollBar[1] + scrollBar[3]
						+ 2 + scrollBar[2], scrollBar[0] + scrollBar[2],
				scrollBar[1] + scrollBar[3] + 2);
	}

	/**
	 * Shows up to four logos for 20 frames each, the last two on white; a missing image adds 20 to
	 * logoCount so the next slot is drawn in the same call. At 80 frames it frees the logos and
	 * raises ChangeFlag.
	 */
	private static void drawSmall(Graphics g) {
		cls(g, 0x000000);
		if (logoCount < 20) {
			if (logo[0] != null) {
				g.drawImage(logo[0], S_WIDTH / 2, S_HEIGHT / 2, Graphics.HCENTER
						| Graphics.VCENTER);
			} else {
				logoCount += 20;
			}

		}

		if (logoCount >= 20 && logoCount < 40) {

			if (logo[1] != null) {
				g.drawImage(logo[1], S_WIDTH / 2, S_HEIGHT / 2, Graphics.HCENTER
						| Graphics.VCENTER);
			} else {
				logoCount += 20;
			}

		}
		if (logoCount >= 40 && logoCount < 60) {

			if (logo[2] != null) {
				cls(g, 0xffffff);
				g.drawImage(logo[2], S_WIDTH / 2, S_HEIGHT / 2, Graphics.HCENTER
						| Graphics.VCENTER);
			} else {
				logoCount += 20;
			}

		}
		if (logoCount >= 60 && logoCount < 80) {

			if (logo[3] != null) {
				cls(g, 0xffffff);
				g.drawImage(logo[3], S_WIDTH / 2, S_HEIGHT / 2, Graphics.HCENTER
						| Graphics.VCENTER);
			} else {
				logoCount += 20;
			}

		}

		if (logoCount >= 80) {

			exitG();
			ChangeFlag = true;

		}
	}

	/**
	 * Wraps str into lines within dst's width and draws them from dst's top shifted by deltaY,
	 * each line taking font height plus 5 pixels, and returns the total height drawn, ignoring
	 * deltaY. Example: "ab|cd" draws "ab" and "cd" and returns 2 * (height + 5). For an empty
	 * string nothing is drawn and the result is -dst[1].
	 */
	public static int drawVScrollString(Graphics g, String str, int deltaY,
			int[] dst, int anchor, int color) {
		int curX = dst[0];
		int curY = dst[1];
		int linewidth = dst[2];
		String strTemp = null;
		int retVal = 0;
		int curwidth = 0;
		Character tempCharactor;
		int lastindex = 0;
		g.setClip(dst[0], dst[1], dst[2], dst[3]);
		for (int i = 0; i < str.length(); i++) {
			tempCharactor = new Character(str.charAt(i));
			curwidth += g.getFont().stringWidth(tempCharactor.toString());
			// '&' and '|' force a break and are not drawn themselves.
			boolean newLine = str.charAt(i) == '&' || str.charAt(i) == '|';

			if (newLine) {
				// 换行符处截取的行立即绘制
				strTemp = str.substring(lastindex, i - 1 + 1);
				lastindex = i + 1;
				curwidth = 0;
			} else {
				if (curwidth > linewidth) {
					// Stepping i back ends the line before the overflowing character, which the
					// loop then reads again as the first character of the next line.
					i--;
					strTemp = str.substring(lastindex, i + 1);
					curwidth = 0;
					lastindex = i + 1;
				} else if (i == str.length() - 1) {
					strTemp = str.substring(lastindex, i + 1);
					curwidth = 0;
				}
			}
			if (strTemp != null) {
				int tempCurXY[] = getXY(dst, anchor);
				g.setColor(color);
				// getXY only moves x for HCENTER or RIGHT here; y always comes from curY.
				g.drawString(strTemp, tempCurXY[0], curY + deltaY, anchor);
				curY += g.getFont().getHeight() + 5;
				retVal = curY;
				strTemp = null;
			}

		}

		return retVal - dst[1];
	}

	/**
	 * Drops every logo image and closes the jingle player so their memory can be reclaimed; it
	 * walks logo before clearing it, so logo must still be non-null.
	 */
	public static void exitG() {
		gamelogo = null;
		soundask = null;
		m_imgStar = null;
		bg1 = null;
		for (int i = 0; i < logo.length; i++) {
			logo[i] = null;
		}
		logo = null;
		transImg1 = null;
		transImg2 = null;
		m_imgCmccIcon = null;
		if (GLogoPlayer != null) {
			GLogoPlayer.close();
		}
		GLogoPlayer = null;
	}

	/**
	 * Fills the box with a translucent tile colour (alpha 0x85) and draws nested rounded borders
	 * plus a few decorative lines.
	 */
	public static void fillBack(Graphics graphics, int x, int y, int width,
			int height) {
		fillPolygon(graphics, x, y, width, height, 0x850b4c19);
		// 外边框
		graphics.setColor(0x1b4c69);
		graphics.drawRoundRect(x + 1, y + 1, width - 2, height - 2, 2, 2);
		// 内边框
		graphics.setColor(0x482038);
		graphics.drawRoundRect(x + 2, y + 2, width - 4, height - 4, 2, 2);

		graphics.setColor(0x482038);
		graphics.drawRoundRect(x + 5, y + 5, width - 10, height - 10, 2, 2);
		graphics.drawLine(x + 5, y + 12, width - 10, y + 12);
		graphics.drawLine(x + 5, y + 19, width * 2 / 3, y + 19);
		graphics.drawLine(x + 12, y + 5, x + 12, height - 10);
	}

	/**
	 * Covers the rectangle with the cached 10x10 tile, row by row, clipped so partial tiles at the
	 * right and bottom edges are cut off; MIDP fillRect ignores alpha, so blending goes through an
	 * RGB image. A 220x300 box takes 22 x 30 = 660 tile draws.
	 */
	public static final void fillPolygon(Graphics g, int drawX, int drawY,
			int width, int height, int color) {

		int soHeight = 0, soWidth = 0, caseHeight = 10, caseWidth = 10;
		g.setClip(drawX, drawY, width, height);
		if (tempRGBColor[0] != color) {
			imageTemp = null;
			for (int i = tempRGBColor.length - 1; i >= 0; i--) {
				tempRGBColor[i] = color;
			}
			imageTemp = Image.createRGBImage(tempRGBColor, caseWidth,
					caseHeight, true);
		}
		for (; soHeight < height; soHeight += caseHeight) {
			while (soWidth < width) {

				g.drawImage(imageTemp, drawX + soWidth, drawY + soHeight,
						Graphics.LEFT | Graphics.TOP);

				soWidth += caseWidth;
			}

			// Each row starts again from the left edge.
			soWidth = 0;
		}
		g.setClip(0, 0, S_WIDTH, S_HEIGHT);
	}

	/**
	 * Reads the stream to its end one byte at a time, turning each byte into one char without
	 * decoding, which suffices for matching the ASCII labels substr searches for.
	 */
	private static String getResult(InputStream is) throws IOException {
		StringBuffer bTemp = new StringBuffer();
		int c = 0;
		while (true) {
			c = is.read();
			if (c == -1) {
				break;
			} else {
				bTemp.append((char) c);
			}
		}
		return bTemp.toString();
	}

	/**
	 * Returns the anchor point of box fd for drawString: x moves to the centre or right edge for
	 * HCENTER or RIGHT, y to the bottom for BOTTOM. Example: box (25,30,190,250) with TOP|HCENTER
	 * gives (120,30).
	 */
	public static int[] getXY(int[] fd, int anchor) {
		int x = fd[0];
		int y = fd[1];
		int temp[] = new int[] { x, y };
		if ((anchor & Graphics.BOTTOM) != 0) {
			temp[1] += fd[3];
		}

		if ((anchor & Graphics.HCENTER) != 0) {
			temp[0] += fd[2] >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			temp[0] += fd[2];
		}
		return temp;
	}

	/**
	 * Resets the dialog to its first phase, the purchase description scrolled to the top; the back
	 * keys in the confirm and failed phases also land here.
	 */
	public static void initActive() {
		m_showString = null;
		m_showString = buyGameInfo;
		dobuyGame = true;
		counter = 0;
		isConfirm = false;
		buyGameSuc = false;
		hadBuyGame = false;
		buyGameFailed = false;
	}

	/**
	 * Sizes the dialog, reads the resource texts, then restores hasBuyGame from the record store.
	 */
	private void initActiveData() {
		ACTIVE_WIDTH = S_WIDTH - 20;
		ACTIVE_HIGHT = S_HEIGHT - 20;
		DataInputStream dis = new DataInputStream(Tools
				.getResourceAsStream("/bin/active.bin"));
		readData(dis);
		readFromData();
	}

	/**
	 * Prepares the logo phase: tries to create the jingle player, then either sets column
	 * positions and roller offsets for known screen heights or loads four logo files for small
	 * screens. One catch wraps the whole body, so a failure stops setup part way without reporting
	 * it.
	 */
	private static void initG(boolean isSmall) {
		try {
			MusicOn = loadGlogoSound();
			if (!isSmall) {

				logo = new Image[6];
				// Heights not listed keep the default widoff values and zero roller offsets.
				switch (S_HEIGHT) {
				case 240:
					widoff[0] = 75;
					widoff[1] = 160;
					widoff[2] = 245;
					m_iRollerRange = 20;
					break;
				case 307:
				case 308:
				case 320:
				case 309:
				case 310:
					widoff[0] = 49;
					widoff[1] = 120;
					widoff[2] = 190;
					m_iRollerRange = 58;
					m_iRollPicRange = 38;
					break;
				case 360:
					widoff[0] = 110;
					widoff[1] = 180;
					widoff[2] = 250;
					m_iRollerRange = 88;
					m_iRollPicRange = 88;
					break;
				case 208:
					if (S_WIDTH == 208) {
						widoff[0] = 40;
						widoff[1] = 102;
						widoff[2] = 165;
					}
					break;
				}

				m_iCmccLogoY = S_HEIGHT >> 1;
				m_iStarRange = 2;
				// Centres a row of five stars plus the logo: five times (gap + half star width),
				// plus logo width and gap, is taken from the width and the shift halves the rest.
				m_iCmccLogoX = S_WIDTH - (m_iStarRange + m_imgStar.getWidth() / 2)
						* 5 - logo[2].getWidth() - m_iStarRange >> 1;
			} else {
				logo = new Image[4];
				for (int i = 0; i < logo.length; i++) {
					// Loads /sp/logo_0.png to /sp/logo_3.png; loadImage returns null for a missing
					// file, and drawSmall skips such slots.
					String tempStr = "/sp/logo_";
					StringBuffer strB = new StringBuffer();
					strB.append(tempStr);
					strB.append(i);
					strB.append(".png");
					logo[i] = loadImage(strB.toString());
				}
			}

		} catch (Exception e) {
		}
	}

	public static void initKey(int up, int down, int left, int right, int type) {
		KEY_UP = up;
		KEY_DOWN = down;
		KEY_SOFT_LEFT = left;
		KEY_SOFT_RIGHT = right;
		keymodeType = type;
	}

	/**
	 * Consumes one pending key for the dialog. Scroll keys act first when the text overflows;
	 * otherwise soft keys, swapped by keymodeType, act by phase: the purchase text goes to confirm
	 * or leaves, confirm starts activation or goes back, bought leaves on the right soft key,
	 * failed retries or goes back.
	 */
	public static void keyActive() {
		int keyCodetest = Math.abs(curkeyCode);
		curkeyCode = 0;
		// moveMsg runs only when there is overflow, and a key it uses for scrolling is not also
		// treated as a soft key.
		if (keyCodetest != 0 && (moveOffset <= 0 || !moveMsg(keyCodetest))) {

			int softLeft, softRight;
			if (keymodeType == 0) {
				softLeft = KEY_SOFT_LEFT;
				softRight = KEY_SOFT_RIGHT;
			} else {
				softLeft = KEY_SOFT_RIGHT;
				softRight = KEY_SOFT_LEFT;
			}

			if (isActiving) {
				return;
			}
			if (dobuyGame) {
				if (keyCodetest == softLeft) {
					counter = 0;
					isConfirm = true;
					m_showString = ConFirmInfo;
					// 购买提示时 确定
					dobuyGame = false;
				} else if (keyCodetest == softRight) {
					counter = 0;
					ChangeFlag = true;
					// 购买提示时 取消

				}
			} else if (isConfirm) {
				if (keyCodetest == softLeft) {
					// 确认后发起激活
					isConfirm = false;
					counter = 0;
					doFee();
				} else if (keyCodetest == softRight) {
					// 确认时 返回
					initActive();
				}
			} else if (buyGameSuc || hadBuyGame) {
				if (keyCodetest == softRight) {
					counter = 0;
					ChangeFlag = true;
				}
			} else if (buyGameFailed) {
				if (keyCodetest == softLeft) {
					buyGameFailed = false;
					counter = 0;
					doFee();
				} else if (keyCodetest == softRight) {
					// 购买失败时 返回
					initActive();
				}
			}
		}

	}

	/**
	 * In the quit dialog the left key raises ChangeFlag and the right stops; in the more-games
	 * screen the left opens the link and the right stops. Unlike keyActive it ignores keymodeType,
	 * and it returns isRunning even when no key is pending.
	 */
	public static boolean keyExit() {
		int keyCodetest = Math.abs(curkeyCode);
		curkeyCode = 0;
		if (keyCodetest == 0) {
			return isRunning;
		}
		if (!isExit) {
			if (keyCodetest == KEY_SOFT_LEFT) {
				ChangeFlag = true;
			} else if (keyCodetest == KEY_SOFT_RIGHT) {
				isRunning = false;
			}
		} else {
			if (keyCodetest == KEY_SOFT_LEFT) {
				openMoreGame();
			} else if (keyCodetest == KEY_SOFT_RIGHT) {
				isRunning = false;
				urlImg = null;
			}
		}
		return isRunning;
	}

	/**
	 * Answers the sound prompt only while it shows: left enables and starts the jingle, right
	 * skips, and both move on to the animation.
	 */
	public static void keyLogo() {
		int keyCodetest = Math.abs(curkeyCode);
		curkeyCode = 0;
		if (MusicOn && curState == 1) {
			if (keyCodetest == KEY_SOFT_LEFT) {
				MusicFlag = true;
				playLogoSound();
				curState = 2;
			} else if (keyCodetest == KEY_SOFT_RIGHT) {
				// 跳过
				MusicFlag = false;
				curState = 2;
			}
		}
	}

	/**
	 * Returns whether a player exists; creation errors are swallowed, so a missing or unplayable
	 * file simply yields false.
	 */
	public static boolean loadGlogoSound() {
		try {
			GLogoPlayer = Manager.createPlayer(Tools
					.getResourceAsStream("/bin/sp/logo_soud.wav"),
					"audio/wav");
		} catch (Exception e) {
		}
		return (GLogoPlayer == null) ? false : true;
	}

	/**
	 * Returns null instead of throwing when the image is missing or unreadable.
	 */
	private static Image loadImage(String url) {
		Image image = null;
		try {
			image = Image.createImage(url);
		} catch (Exception e) {
		}

		return image;
	}

	/**
	 * Scrolls by 10 pixels and reports whether the key was a scroll key; up clamps counter at 0,
	 * down at -moveOffset. Example: with moveOffset 25 and counter -20, down gives -25 because 20
	 * >= 15, and up from -5 gives 0.
	 */
	private static boolean moveMsg(int keycode) {
		boolean ret = false;
		if (keycode == 50 || keycode == KEY_UP || keycode == 't') {
			counter = counter + 10 >= 0 ? 0 : counter + 10;
			ret = true;
		} else if (keycode == 56 || keycode == KEY_DOWN || keycode == 'b') {
			counter = -counter >= moveOffset - 10 ? -moveOffset : counter - 10;
			ret = true;
		}
		return ret;
	}

	private static void openMoreGame() {
		openMoreGame(isKG90N);
	}

	/**
	 * With the flag set the link is opened through EFDCall on a background thread and the exit
	 * screen stays up; otherwise platformRequest is used and isRunning is cleared even when the
	 * request throws.
	 */
	public static void openMoreGame(boolean isKg90) {
		if (isKg90) {
			// 易帆方式调用浏览器接口
			Thread t = new Thread() {
				public void run() {
					try {
						EFDCall.connectForEfd(MoreURL, false);
					} catch (Exception e) {
					}
				}

			};
			t.start();
		} else {

			try {
				midlet.platformRequest(MoreURL);

			} catch (Exception e) {
				e.printStackTrace();
			}
			urlImg = null;
			isRunning = false;
		}
	}

	public static void paintLogo(Graphics g) {
		switch (curState) {
		case 0:
			drawGLogo1(g, S_WIDTH < 176);
			break;
		case 1:
			drawGLogo2(g);
			break;
		case 2:
			drawGLogo(g);
			break;
		}
	}

	/**
	 * Plays the jingle once, and only when the player is not already started.
	 */
	private static void playLogoSound() {
		if (MusicOn) {
			try {
				if ((GLogoPlayer != null)
						&& (GLogoPlayer.getState() != Player.STARTED)) {
					GLogoPlayer.setLoopCount(1);
					GLogoPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps taps in 30-pixel squares at the dialog's bottom corners to the raw soft-key codes, so
	 * keyActive applies the same keymodeType swap to taps as to keys.
	 */
	public static void pointerActive(int cpX, int cpY) {
		if (cpX > pos_x && cpX < pos_x + 30 && cpY > pos_y + ACTIVE_HIGHT - 30
				&& cpY < pos_y + ACTIVE_HIGHT) {
			curkeyCode = KEY_SOFT_LEFT;
		}
		if (cpX > pos_x + ACTIVE_WIDTH - 30 && cpX < pos_x + ACTIVE_WIDTH
				&& cpY > pos_y + ACTIVE_HIGHT - 30 && cpY < pos_y + ACTIVE_HIGHT) {
			curkeyCode = KEY_SOFT_RIGHT;
		}
	}

	/**
	 * Same as pointerActive, but for 40-pixel squares at the screen's bottom corners.
	 */
	public static void pointerBottom(int cpX, int cpY) {
		if (cpX < 40 && cpY > S_HEIGHT - 40 && cpY < S_HEIGHT) {
			curkeyCode = KEY_SOFT_LEFT;
		}
		if (cpX > S_WIDTH - 40 && cpX < S_WIDTH && cpY > S_HEIGHT - 40
				&& cpY < S_HEIGHT) {
			curkeyCode = KEY_SOFT_RIGHT;
		}
	}

	/**
	 * Reads eight UTF strings and a boolean in a fixed order that must match the resource file.
	 * The two dialog texts are built from name, vendor and price, with '|' marking line breaks for
	 * drawVScrollString. A read error is printed and leaves the later fields unset.
	 */
	private void readData(DataInputStream dis) {
		try {
			GameName = dis.readUTF();// 游戏名字
			GameVendor = dis.readUTF();// 服务提供商
			Price = dis.readUTF();// 价格说明
			buyGameSucInfo = dis.readUTF();// 购买成功的文字说明
			hadbuyGameSucInfo = dis.readUTF();// 已经购买成功文字说明
			buyGameFailedInfo = dis.readUTF();// 购买失败文字说明

			MoreURL = dis.readUTF();// 更多游戏的url
			ActiveURL = dis.readUTF();// 激活游戏的url
			buyGameInfo = "游戏名称：" + GameName + "|服务提供商：" + GameVendor + "|资费说明："
					+ Price
					+ "元|点击确认按钮确认购买。一次激活，终身使用，激活需联网，请确认你的联网方式为cmwap，如您曾激活过本游戏则此次激活不扣费";
			ConFirmInfo = "尊敬的客户，您即将购买：|" + "游戏名称：" + GameName + "|服务提供商："
					+ GameVendor + "|资费说明：" + Price + "元|点击确认按钮确认购买。|中国移动";
			agent = dis.readBoolean();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores hasBuyGame as one boolean in record 1, first creating the store with a placeholder
	 * record when it cannot be opened, so that a record 1 exists for setRecord to replace.
	 */
	private static void saveToData() {
		// 打开纪录库
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(RECODE_NAME, false);
		} catch (Exception e) {

		}
		if (rs == null) {
			try {
				rs = RecordStore.openRecordStore(RECODE_NAME, true);
				byte[] record = new byte[] { 0 };
				rs.addRecord(record, 0, record.length);
			} catch (Exception ee) {

			}
		}
		try {
			// 数据结构数据流
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(byteOutputStream);
			try {
				// 是否已买标志
				dos.writeBoolean(hasBuyGame);
			} catch (Exception e) {
			}

			// 字节流关闭
			dos.close();
			byte[] data = byteOutputStream.toByteArray();
			// RMS record ids start at 1, so this overwrites the single flag record.
			rs.setRecord(1, data, 0, data.length);
			// 立刻写入纪录库
			rs.closeRecordStore();
			// 释放字节流
			byteOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text between the first substrBegin and the next substrEnd after it, or "" when
	 * either is missing; the end search starts one character past the value's start, so a found
	 * value is at least one character long. Example: "status=1\r" gives "1".
	 */
	public static String substr(String input, String substrBegin,
			String substrEnd) {
		String temp = "";
		int begin, end;
		begin = input.indexOf(substrBegin);
		begin = begin > -1 ? begin + substrBegin.length() : begin;
		end = input.indexOf(substrEnd, begin + 1);
		if (begin > -1 && end > -1) {
			temp = input.substring(begin, end);
		}
		return temp;
	}

	/**
	 * Stores platform options and the MIDlet that openMoreGame uses for platformRequest; it must
	 * be called before the more-games link is opened.
	 */
	public void initProperty(boolean couldOpenURL, boolean isKG90N, MIDlet m) {
		ActiveUtil.couldOpenURL = couldOpenURL;
		ActiveUtil.isKG90N = isKG90N;
		ActiveUtil.midlet = m;
	}

	/**
	 * Restores hasBuyGame from record 1; a missing store means not bought, and a read error leaves
	 * the flag unchanged.
	 */
	public void readFromData() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(RECODE_NAME, false);
		} catch (Exception e) {
		}

		if (rs == null) {
			hasBuyGame = false;
		} else {
			try {
				// 读出全部数据
				byte[] detail = rs.getRecord(1);
				DataInputStream temp = new DataInputStream(
						new ByteArrayInputStream(detail));
				// 是否已买标志
				hasBuyGame = temp.readBoolean();
				temp.close();
				// 关闭
				rs.closeRecordStore();
			} catch (Exception e) {
			}

		}

	}

}
