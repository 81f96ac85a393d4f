package game;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one action of an animation set as an effect. loops is how many times it plays (-1 or
 * bLoop for ever); speed is in percent of one tick per paint; dx, dy move the stored position
 * every paint.
 */
public class CartoonControl {
	public short actionId;
	short aniId;
	int x, y, dx, dy;
	boolean bLoop;
	boolean inWorld;
	int loops;
	int speed;
	short[] asc = new short[2];
	int played;
	int tickRest;

	public CartoonControl(short aniId, short actionId, int x, int y, int dx, int dy, boolean bLoop, int loops, int speed) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.speed = speed;
		updataCartoonControl(aniId, actionId, x, y, bLoop, loops);
	}

	public void updataCartoonControl(short aniId, short actionId, int x, int y, boolean bLoop, int loops) {
		this.aniId = aniId;
		this.actionId = actionId;
		this.x = x;
		this.y = y;
		this.bLoop = bLoop;
		this.loops = loops;
		asc[0] = 0;
		asc[1] = 0;
		played = 0;
		tickRest = 0;
	}

	public boolean isActionOver() {
		return !bLoop && loops >= 0 && played >= loops;
	}

	/** Draws the current frame at (px, py) and moves on by speed percent of a tick. */
	public void paint(Graphics g, int px, int py, int speed) {
		Animation ani = CGame.animations[aniId];
		ani.drawFrame(g, actionId, asc[0], px, py, false);
		x += dx;
		y += dy;
		for (tickRest += speed; tickRest >= 100 && !isActionOver(); tickRest -= 100) {
			if (ani.updateActionSquenceController1(actionId, asc)) {
				played++;
				if (!isActionOver()) {
					asc[0] = 0;
					asc[1] = 0;
				}
			}
		}
	}
}
