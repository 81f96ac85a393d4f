package game;

import javax.microedition.lcdui.Graphics;

/**
 * The base of every actor. baseInfo is the object's level data: 0 class, 1 object id, 2 flags at
 * load, 3 state, 4 owning battle field (-1 none), 5 script (-1 none), 6 animation set, 7 action,
 * 8/9 x/y of the feet, 10-13 activate box {x0, y0, x1, y1} in the world, 15 move direction (0
 * left, 1 right, 2 up, 3 down, 4 up-left, 5 up-right, 6 down-left, 7 down-right), 16 face (0
 * left); the rest is per class. Flags: 1 mirrored, 8 active, 16 alive and visible, 512 key object
 * of its field, 2048 scripted move, 4096 rooted, 8192 dead or removed, 16384 dying.
 */
public abstract class XObject {
	public static boolean SLEEP_OPEN, SLEEP2_OPEN, BLACK_OPEN, RED_OPEN, WHITE_OPEN;
	public static boolean isAllObjectAniPause;
	public static int autoMoveNumInScript;
	public static byte[] SAVED_INFO_DEFAULT = new byte[0];

	/** Move steps in x and y per direction code. */
	private static final int[] DIR_X = { -1, 1, 0, 0, -1, 1, -1, 1 };
	private static final int[] DIR_Y = { 0, 0, -1, 1, -1, -1, 1, 1 };

	public short[] baseInfo;
	public short[] property;
	public short[] asc = new short[2];
	public short for_dir, nextFace, preState;
	public short cutInState, cutOutState;
	public int logicRunTime;
	public int dstX, dstY;
	public short autoMoveEndX, autoMoveEndY, autoEndMoveDir;
	public int autoMoveDirChangeCounter;
	public int m_timelineIndex;
	int scriptPC;
	int flags;

	// used by the hero
	public int hero_LV_Limit;
	public int pointerFirstBornX, pointerFirstBornY;
	public short saveDir;
	public byte[] suitInfo = new byte[4];

	/** One tick of the object's own behaviour; true when it has something to report. */
	public boolean action() {
		scanScript();
		return false;
	}

	public abstract void setAction();

	public abstract void initProperty();

	public abstract byte[][] getSaveInfo();

	public abstract boolean canBeHurt();

	public boolean canBeChucked() {
		return false;
	}

	/** Takes the level data, sets the load flags and lets the class set up its properties. */
	public void init(short[] levelData) {
		baseInfo = levelData;
		flags = baseInfo[2];
		for_dir = baseInfo[15];
		nextFace = baseInfo[16];
		initProperty();
	}

	public void setFlag(int f) {
		flags |= f;
	}

	public void clearFlag(int f) {
		flags &= ~f;
	}

	public boolean checkFlag(int f) {
		return (flags & f) != 0;
	}

	public boolean checkClassFlag(int f) {
		return (CGame.classFlags[baseInfo[0]] & f) != 0;
	}

	public void setState(short s) {
		preState = baseInfo[3];
		baseInfo[3] = s;
		logicRunTime = 0;
		setAction();
	}

	public void setAnimationAction(short action) {
		baseInfo[7] = action;
		asc[0] = 0;
		asc[1] = 0;
	}

	public void setFace() {
		baseInfo[16] = nextFace;
	}

	public void setDri() {
		baseInfo[15] = for_dir;
	}

	public void setDirection(short dir) {
		baseInfo[15] = dir;
	}

	public void setXY(short x, short y) {
		baseInfo[8] = x;
		baseInfo[9] = y;
	}

	/** Left-going directions face left (0), right-going ones right (1); up and down keep the face. */
	public short getFaceWithDir(short dir) {
		return DIR_X[dir] < 0 ? 0 : (DIR_X[dir] > 0 ? (short) 1 : baseInfo[16]);
	}

	public short getDirWithFace(short face) {
		return face;
	}

	public short getOppositeFace(short face) {
		return (short) (1 - face);
	}

	public short getOppositeDirWithFace(short face) {
		return getDirWithFace(getOppositeFace(face));
	}

	/** The direction away from refX: 0 (left) when x lies left of refX. */
	public short getLeftOrRight(int x, int refX) {
		return x < refX ? 0 : (short) 1;
	}

	public byte getCounterDirection(int dir) {
		return XEnemy.getCounterDirection((byte) dir);
	}

