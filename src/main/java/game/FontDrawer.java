package game;

import javax.microedition.lcdui.Graphics;

public class FontDrawer {
	public static void drawString(Graphics g, String s, int x, int y, int anchor, int rgb) {
		g.setFont(dConfig.F_SMALL_DEFAULT);
		g.setColor(rgb);
		g.drawString(s, x, y, anchor);
	}

	/** The text over a one-pixel outline; a negative outline draws none. */
	public static void drawDualString(Graphics g, String s, int x, int y, int anchor, int rgb, int outline) {
		g.setFont(dConfig.F_SMALL_DEFAULT);
		GUtil.drawDualString(g, s, x, y, anchor, rgb, outline);
	}
}
