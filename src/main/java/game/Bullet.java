package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Shots fired by enemies. A bullet flies level at its height above the ground line with the x
 * speed of its action in the bullet set, hurts the hero it meets on the same line and ends then,
 * or once it has left the screen.
 */
public class Bullet {
	static Vector bullets = new Vector();

	short id;
	boolean faceLeft;
	int x, groundY, height;
	XObject owner;
	short[] asc = new short[2];

	public static void add(String name, short bulletId, boolean faceLeft, short x, short groundY, int height, XObject owner) {
		Bullet b = new Bullet();
		b.id = bulletId;
		b.faceLeft = faceLeft;
		b.x = x;
		b.groundY = groundY;
		b.height = height;
		b.owner = owner;
		bullets.addElement(b);
	}

	static Animation getAnimation() {
		return CGame.animations[CGame.BULLET_ANI_ID];
	}

	/** Moves every bullet one tick and drops the spent ones. */
	static void update() {
		XHero hero = CGame.curHero;
		for (int i = bullets.size() - 1; i >= 0; i--) {
			Bullet b = (Bullet) bullets.elementAt(i);
			int vx = getAnimation().getActionSpeed(b.id, 0);
			b.x += b.faceLeft ? -vx : vx;
			getAnimation().updateActionSquenceController(b.id, b.asc);
			boolean spent = b.x < CGame.cameraBox[0] - 50 || b.x > CGame.cameraBox[2] + 50;
			if (!spent && hero.canBeHurt() && Math.abs(hero.baseInfo[9] - b.groundY) <= 19
					&& Tools.isPointInRect(b.x, b.groundY - b.height, hero.getCollisionBox())) {
				hero.for_dir = hero.getLeftOrRight(hero.baseInfo[8], b.x);
				hero.setState(XHero.ST_OBJ_STAND_HURT1);
				hero.hurtBy(b.owner, 0);
				spent = true;
			}
			if (spent) {
				bullets.removeElementAt(i);
			}
		}
	}

	static void paint(Graphics g) {
		for (int i = 0; i < bullets.size(); i++) {
			Bullet b = (Bullet) bullets.elementAt(i);
			getAnimation().drawFrame(g, b.id, b.asc[0], b.x - CGame.cameraTX, b.groundY - b.height - CGame.cameraTY, b.faceLeft);
		}
	}
}