	/**
	 * One step in direction dir, vx across and vy up or down (0 and 0 take property[1]), to
	 * (dstX, dstY). A step into a blocked cell or off the map, or any step while rooted (4096), is
	 * not taken and gives false.
	 */
	public boolean moveAStepTowards(int dir, int vx, int vy) {
		if (vx == 0 && vy == 0) {
			vx = vy = property[1];
		}
		dstX = baseInfo[8] + DIR_X[dir] * vx;
		dstY = baseInfo[9] + DIR_Y[dir] * vy;
		if (checkFlag(4096) || CGame.curMap.isCollision(dstX, dstY)) {
			return false;
		}
		baseInfo[8] = (short) dstX;
		baseInfo[9] = (short) dstY;
		return true;
	}

	/** On a key frame, moves by the frame's move distance the way the actor faces. */
	public void moveAttackDistance() {
		int d = getAttackFrameMoveDistance();
		if (d != 0) {
			moveAStepTowards(baseInfo[16] == 0 ? 0 : 1, d, 0);
		}
	}

	public Animation getAnimation() {
		return baseInfo[6] < 0 ? null : CGame.animations[baseInfo[6]];
	}

	public boolean isActionOver() {
		return getAnimation().isActionOver(baseInfo[7], asc);
	}

	/** The first tick of a frame. */
	public boolean isKeyFrame() {
		return asc[1] == 0;
	}

	public boolean isAttackFrame() {
		return !Tools.isEmpty(getAnimation().getBox(baseInfo[7], asc[0], true));
	}

	public int getAttackFrameMoveDistance() {
		return getAnimation().getFrameData(baseInfo[7], asc[0], 6);
	}

	public int getAttackFrameSkipNum() {
		return getAnimation().getFrameData(baseInfo[7], asc[0], 7);
	}

	public int getAttackFrameHurtID() {
		return getAnimation().getAttackFrameHurtID(baseInfo[7], asc[0]);
	}

	public int getActionVX() {
		return getAnimation().getActionSpeed(baseInfo[7], 0);
	}

	public int getActionVY() {
		return getAnimation().getActionSpeed(baseInfo[7], 1);
	}

	public int getActionAY() {
		return getAnimation().getActionSpeed(baseInfo[7], 2);
	}

	/** Ticks of the whole action. */
	public int getAllSquenceCount() {
		Animation ani = getAnimation();
		int n = 0;
		for (int i = 0; i < ani.getSequenceLength(baseInfo[7]); i++) {
			n += ani.getFrameTicks(baseInfo[7], i);
		}
		return n;
	}

	/** Ticks of the action already played. */
	public int getAllSquenceIndex() {
		int n = asc[1];
		for (int i = 0; i < asc[0]; i++) {
			n += getAnimation().getFrameTicks(baseInfo[7], i);
		}
		return n;
	}

	public short[] getCollisionBox() {
		return getWorldBox(false);
	}

	/** All zero when the frame does not attack. */
	public short[] getAttackBox() {
		return getWorldBox(true);
	}

	public short[] getActivateBox() {
		return new short[] { baseInfo[10], baseInfo[11], baseInfo[12], baseInfo[13] };
	}

	private short[] getWorldBox(boolean attack) {
		Animation ani = getAnimation();
		short[] r = ani == null ? new short[4] : ani.getBox(baseInfo[7], asc[0], attack);
		if (Tools.isEmpty(r)) {
			return new short[4];
		}
		int x0 = baseInfo[16] == 0 ? -r[2] : r[0];
		int x1 = baseInfo[16] == 0 ? -r[0] : r[2];
		return new short[] { (short) (baseInfo[8] + x0), (short) (baseInfo[9] + r[1]), (short) (baseInfo[8] + x1), (short) (baseInfo[9] + r[3]) };
	}

	/** Damage: attacker's attack plus value less own defence, at least 1. */
	public boolean hurtBy(XObject src, int value) {
		int damage = src.property[6] + value - property[7];
		property[2] -= damage > 0 ? damage : 1;
		adjustHPMP();
		return true;
	}

	/** Same depth band: feet within 19 px. */
	public boolean isSameLine(XObject o) {
		return Math.abs(o.baseInfo[9] - baseInfo[9]) <= 19;
	}

	public boolean isEnemyTeam() {
		return !(this instanceof XHero || this instanceof CPet);
	}

	public void activeMyself() {
		clearFlag(8192);
		setFlag(8);
		setFlag(16);
	}

