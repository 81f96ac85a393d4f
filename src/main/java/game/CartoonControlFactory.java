package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Effects on screen: numbered slots that callers watch (0 level-up, 1 points reminder, 5 crit, 6
 * and 8 crit banners, 7 map, 9 hurt flash) and free effects. Forms taking an Object are placed in
 * screen coordinates, the others in world coordinates. An effect is dropped once it has played.
 */
public class CartoonControlFactory {
	public static CartoonControl[] cartoonsUnderCtrl = new CartoonControl[10];
	static Vector freeCartoons = new Vector();

	public static void produceACartoonControl(byte slot, short aniId, short action, int x, int y, Object o, byte loops) {
		cartoonsUnderCtrl[slot] = new CartoonControl(aniId, action, x, y, 0, 0, false, loops, 100);
	}

	public static void produceACartoonControl(byte slot, short aniId, short action, int x, int y, byte loops) {
		produceACartoonControl(slot, aniId, action, x, y, null, loops);
		cartoonsUnderCtrl[slot].inWorld = true;
	}

	public static void addACartoonControl(short aniId, short action, int x, int y, int dx, int dy, int a, int b, Object o, byte loops) {
		freeCartoons.addElement(new CartoonControl(aniId, action, x, y, dx, dy, false, loops, 100));
	}

	public static void addACartoonControl(short aniId, short action, int x, int y, byte loops) {
		addACartoonControl(aniId, action, x, y, 0, 0, 0, 0, null, loops);
		((CartoonControl) freeCartoons.lastElement()).inWorld = true;
	}

	static void paint(Graphics g) {
		for (int i = 0; i < cartoonsUnderCtrl.length; i++) {
			if (cartoonsUnderCtrl[i] != null && paint(g, cartoonsUnderCtrl[i])) {
				cartoonsUnderCtrl[i] = null;
			}
		}
		for (int i = freeCartoons.size() - 1; i >= 0; i--) {
			if (paint(g, (CartoonControl) freeCartoons.elementAt(i))) {
				freeCartoons.removeElementAt(i);
			}
		}
	}

	/** true once the effect has played out. */
	private static boolean paint(Graphics g, CartoonControl c) {
		c.paint(g, c.x - (c.inWorld ? CGame.cameraTX : 0), c.y - (c.inWorld ? CGame.cameraTY : 0), c.speed);
		return c.isActionOver();
	}
}
