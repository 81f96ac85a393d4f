package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A level's map: a grid of cells with three byte layers, 0 the tile drawn, 1 collision (non-zero
 * blocks), 2 no-drop cells (1). Read as short columns, rows, cell width, cell height, then the
 * layers row by row.
 */
public class CMap {
	private int cols, rows, cellW, cellH;
	private byte[][] layers = new byte[3][];
	private Image tiles;

	static CMap read(DataInputStream dis) throws IOException {
		CMap map = new CMap();
		map.cols = dis.readShort();
		map.rows = dis.readShort();
		map.cellW = dis.readShort();
		map.cellH = dis.readShort();
		for (int i = 0; i < 3; i++) {
			map.layers[i] = new byte[map.cols * map.rows];
			dis.readFully(map.layers[i]);
		}
		return map;
	}

	public int getCellWidth() {
		return cellW;
	}

	public int getCellHeight() {
		return cellH;
	}

	public int getMapWidth() {
		return cols * cellW;
	}

	public int getMapHeight() {
		return rows * cellH;
	}

	/** The value of the cell holding world point (x, y); outside the map 1. */
	public int getLayerData(byte layer, int x, int y) {
		if (x < 0 || y < 0 || x >= getMapWidth() || y >= getMapHeight()) {
			return 1;
		}
		return layers[layer][y / cellH * cols + x / cellW];
	}

	public boolean isCollision(int x, int y) {
		return getLayerData((byte) 1, x, y) != 0;
	}

	/** Each level draws its tiles from its own sheet, /bin/map<level>.png, one tile per id. */
	public void setMapDrawMode(int level) {
		tiles = Tools.loadImage("map" + level, (Image) null);
	}

	void paint(Graphics g, int camX, int camY) {
		for (int r = camY / cellH; r <= (camY + Tools.SCREEN_HEIGHT) / cellH && r < rows; r++) {
			for (int c = camX / cellW; c <= (camX + Tools.SCREEN_WIDTH) / cellW && c < cols; c++) {
				g.drawRegion(tiles, layers[0][r * cols + c] * cellW, 0, cellW, cellH, 0,
						c * cellW - camX, r * cellH - camY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
