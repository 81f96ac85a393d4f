/*
 * A map object whose per-tick behaviour is chosen in action() by the AI id that CGame.classAIIDs
 * gives for baseInfo[0]. AI 24 runs a state machine: it sits, turns red when hit, walks and
 * stomps, reacts to hits, recovers, then turns green and runs off screen. AI 25 runs explosive
 * states that damage the hero and then die, and AI 26 does nothing. setState is the one place
 * states change; it reloads property[1], the step size passed to moveAStepTowards. Hits come in
 * through hurtBy and go out through hurtObject and hurt_Hero, and death is flag 8192 set with
 * flags 16 and 8 cleared.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class XDinosuar extends XObject
{
	/**
	 * Indexed by state id 0..14, giving the animation action. CHANGE_GREEN (6) reuses action 1
	 * like CHANGE_RED, and the bomb states 9..14 reuse actions 0..5. State 100 has no row;
	 * setAction handles it separately.
	 */
	public static final short[][] ACTION_ID_MAP = {
			{0},
			{1},
			{2},
			{3},
			{4},
			{5},
			{1},
			{6},
			{7},
			{0},
			{1},
			{2},
			{3},
			{4},
			{5}
	};
	
	public static final byte INFO_LENGTH = 21;
	public static final int PRO_LENGTH = 15; //基本属性参数个数
	/**
	 * Slot in property loaded from baseInfo[24] by initProperty; nothing in this class reads it
	 * back.
	 */
	public static final int PRO_OBJ_REDROGREEN = 14;
	
	public static final byte ST_OBJ_SIT = 0;//坐
	public static final byte ST_OBJ_CHANGE_RED = 1;//变红
	public static final byte ST_OBJ_MOVE = 2;//动
	public static final byte ST_OBJ_STAND_ATTACK = 3;//踩
	public static final byte ST_OBJ_STAND_HURT1 = 4;//踩受击1
	public static final byte ST_OBJ_STAND_HURT2 = 5;//踩受击2
	public static final byte ST_OBJ_CHANGE_GREEN = 6;//变绿
	public static final byte ST_OBJ_RUN = 7;//跑
	public static final byte ST_OBJ_RECOVERY = 8;//恢复
	
	/**
	 * First bomb kind: it stands until its animation ends, explodes, then dies and starts the boss
	 * disappear timer.
	 */
	public static final byte ST_OBJ_BOMB_STAND_1 = 9;//站立
	public static final byte ST_OBJ_BOMB_BOOM_1 = 10;//爆炸
	public static final byte ST_OBJ_BOMB_DIE_1 = 11;//死亡
	
	/**
	 * Second bomb kind: it stands until the hero comes near or all mines are set off, and its
	 * death lowers the mine count.
	 */
	public static final byte ST_OBJ_BOMB_STAND_2 = 12;//站立2
	public static final byte ST_OBJ_BOMB_BOOM_2 = 13;//爆炸2
	public static final byte ST_OBJ_BOMB_DIE_2 = 14;//死亡2
	
	/**
	 * Result of the latest hurtObject or hurt_Hero call, which may come from an earlier tick. It
	 * stays true until one of them runs again.
	 */
	boolean ishurt = false;
	
