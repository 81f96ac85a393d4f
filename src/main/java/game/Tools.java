package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tools {
	public static final int SCREEN_WIDTH = 400;
	public static final int SCREEN_HEIGHT = 240;

	private static final Random random = new Random();

	/** Images live under /bin as PNG. A cached image is returned as it is. */
	public static Image loadImage(String name, Image cur) {
		if (cur != null) {
			return cur;
		}
		try {
			return Image.createImage("/bin/" + name + ".png");
		} catch (IOException e) {
			System.out.println("no image " + name);
		}
		return null;
	}

	public static Image loadImage(String name, boolean cache) {
		return loadImage(name, (Image) null);
	}

	/** null when the resource is missing. */
	public static InputStream getResourceAsStream(String name) {
		return Tools.class.getResourceAsStream(name);
	}

	/** Wraps at width; '&' and '|' break the line. */
	public static String[] breakLongMsg(String msg, Font font, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < msg.length(); i++) {
			char c = msg.charAt(i);
			if (c == '&' || c == '|') {
				lines.addElement(msg.substring(start, i));
				start = i + 1;
			} else if (font.substringWidth(msg, start, i + 1 - start) > width) {
				lines.addElement(msg.substring(start, i));
				start = i;
			}
		}
		lines.addElement(msg.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Draws the text wrapped to the width of rect {-, x, y, w, h}, clipped to the rect, from one
	 * rect height below y, so a y that falls a pixel a frame scrolls it up through the rect from
	 * its lower part. Returns the rect's top plus the text's height.
	 */
	public static int drawScrollString(Graphics g, String str, int y, short[] rect, int anchor, int rgb) {
		Font font = g.getFont();
		String[] lines = breakLongMsg(str, font, rect[3]);
		int x = (anchor & Graphics.HCENTER) != 0 ? rect[1] + rect[3] / 2 : rect[1];
		g.setClip(rect[1], rect[2], rect[3], rect[4]);
		g.setColor(rgb);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x, y + rect[4] + i * font.getHeight(), anchor);
		}
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		return rect[2] + lines.length * font.getHeight();
	}

	/** A rectangle in an ARGB colour, alpha included. */
	public static void fillPolygon(Graphics g, int x, int y, int w, int h, int argb) {
		ActiveUtil.fillPolygon(g, x, y, w, h, argb);
	}

	public static void afficheSmall(Graphics g, String str, int x, int y, int anchor, int rgb, int outline) {
		GUtil.afficheSmall(g, str, x, y, anchor, rgb, outline);
	}

	/** unit 2 gives the hours of ms, 1 the minutes (0-59), 0 the seconds (0-59). */
	public static int getTime(byte unit, int ms) {
		int s = ms / 1000;
		switch (unit) {
		case 2:
			return s / 3600;
		case 1:
			return s / 60 % 60;
		default:
			return s % 60;
		}
	}

	/** rect is {x0, y0, x1, y1}, edges included. */
	public static boolean isPointInRect(int x, int y, short[] rect) {
		return isPointInRect(x, y, rect[0], rect[1], rect[2], rect[3]);
	}

	public static boolean isPointInRect(int x, int y, int x0, int y0, int x1, int y1) {
		return x >= x0 && x <= x1 && y >= y0 && y <= y1;
	}

	/** Boxes are {x0, y0, x1, y1}; touching edges do not count. */
	public static boolean isRectIntersect(short[] a, short[] b) {
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	public static boolean isEmpty(short[] rect) {
		for (int i = 0; i < rect.length; i++) {
			if (rect[i] != 0) {
				return false;
			}
		}
		return true;
	}

	/** 0 to n - 1. */
	public static int getRandomInt(int n) {
		return n <= 0 ? 0 : (random.nextInt() >>> 1) % n;
	}

	/** True pct times in 100. */
	public static boolean isHappened(int pct) {
		return isHappened(pct, 100);
	}

	/** True a times in b. */
	public static boolean isHappened(int a, int b) {
		return getRandomInt(b) < a;
	}

	public static int sqrt(int v) {
		int r = 0;
		while ((r + 1) * (r + 1) <= v) {
			r++;
		}
		return r;
	}

	/** Angle of (dx, dy) in 256 steps: 0 is +x, 64 is +y (down), 128 is -x, 192 is -y. */
	public static int arcTan(int dx, int dy) {
		if (dx == 0 && dy == 0) {
			return 0;
		}
		int ax = Math.abs(dx), ay = Math.abs(dy);
		// octant angle 0..32 from the smaller over the larger leg, linear in the ratio
		int a = ax >= ay ? 32 * ay / ax : 64 - 32 * ax / ay;
		if (dx < 0) {
			a = 128 - a;
		}
		if (dy < 0) {
			a = 256 - a;
		}
		return a & 0xff;
	}

	/**
	 * The five elements 0-4 form a ring where each overcomes the next. 0 when a overcomes b, 1
	 * when b overcomes a, 2 otherwise.
	 */
	public static int getFiveReciprocity(short a, short b) {
		if ((a + 1) % 5 == b) {
			return 0;
		}
		return (b + 1) % 5 == a ? 1 : 2;
	}

	public static short[] readArrayShort1(DataInputStream dis) throws IOException {
		short[] a = new short[dis.readInt()];
		for (int i = 0; i < a.length; i++) {
			a[i] = dis.readShort();
		}
		return a;
	}

	public static int[] readArrayInt1(DataInputStream dis) throws IOException {
		int[] a = new int[dis.readInt()];
		for (int i = 0; i < a.length; i++) {
			a[i] = dis.readInt();
		}
		return a;
	}

	public static void saveArrayShort1(short[] a, DataOutputStream dos) throws IOException {
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++) {
			dos.writeShort(a[i]);
		}
	}

	public static void saveArrayInt1(int[] a, DataOutputStream dos) throws IOException {
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++) {
			dos.writeInt(a[i]);
		}
	}
}
