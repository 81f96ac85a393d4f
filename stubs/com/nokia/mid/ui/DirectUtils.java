// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: wraps a MIDP
// Graphics and fills polygons with alpha by drawing an RGB image built pixel by pixel.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
				fill(g, xPoints, xOffset, yPoints, yOffset, nPoints, argbColor);
			}
		};
	}

	static void fill(Graphics g, int[] xs, int xOffset, int[] ys, int yOffset, int n, int argb) {
		if (g == null || xs == null || ys == null || n < 3 || xs.length < n || ys.length < n) {
			return;
		}
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int i = 0; i < n; i++) {
			int x = xs[i] + xOffset;
			int y = ys[i] + yOffset;
			if (x < minX) minX = x;
			if (x > maxX) maxX = x;
			if (y < minY) minY = y;
			if (y > maxY) maxY = y;
		}
		int w = maxX - minX;
		int h = maxY - minY;
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] buf = new int[w * h];
		boolean any = false;
		for (int py = 0; py < h; py++) {
			// pixel centres in doubled coordinates, so all arithmetic stays in integers
			long cy = 2L * (minY + py) + 1;
			for (int px = 0; px < w; px++) {
				long cx = 2L * (minX + px) + 1;
				boolean inside = false;
				for (int i = 0, j = n - 1; i < n; j = i++) {
					long xi = 2L * (xs[i] + xOffset), yi = 2L * (ys[i] + yOffset);
					long xj = 2L * (xs[j] + xOffset), yj = 2L * (ys[j] + yOffset);
					if ((yi > cy) != (yj > cy)) {
						// cx < xi + (cy - yi) * (xj - xi) / (yj - yi), sign-safe
						long lhs = (cx - xi) * (yj - yi);
						long rhs = (cy - yi) * (xj - xi);
						if (yj > yi ? lhs < rhs : lhs > rhs) {
							inside = !inside;
						}
					}
				}
				if (inside) {
					buf[py * w + px] = argb;
					any = true;
				}
			}
		}
		if (!any) {
			return;
		}
		Image img = Image.createRGBImage(buf, w, h, true);
		g.drawImage(img, minX, minY, Graphics.TOP | Graphics.LEFT);
	}
}
