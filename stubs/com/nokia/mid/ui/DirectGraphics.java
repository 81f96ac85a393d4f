// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only the
// polygon fill with an ARGB colour that the game uses for translucent rectangles.
package com.nokia.mid.ui;

public interface DirectGraphics {

	void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
