package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One image and the modules cut from it. Blob: int PNG length, the PNG bytes, short module
 * count, then x, y, w, h (shorts) per module.
 */
public class ContractionMLG {
	Image image;
	short[] modules;

	public static ContractionMLG read(DataInputStream dis) throws IOException {
		ContractionMLG mlg = new ContractionMLG();
		byte[] png = new byte[dis.readInt()];
		dis.readFully(png);
		mlg.image = Image.createImage(png, 0, png.length);
		mlg.modules = new short[dis.readShort() * 4];
		for (int i = 0; i < mlg.modules.length; i++) {
			mlg.modules[i] = dis.readShort();
		}
		return mlg;
	}

	/** Draws module m with its top left at (x, y), mirrored when flip. */
	void drawModule(Graphics g, int m, int x, int y, boolean flip) {
		int i = m * 4;
		g.drawRegion(image, modules[i], modules[i + 1], modules[i + 2], modules[i + 3],
				flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	int getModuleWidth(int m) {
		return modules[m * 4 + 2];
	}
}