	public void suspend() {
		clearFlag(8);
		clearFlag(16);
	}

	/** Keeps HP and MP within 0 and their maxima. */
	public void adjustHPMP() {
		property[2] = (short) Math.max(0, Math.min(property[2], property[3]));
		property[4] = (short) Math.max(0, Math.min(property[4], property[5]));
	}

	/** A small HP bar above the actor at (x, y). */
	public void showFaceInfo(Graphics g, int x, int y) {
		if (property != null && property[3] > 0) {
			g.setColor(0x400000);
			g.fillRect(x - 15, y, 30, 3);
			g.setColor(0xff2020);
			g.fillRect(x - 15, y, 30 * Math.max(0, property[2]) / property[3], 3);
		}
	}

	/** The HP bar of the actor being fought, at the top of the screen. */
	public void showHPMPInfo(Graphics g, int hp, int max) {
		g.setColor(0x400000);
		g.fillRect(250, 8, 140, 6);
		g.setColor(0xff2020);
		g.fillRect(250, 8, 140 * Math.max(0, hp) / Math.max(1, max), 6);
	}

	public void setSuit(int layer, int suit, int unused) {
		suitInfo[layer] = (byte) suit;
	}

	/** Clears the states that keep the actor out of play. */
	public void openAll() {
		clearFlag(4096);
	}

	public boolean hero_IsMaxLV() {
		return property[0] >= hero_LV_Limit;
	}

	/** sx, sy is the screen position of the feet. */
	public void paint(Graphics g, int sx, int sy) {
		Animation ani = getAnimation();
		if (ani != null) {
			ani.drawFrame(g, baseInfo[7], asc[0], sx, sy, baseInfo[16] == 0);
		}
	}

	/**
	 * Runs the object's script, CGame.scripts[baseInfo[5]], from where it stands. Commands: 0 end;
	 * 1 wait for the hero in the activate box; 2 obj x y dir: move obj (-1 itself) to (x, y) and
	 * face dir; 3 wait until every scripted move has arrived; 4 type name text: a dialogue line
	 * (type 0 left, 1 right, 3 prompt; name and text index CGame.levelStrings); 5 obj: activate
	 * obj; 6 obj: wait until obj is dead; 7 var value: wait until the system variable has the
	 * value; 8 var value: set a system variable; 9 task value: set a task. True while a dialogue
	 * or a wait of 6 or 7 holds the object.
	 */
	public boolean scanScript() {
		if (baseInfo[5] < 0) {
			return false;
		}
		short[] s = CGame.scripts[baseInfo[5]];
		while (scriptPC < s.length) {
			int pc = scriptPC;
			switch (s[pc]) {
			case 1:
				if (!Tools.isPointInRect(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], getActivateBox())) {
					return false;
				}
				scriptPC += 1;
				break;
			case 2:
				XObject o = s[pc + 1] < 0 ? this : CGame.getObject(s[pc + 1]);
				o.autoMoveEndX = s[pc + 2];
				o.autoMoveEndY = s[pc + 3];
				o.autoEndMoveDir = s[pc + 4];
				o.autoMoveDirChangeCounter = 0;
				o.setFlag(2048);
				autoMoveNumInScript++;
				o.setState((short) 100);
				scriptPC += 5;
				break;
			case 3:
				if (autoMoveNumInScript > 0) {
					return false;
				}
				scriptPC += 1;
				break;
			case 4:
				if (CGame.dialogOwner != this) {
					CGame.openDialog(this, s[pc + 1], s[pc + 2], s[pc + 3]);
				}
				return true;
			case 5:
				CGame.activate(CGame.getObject(s[pc + 1]));
				scriptPC += 2;
				break;
			case 6:
				if (!CGame.getObject(s[pc + 1]).checkFlag(8192)) {
					return true;
				}
				scriptPC += 2;
				break;
			case 7:
				if (CGame.systemVariates[s[pc + 1]] != s[pc + 2]) {
					return true;
				}
				scriptPC += 3;
				break;
			case 8:
				CGame.systemVariates[s[pc + 1]] = s[pc + 2];
				scriptPC += 3;
				break;
			case 9:
				CGame.systemTasks[s[pc + 1]] = s[pc + 2];
				scriptPC += 3;
				break;
			default:
				scriptPC = s.length;
			}
		}
		return false;
	}

	public void doAutoMove() {
	}

	public void doDie() {
	}

	public void doMove() {
	}

	public void doStop() {
	}
}
