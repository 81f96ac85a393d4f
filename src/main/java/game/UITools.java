package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class UITools {
	/**
	 * Wraps str to the width of the rect ('&' breaks a line) and draws the lines lineGap apart,
	 * the block centred vertically when anchor has VCENTER and each line centred when it has
	 * HCENTER.
	 */
	public static void drawStrInRect(Graphics g, String str, int x, int y, int w, int h, int anchor, int lineGap, int rgb) {
		Font font = dConfig.F_SMALL_DEFAULT;
		String[] lines = Tools.breakLongMsg(str, font, w);
		int lineH = font.getHeight() + lineGap;
		if ((anchor & Graphics.VCENTER) != 0) {
			y += (h - lines.length * lineH) / 2;
		}
		if ((anchor & Graphics.HCENTER) != 0) {
			x += w / 2;
		}
		for (int i = 0; i < lines.length; i++) {
			FontDrawer.drawString(g, lines[i], x, y + i * lineH, Graphics.TOP | (anchor & Graphics.HCENTER), rgb);
		}
	}
}