//===========================================================
	private boolean D_AI_Bomb()
	{
		// Bomb logic only moves between states; it always returns false.
		switch (baseInfo[3])
		{	
			case ST_OBJ_BOMB_BOOM_1:
				
				// The explosion sound is tied to the tick where asc[0] is 3 and asc[1] is 0.
				// stopSound cuts whatever is playing first.
				if (asc[0]==3 && asc[1]==0)
				{
					SoundManager.stopSound();
					CGame.sound.playSound(SoundManager.MUSIC_INDEX_ENEMY_BOOM, 1);
				}
				
				// Damage is checked only when both isKeyFrame and isAttackFrame hold.
				if(isKeyFrame() && isAttackFrame())
				{
					hurt_Hero();
				}		
				
				if(isActionOver())
				{
					setState(ST_OBJ_BOMB_DIE_1);				
				}
				break;
					
				
			case ST_OBJ_BOMB_DIE_1:
				if(isActionOver())
				{
					doDie();
					XEnemy.boss_Disappear_Timer = 60;
				}			
				break;
			
			case ST_OBJ_BOMB_DIE_2:	
				if(isActionOver())
				{
					// Guarded so the shared mine count never goes below zero when several mines
					// die.
					if (XEnemy.bomb_Mine_Count >0)
					{
						XEnemy.bomb_Mine_Count--;
					}
					
					doDie();
				}			
				break;
				
			case ST_OBJ_BOMB_BOOM_2:			
				if (asc[0]==3 && asc[1]==0)
				{
					SoundManager.stopSound();
					CGame.sound.playSound(SoundManager.MUSIC_INDEX_BOX_BOOM, 1);
				}
				
				if(isKeyFrame() && isAttackFrame())
				{
					hurt_Hero();
				}	
				
				if(isActionOver())
				{
					setState(ST_OBJ_BOMB_DIE_2);				
				}
				break;
			
			case ST_OBJ_BOMB_STAND_2:
				{
					int delta_x = baseInfo[8] - CGame.curHero.baseInfo[8];
					int delta_y = baseInfo[9] - CGame.curHero.baseInfo[9];
					// The comparisons are strict on both axes. A mine at x 200 with the hero at x
					// 220 (delta 20) and a close y explodes; a delta of exactly 32 does not.
					if ((Math.abs(delta_x) < 32 && Math.abs(delta_y) < 32) || XEnemy.is_All_Mine_Boom) 
					{
						setState(ST_OBJ_BOMB_BOOM_2);
					}
				}
				break;
				
				
			case ST_OBJ_BOMB_STAND_1:
			if(isActionOver())
			{
				setState(ST_OBJ_BOMB_BOOM_1);				
			}
			break;
				
		}
		return false;
	}
	
	private boolean D_AI_Pillar()
	{
		return false;
	}
	
