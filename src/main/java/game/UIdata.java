package game;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Form layouts from /bin/ui.bin: short form count; per form short block count; per block short
 * length and that many shorts {x, y, w, h, colour high, colour low}. A block is drawn as a filled
 * rectangle of its colour; a negative colour marks a touch area that is not drawn. Layout
 * coordinates less UI_offset_X/Y are screen coordinates.
 */
public class UIdata {
	public static short[][][] m_formData;
	public static int UI_offset_X;
	public static int UI_offset_Y;

	private static int slTimer;

	public static void loadUI() {
		if (m_formData != null) {
			return;
		}
		try {
			DataInputStream dis = CGame.getFileStream("/bin/ui.bin");
			m_formData = new short[dis.readShort()][][];
			for (int f = 0; f < m_formData.length; f++) {
				m_formData[f] = new short[dis.readShort()][];
				for (int b = 0; b < m_formData[f].length; b++) {
					m_formData[f][b] = new short[dis.readShort()];
					for (int i = 0; i < m_formData[f][b].length; i++) {
						m_formData[f][b][i] = dis.readShort();
					}
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static short[] getBlock(int form, int block) {
		return m_formData[form][block];
	}

	public static void drawBlock(Graphics g, int form, int block) {
		drawBlockInPos(g, form, block, 0, 0);
	}

	public static void drawBlockInPos(Graphics g, int form, int block, int dx, int dy) {
		short[] b = getBlock(form, block);
		if (b[4] >= 0) {
			g.setColor((b[4] << 16) | (b[5] & 0xffff));
			g.fillRect(b[0] - UI_offset_X + dx, b[1] - UI_offset_Y + dy, b[2], b[3]);
		}
	}

	/** Text placed in the block by anchor: HCENTER/VCENTER centre it, otherwise top left. */
	public static void drawTxt(Graphics g, String s, int form, int block, int anchor, int rgb, int outline, int unused) {
		short[] b = getBlock(form, block);
		int x = b[0] - UI_offset_X + ((anchor & Graphics.HCENTER) != 0 ? b[2] / 2 : 0);
		int y = b[1] - UI_offset_Y + ((anchor & Graphics.VCENTER) != 0 ? (b[3] - dConfig.F_SMALL_DEFAULT.getHeight()) / 2 : 0);
		FontDrawer.drawDualString(g, s, x, y, Graphics.TOP | (anchor & Graphics.HCENTER), rgb, outline);
	}

	public static void drawProString(Graphics g, String s, int form, int block, int anchor, int rgb, int outline) {
		drawTxt(g, s, form, block, anchor, rgb, outline, 0);
	}

	public static void drawStringInBlock(Graphics g, String s, int form, int block, int anchor, int lineGap, int rgb) {
		short[] b = getBlock(form, block);
		UITools.drawStrInRect(g, s, b[0] - UI_offset_X, b[1] - UI_offset_Y, b[2], b[3], anchor, lineGap, rgb);
	}

	/** A blinking frame around the selected block. */
	public static void drawSLAni(Graphics g, int form, int block, boolean unused) {
		short[] b = getBlock(form, block);
		g.setColor(slTimer++ / 4 % 2 == 0 ? 0xffff00 : 0xff8000);
		g.drawRect(b[0] - UI_offset_X - 1, b[1] - UI_offset_Y - 1, b[2] + 1, b[3] + 1);
	}
}
