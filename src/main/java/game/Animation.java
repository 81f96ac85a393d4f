package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * An animation set: frames built from modules of the mlg images, and actions that play frames in
 * sequence. Positions are relative to the actor's feet and face right; a flipped frame is
 * mirrored around x.
 *
 * Blob: short frame count; per frame a byte part count, per part short mlg, short module, short
 * dx, short dy, byte suit layer (-1 none); then the collision box and the attack box (4 shorts
 * each, x0 y0 x1 y1, an all-zero attack box meaning none), byte hurt id, byte reserve, short move
 * distance, byte skip num. Then short action count; per action short vx, vy, ay, short sequence
 * length and per step short frame, byte ticks.
 */
public class Animation {
	short[][] parts;
	short[][] boxes;
	short[][] attack;
	short[][] actions;

	public static Animation read(DataInputStream dis) throws IOException {
		Animation ani = new Animation();
		int frames = dis.readShort();
		ani.parts = new short[frames][];
		ani.boxes = new short[frames][4];
		ani.attack = new short[frames][8];
		for (int f = 0; f < frames; f++) {
			ani.parts[f] = new short[dis.readByte() * 5];
			for (int i = 0; i < ani.parts[f].length; i++) {
				ani.parts[f][i] = (i % 5 == 4) ? dis.readByte() : dis.readShort();
			}
			for (int i = 0; i < 4; i++) {
				ani.boxes[f][i] = dis.readShort();
			}
			for (int i = 0; i < 4; i++) {
				ani.attack[f][i] = dis.readShort();
			}
			ani.attack[f][4] = dis.readByte();
			ani.attack[f][5] = dis.readByte();
			ani.attack[f][6] = dis.readShort();
			ani.attack[f][7] = dis.readByte();
		}
		ani.actions = new short[dis.readShort()][];
		for (int a = 0; a < ani.actions.length; a++) {
			short vx = dis.readShort(), vy = dis.readShort(), ay = dis.readShort();
			int len = dis.readShort();
			short[] action = new short[3 + len * 2];
			action[0] = vx;
			action[1] = vy;
			action[2] = ay;
			for (int i = 0; i < len; i++) {
				action[3 + i * 2] = dis.readShort();
				action[4 + i * 2] = dis.readByte();
			}
			ani.actions[a] = action;
		}
		return ani;
	}

	/** Sets bit j of bits for every mlg j this set draws from. */
	public void getMLGFlag(long[] bits) {
		for (int f = 0; f < parts.length; f++) {
			for (int i = 0; i < parts[f].length; i += 5) {
				bits[parts[f][i] / 64] |= 1L << (parts[f][i] % 64);
			}
		}
	}

	int getSequenceLength(int action) {
		return (actions[action].length - 3) / 2;
	}

	int getFrameID(int action, int step) {
		return actions[action][3 + step * 2];
	}

	int getFrameTicks(int action, int step) {
		return actions[action][4 + step * 2];
	}

	int getActionSpeed(int action, int i) {
		return actions[action][i];
	}

	/** The frame's collision box, or with attack its attack box, relative to the feet. */
	short[] getBox(int action, int step, boolean attackBox) {
		int f = getFrameID(action, step);
		return attackBox ? attack[f] : boxes[f];
	}

	int getFrameData(int action, int step, int i) {
		return attack[getFrameID(action, step)][i];
	}

	public int getAttackFrameHurtID(int action, int step) {
		return getFrameData(action, step, 4);
	}

	public int getAttackFrameReserve(int action, int step) {
		return getFrameData(action, step, 5);
	}

	public void drawFrame(Graphics g, int action, int step, int x, int y, boolean flip) {
		drawFrame(g, action, step, x, y, flip, null, CGame.ganiMlgs);
	}

	public void drawFrame(Graphics g, int action, int step, int x, int y, boolean flip, byte[] suitInfo) {
		drawFrame(g, action, step, x, y, flip, suitInfo, CGame.ganiMlgs);
	}

	public void drawFrameWithNoSuit(Graphics g, int action, int step, int x, int y, boolean flip) {
		drawFrame(g, action, step, x, y, flip, null, CGame.ganiMlgs);
	}

	/** A part on suit layer L draws the module suitInfo[L] places further on. */
	void drawFrame(Graphics g, int action, int step, int x, int y, boolean flip, byte[] suitInfo, ContractionMLG[] mlgs) {
		short[] p = parts[getFrameID(action, step)];
		for (int i = 0; i < p.length; i += 5) {
			ContractionMLG mlg = mlgs[p[i]];
			int m = p[i + 1] + (suitInfo != null && p[i + 4] >= 0 ? suitInfo[p[i + 4]] : 0);
			int dx = flip ? -p[i + 2] - mlg.getModuleWidth(m) : p[i + 2];
			mlg.drawModule(g, m, x + dx, y + p[i + 3], flip);
		}
	}

	/** Advances asc {step, tick} by one tick, looping at the end of the action. */
	public void updateActionSquenceController(short action, short[] asc) {
		if (updateActionSquenceController1(action, asc)) {
			asc[0] = 0;
			asc[1] = 0;
		}
	}

	/** Advances by one tick; true when the action has just ended, leaving asc on its last tick. */
	public boolean updateActionSquenceController1(short action, short[] asc) {
		if (++asc[1] >= getFrameTicks(action, asc[0])) {
			if (asc[0] + 1 >= getSequenceLength(action)) {
				asc[1]--;
				return true;
			}
			asc[1] = 0;
			asc[0]++;
		}
		return false;
	}

	boolean isActionOver(int action, short[] asc) {
		return asc[0] >= getSequenceLength(action) - 1 && asc[1] >= getFrameTicks(action, asc[0]) - 1;
	}
}