//===========================================================
	
	private boolean D_AI_Spikeweed()
     {
		// Runs only when scanScript returns false. logicRunTime counts ticks since the last
		// setState, which resets it to 0.
		if (!scanScript())
		{
			logicRunTime++;
			if (isKeyFrame())
			{
				moveAttackDistance();
			}
			switch (baseInfo[3])
			 {
				case ST_OBJ_SIT:
					doSit();
					break;// 坐卧
				case ST_OBJ_CHANGE_RED:
					doChangeRed();
					break;// 变红
				case ST_OBJ_MOVE:
					doMove();
					break;// 移动
				case ST_OBJ_STAND_ATTACK:
					doStandAttack();
					break;// 踩攻击
				case ST_OBJ_STAND_HURT1:
					doStandHurt();
					break;// 踩受击
				case ST_OBJ_STAND_HURT2:
					doStandHurt();
					break;// 踩受击
				case ST_OBJ_CHANGE_GREEN:
					doChangeGreen();
					break;// 变绿
				case ST_OBJ_RUN:
					doRun();
					break;// 跑完消失
				case ST_OBJ_RECOVERY:
					doRecovery();
					break;// 恢复
				// 100 is the script-driven auto-move state, which has no named constant; setAction
				// maps it to action 2.
				case 100:
					doAutoMove();
					break;
			}

			// The frame sub-counter is advanced by getAttackFrameSkipNum only on key frames where
			// the latest hit check found no target.
			if (isKeyFrame() && !ishurt)
			{
				asc[1] += getAttackFrameSkipNum();
			}		
		}
		return false;
	}
	
	@Override
	public boolean action() {
		boolean flag  = false;
		// AI ids other than 24, 25 and 26 do nothing and return false.
		switch (CGame.classAIIDs[baseInfo[0]]) {
		case 24:
			flag  =  D_AI_Spikeweed();
			break;
		case 25:
			flag  = D_AI_Bomb();
			break;	
			
		case 26:
			flag  = D_AI_Pillar();//无效
			break;
		}
		return flag ;
	}

	/**
	 * Walks to (autoMoveEndX, autoMoveEndY), x first and then y. It picks direction 1 or 0 while x
	 * is below or above the target, then 3 or 2 for y. When already at the target the default is
	 * 1.
	 */
	public final void autoMove2()
	{
		int direction = 1;
		if (baseInfo[8] < autoMoveEndX)
		{
			direction = 1;
		} else if (baseInfo[8] > autoMoveEndX)
		{
			direction = 0;
		} else if (baseInfo[9] < autoMoveEndY)
		{
			direction = 3;
		} else if (baseInfo[9] > autoMoveEndY)
		{
			direction = 2;
		}
		if (direction != baseInfo[15])
		{
			setDirection((short) direction);
			nextFace = getFaceWithDir((short) direction);
			setFace();
		}
		// Each failed step counts toward autoMoveDirChangeCounter; four failures end the move
		// below.
		if (!moveAStepTowards(baseInfo[15], 0, 0))
		{
			autoMoveDirChangeCounter++;
		}
		// Snaps to the target when dstX or dstY has passed it. With direction 0, target 100 and
		// dstX 96, baseInfo[8] becomes 100.
		switch (baseInfo[15])
		{
		case 0:
			if (dstX < autoMoveEndX)
			{
				baseInfo[8] = autoMoveEndX;
			}
			break;
		case 1:
			if (dstX > autoMoveEndX)
			{
				baseInfo[8] = autoMoveEndX;
			}
			break;
		case 2:
			if (dstY < autoMoveEndY)
			{
				baseInfo[9] = autoMoveEndY;
			}
			break;
		case 3:
			if (dstY > autoMoveEndY)
			{
				baseInfo[9] = autoMoveEndY;
			}
			break;
		}
		// && binds tighter than ||, so the move ends on four failed steps or on reaching both
		// coordinates. Flag 2048 is cleared with its script counter decrement, so the decrement
		// happens only once.
		if (autoMoveDirChangeCounter >= 4 || baseInfo[8] == autoMoveEndX
				&& baseInfo[9] == autoMoveEndY)
		{
			this.setState(ST_OBJ_SIT);
			this.setDirection(autoEndMoveDir);
			this.nextFace = this.getFaceWithDir(autoEndMoveDir);
			setFace();
			if (checkFlag(2048))
			{
				clearFlag(2048);
				autoMoveNumInScript--;
			}
		}
	}
	
	public boolean canBeChucked()
	{
		return false;
	}

	/**
	 * property[2] equal to -1 marks an object that can never be hurt. In a hurt state it can't be
	 * hurt while 3 or more sequence steps remain: with a count of 10, index 7 blocks and index 8
	 * allows.
	 */
	public boolean canBeHurt()
	{
		if (property != null && property[2] == -1)
		{
			return false;
		}
		return checkFlag(16)
				&& checkFlag(8)
				&& !checkFlag(8192)
				&& baseInfo[3] != ST_OBJ_CHANGE_RED && baseInfo[3] != ST_OBJ_CHANGE_GREEN
				&& baseInfo[3] != ST_OBJ_RUN
				&& !(baseInfo[3] == ST_OBJ_STAND_HURT1 && getAllSquenceCount()
						- getAllSquenceIndex() >= 3)
				&& !(baseInfo[3] == ST_OBJ_STAND_HURT2 && getAllSquenceCount()
						- getAllSquenceIndex() >= 3);
	}


	public void doAutoMove()
	{
		autoMove2();
	}
	
	public void doChangeGreen() {
		if (isActionOver()) 
	    {
			setState(ST_OBJ_RUN);
		}
	}

	public void doChangeRed()
	{
		if (isActionOver())
		{
			setState(ST_OBJ_MOVE);
		}
	}
	
	public void doDie() {
		setFlag(8192);
		clearFlag(16);
		clearFlag(8);

	}

	/**
	 * Hits others on attack key frames, and only starts stepping once logicRunTime exceeds 3.
	 */
	public void doMove() 
     {
		if(isKeyFrame() && isAttackFrame())
		{
			hurtObject();
		}		
		if (logicRunTime > 3) 
		{
			moveAStepTowards(baseInfo[15], property[1], property[1]);

		}
		
		//=============================================
		short testBox[] =
			{
				(short) (CGame.curHero.baseInfo[8] - 5),
				(short) (CGame.curHero.baseInfo[9] - 20),
				(short) (CGame.curHero.baseInfo[8] + 5),
				CGame.curHero.baseInfo[9]

			};

		// The hero box is 10 wide and 20 tall, rising from the hero's point; the object box is 30
		// by 20 and centred on the object.
		short objBox[] =
			{
				(short) (baseInfo[8] - 15),
				(short) (baseInfo[9] - 10),
				(short) (baseInfo[8] + 15),
				(short) (baseInfo[9] + 10)
			};

		// Overlap starts a stomp only when Tools.isHappened(10, 100) passes. Any tick can also
		// start one through Tools.isHappened(1, 100).
		if ((Tools.isRectIntersect(testBox, objBox) && Tools.isHappened(10, 100))|| Tools.isHappened(1, 100))
		{
			setState(ST_OBJ_STAND_ATTACK);
		}
		
		// While moving, passing 20 px beyond either camera edge turns it back and moves it to the
		// hero's y. For example, with cameraBox[0] at 100, x 79 turns it to face 1.
		if(property[1] > 0)
		{
			if (baseInfo[8] < CGame.cameraBox[0] - 20) 
			{
				nextFace = 1;
				for_dir = 1;
				setFace();
				setDri();
				baseInfo[9] = CGame.curHero.baseInfo[9];
			} 
			else if (baseInfo[8] > CGame.cameraBox[2] + 20) 
			{
				nextFace = 0;
				for_dir = 0;
				setFace();
				setDri();
				baseInfo[9] = CGame.curHero.baseInfo[9];
			}
		}
	}
	
	public void doRecovery() {		
		if(isActionOver())
		{	
			setState(ST_OBJ_MOVE);
		}
	}
	
	/**
	 * Forces face 0 every tick, then marks itself dead once it is more than 40 px outside either
	 * camera edge.
	 */
	public void doRun() {//////////////////////////////////////move
		nextFace = 0;
		for_dir = 0;
		setFace();
		setDri();		
		
		{
			moveAStepTowards(baseInfo[15], property[1], property[1]);			
			if (baseInfo[8] < CGame.cameraBox[0] -40 || baseInfo[8] > CGame.cameraBox[2] +40 )
			{
				setFlag(8192);
				clearFlag(16);
				clearFlag(8);
			}	
		}		
		
	}

	/**
	 * Sitting does nothing; hurtBy moves a sitting object into CHANGE_RED.
	 */
	public void doSit() {

	}

	public void doStandAttack() {
		if (isKeyFrame() && isAttackFrame()) {
			{
				Animation a = CGame.animations[baseInfo[6]];

				// A reserve value above 1 on the current attack frame shakes the screen; the
				// object keeps stepping during the stomp.
				int value = a.getAttackFrameReserve(baseInfo[7], asc[0]);

				if (value > 1) {
					CGame.setSysShakeScreen(2, 1200);
				}
			}

			hurtObject();
		}
		if (isActionOver()) {
			setState(ST_OBJ_MOVE);
		}
		moveAStepTowards(baseInfo[15], property[1], property[1]);

	}
	
	public void doStandHurt() {
		if (isActionOver()) {
			setState(ST_OBJ_MOVE);
		}
		moveAStepTowards(baseInfo[15], property[1], property[1]);

	}
	public final byte getBackDirection(int hero_dir) {
		return getCounterDirection(hero_dir);

	}

	/**
	 * Converts the target into an offset from this object's position.
	 */
	public final short getDirFaceWith(int tx, int ty, int type) {
		return getDirectionTo(tx - baseInfo[8], ty - baseInfo[9], type);
	}

	/**
	 * Only type 8 is mapped; other types return -1. Angles from Tools.arcTan are split into bands
	 * of 32 that start at 16, so 100 gives 6. Angles of 16 or below or above 240 give 1.
	 */
	public static final short getDirectionTo(int tx, int ty, int type) {
		int angle = Tools.arcTan(tx, ty);
		int direction = -1;
		switch (type) {
		case 8:
			if (16 < angle && angle <= 48) {
				direction = 7;
			} else if (48 < angle && angle <= 80) {
				direction = 3;

			} else if (80 < angle && angle <= 112) {
				direction = 6;

			} else if (112 < angle && angle <= 144) {
				direction = 0;

			} else if (144 < angle && angle <= 176) {
				direction = 4;

			} else if (176 < angle && angle <= 208) {
				direction = 2;

			} else if (208 < angle && angle <= 240) {
				direction = 5;

			} else {
				direction = 1;
			}
			break;
		default:
			break;
		}
		return (short) (direction);
	}

	
	public byte[][] getSaveInfo() {
		return null;
	}

	/**
	 * Returns false only for an already dead object. With a negative property[2] no damage is
	 * applied, but it still returns true.
	 */
	public boolean hurtBy(XObject obj, int value)
	{
		boolean isHurted = true;		
		if(checkFlag(8192))
		{
			isHurted = false;
		}
		else if(property[2] >= 0)
		{	
			// Damage is the attacker's property[6] plus value. A hit from hurtObject adds
			// 200.
			property[2] = (short) (property[2] - (obj.property[6] + value));
			// For example, health 300 hit by hurtObject with attacker property[6] of 50 drops to
			// 50. A sitting object then turns red; at 0 or below it turns green.
			if (property[2] <= 0)
			{
				setState(ST_OBJ_CHANGE_GREEN);
			}
			else
			{
				if (baseInfo[3] == ST_OBJ_SIT) 
				{
					setState(ST_OBJ_CHANGE_RED);
				} 
				else 
				{
					// Turns to face the attacker before picking the reaction.
					for_dir = this.getLeftOrRight(baseInfo[8], obj.baseInfo[8]);
					setDri();
					// property[13], loaded from baseInfo[23], is the first argument to
					// Tools.isHappened for skipping the hurt reaction.
					if (Tools.isHappened(property[13], 100))				
					{
						setState(ST_OBJ_RECOVERY);
					}
					else
					{
						// Hurt ids below 2 pick the first hurt state, and the rest pick the
						// second.
						if (obj.getAttackFrameHurtID() < 2) 
						{
							setState(ST_OBJ_STAND_HURT1);
						} 
						else 
						{
							setState(ST_OBJ_STAND_HURT2);
						}
					}
				}
			}
		}

		return isHurted;
	}
	
	/**
	 * Sets the hero's state to this frame's hurt id plus 11. With value 0, the damage is only this
	 * object's property[6].
	 */
	public boolean hurt_Hero()
	{
		ishurt = false;
		short opBox[] = getAttackBox();
		final XHero hero = CGame.curHero;
		if (hero != null && !(hero.checkFlag(8192))
				&& hero.canBeHurt()
				&& Tools.isRectIntersect(opBox, hero.getCollisionBox())) {
			hero.for_dir = getLeftOrRight(hero.baseInfo[8], baseInfo[8]);
			hero.setState((short) (getAttackFrameHurtID() + 11));
			hero.hurtBy(this, 0);
			ishurt = true;
		}
		
		
		return ishurt;
	}
	
	
	/**
	 * Checks every on-screen actor in the same line whose collision box meets this attack box.
	 * Enemies also get state hurt id plus 15; destructibles only get turned and damaged.
	 */
	private boolean hurtObject() {
		ishurt = false;
		XObject op;
		short opBox[] = getAttackBox();
		for (int i = 0; i < CGame.pActorInScreen; i++) 
		{
			op = CGame.getObject(CGame.actorInScreen[i]);
			if (op != null && !(op.checkFlag(8192))
					&& op.canBeHurt() && this.isSameLine(op)
					&& Tools.isRectIntersect(opBox, op.getCollisionBox())) {
				if (op instanceof XEnemy) {
					op.for_dir = getLeftOrRight(op.baseInfo[8],
							baseInfo[8]);
					op.setState((short) (getAttackFrameHurtID() + 15));
					op.hurtBy(this, 200);
					ishurt = true;
				}
				if (op instanceof XDestructible) {
					op.for_dir = getLeftOrRight(op.baseInfo[8],
							baseInfo[8]);
					op.hurtBy(this, 200);
					ishurt = true;
				}
			}
		}
		return ishurt;
	}

	public void init(final short properties[]) {
		super.init(properties);
	}

	/**
	 * property layout: [6] is the damage added to hits, [2] is health and [3] holds a copy of the
	 * starting health. [13] and [14] come from baseInfo[23] and [24].
	 */
	public void initProperty() {
		property = new short[PRO_LENGTH];
		for_dir = baseInfo[15];
		nextFace = baseInfo[16];

		property[6] = baseInfo[22];
		property[2] = baseInfo[21];
		property[3] = property[2];

		property[13] = baseInfo[23];

		property[PRO_OBJ_REDROGREEN] = baseInfo[24];
	}

	public void paint(Graphics g, int x, int y) {
		// baseInfo[16] of 0 draws the frame flipped. Face info is drawn 50 px above the object
		// while it is alive.
		boolean dri = (baseInfo[16]==0);
		

		Animation a = getAnimation();
		if (a != null) 
		{
			a.drawFrameWithNoSuit(g, baseInfo[7], asc[0], x, y, dri);

			if (!checkFlag(8192)) 
			{
				this.showFaceInfo(g, x, y - 50);
			}
		}
		
	}
	
	public void setAction() {
		
		if (baseInfo[3] == 100) 
		{
			super.setAnimationAction((short) 2);
		}
		else
		{
			super.setAnimationAction(ACTION_ID_MAP[baseInfo[3]][0]);			 
		}
		
	}

	/**
	 * preState is recorded before baseInfo[3] is overwritten, and setAction reads the new state.
	 * property[1] is reloaded from getActionVX on every change.
	 */
	public void setState(short s) {
		
		preState = baseInfo[3];
		baseInfo[3] = s;
		logicRunTime = 0;
		this.setFace();
		this.setDri();
		this.setAction();
		
		property[1] = (short) getActionVX();
	}
}
