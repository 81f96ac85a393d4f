/*
 * Runs one enemy actor for each game tick. action() picks one of two AI routines by Actor_AIID.
 * Each routine first runs Enemy_Update_Com for status effects and the airborne fall arc. Then it
 * either steps along a scripted path or, once the path has ended and scanScript returns false,
 * chooses an order in getActionType, turns to match it and runs the doXxx handler for the state in
 * baseInfo[3]. Handlers change state only through setState, which zeroes logicRunTime, picks the
 * animation through ACTION_ID_MAP and reloads property[1], speedZ and speedAZ from that action.
 * initProperty has to run before the first action() call, because it builds the property array,
 * the level-scaled stats and the path that every handler reads.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class XEnemy extends XObject {
	/**
	 * Values of action_State, the AI phase chosen in getActionType. A phase keeps running while
	 * action_Timer counts down.
	 */
	public static final byte NONE_ING = 0;
	public static final byte AFOUL_ING = 1;
	public static final byte CHASE_ING = 2;
	public static final byte RUN_ING = 3;
	public static final byte JUMP_ING = 4;
	public static final byte ATTACK_ING = 5;
	public static final byte SHOOT_ING = 6;
	public static final byte STAND_ING = 7;

	/**
	 * Type codes passed to create_Bomb.
	 */
	public static final byte BOMB_SUBSTITUTE_IDX = 0;
	public static final byte BOMB_MINE_IDX = 1;

	/**
	 * Slots in baseInfo: INFO_PATH_ID selects the path group in initPath, and INFO_BULLET_ID picks
	 * the bullet fired by doShoot.
	 */
	public static final byte INFO_PATH_ID = 21;
	public static final byte INFO_BULLET_ID = 22;
	public static final byte INFO_LENGTH = 25;

	/**
	 * States stored in baseInfo[3] and switched on by the AI routines; the AI switches and
	 * setAction also handle the value 100 as auto move.
	 */
	public static final byte ST_OBJ_SIT = 0;
	public static final byte ST_OBJ_STAND = 1;
	public static final byte ST_OBJ_MOVE = 2;
	public static final byte ST_OBJ_RUN = 3;
	public static final byte ST_OBJ_STAND_ATTACK1 = 4;
	public static final byte ST_OBJ_STAND_ATTACK2 = 5;
	public static final byte ST_OBJ_STAND_ATTACK3 = 6;
	public static final byte ST_OBJ_RUN_ATTACK = 7;
	public static final byte ST_OBJ_JUMP_ATTACK = 8;
	public static final byte ST_OBJ_RECOVERY = 9;
	public static final byte ST_OBJ_GRASPED = 10;
	public static final byte ST_OBJ_SKILL_ATTACK = 11;
	public static final byte ST_OBJ_DIE = 12;
	public static final byte ST_OBJ_STAND_HURT1 = 13;
	public static final byte ST_OBJ_STAND_HURT2 = 14;
	public static final byte ST_OBJ_ARI_HURT1 = 15;
	public static final byte ST_OBJ_ARI_HURT2 = 16;
	public static final byte ST_OBJ_GRASPED_HURT1 = 17;
	public static final byte ST_OBJ_GRASPED_HURT2 = 18;
	public static final byte ST_OBJ_CHANGE = 19;
	public static final byte ST_OBJ_CHUCKED = 20;
	public static final byte ST_OBJ_RISE = 21;
	public static final byte ST_OBJ_REST = 22;
	public static final byte ST_OBJ_SHOOT = 23;
	public static final byte ST_OBJ_FALL_TO_GROUND = 24;
	public static final byte ST_OBJ_DISAPPEAR = 25;
	public static final byte ST_OBJ_REAPPEAR = 26;
	/**
	 * Indexed by state to give the animation action id; it has 27 rows, so setAction ignores any
	 * state at 27 or above. Sit and stand share action 0, and skill attack (11) reuses action 7
	 * like jump attack (8).
	 */
	public static final short[][] ACTION_ID_MAP = {
			{ 0 },
			{ 0 },
			{ 1 },
			{ 2 },
			{ 3 },
			{ 4 },
			{ 5 },
			{ 6 },
			{ 7 },
			{ 8 },
			{ 9 },
			{ 7 },
			{ 11 },
			{ 12 },
			{ 13 },
			{ 14 },
			{ 15 },
			{ 16 },
			{ 16 },
			{ 17 },
			{ 18 },
			{ 20 },
			{ 21 },
			{ 22 },
			{ 25 },
			{ 26 },
			{ 26 } };

	/**
	 * Slots of PROS written by updatePro from the level formula; PRO_BASIC_LEN is both the PROS
	 * length and that loop's bound.
	 */
	public static final byte PRO_INDEX_HP = 0;
	public static final byte PRO_INDEX_MAX_HP = 1;
	public static final byte PRO_INDEX_MP = 2;
	public static final byte PRO_INDEX_MAX_MP = 3;
	public static final byte PRO_INDEX_ATT = 4;
	public static final byte PRO_INDEX_DEF = 5;
	public static final byte PRO_INDEX_DOUBLE = 6;
	public static final byte PRO_INDEX_SPEED = 7;
	public static final byte PRO_INDEX_SPECIAL = 8;
	public static final byte PRO_INDEX_ATT_UP = 9;
	public static final byte PRO_INDEX_DEF_UP = 10;
	public static final byte PRO_INDEX_EXP_NEED = 11;	
	public static final byte PRO_BASIC_LEN = 12;													//基础属性数组长度

	/**
	 * Slots in the property array built by initProperty, mostly copied straight from baseInfo;
	 * PRO_LENGTH sizes that array.
	 */
	public static final int PRO_OBJ_MAX_FALL_HP = 14;
	public static final int PRO_OBJ_FALL_HP = 15;
	public static final int PRO_OBJ_SEE_WIDTH = 16;
	public static final int PRO_OBJ_SEE_HEIGHT = 17;
	public static final int PRO_OBJ_AFOUL_WIDTH = 18;
	public static final int PRO_OBJ_AFOUL_HEIGHT = 19;
	public static final int PRO_OBJ_ATTACK_WIDTH = 20;
	public static final int PRO_OBJ_ATTACK_HEIGHT = 21;
	public static final int PRO_OBJ_JUMP_WIDTH = 22;
	public static final int PRO_OBJ_JUMP_HEIGHT = 23;
	public static final int PRO_OBJ_RUN_WIDTH = 24;
	public static final int PRO_OBJ_RUN_HEIGHT = 25;
	public static final int PRO_OBJ_SHOOT_WIDTH = 26;
	public static final int PRO_OBJ_SHOOT_HEIGHT = 27;
	public static final int PRO_OBJ_CHASE_RATE = 28;
	public static final int PRO_OBJ_JUMP_RATE = 29;
	public static final int PRO_OBJ_RUN_RATE = 30;
	public static final int PRO_OBJ_AFOUL_RATE = 31;
	public static final int PRO_OBJ_ATTACK_RATE = 32;
	public static final int PRO_OBJ_SHOOT_RATE = 33;
	public static final int PRO_OBJ_MOVE_SPECIALLY = 34;
	public static final int PRO_NOW_PATH = 35;													//走到第几条路径
	public static final int PRO_PATH_AGAIN = 36;
	public static final int PRO_PATH_END = 37;
	public static final int PRO_PATH_INIT_STATE = 38;	
	public static final int PRO_GOODS_LINKED = 39;
	public static final int PRO_GOODS_RATE = 40;

	public static final int PRO_EQUIPS_LINKED = 41;
	public static final int PRO_EQUIPS_RATE = 42;
	public static final int PRO_SHOPS_LINKED = 43;
	public static final int PRO_ENEMY_TYPE = 44;
	public static final int PRO_ENEMY_LEVEL = 45;
	public static final int PRO_ENEMY_CARRY_MONEY = 46;
	public static final int PRO_SHOPS_RATE = 47;
	public static final int PRO_MONEY_RATE = 48;
	public static final int PRO_SHOWHP = 49;
	public static final int PRO_FIVE_PROPERTY = 50;
	public static final int PRO_LENGTH = 51;															//属性数组长度

	/**
	 * Orders written to the order field by getActionType and set_Move_Order and read by the stand,
	 * move, run and stand-attack handlers; the move and run groups each list eight directions in
	 * the same sequence.
	 */
	public static final int ORDER_STAND        = 0;
	public static final int ORDER_MOVE_UP      = 1;
	public static final int ORDER_MOVE_DOWN    = 2;
	public static final int ORDER_MOVE_LEFT    = 3;
	public static final int ORDER_MOVE_RIGHT   = 4;
	public static final int ORDER_MOVE_UP_LEFT = 5;
	public static final int ORDER_MOVE_UP_RIGHT = 6;
	public static final int ORDER_MOVE_DOWN_LEFT = 7;
	public static final int ORDER_MOVE_DOWN_RIGHT = 8;
	public static final int ORDER_RUN_UP       = 9;
	public static final int ORDER_RUN_DOWN     = 10;
	public static final int ORDER_RUN_LEFT     = 11;
	public static final int ORDER_RUN_RIGHT    = 12;
	public static final int ORDER_RUN_UP_LEFT  = 13;
	public static final int ORDER_RUN_UP_RIGHT = 14;
	public static final int ORDER_RUN_DOWN_LEFT = 15;
	public static final int ORDER_RUN_DOWN_RIGHT = 16;
	public static final int ORDER_JUMP_ATTACK  = 17;
	public static final int ORDER_ATTACK       = 18;
	public static final int ORDER_SHOOT        = 19;

	/**
	 * Set by create_Bomb to the enemy that spawned a substitute; initProperty resets it to null,
	 * so loading any enemy clears it.
	 */
	public static XEnemy curEnemy_boss = null;//mini_boss curEnemy
	public static int boss_Disappear_Timer = -1;//mini_boss disappear timer.
	/**
	 * Static and shared by every enemy; create_Bomb increments it and sets is_All_Mine_Boom from
	 * the tenth mine on.
	 */
	public static int bomb_Mine_Count = 0;//mine count
	public static boolean is_All_Mine_Boom = false;//ger tang dancer all mines boom.



	/**
	 * AI for Actor_AIID 17 and 19. While property[PRO_PATH_END] is 0 it only follows the path;
	 * afterwards, when scanScript returns false, it counts the tick, refreshes the order and
	 * facing, and runs the handler for the current state. It always returns false.
	 */
	private boolean Enemy_AI_1(){
		if(Enemy_Update_Com()){
			if(property[PRO_PATH_END] == 0){
				doPathMove();
			}else{
				
				if(!scanScript()){
				// logicRunTime counts ticks in the current state; setState zeroes it, and sit,
				// rest, stand and grasped compare it with their limits of 40 or 30.
				logicRunTime++;
					// The order is refreshed before the switch so every handler reacts to this
					// tick's order.
					getActionType();//get enemy's actionType
					updataFaceAndForDir();
					if(isKeyFrame())moveAttackDistance();
					
					switch(baseInfo[3]){
					case ST_OBJ_SIT:
						doSit();
						break;
					case ST_OBJ_STAND:
						doStand();
						break;
					case ST_OBJ_MOVE:
						doMove();
						break;
					case ST_OBJ_RUN:
						doRun();
						break;
							
					case ST_OBJ_STAND_ATTACK1:
					case ST_OBJ_STAND_ATTACK2:
					case ST_OBJ_STAND_ATTACK3:
						doStandAttack();
						break;
						
					case ST_OBJ_RUN_ATTACK:
						doRunAttack();
						break;
					case ST_OBJ_JUMP_ATTACK:
						doJumpAttack();
						break;
					case ST_OBJ_RECOVERY:
						doRecovery();
						break;
					case ST_OBJ_GRASPED:
						doGrasped();
						break;
					case ST_OBJ_SKILL_ATTACK:
						doSkillAttack();
						break;
						
					case ST_OBJ_DIE:
						doDie();
						break;
					case ST_OBJ_STAND_HURT1:
						doStandHurt1();
						break;
					case ST_OBJ_STAND_HURT2:
						doStandHurt2();
						break;
					case ST_OBJ_ARI_HURT1:
						doAriHurt1();
						break;
					case ST_OBJ_ARI_HURT2:
						doAriHurt2();
						break;
					case ST_OBJ_GRASPED_HURT1:
					case ST_OBJ_GRASPED_HURT2:
						doGraspedHurt();
						break;
					case ST_OBJ_CHANGE:
						doChange();
						break;
					case ST_OBJ_CHUCKED:
						doChucked();
						break;
					case ST_OBJ_RISE:
						doRist();
						break;
					case ST_OBJ_REST:
						doRest();
						break;
					case ST_OBJ_SHOOT:
						doShoot();
						break;
					case ST_OBJ_FALL_TO_GROUND:
						doFallToGround();
						break;
					case ST_OBJ_REAPPEAR:
						if(isActionOver()){
							setState(ST_OBJ_STAND);
						}
						break;
					case 100://auto move
						doAutoMove();
						break;
					}
					
					// On a key frame where no hit landed, the frame counter asc[1] jumps ahead by
					// the frame's skip count; hurtHero sets isHurtObjSecc when it hits the hero or
					// pet.
					if(isKeyFrame() && !isHurtObjSecc){
						asc[1] += getAttackFrameSkipNum();
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Same flow as Enemy_AI_1, used for Actor_AIID 18 and for 22 outside level 2; the only
	 * addition is the mine laid during the third stand attack.
	 */
	private boolean Enemy_AI_2(){
		if(Enemy_Update_Com()){
			if(property[PRO_PATH_END] == 0){
				doPathMove();
			}else{
				
				if(!scanScript()){
				logicRunTime++;
					getActionType();//get enemy's actionType
					updataFaceAndForDir();
					if(isKeyFrame())moveAttackDistance();
					
					switch(baseInfo[3]){
					case ST_OBJ_SIT:
						doSit();
						break;
					case ST_OBJ_STAND:
						doStand();
						break;
					case ST_OBJ_MOVE:
						doMove();
						break;
					case ST_OBJ_RUN:
						doRun();
						break;
							
					case ST_OBJ_STAND_ATTACK1:
					case ST_OBJ_STAND_ATTACK2:
					case ST_OBJ_STAND_ATTACK3:
						doStandAttack();
						// Checked after doStandAttack, so the mine is laid only if the state is
						// still the third stand attack when asc[0] is 3 and asc[1] is 0.
						if(asc[0] == 3 && asc[1] == 0 && baseInfo[3] == ST_OBJ_STAND_ATTACK3){
							create_Bomb(BOMB_MINE_IDX);
						}
						break;
						
					case ST_OBJ_RUN_ATTACK:
						doRunAttack();
						break;
					case ST_OBJ_JUMP_ATTACK:
						doJumpAttack();
						break;
					case ST_OBJ_RECOVERY:
						doRecovery();
						break;
					case ST_OBJ_GRASPED:
						doGrasped();
						break;
					case ST_OBJ_SKILL_ATTACK:
						doSkillAttack();
						break;
						
					case ST_OBJ_DIE:
						doDie();
						break;
					case ST_OBJ_STAND_HURT1:
						doStandHurt1();
						break;
					case ST_OBJ_STAND_HURT2:
						doStandHurt2();
						break;
					case ST_OBJ_ARI_HURT1:
						doAriHurt1();
						break;
					case ST_OBJ_ARI_HURT2:
						doAriHurt2();
						break;
					case ST_OBJ_GRASPED_HURT1:
					case ST_OBJ_GRASPED_HURT2:
						doGraspedHurt();
						break;
					case ST_OBJ_CHANGE:
						doChange();
						break;
					case ST_OBJ_CHUCKED:
						doChucked();
						break;
					case ST_OBJ_RISE:
						doRist();
						break;
					case ST_OBJ_REST:
						doRest();
						break;
					case ST_OBJ_SHOOT:
						doShoot();
						break;
					case ST_OBJ_FALL_TO_GROUND:
						doFallToGround();
						break;
					case ST_OBJ_REAPPEAR:
						if(isActionOver()){
							setState(ST_OBJ_STAND);
						}
						break;
					case 100://auto move
						doAutoMove();
						break;
					}
					
					if(isKeyFrame() && !isHurtObjSecc){
						asc[1] += getAttackFrameSkipNum();
					}
				}
			}
		}
		return false;
	}	
	
	/**
	 * Runs first in each AI tick: it advances the three status effects and the airborne arc. It
	 * returns false only on the tick a pending transform starts, so that tick skips the rest of
	 * the AI.
	 */
	private boolean Enemy_Update_Com(){
		if(isInSpecial1){
			doSpecial1();
		}
		if(isInSpecial2){
			doSpecial2();
		}
		if(isInSpecial3){
			doSpecial3();
		}
		// While airborne, y moves by speedZ on every second tick and speedZ then grows by speedAZ,
		// which is forced to at least 2. For example, speedZ -6 with speedAZ 2 moves y by -6, -4,
		// -2, 0, 2 and so on, until y reaches hurtHappendY, where it is clamped and the fall ends.
		if(beHurt || hurtHappendY != -1){
			if(speedZLogicRuntime % 2 == 0){
				speedAZ = speedAZ <= 0 ? (short)2 : speedAZ;
				baseInfo[9] += speedZ;
				speedZ += speedAZ;
			}
			if(baseInfo[9] >= hurtHappendY){
				baseInfo[9] = hurtHappendY;
				hurtHappendY = -1;
				beHurt = false;
			}
			speedZLogicRuntime++;
		}
		// With SLEEP_OPEN set, every state except death, the four stand and air hurts, rise and
		// skill attack is forced back to standing on each tick.
		if(SLEEP_OPEN && baseInfo[3] != ST_OBJ_DIE && baseInfo[3] != ST_OBJ_STAND_HURT1 && baseInfo[3] != ST_OBJ_STAND_HURT2 && baseInfo[3] != ST_OBJ_ARI_HURT1 && baseInfo[3] != ST_OBJ_ARI_HURT2 
				&& baseInfo[3] != ST_OBJ_RISE && baseInfo[3] != ST_OBJ_SKILL_ATTACK){
			setState(ST_OBJ_STAND);
		}
		// setState sets this flag when it spawns a substitute, and hurtHero and hurtObjS call
		// setState before hurtBy, so that same hit is ignored; clearing the flag every tick stops
		// it from absorbing a later hit.
		is_Create_Substitute = false;
		// doChange later switches baseInfo[6] to 13, which also stops hurtBy from setting
		// prepare_Change again.
		if(baseInfo[3] == ST_OBJ_STAND && !checkFlag(8192) && prepare_Change == true && hurtHappendY == -1){//当前站立,并且可变身,并且在地面.
			setState(ST_OBJ_CHANGE);
			prepare_Change = false;
			return false;
		}
		return true;
	}
	
	/**
	 * Rising waits until the fall arc in Enemy_Update_Com has landed (beHurt false), even if the
	 * fall animation has already ended.
	 */
	private void doFallToGround(){
		if(isActionOver() && !beHurt){
			setState(ST_OBJ_RISE);
		}
	}
	
	//持续掉血
	private void doSpecial1(){
		// specialTimer is set in hurtBy; damage lands whenever the decremented timer is a multiple
		// of CGame.FPS_RATE. For example, FPS_RATE 10 and a start of 30 give hits at 20, 10 and 0.
		specialTimer --;
		if(specialTimer <= 0){
			isInSpecial1 = false;
		}
		if(specialTimer % CGame.FPS_RATE == 0){
			addHP(-specialDemage);
		}
	}
	//驱散状态
	private void doSpecial2(){
		// The dispel state lasts exactly as long as its effect animation plays, and a null control
		// ends it at once.
		isSpecialAniPlaying = (specialCartoonControl2 == null || specialCartoonControl2.isActionOver()) ? false : true;
		if(isSpecialAniPlaying == false){
			isInSpecial2 = false;
		}
	}
	//禁止移动状态
	private void doSpecial3(){
		// This timer only advances on ticks on the ground (hurtHappendY is -1). Flag 4096 stays
		// set until it runs out.
		if(hurtHappendY == -1){
			setFlag(4096);
			specialTimer -- ;
			if(specialTimer <= 0){
				clearFlag(4096);
				isInSpecial3 = false;
			}
		}
	}
	
	//反方向
	public final static byte getCounterDirection(byte curDirection){
		// Swaps each direction code with its opposite: 0 and 1, 2 and 3, 4 and 7, 5 and 6; any
		// other value gives -1.
		byte tempDirection = 0;
		switch(curDirection){
		case 0:
			tempDirection = 1;
			break;
		case 1:
			tempDirection = 0;
			break;
		case 2:
			tempDirection = 3;
			break;
		case 3:
			tempDirection = 2;
			break;
		case 4:
			tempDirection = 7;
			break;
		case 5:
			tempDirection = 6;
			break;
		case 6:
			tempDirection = 5;
			break;
		case 7:
			tempDirection = 4;
			break;
		default:
			tempDirection = -1;
			break;
		}
		return tempDirection;
	}

	//按角度求方向
	public final static short getDirectionTo(int dx,int dy,int d_Num){
		// For d_Num 8 the angle from Tools.arcTan is split into 32-wide sectors between 16 and
		// 240; for example, angle 100 lies in (80,112] and gives direction 6, and any angle
		// outside 16 to 240 gives 1. Any other d_Num returns -1.
		int angle = Tools.arcTan(dx,dy);
		short direction = -1;
		switch(d_Num){
		case 8:
			if(16 < angle && angle <= 48)direction = 7;
			else if(48 < angle && angle <= 80)direction = 3;
			else if(80 < angle && angle <= 112)direction = 6;
			else if(112 < angle && angle <= 144)direction = 0;
			else if(144 < angle && angle <= 176)direction = 4;
			else if(176 < angle && angle <= 208)direction = 2;
			else if(208 < angle && angle <= 240)direction = 5;
			else direction = 1;
		}
		return direction;
	}
	
	/**
	 * Hits each object listed in CGame.actorMidTeam that is non-null, on the same line, hurtable
	 * and overlapping this attack box, passing 0 as the hit value.
	 */
	private void hurtMidObject(){
		for(int i=0;i<CGame.pActorMidTeam;i++){
			XObject enemy = CGame.objList[CGame.actorMidTeam[i]];
			if(enemy==null || !isSameLine(enemy))continue;
			if(enemy.canBeHurt() && Tools.isRectIntersect(getAttackBox(),enemy.getCollisionBox())){
				enemy.hurtBy(this,0);
			}
		}
	}
	
	/**
	 * Turns direction code 0 to 7 into the matching move or run order; for example, 5 with
	 * is_Run_Order true gives ORDER_RUN_UP_RIGHT (14). An unknown code such as -1 keeps the
	 * current order.
	 */
	private int set_Move_Order(int srcDirection,boolean is_Run_Order){
		int dstOrder;
		switch(srcDirection){
		case 0:dstOrder = is_Run_Order == true?ORDER_RUN_LEFT:ORDER_MOVE_LEFT;break;
		case 1:dstOrder = is_Run_Order == true?ORDER_RUN_RIGHT:ORDER_MOVE_RIGHT;break;
		case 2:dstOrder = is_Run_Order == true?ORDER_RUN_UP:ORDER_MOVE_UP;break;
		case 3:dstOrder = is_Run_Order == true?ORDER_RUN_DOWN:ORDER_MOVE_DOWN;break;
		case 4:dstOrder = is_Run_Order == true?ORDER_RUN_UP_LEFT:ORDER_MOVE_UP_LEFT;break;
		case 5:dstOrder = is_Run_Order == true?ORDER_RUN_UP_RIGHT:ORDER_MOVE_UP_RIGHT;break;
		case 6:dstOrder = is_Run_Order == true?ORDER_RUN_DOWN_LEFT:ORDER_MOVE_DOWN_LEFT;break;
		case 7:dstOrder = is_Run_Order == true?ORDER_RUN_DOWN_RIGHT:ORDER_MOVE_DOWN_RIGHT;break;
		default:dstOrder = order;
		}
		return dstOrder;
	}

	/**
	 * Actor_AIID 17 and 19 use Enemy_AI_1, 18 uses Enemy_AI_2, and 22 uses Enemy_AI_2 except on
	 * CGame.curLevelID 2; any other id does nothing and returns false.
	 */
	public boolean action() {
		boolean is_To_Next = false;
		switch(Actor_AIID){
		case 17:
			is_To_Next = Enemy_AI_1();
			break;
		case 18:
			is_To_Next = Enemy_AI_2();
			break;
		case 19:
			is_To_Next = Enemy_AI_1();break;
		case 22:
			if(CGame.curLevelID != 2){
				is_To_Next = Enemy_AI_2();
			}
			break;
		}

		return is_To_Next;
	}
	//加减血
	public void addHP(int dis) {
		// hp is clamped to 0..maxHp after the change.
		hp += dis;
		hp = hp < 0 ? 0 : (hp > maxHp ? maxHp : hp);
		// Each digit of |dis| becomes a floating effect action (digit + 10, or + 20 when
		// isHurtDouble), placed 15 px apart and 80 px above the feet. For example, dis -37 shows
		// actions 13 and 17, shifted 20 px left when baseInfo[16] is 1 and 20 px right otherwise.
		String s = String.valueOf(Math.abs(dis));
    	int showCommNum = 10;
    	if(isHurtDouble){
    		showCommNum = 20;
    	}
    	for(int i=0;i<s.length();i++){	    	
        	short comm = (short)(s.charAt(i)+ showCommNum- 48);
        	int showX = baseInfo[8] + (i*15) - CGame.cameraTX + (baseInfo[16] == 1 ? -20:20);
        	int showY = baseInfo[9] - 80 - CGame.cameraTY ;
        	CartoonControlFactory.addACartoonControl(CGame.effectAniID,comm,showX,showY,0,0,0,0,null,(byte)1);
    	}
		// A chucked enemy at 0 hp is not killed here; doChucked checks hp when its throw animation
		// ends.
		if(hp <= 0 && baseInfo[3] != ST_OBJ_CHUCKED){
			setState(ST_OBJ_DIE);
			setFlag(16384);
		}
	}
	
	/**
	 * Walks one axis at a time toward (autoMoveEndX, autoMoveEndY), x first: direction 1 or 0
	 * while x differs, then 3 or 2 for y. It turns only when the wanted direction changes. Once it
	 * arrives, or after 4 failed steps, it stands facing autoEndMoveDir; if flag 2048 is set, it
	 * clears the flag and decrements autoMoveNumInScript.
	 */
	public final void autoMove2(){
		int direction = 1;
		if(baseInfo[8] < autoMoveEndX){
			direction = 1;
		}else if(baseInfo[8] > autoMoveEndX){
			direction = 0;
		}else if(baseInfo[9] < autoMoveEndY){
			direction = 3;
		}else if(baseInfo[9] > autoMoveEndY){
			direction = 2;
		}

		if(direction != baseInfo[15]){
			setDirection((short)direction);
			nextFace = getFaceWithDir((short)direction);
			setFace();
		}

		// A step that moveAStepTowards reports as failed counts toward the limit of 4; the counter
		// is not reset here, so failures add up over the whole move.
		if(!moveAStepTowards(baseInfo[15],0,0)){
			autoMoveDirChangeCounter ++;
		}
		switch(baseInfo[15]){
		// If dstX or dstY has passed the end point in the current direction, the coordinate snaps
		// to it; for example, moving left toward end x 100 with dstX 96 sets x to 100.
		case 0:if(dstX < autoMoveEndX)baseInfo[8] = autoMoveEndX;break;
		case 1:if(dstX > autoMoveEndX)baseInfo[8] = autoMoveEndX;break;
		case 2:if(dstY < autoMoveEndY)baseInfo[9] = autoMoveEndY;break;
		case 3:if(dstY > autoMoveEndY)baseInfo[9] = autoMoveEndY;break;
		default:break;
		}
		if(autoMoveDirChangeCounter >= 4 || (baseInfo[8] == autoMoveEndX && baseInfo[9] == autoMoveEndY)){
			setState(ST_OBJ_STAND);
			setDirection(autoEndMoveDir);
			nextFace = getFaceWithDir(autoEndMoveDir);
			setFace();
			if(checkFlag(2048)){
				clearFlag(2048);
				autoMoveNumInScript--;
			}
		}
	}
	

	/**
	 * Requires flags 16 and 8, flag 8192 clear, property[2] not -1 (or no property array), and a
	 * state other than death, the two air hurts or rise.
	 */
	public boolean canBeChucked(){
		return (property == null || property[2] != -1 ) && checkFlag(16) 
			&& checkFlag(8) && !checkFlag(8192) && baseInfo[3] != ST_OBJ_DIE
			&& baseInfo[3] != ST_OBJ_ARI_HURT1 && baseInfo[3] != ST_OBJ_ARI_HURT2 
			&& baseInfo[3] != ST_OBJ_RISE;
	}
	//判断是可被打中
	public boolean canBeHurt() {
		// Unlike canBeChucked, it also refuses hits while a transform is pending or playing and
		// during recovery.
		return  (property == null || hp > -1) && prepare_Change == false && checkFlag(16) 
			&& checkFlag(8) && !checkFlag(8192) && baseInfo[3] != ST_OBJ_DIE
			&& baseInfo[3] != ST_OBJ_CHANGE && baseInfo[3] != ST_OBJ_RECOVERY;
	}
	
	//动态产生的object.
	public void create_Bomb(int type){
		// Spawns an XDinosuar from the template at CGame.OBJECT_BOMB_ID, copying property[6], this
		// direction and this facing onto it. Nothing happens if the template is some other type or
		// creation returns null.
		XObject object = CGame.getObject(CGame.OBJECT_BOMB_ID);
		if(object instanceof XDinosuar){
			XDinosuar bomb = (XDinosuar)CGame.createObject(object,false);
			if(bomb != null){
				bomb.baseInfo[INFO_BULLET_ID] = property[6];
				bomb.for_dir = baseInfo[15];
				bomb.nextFace = baseInfo[16];
				switch(type){
				// The substitute appears on this enemy's spot, and this enemy clears its own flags
				// 16 and 8, which canBeHurt and canBeChucked require, so it cannot be hit until
				// they are set again.
				case BOMB_SUBSTITUTE_IDX:
					bomb.setXY(baseInfo[8],baseInfo[9]);
					bomb.setFlag(16);
					bomb.setFlag(8);
					bomb.setState(XDinosuar.ST_OBJ_BOMB_STAND_1);
					curEnemy_boss = this;
					clearFlag(16);
					clearFlag(8);
					break;
				case BOMB_MINE_IDX:
					// The mine goes 21 px to the left when baseInfo[16] is 0, otherwise 21 px to
					// the right.
					bomb.setXY(baseInfo[16] == 0 ? (short)(baseInfo[8] - 21):(short)(baseInfo[8] + 21),baseInfo[9]);
					bomb.setFlag(16);
					bomb.setFlag(8);
					bomb.setState(XDinosuar.ST_OBJ_BOMB_STAND_2);
					bomb_Mine_Count ++;
					if(bomb_Mine_Count >= 10){
						is_All_Mine_Boom = true;
					}else{
						is_All_Mine_Boom = false;
					}
					break;
				}
			}
		}
	}

	/**
	 * Drifts at property[1], the speed setState took from the action, and can strike other enemies
	 * through hurtObjS; when the animation ends it falls to the ground.
	 */
	public void doAriHurt1() {
		if(isActionOver()){
			setState(ST_OBJ_FALL_TO_GROUND);
		}
		
		hurtObjS();
		moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
	}
	
	/**
	 * Behaves exactly like doAriHurt1.
	 */
	public void doAriHurt2() {
		if(isActionOver()){
			setState(ST_OBJ_FALL_TO_GROUND);
		}
		
		hurtObjS();
		moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
	}
	//auto move.
	public void doAutoMove() {
		autoMove2();
	}
	//change ai.
	public void doChange(){
		// baseInfo[6] also indexes CGame.animations in hurtHero, so this switches the enemy to set
		// 13; hurtBy only prepares a transform while it is 14, so the transform cannot repeat.
		if(isActionOver()){
			baseInfo[6] = 13;
			setState(ST_OBJ_STAND);
		}
	}

	/**
	 * When the throw ends, 0 hp leads to death with flag 16384, otherwise to rising; while flying
	 * it can hit other enemies.
	 */
	public void doChucked() {
		if(isActionOver()){
			if(hp <= 0){
				setState(ST_OBJ_DIE);
				setFlag(16384);
			}else{
				setState(ST_OBJ_RISE);
			}
		}
		
		hurtObjS();
		moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
	}
	
	//死亡.
	public void doDie() {
		// The first tick only marks hasDie; drops happen on a later tick once both the death
		// animation and dieCartoonControl have finished.
		if(!hasDie){
			hasDie = true;
		}else if(isActionOver() && dieCartoonControl.isActionOver()){
			int goodsCount = -1;//记录goods的数量.
			// The hero's luck is added to every drop chance below.
			short extraFind = CGame.heros[0].property[XHero.PRO_LUCKY];
			// A negative PRO_GOODS_LINKED means the enemy has no linked goods.
			if(property[PRO_GOODS_LINKED] >= 0 && Tools.isHappened(property[PRO_GOODS_RATE] + extraFind)){
				
				XObject tempObj = CGame.getObject(CGame.OBJECT_ICON_ID);
				if(tempObj instanceof Goods){
					goodsCount ++;
					Goods goods = (Goods)CGame.createObject(tempObj,false);
					if(goods != null){
						int tempX = baseInfo[8] + 0;
						short tempY = baseInfo[9];
						if(hurtHappendY != -1){
							tempY = hurtHappendY;
						}
						// If map layer 2 reads 1 at the drop point, the item is placed at the
						// hero's position instead.
						if(CGame.curMap.getLayerData((byte)2,tempX,tempY) == 1){
							tempX = CGame.curHero.baseInfo[8];
							tempY = CGame.curHero.baseInfo[9];
						}
						goods.setXY((short)tempX,tempY);
						goods.baseInfo[7] = Data.GOODS_INFO[property[PRO_GOODS_LINKED]][0];
						goods.property[14] = 0;
						goods.property[15] = property[PRO_GOODS_LINKED];
						CPet.GoodsPostion.addElement(goods);
					}
				}
			}
			if(Tools.isHappened(property[PRO_EQUIPS_RATE] + extraFind) && property[PRO_EQUIPS_LINKED] >= 0){
			}
			// The money roll gets a flat +100 on top of luck; challenge levels and a missing
			// battlefield skip money entirely.
			if(Tools.isHappened(property[PRO_MONEY_RATE] + extraFind + 100) && CGame.curBF != null && !CGame.curBF.isChallengeLevel()){
				// property[9] (the EXP_NEED stat from updatePro) is split evenly over
				// getRandomInt(3) + 1 coins; for example, 50 over 2 coins gives 25 each, and a
				// value smaller than the coin count gives 0 and no coins.
				int moneyCount = Tools.getRandomInt(3) + 1;//get the number of money.
				int averageMoney = property[9] / moneyCount;
				if(averageMoney > 0 && moneyCount > 0){
					for(int i=0;i<moneyCount;i++){	
						XObject tempObj = CGame.getObject(CGame.OBJECT_MONEY_ID);
						if(tempObj instanceof XMoney){
							goodsCount ++;
							XMoney money = (XMoney)CGame.createObject(tempObj,false);
							if(money != null){
								if(hurtHappendY != -1){
									money.setXY(baseInfo[8],(short)(hurtHappendY + 3));
								}else{
									money.setXY(baseInfo[8],baseInfo[9]);
								}
								money.set_CarryMoney(averageMoney);
								CPet.GoodsPostion.addElement(money);
							}
						}
					}
				}
			}
			// Sets flag 8192 and clears flags 16 and 8, which canBeHurt and canBeChucked check,
			// then counts the kill on the battlefield.
			setFlag(8192);
			clearFlag(16);
			clearFlag(8);
			specialTimer = 0;
			if(CGame.curBF != null){
			CGame.curBF.kill_Enemy_Count ++ ;
			CGame.curBF.updateFieldAddTime();//add challenge time.
			}
		}

		// The body keeps sliding at the death action's speed on every tick.
		moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
	}
	public void doGiddy() {
		if(isActionOver()){
			setState(ST_OBJ_STAND);
		}
	}
	//被抓.
	public void doGrasped() {
		// Releases after 30 ticks held or when the hero's seleEnemyId is -1, and puts the hero
		// into state 0 as well.
		if(logicRunTime > 30 || CGame.curHero.seleEnemyId == -1){
			setState(ST_OBJ_STAND);
			CGame.curHero.setState((short)0);
		}
	}
	
	/**
	 * Falls if the fall arc is still running (beHurt), otherwise rises.
	 */
	public void doGraspedHurt() {
		if(isActionOver()){
			if(beHurt){
				setState(ST_OBJ_FALL_TO_GROUND);
			}else{
				setState(ST_OBJ_RISE);
			}
		}		
	}
	/**
	 * Moves at the action speed and hits on key frames until the animation ends.
	 */
	public void doJumpAttack() {
		if(isActionOver()){
			setState(ST_OBJ_STAND);
		}		
		moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
		if(isKeyFrame()){
			hurtHero();
		}
	}
	
	/**
	 * For Actor_AIID 22, a Tools.isHappened(5) roll can cut any walk short with the third stand
	 * attack, which in Enemy_AI_2 lays a mine.
	 */
	public void doMove() {
		if(Tools.isHappened(5) && Actor_AIID == 22){
			setState(ST_OBJ_STAND_ATTACK3);
		}else{
			// haveAthwart is set by updataFaceAndForDir when the ordered direction is exactly
			// opposite the current one; the enemy stands for a tick so it can turn around.
			if(haveAthwart){
				setState(ST_OBJ_STAND);
			}else{
				switch(order){
				case ORDER_STAND :
					setState(ST_OBJ_STAND);
					break;
				case ORDER_MOVE_UP :
				case ORDER_MOVE_DOWN :
				case ORDER_MOVE_LEFT :
				case ORDER_MOVE_RIGHT : 
				case ORDER_MOVE_UP_LEFT :
				case ORDER_MOVE_UP_RIGHT :
				case ORDER_MOVE_DOWN_LEFT :
				case ORDER_MOVE_DOWN_RIGHT :
					// Face and direction are reapplied only when they disagree with for_dir, then
					// the enemy steps at property[1].
					if(baseInfo[15] != for_dir){
						setFace();
						setDri();
					}
					moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
					break;
				case ORDER_RUN_UP :
				case ORDER_RUN_DOWN :
				case ORDER_RUN_LEFT :
				case ORDER_RUN_RIGHT : 
				case ORDER_RUN_UP_LEFT :
				case ORDER_RUN_UP_RIGHT :
				case ORDER_RUN_DOWN_LEFT :
				case ORDER_RUN_DOWN_RIGHT :
					setState(ST_OBJ_RUN);
					break;
				case ORDER_ATTACK :
					// Only enemies with baseInfo[6] 16 may roll for the skill attack, which resets
					// skillAttTimes; otherwise attackId, an offset from ST_OBJ_STAND_ATTACK1,
					// picks the stand attack.
					if(Tools.isHappened(20) && baseInfo[6] == 16){
						skillAttTimes = 0;
						setState(ST_OBJ_SKILL_ATTACK);
					}else{
						setState((short)( attackId + ST_OBJ_STAND_ATTACK1 ));
					}
					break;
				case ORDER_SHOOT :
					setState(ST_OBJ_SHOOT);
					break;
				}
			}
		}
	}

	/**
	 * Each tick it adds the next (dx, dy) pair of the current path atom to the position. After the
	 * last pair the row repeats until its count runs out, then the next row starts; after the last
	 * row the path loops or ends according to PRO_PATH_AGAIN.
	 */
	public void doPathMove() {
		if(property[PRO_PATH_END] != 1){
			short[][] pathAtom = CFlyerData.pathAtom;
			// objPath rows hold atom id, repeat count, repeats done, next pair index and animation
			// action.
			short pa_id = objPath[property[PRO_NOW_PATH]][0];
			short pa_fx = objPath[property[PRO_NOW_PATH]][3];
			int tempX = baseInfo[8] + pathAtom[pa_id][pa_fx << 1];
			int tempY = baseInfo[9] + pathAtom[pa_id][(pa_fx << 1) + 1];			
			// A step off the map is pulled half a cell back inside; for example, with 32 px cells
			// a step to x -4 sets x to 16, and likewise past the far edges.
			if(tempX <= 0){
				tempX = (CGame.curMap.getCellWidth() >> 1);
			}else if(tempX >= CGame.curMap.getMapWidth()){
				tempX = CGame.curMap.getMapWidth() - (CGame.curMap.getCellWidth() >> 1);
			}
			
			if(tempY <= 0){
				tempY = (CGame.curMap.getCellHeight() >> 1);
			}else if(tempY >= CGame.curMap.getMapHeight()){
				tempY = CGame.curMap.getMapHeight() - (CGame.curMap.getCellHeight() >> 1);
			}
			
			setXY((short)tempX,(short)tempY);
			
			objPath[property[PRO_NOW_PATH]][3] ++;
			// A row's pass is finished when the pair index reaches length/2, the number of (dx,
			// dy) pairs in the atom.
			if(objPath[property[PRO_NOW_PATH]][3] >= (pathAtom[objPath[property[PRO_NOW_PATH]][0]].length/2)){
				objPath[property[PRO_NOW_PATH]][2] ++;
				if(objPath[property[PRO_NOW_PATH]][2] >= objPath[property[PRO_NOW_PATH]][1]){
					property[PRO_NOW_PATH] ++;
					if(property[PRO_NOW_PATH] >= objPath.length){//所有路径已走完
						// -1 loops forever. A positive N loops while N > PathAgainNum + 1, so N 4
						// gives four passes in all, and 1 or 0 gives one.
						if(property[PRO_PATH_AGAIN] == -1){
							property[PRO_NOW_PATH] = 0;
							for(int i=0;i<objPath.length;i++){
								for(int j=0;j<objPath[0].length;j++){
									objPath[i][2] = 0;
									objPath[i][3] = 1;
								}
							}
						}else if(property[PRO_PATH_AGAIN] > PathAgainNum + 1){
							property[PRO_NOW_PATH] = 0;
							for(int i=0;i<objPath.length;i++){
								for(int j=0;j<objPath[0].length;j++){
									objPath[i][2] = 0;
									objPath[i][3] = 1;
								}
							}
							PathAgainNum ++;
						}else{//路径结束.
							property[PRO_PATH_END] = 1;
							setState(property[PRO_PATH_INIT_STATE]);
						}
					}else{//下一个路径.
						// Starting the next row resets its repeat count and sets its animation
						// action.
						objPath[property[PRO_NOW_PATH]][2] = 0;
						setAnimationAction(objPath[property[PRO_NOW_PATH]][4]);
					}
				}else{//重复当前路径.
					objPath[property[PRO_NOW_PATH]][3] = 1;
				}
			}
		}
	}
			
	public void doRecovery() {
		    isAttackFrame();
		    for_dir = getOppositeDirWithFace(getFaceWithDir(getDirFaceWith(CGame.curHero.baseInfo[8],
		                    CGame.curHero.baseInfo[9], 8)));
		    setDri();
		    if (isActionOver()) {
		      // When the animation ends, a PRO_OBJ_MOVE_SPECIALLY roll picks a follow-up from
		      // getRandomInt(150). Values of 100 or more give stand attack 1 and values under 50
		      // give stand attack 2, both only when PRO_OBJ_ATTACK_RATE is non-zero. Everything
		      // else gives attack 3 if PRO_OBJ_JUMP_RATE is non-zero; otherwise the state does not
		      // change.
		      if (Tools.isHappened(property[PRO_OBJ_MOVE_SPECIALLY])){
		        int randomValue = Tools.getRandomInt(150);
		          if (randomValue >= 100 && property[PRO_OBJ_ATTACK_RATE] != 0) {
		                setState(ST_OBJ_STAND_ATTACK1);
		          } else if (randomValue < 50 && property[PRO_OBJ_ATTACK_RATE] != 0) {
		                setState(ST_OBJ_STAND_ATTACK2);
		          } else if (property[PRO_OBJ_JUMP_RATE] != 0) {
		                setState(ST_OBJ_STAND_ATTACK3);
		          }
		      }else{
		    	  setState(ST_OBJ_STAND);
		      }
		    }
		    moveAStepTowards(baseInfo[15], (int) (property[1]),(int) (property[1]));
		    if (isKeyFrame()) {
		      hurtHero();
		    }
		}
		    
	
	/**
	 * Rest, like sit, lasts 40 ticks counted from setState.
	 */
	public void doRest(){
		if(logicRunTime > 40){
			setState(ST_OBJ_STAND);
		}
	}
	
	public void doRist() {
		if(isActionOver()){
			setState(ST_OBJ_STAND);
		}
	}
	
	/**
	 * Same roll and order handling as doMove, except run orders keep moving in this state and an
	 * attack order becomes a run attack; it also hits on key frames.
	 */
	public void doRun() {
		if(Tools.isHappened(5) && Actor_AIID == 22){
			setState(ST_OBJ_STAND_ATTACK3);
		}else{
			if(haveAthwart){
				setState(ST_OBJ_STAND);
			}else{
				switch(order){
				case ORDER_STAND :
					setState(ST_OBJ_STAND);
					break;
				case ORDER_MOVE_UP :
				case ORDER_MOVE_DOWN :
				case ORDER_MOVE_LEFT :
				case ORDER_MOVE_RIGHT : 
				case ORDER_MOVE_UP_LEFT :
				case ORDER_MOVE_UP_RIGHT :
				case ORDER_MOVE_DOWN_LEFT :
				case ORDER_MOVE_DOWN_RIGHT :
					if(baseInfo[15] != for_dir){
						setFace();
						setDri();
					}
					moveAStepTowards(baseInfo[15],(int)property[1],(int)property[1]);
					break;
				case ORDER_RUN_UP :
				case ORDER_RUN_DOWN :
				case ORDER_RUN_LEFT :
				case ORDER_RUN_RIGHT : 
				case ORDER_RUN_UP_LEFT :
				case ORDER_RUN_UP_RIGHT :
				case ORDER_RUN_DOWN_LEFT :
				case ORDER_RUN_DOWN_RIGHT :
					if(baseInfo[15] != for_dir){
						setFace();
						setDri();
					}
					moveAStepTowards(baseInfo[15],(int)property[1],(int)property[1]);
					break;
				case ORDER_ATTACK :
					setState(ST_OBJ_RUN_ATTACK);
					break;
				case ORDER_SHOOT :
					setState(ST_OBJ_SHOOT);
					break;
				}
			}
			if(isKeyFrame()){
				hurtHero();
			}
		}
	}

	public void doRunAttack() {
		if(isActionOver()){
			setState(ST_OBJ_STAND);
		}		
		moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
		if(isKeyFrame()){
			hurtHero();
		}
	}
	
	/**
	 * On key frames it fires the bullet from baseInfo[INFO_BULLET_ID] at the attack box x and the
	 * feet y, with a height equal to the gap between the attack box's second coordinate and the
	 * feet. A negative id makes it a melee hit instead.
	 */
	public void doShoot() {
		if(isKeyFrame()){
			if(baseInfo[INFO_BULLET_ID] >= 0){
				short dX = getAttackBox()[0];
				short dY = getAttackBox()[1];
				Bullet.add("Enemy "+baseInfo[1]+": bulletID="+baseInfo[INFO_BULLET_ID],
						baseInfo[INFO_BULLET_ID],baseInfo[16] == 0 ? true:false,dX,baseInfo[9],Math.abs(dY-baseInfo[9]),this);
			}else{
				hurtHero();
			}
		}
		
		if(isActionOver()){
			setState(ST_OBJ_STAND);
		}
	}
	
	public void doSit() {
		if(logicRunTime > 40){
			setState(ST_OBJ_STAND);
		}		
	}
	
	/**
	 * Each time the animation ends, asc[0] is rewound to 4 until skillAttTimes exceeds 3; starting
	 * from 0, the skill therefore plays once and then loops from frame 4 four more times before
	 * the enemy stands.
	 */
	public void doSkillAttack(){
		short hx = CGame.curHero.baseInfo[8];
		short hy = CGame.curHero.baseInfo[9];
		if(isActionOver()){
			if(skillAttTimes > 3){
				setState(ST_OBJ_STAND);
			}else{
				asc[0] = 4;
				skillAttTimes ++;
			}
		}
		if(baseInfo[15] != for_dir){
			setFace();
			setDri();
		}
		// moveAStepTowards is called only while the enemy lies outside a 32 by 16 box centred on
		// the hero.
		if(!Tools.isPointInRect(baseInfo[8],baseInfo[9],new short[]{(short)(hx-16),(short)(hy-8),(short)(hx+16),(short)(hy+8)})){
				moveAStepTowards(baseInfo[15],0,0);
		}
		
		if(isKeyFrame()){
			hurtHero();
		}
	}
	
	public void doStand() {
		if(Tools.isHappened(5) && Actor_AIID == 22){
			setState(ST_OBJ_STAND_ATTACK3);
		}else{
			switch(order){
			case ORDER_STAND :
				// After 40 ticks of standing with no order, Tools.isHappened(70,100) chooses
				// walking, otherwise resting.
				if(logicRunTime > 40){
					if(Tools.isHappened(70,100)){
						setState(ST_OBJ_MOVE);//走动
					}else{
						setState(ST_OBJ_REST);//rest
					}
				}
				break;
			case ORDER_MOVE_UP :
			case ORDER_MOVE_DOWN :
			case ORDER_MOVE_LEFT :
			case ORDER_MOVE_RIGHT : 
			case ORDER_MOVE_UP_LEFT :
			case ORDER_MOVE_UP_RIGHT :
			case ORDER_MOVE_DOWN_LEFT :
			case ORDER_MOVE_DOWN_RIGHT :
				// A move order first turns in place; the walk starts on a later tick once the
				// direction matches for_dir.
				if(baseInfo[15] != for_dir){
					setFace();
					setDri();
				}else{
					setState(ST_OBJ_MOVE);
				}
				break;			
			case ORDER_RUN_UP :
			case ORDER_RUN_DOWN :
			case ORDER_RUN_LEFT :
			case ORDER_RUN_RIGHT : 
			case ORDER_RUN_UP_LEFT :
			case ORDER_RUN_UP_RIGHT :
			case ORDER_RUN_DOWN_LEFT :
			case ORDER_RUN_DOWN_RIGHT :
				setState(ST_OBJ_RUN);
				break;
			case ORDER_ATTACK :
				if(Tools.isHappened(20) && baseInfo[6] == 16){
					skillAttTimes = 0;
					setState(ST_OBJ_SKILL_ATTACK);
				}else{
					setState((short)( attackId + ST_OBJ_STAND_ATTACK1 ));
				}
				break;
			case ORDER_SHOOT :
				setState(ST_OBJ_SHOOT);
				break;
			}
		}		
	}
	
	/**
	 * Faces along baseInfo[16], moves at the action speed and hits on key frames. When the
	 * animation ends it follows the order to stand, move or run; a shoot order switches at once
	 * without waiting.
	 */
	public void doStandAttack() {
		for_dir = getDirWithFace(baseInfo[16]);
		setDri();
		moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
		if(isKeyFrame()){
			hurtHero();
		}
		switch(order){
		case ORDER_STAND :
			if(isActionOver()){
				setState(ST_OBJ_STAND);
			}
			break;
		case ORDER_MOVE_UP :
		case ORDER_MOVE_DOWN :
		case ORDER_MOVE_LEFT :
		case ORDER_MOVE_RIGHT : 
		case ORDER_MOVE_UP_LEFT :
		case ORDER_MOVE_UP_RIGHT :
		case ORDER_MOVE_DOWN_LEFT :
		case ORDER_MOVE_DOWN_RIGHT :
			if(isActionOver()){
				setState(ST_OBJ_MOVE);
			}
			if(baseInfo[15] != for_dir){
				setFace();
				setDri();
			}
			break;
		case ORDER_RUN_UP :
		case ORDER_RUN_DOWN :
		case ORDER_RUN_LEFT :
		case ORDER_RUN_RIGHT : 
		case ORDER_RUN_UP_LEFT :
		case ORDER_RUN_UP_RIGHT :
		case ORDER_RUN_DOWN_LEFT :
		case ORDER_RUN_DOWN_RIGHT :
			if(isActionOver()){
				setState(ST_OBJ_RUN);
			}
			if(baseInfo[15] != for_dir){
				setFace();
				setDri();
			}
			break;
		case ORDER_ATTACK :
			if(isActionOver()){
				setState(ST_OBJ_STAND);
			}
			break;
		case ORDER_SHOOT :
			setState(ST_OBJ_SHOOT);
			break;
		}
	}
			
	public void doStandHurt1() {
		if(isActionOver()){
			if(!beHurt){
				setState(ST_OBJ_STAND);
			}else{
				setState(ST_OBJ_FALL_TO_GROUND);
			}
		}
		// Steps with the action's x speed and property[1]; on key frames with a non-zero move
		// distance, property[1] takes that distance for the rest of this hurt.
		moveAStepTowards(baseInfo[15],getActionVX(),(int)property[1]);
		if(isKeyFrame() && getAttackFrameMoveDistance() != 0){
			property[1] = (short)getAttackFrameMoveDistance();
		}
	}

	public void doStandHurt2() {
		if(isActionOver()){
			setState(ST_OBJ_FALL_TO_GROUND);
		}
		moveAStepTowards(baseInfo[15],(int)(property[1]),(int)(property[1]));
	}
	
	//与主角近身攻击，只用来探索状态指令.
	public void getActionType() {
		// The order is rebuilt each tick and stays ORDER_STAND unless a branch below sets it.
		order = ORDER_STAND;
		short hx,hy,ex,ey,tempDir;
		ex = baseInfo[8];
		ey = baseInfo[9];
		hx = CGame.curHero.baseInfo[8];
		hy = CGame.curHero.baseInfo[9];
		int dx,dy,distance;
		dx = Math.abs(ex - hx);
		dy = Math.abs(ey - hy);
		// distance comes from Tools.sqrt of the squared gap; for example, dx 12 and dy 9 give 15,
		// inside the 16 px melee range used below.
		distance = Tools.sqrt(Math.abs(dx * dx + dy * dy));
		// Outside the camera box widened by 10 px on each side, the enemy always heads for the
		// hero: mostly by running, walking down when a wall lies 16 px to either side, or
		// otherwise walking or attacking.
		if(!(Tools.isPointInRect(ex, ey, new short[] { (short) (CGame.cameraBox[0]-10),
	            CGame.cameraBox[1],
	            (short) (CGame.cameraBox[2]+10),
	            CGame.cameraBox[3] }))){
			// action_Timer keeps a phase going: it counts down while the same phase repeats and is
			// reloaded (16 here) when a new phase starts or the timer has run out.
			if(action_Timer > 0 && action_State == CHASE_ING){//无规律走法.
				if(action_Timer > 0)action_Timer --;
			}else{
				action_Timer = 16;
			}
			action_State = CHASE_ING;	
			tempDir = getDirFaceWith(hx,hy,8);
			if(Tools.isHappened(80,100)){
				if(CGame.curMap.isCollision(ex + 16,ey) || CGame.curMap.isCollision(ex - 16,ey)){
					order = ORDER_MOVE_DOWN;
				}else{
					order = set_Move_Order(tempDir,true);
				}
			}else{
				if(Tools.isHappened(80,100)){
					order = set_Move_Order(tempDir,false);
				}else{
					order = ORDER_ATTACK;
				}
			}
			return;
		}
		// Zones are tested in priority order: afoul, sight, attack, run, shoot. A zone is entered
		// while its phase timer is still running, or when the hero's 10 by 20 box above the feet
		// overlaps the zone rectangle centred on the enemy, the zone's rate roll passes and no
		// timer is running.
		if((action_State == AFOUL_ING && action_Timer > 0) || (Tools.isRectIntersect(new short[]{(short)(hx - 5),(short)(hy - 20),(short)(hx + 5),hy},new short[]{(short)(ex-property[PRO_OBJ_AFOUL_WIDTH]/2),(short)(ey-property[PRO_OBJ_AFOUL_HEIGHT]/2),(short)(property[PRO_OBJ_AFOUL_WIDTH]/2+ex),(short)( property[PRO_OBJ_AFOUL_HEIGHT]/2+ey)}) && Tools.isHappened(property[PRO_OBJ_AFOUL_RATE]) && action_Timer <= 0)){
			// When close (distance under 32, dy under 12), an afoul enemy may attack with a 2-tick
			// phase; otherwise it backs away for 16 ticks.
			if(distance < 32 && dy < 12 && Tools.isHappened(20))	{	//攻击
				if(action_Timer > 0 && action_State == ATTACK_ING){
					if(action_Timer > 0)action_Timer --;
				}else{
					action_Timer = 2;
				}
				action_State = ATTACK_ING;
				order = ORDER_ATTACK;
				attackId = Tools.getRandomInt(3);
			}else{//退后
		    	if(action_Timer > 0 && action_State == AFOUL_ING){
					if(action_Timer > 0)action_Timer --;
		    	}else{
		    		action_Timer = 16;
		    	}
				action_State = AFOUL_ING;
		    	// getBackDirection reverses the direction to the hero before it becomes a move
		    	// order.
		    	order = set_Move_Order(getBackDirection(getDirFaceWith(hx,hy,8)),false);
			}
		}else if(action_State == CHASE_ING && action_Timer > 0 || Tools.isRectIntersect(new short[]{(short)(hx - 5),(short)(hy - 20),(short)(hx + 5),hy},
				new short[]{(short)(ex-property[PRO_OBJ_SEE_WIDTH]/2),(short)(ey-property[PRO_OBJ_SEE_HEIGHT]/2),(short)(property[PRO_OBJ_SEE_WIDTH]/2+ex),(short)(property[PRO_OBJ_SEE_HEIGHT]/2+ey)}) && Tools.isHappened(property[PRO_OBJ_CHASE_RATE]) && action_Timer <= 0){
			// Within 16 px and a 4 px vertical gap, the chase becomes an attack.
			if(distance <= 16 && dy <= 4){	//攻击准备
				if(action_Timer > 0 && action_State == ATTACK_ING){
					if(action_Timer > 0)action_Timer --;
				}else{
					action_Timer = 2;
				}
				action_State = ATTACK_ING;
				order = ORDER_ATTACK;
				attackId = Tools.getRandomInt(3);
			}else{ //走近
	    		if(action_Timer > 0 && action_State == CHASE_ING){//一致逼近.
					if(action_Timer > 0)action_Timer --;
	    		}else{
	    			action_Timer = 16;
	    		}
				action_State = CHASE_ING;
		    	order = set_Move_Order(getDirFaceWith(hx,hy,8),false);
			}
		}else if(action_State == ATTACK_ING && action_Timer > 0 || Tools.isRectIntersect(new short[]{(short)(hx - 5),(short)(hy - 20),(short)(hx + 5),hy},new short[]{(short)(ex-property[PRO_OBJ_ATTACK_WIDTH]/2),(short)(ey-property[PRO_OBJ_ATTACK_HEIGHT]/2),(short)(property[PRO_OBJ_ATTACK_WIDTH]/2+ex),(short)(property[PRO_OBJ_ATTACK_HEIGHT]/2+ey)}) && Tools.isHappened(property[PRO_OBJ_ATTACK_RATE]) && action_Timer <= 0){
			// Inside the attack zone but already adjacent, it switches to the afoul phase without
			// setting an order, so order stays ORDER_STAND; farther away it attacks with a 6-tick
			// phase.
			if(distance <= 16 && dy <= 4){
				if(action_Timer > 0 && action_State == AFOUL_ING){
					if(action_Timer > 0)action_Timer --;
				}else{
					action_Timer = 16;
				}
				action_State = AFOUL_ING;
			}else{ //攻击
		    	
				if(action_Timer > 0 && action_State == ATTACK_ING){
					if(action_Timer > 0)action_Timer --;
				}else{
					action_Timer = 6;
				}
				action_State = ATTACK_ING;
		    	order = ORDER_ATTACK;
				attackId = Tools.getRandomInt(3);
			}
		}else if(action_State == RUN_ING && action_Timer > 0 || Tools.isRectIntersect(new short[]{(short)(hx - 5),(short)(hy - 20),(short)(hx + 5),hy},new short[]{(short)(ex - property[PRO_OBJ_RUN_WIDTH]/2),(short)(ey - property[PRO_OBJ_RUN_HEIGHT]/2),(short)(property[PRO_OBJ_RUN_WIDTH]/2+ex),(short)( property[PRO_OBJ_RUN_HEIGHT]/2+ey)}) && Tools.isHappened(property[PRO_OBJ_RUN_RATE]) && action_Timer <= 0){
			if(distance <= 16 && dy <= 4){ //攻击准备
				if(action_Timer > 0 && action_State == ATTACK_ING){
					if(action_Timer > 0)action_Timer --;
				}else{
					action_Timer = 2;
				}
				action_State = ATTACK_ING;
				order = ORDER_ATTACK;				
				attackId = Tools.getRandomInt(3);
	    	}else{ //跑
	    		if(action_Timer > 0 && action_State == RUN_ING){
	    			if(action_Timer > 0)action_Timer --;
	    		}else{
	    			action_Timer = 16;
	    		}
	    		action_State = RUN_ING;
	    		// The run heading is re-aimed at the hero only while the 16-tick run timer is
	    		// above 10, so after that the run holds its heading.
	    		if(action_Timer > 10){
	    			dir = getDirFaceWith(hx,hy,8);
	    		}
		    	order = set_Move_Order(dir,true);
			}
		}else if(action_State == SHOOT_ING && action_Timer > 0 || Tools.isRectIntersect(new short[]{(short)(hx - 5),(short)(hy - 20),(short)(hx + 5),hy},new short[]{(short)(ex - property[PRO_OBJ_SHOOT_WIDTH]/2),(short)(ey - property[PRO_OBJ_SHOOT_HEIGHT]/2),(short)(property[PRO_OBJ_SHOOT_WIDTH]/2+ex),(short)( property[PRO_OBJ_SHOOT_HEIGHT]/2+ey)}) && Tools.isHappened(property[PRO_OBJ_SHOOT_RATE]) && action_Timer <= 0){
			if(action_Timer > 0 && action_State == SHOOT_ING){
				if(action_Timer > 0)action_Timer --;
			}else{
				action_Timer = 6;
			}
			action_State = SHOOT_ING;
			// A shoot phase aims for_dir straight at the hero; updataFaceAndForDir leaves for_dir
			// alone for ORDER_SHOOT.
			for_dir = getDirFaceWith(hx,hy,8);					
			order  = ORDER_SHOOT;
		}else if(distance <= 16 && dy <= 4){	//站立
			if(action_Timer > 0 && action_State == AFOUL_ING){
				if(action_Timer > 0)action_Timer --;
			}else{
				action_Timer = 16;
			}
			action_State = AFOUL_ING;
			return;
		}else{ //休闲
			if(action_Timer > 0 && action_State == STAND_ING){
				if(action_Timer > 0)action_Timer --;
			}else{
				action_Timer = 3;
			}
			action_State = STAND_ING;
			order = ORDER_STAND;
		}
	}
	
	public final byte getBackDirection(int dirFaceWith) {
		return getCounterDirection((byte) dirFaceWith);
	}

	public final short getDirFaceWith(int objX,int objY,int d_Num){
		return getDirectionTo(objX - baseInfo[8],objY - baseInfo[9],d_Num);
	}
	
	public final short getDirFaceWith(XObject object , int d_Num){
		return getDirectionTo(object.baseInfo[8] - baseInfo[8],
				object.baseInfo[9] - baseInfo[9],d_Num);
	}
	
	public byte[][] getSaveInfo() {
		return null;
	}

	/**
	 * Applies a hit of raw strength value and returns true only on the normal path. It returns
	 * false when a substitute absorbed the hit, the enemy is already marked dead, or the hit
	 * triggered a pending transform.
	 */
	public boolean hurtBy(XObject object,int value) {
		boolean ret = false;
		if(is_Create_Substitute){//gret tang change ai, substitution will replay to me imbirogliare attack.
			is_Create_Substitute = false;
		}else{
			// The new hurt action's vertical speed starts the fall arc from the current y, but
			// only if the enemy is on the ground and not already falling.
			speedZ = (short)getActionVY();
			speedAZ = (short)getActionAY();
			if(!beHurt && (speedZ != 0) && hurtHappendY == -1){
				beHurt = true;
				speedZLogicRuntime = 0;
				hurtHappendY = baseInfo[9];
			}
			if(checkFlag(8192) || checkFlag(16384)){
				setState(ST_OBJ_DIE);
				return ret;
			}
			// Any hit ends path following and hands control to the AI.
			if(property[PRO_PATH_END] == 0 ){
				property[PRO_PATH_END] = 1;
			}
			// Damage is value minus defence property[7], also less the pet's property[0] when
			// Tools.getFiveReciprocity returns 0; for example, 50 - 20 - 10 = 20. A result of 0 or
			// less still costs 1 hp.
			int power = value - property[7];
			if(CGame.curHero.carryPet != null){
				if(Tools.getFiveReciprocity(CGame.curHero.carryPet.property[17],property[PRO_FIVE_PROPERTY]) == 0){
					power -= CGame.curHero.carryPet.property[0];
				}
			}
			Achievement.updatePersonalRecord((byte)3,power);
			if(power <= 0){
				addHP(-1);
			}else{
				// property[2] starts equal to max hp in updatePro; paint shows the death effect
				// once it reaches 0 or less.
				property[2] -= power;
				addHP(- power);
			}
			// An enemy with baseInfo[6] 14 at half hp or below prepares to transform instead of
			// taking status effects; for example, with maxHp 300 this happens at hp 150.
			if(hp <= (maxHp / 2) && baseInfo[6] == 14){
				prepare_Change = true;
			}else{
				short special_power = 0;
				short special_state = -1;
				// Status chance and kind come from the hero's equipped weapon (Data.EQUIP_INFO
				// columns 5 and 6) or from the pet's property[34] and property[33].
				if(object instanceof XHero){
					if(CGame.heros[0].property[XHero.PRO_INDEX_WEAPON] != -1){
						CGoods tempGoods = (CGoods)CGame.heros[0].hsEquipList.
												get(String.valueOf(CGame.heros[0].property[XHero.PRO_INDEX_WEAPON]));
						special_power = Data.EQUIP_INFO[tempGoods.getDataID()][5];
						special_state = Data.EQUIP_INFO[tempGoods.getDataID()][6];
					}
				}else if(object instanceof CPet){
					special_power = object.property[34];
					special_state = object.property[33];
				}
				if(special_state != -1){
					// STATE_INFO column 3 becomes ticks as value × 1000 / FPS_RATE; for example, 3
					// with FPS_RATE 100 gives 30. The timer is set even if the roll below fails.
					specialTimer  = (short)((Data.STATE_INFO[special_state][3] * 1000) / CGame.FPS_RATE);
					specialDemage = Data.STATE_INFO[special_state][1];
				}
				if(special_power != 0 && Tools.isHappened(special_power)){
					// State 0 starts damage over time; state 1 adds demage to the hero's and pet's
					// hp and starts the dispel effect; state 2 starts the movement lock handled by
					// doSpecial3.
					switch(special_state){
					case 0:
						isInSpecial1 = true;
						specialCartoonControl1.updataCartoonControl(CGame.effectAniID,(short)36,0,0,false,-1);
						break;
					case 1:
						int demage = 0;
						if(object instanceof XHero){
							// demage is a percentage of the hit value; for example, specialDemage
							// 10 on value 80 gives 8.
							demage = (specialDemage * value) / 100;
						}else if(object instanceof CPet){
							demage = (CGame.curHero.carryPet.property[36] * value) / 100;
						}
						CGame.curHero.addHP(demage);
						if(CGame.curHero.carryPet != null){
							CGame.curHero.carryPet.addHP(demage);
						}
						isInSpecial2 = true;
						specialCartoonControl2.updataCartoonControl(CGame.effectAniID,(short)36,0,0,false,-1);
						break;
					case 2:
						isInSpecial3 = true;
						specialCartoonControl3.updataCartoonControl(CGame.effectAniID,(short)36,0,0,false,-1);
						break;
					}
				}
				ret = true;
			}
		}
		return ret;
	}
	//人物攻击.
	public void hurtHero() {	
	    // Only attack key frames can hit, and isHurtObjSecc is reset first so it reflects this
	    // attack alone.
	    if(!isKeyFrame() || !isAttackFrame())return;
	    isHurtObjSecc = false;
	    //hurt hero
	    if(CGame.curHero!=null && CGame.curHero.canBeHurt() && isSameLine(CGame.curHero) && Tools.isRectIntersect(getAttackBox(),CGame.curHero.getCollisionBox()) ){
	    	// The target is turned toward this enemy and put into its hurt state (11 plus the
	    	// frame's hurt id for the hero, 13 plus it for the pet) before hurtBy applies
	    	// property[6].
	    	CGame.curHero.for_dir = getLeftOrRight(CGame.curHero.baseInfo[8],baseInfo[8]);
	    	CGame.curHero.nextFace = getOppositeFace(baseInfo[16]);
	    	CGame.curHero.setState((short)(11+getAttackFrameHurtID()));
	    	CGame.curHero.hurtBy(this,property[6]); 
	    	isHurtObjSecc = true;
	    }
	    //hurt pet
	    if(CGame.curHero.carryPet!=null && CGame.curHero.carryPet.canBeHurt() && isSameLine(CGame.curHero.carryPet) && Tools.isRectIntersect(getAttackBox(),CGame.curHero.carryPet.getCollisionBox()) ){
	    	CGame.curHero.carryPet.for_dir = getLeftOrRight(CGame.curHero.carryPet.baseInfo[8],baseInfo[8]);
	    	CGame.curHero.carryPet.nextFace = getOppositeFace(baseInfo[16]);
	    	CGame.curHero.carryPet.setState((short)(13+getAttackFrameHurtID()));
	    	CGame.animations[baseInfo[6]].getAttackFrameReserve(baseInfo[7],asc[0]);
	    	CGame.curHero.carryPet.hurtBy(this,property[6]); 
	    	isHurtObjSecc = true;
	    }
	    // Objects in the mid team are also checked on every hit frame.
	    hurtMidObject();
	}
		
	/**
	 * Lets a thrown or air-hurt enemy damage other enemy-team actors on screen. The hit value is a
	 * fifth of the hero's property[6] minus this enemy's property[6], for example 100/5 - 12 = 8,
	 * and hurtBy then subtracts the target's defence.
	 */
	public void hurtObjS() {
		if(!isKeyFrame() || !isAttackFrame())return ;
		for(int i=0;i<CGame.pActorInScreen;i++){
			XObject enemy = CGame.objList[CGame.actorInScreen[i]];
			if(enemy==null || enemy==this || !isSameLine(enemy) || !enemy.isEnemyTeam())continue;
			if(enemy.canBeHurt() && Tools.isRectIntersect(getAttackBox(),enemy.getCollisionBox())){
				enemy.for_dir = getLeftOrRight(enemy.baseInfo[8],baseInfo[8]);
				enemy.nextFace = baseInfo[16];
				enemy.setState((short)(13+getAttackFrameHurtID()));
				enemy.hurtBy(this,CGame.curHero.property[6]/5 - property[6]);
			}
		}
	}
	//初始化路径.
	public void initPath(){

		// Copies the path group from CFlyerData into objPath with repeats done set to 0 and pair
		// index set to 1. A value of -1 means no path, so the enemy starts straight away in
		// PRO_PATH_INIT_STATE.
		int pathData = baseInfo[INFO_PATH_ID];
		if(pathData != -1){
			objPath = new short[CFlyerData.pathGroupData[pathData].length][5];
			for(int i=0;i<objPath.length;i++){
				for(int j=0;j<objPath[0].length;j++){
					objPath[i][0] = CFlyerData.pathGroupData[pathData][i][0];
					objPath[i][1] = CFlyerData.pathGroupData[pathData][i][1];
					objPath[i][2] = 0;
					objPath[i][3] = 1;
					objPath[i][4] = CFlyerData.pathGroupData[pathData][i][2];
				}
			}
			setAnimationAction(objPath[0][4]);
			property[PRO_PATH_END] = 0;
		}else{
			property[PRO_PATH_END] = 1;
			setState(property[PRO_PATH_INIT_STATE]);
		}
	}
	/**
	 * Builds the property array from baseInfo, computes the level stats through updatePro and sets
	 * up the path. It also resets the static curEnemy_boss, boss_Disappear_Timer and
	 * is_All_Mine_Boom that all enemies share.
	 */
	public void initProperty() {
		
		XObject bf = CGame.getObject(baseInfo[20]);
		if(bf instanceof XBattleField){
			if(((XBattleField)bf).isChallengeLevel()){//battleLevel,enemy level must to up.
				// On challenge levels the enemy level becomes the hero's property[0] plus
				// XBattleField.batterLevel; with a battlefield present, any level is then capped
				// at 70.
				baseInfo[46] = (short)(CGame.curHero.property[0] + XBattleField.batterLevel);
			}
			if(baseInfo[46] >= 70){//enemy level max is 70.
				baseInfo[46] = 70;
			}
		}
		property = new short[PRO_LENGTH];
		for_dir = baseInfo[15];
		nextFace = baseInfo[16];
		property[PRO_ENEMY_LEVEL] = baseInfo[46];
		
		property[PRO_OBJ_SEE_WIDTH] = baseInfo[25];
		property[PRO_OBJ_SEE_HEIGHT] = baseInfo[26];
		// A sight size of 0 or less defaults to 600 by 200.
		if(property[PRO_OBJ_SEE_WIDTH] <= 0)property[PRO_OBJ_SEE_WIDTH] = (short)600;
		if(property[PRO_OBJ_SEE_HEIGHT] <= 0)property[PRO_OBJ_SEE_HEIGHT] = (short)200;

		
		property[PRO_OBJ_AFOUL_WIDTH] = baseInfo[27];
		property[PRO_OBJ_AFOUL_HEIGHT] = baseInfo[28];
		property[PRO_OBJ_ATTACK_WIDTH] = baseInfo[29];
		property[PRO_OBJ_ATTACK_HEIGHT] = baseInfo[30];
		property[PRO_OBJ_JUMP_WIDTH] = baseInfo[31];
		property[PRO_OBJ_JUMP_HEIGHT] = baseInfo[32];
		property[PRO_OBJ_RUN_WIDTH] = baseInfo[33];
		property[PRO_OBJ_RUN_HEIGHT] = baseInfo[34];
		property[PRO_OBJ_SHOOT_WIDTH] = baseInfo[35];
		property[PRO_OBJ_SHOOT_HEIGHT] = baseInfo[36];
		property[PRO_OBJ_CHASE_RATE] = baseInfo[37];
		property[PRO_OBJ_AFOUL_RATE] = baseInfo[40];
		property[PRO_OBJ_ATTACK_RATE] = baseInfo[41];
		property[PRO_OBJ_JUMP_RATE] = baseInfo[38];
		property[PRO_OBJ_RUN_RATE] = baseInfo[39];
		property[13] = baseInfo[23];
		property[PRO_OBJ_SHOOT_RATE] = baseInfo[42];
		property[PRO_OBJ_MOVE_SPECIALLY] = baseInfo[43];
		property[PRO_PATH_INIT_STATE] = baseInfo[44];
		property[PRO_GOODS_LINKED] = baseInfo[47];
		property[PRO_GOODS_RATE] = baseInfo[48];
		property[PRO_EQUIPS_LINKED] = baseInfo[49];
		property[PRO_EQUIPS_RATE] = baseInfo[50];
		property[PRO_SHOPS_LINKED] = baseInfo[51];
		property[PRO_SHOPS_RATE] = baseInfo[52];
		property[PRO_ENEMY_TYPE] = baseInfo[45];
		property[PRO_ENEMY_LEVEL] = baseInfo[46];
		property[PRO_ENEMY_CARRY_MONEY] = baseInfo[55];
		property[PRO_MONEY_RATE] = baseInfo[56];
		property[PRO_SHOWHP] = baseInfo[53];
		// The element is stored one lower than in the spawn data.
		property[PRO_FIVE_PROPERTY] = (short)(baseInfo[54] - 1);
		
		// The AI routine is chosen per class through CGame.classAIIDs, indexed by baseInfo[0].
		Actor_AIID = CGame.classAIIDs[baseInfo[0]];
		action_Timer = 0;
		action_State = NONE_ING;
		boss_Disappear_Timer = -1;
		is_Create_Substitute = false;//gret tang change ai, substitution will replay.
		is_All_Mine_Boom = false;//ger_tang all mines boom should false.
		curEnemy_boss = null;
		prepare_Change = false;
		hurtHappendY = -1;
		beHurt = false;
		updatePro();
		dieCartoonControl = new CartoonControl(CGame.effectAniID,(short)36,0,0,0,0,false,0,100);
		// The HP bar control exists only when PRO_SHOWHP is 1; paint checks the same value before
		// using it.
		if(property[PRO_SHOWHP] == 1){//show hp_bar and hp.
			showHPCartoonControl = new CartoonControl(CGame.effectAniID,(short)36,0,0,0,0,false,-1,100);
		}
		initPath();	
	}
	
	public boolean isInHurt(){	
		short s = baseInfo[3];
    	return (s == ST_OBJ_ARI_HURT1 || s == ST_OBJ_ARI_HURT2 || s == ST_OBJ_STAND_HURT1 || s == ST_OBJ_STAND_HURT2 
    			|| s == ST_OBJ_GRASPED_HURT1 || s == ST_OBJ_GRASPED_HURT2);
    }
	
	//判断是不是一条直线.
	public boolean isSameLine(XObject enemy) {
		if(enemy instanceof XEnemy){
			// Enemies in the air are compared by their hurtHappendY, the rest by y within 19 px.
			return Math.abs((((XEnemy)enemy).hurtHappendY != -1 ? ((XEnemy)enemy).hurtHappendY : enemy.baseInfo[9]) - baseInfo[9]) > 19 ? false:true;
		}
		// Objects are on the same line when their y values differ by at most 19 px; for example,
		// 100 and 119 match but 100 and 120 do not.
		return Math.abs(enemy.baseInfo[9] - baseInfo[9]) > 19 ? false:true;
	}
	
	public void paint(Graphics g,int sx,int sy) {
		Animation ani = getAnimation();
		if(ani!=null){
			// Draws the frame flipped when baseInfo[16] is 0, then the hp bar and face while hurt
			// and alive, the active status effects, the death effect once property[2] is 0 or
			// below, and the optional hp display.
			ani.drawFrameWithNoSuit(g, baseInfo[7], asc[0], sx, sy, baseInfo[16] == 0 ? true:false);
			if(!checkFlag(8192) && isInHurt()){
				showHPMPInfo(g,hp,maxHp);
				showFaceInfo(g, sx, sy - 50);
			}
	    	if(isInSpecial1){
	    		specialCartoonControl1.paint(g,baseInfo[8] - CGame.cameraTX,baseInfo[9] - 40 - CGame.cameraTY,100);
	    	}
	    	if(isInSpecial2){
	    		specialCartoonControl2.paint(g,baseInfo[8] - CGame.cameraTX,baseInfo[9] -  CGame.cameraTY,100);
	    	}
	    	if(isInSpecial3){
	    		specialCartoonControl3.paint(g,baseInfo[8] - CGame.cameraTX,baseInfo[9] -  CGame.cameraTY,100);
	    	}
	    	if(property[2] <= 0){
	    		dieCartoonControl.paint(g,baseInfo[8] - CGame.cameraTX,baseInfo[9] -  CGame.cameraTY,100);
	    	}
	    	if(property[PRO_SHOWHP] == 1){
	    		showHPCartoonControl.paint(g, baseInfo[8] - CGame.cameraTX, baseInfo[9] - CGame.cameraTY, 100);
	    	}
		}		
	}

	public void setAction() {
		// State 100 (auto move) uses action 1; other states map through ACTION_ID_MAP, and states
		// past its end leave the animation unchanged.
		if(baseInfo[3] == 100){
			super.setAnimationAction((short)1);
		}else{
			if(baseInfo[3] < ACTION_ID_MAP.length){
				super.setAnimationAction(ACTION_ID_MAP[baseInfo[3]][0]);
			}
		}
	}
	
	public void setFace() {
		// Facing stays fixed while falling and rising.
		if(baseInfo[3] != ST_OBJ_FALL_TO_GROUND && baseInfo[3] != ST_OBJ_RISE){
			super.setFace();
		}
	}
	/**
	 * The single entry point for state changes. It filters hurt states, records preState, zeroes
	 * logicRunTime, reapplies face and direction, and reloads the action and its speeds into
	 * property[1], speedZ and speedAZ, overwriting any values set earlier.
	 */
	public void setState(short state) {
		if(state == ST_OBJ_ARI_HURT1 || state == ST_OBJ_ARI_HURT2 || state == ST_OBJ_STAND_HURT1 || state == ST_OBJ_STAND_HURT2 
			|| state == ST_OBJ_GRASPED_HURT1 || state == ST_OBJ_GRASPED_HURT2){
    		// For Actor_AIID 22 a hurt can instead spawn a substitute and leave the enemy
    		// standing.
    		if(Actor_AIID == 22 && Tools.isHappened(15)){//create substitution.
    			is_Create_Substitute = true;
    			create_Bomb(BOMB_SUBSTITUTE_IDX);
    			state = ST_OBJ_STAND;
    		}
    		if(this instanceof XEnemy && !checkClassFlag(16)){
				// Unless class flag 16 is set, a hurt other than ARI_HURT1 or STAND_HURT2 that
				// arrives during STAND_HURT2, ARI_HURT2, GRASPED_HURT1 or a fall becomes
				// ARI_HURT2.
				if(state != ST_OBJ_ARI_HURT1 && state != ST_OBJ_STAND_HURT2 && (baseInfo[3] == ST_OBJ_STAND_HURT2 || baseInfo[3] == ST_OBJ_ARI_HURT2 || baseInfo[3] == ST_OBJ_GRASPED_HURT1 
						|| baseInfo[3] == ST_OBJ_FALL_TO_GROUND)){
					state = ST_OBJ_ARI_HURT2;
				}
			}
		}
		preState = baseInfo[3];
    	baseInfo[3]	   = state;
    	logicRunTime = 0;
    	setFace();
    	setDri();	
    	switch(preState){
    	case ST_OBJ_STAND  :
    		// Leaving stand resets attackId to 0; callers computed the new attack state from
    		// attackId before this call.
    		attackId = 0;
    		break;
    	}
		
    	switch(baseInfo[3]){
    	case ST_OBJ_GRASPED : 
    		// Being grasped ends path following.
    		property[PRO_PATH_END] = 1;
    		break;
    	}
		
		setAction();
		property[1] = (short)getActionVX();
		speedZ = (short)getActionVY();//up and down.
		speedAZ = (short)getActionAY();//gravity.
	}
	
	//和hero面对面,ai顺序对应转
	public void updataFaceAndForDir() {
		// Faces the hero every tick and maps move and run orders to for_dir, using the codes of
		// set_Move_Order; other orders leave for_dir as it was. haveAthwart flags a for_dir
		// exactly opposite baseInfo[15], for example for_dir 4 while moving in direction 7.
		haveAthwart = false;
		nextFace = getFaceWithDir(getDirFaceWith(CGame.curHero.baseInfo[8],CGame.curHero.baseInfo[9],8));
		switch(order){
		case ORDER_MOVE_UP   :
		case ORDER_RUN_UP    : for_dir = 2;break;
		case ORDER_MOVE_DOWN   :
		case ORDER_RUN_DOWN  : for_dir = 3;break;
		case ORDER_MOVE_LEFT   :
		case ORDER_RUN_LEFT  : for_dir = 0;break;
		case ORDER_MOVE_RIGHT   :
		case ORDER_RUN_RIGHT : for_dir = 1;break;
		case ORDER_MOVE_UP_LEFT   :
		case ORDER_RUN_UP_LEFT  : for_dir = 4;break;
		case ORDER_MOVE_UP_RIGHT   :
		case ORDER_RUN_UP_RIGHT : for_dir = 5;break;
		case ORDER_MOVE_DOWN_LEFT   :
		case ORDER_RUN_DOWN_LEFT  : for_dir = 6;break;
		case ORDER_MOVE_DOWN_RIGHT   :
		case ORDER_RUN_DOWN_RIGHT : for_dir = 7;break;
		}
		if(for_dir == 2 && baseInfo[15] == 3){	//移动方向朝上,表现朝下
			haveAthwart = true;
		}else if(for_dir == 3 && baseInfo[15] == 2){
			haveAthwart = true;
		}else if(for_dir == 0 && baseInfo[15] == 1){
			haveAthwart = true;
		}else if(for_dir == 1 && baseInfo[15] == 0){
			haveAthwart = true;
		}else if(for_dir == 4 && baseInfo[15] == 7){
			haveAthwart = true;
		}else if(for_dir == 7 && baseInfo[15] == 4){
			haveAthwart = true;
		}else if(for_dir == 5 && baseInfo[15] == 6){
			haveAthwart = true;
		}else if(for_dir == 6 && baseInfo[15] == 5){
			haveAthwart = true;
		}
	}
	

	public void updatePro() {
		// Each basic stat is a cubic in level, with coefficients in hundredths taken from
		// Data.ROLE_FORMULA_PARAM for the enemy type. Each term is divided by 100 on its own; for
		// example, level 10 with coefficients 10, 0, 500 and 1000 gives 100 + 0 + 50 + 10 = 160.
		short LVL = property[PRO_ENEMY_LEVEL];
		int LVL_2 = LVL * LVL;
		int LVL_3 = LVL_2 * LVL;
		for(int i = 0;i < PRO_BASIC_LEN;i++){
			short p_id      = Data.ROLE_FORMULA_PARAM[property[PRO_ENEMY_TYPE]][i][0];
			short p_id_2 	= Data.ROLE_FORMULA_PARAM[property[PRO_ENEMY_TYPE]][i][1];
			short p_id_1 	= Data.ROLE_FORMULA_PARAM[property[PRO_ENEMY_TYPE]][i][2];
			short p_constant = Data.ROLE_FORMULA_PARAM[property[PRO_ENEMY_TYPE]][i][3];
			int real_value = 	LVL_3 * p_id / 100 + LVL_2 * p_id_2 / 100 + p_id_1 * LVL / 100 + p_constant / 100;
			
			
			if(i == PRO_INDEX_MAX_HP){
				maxHp = real_value;
			}
			// PROS keeps a value cut to short, while maxHp keeps the full int.
			PROS[i]    = (short)real_value;
		}
		// property[2] and [3] both get max hp and [4] and [5] max mp, and hp starts full.
		property[2] =  property[3] = PROS[PRO_INDEX_MAX_HP];
		hp = maxHp;
		property[4] =  property[5] = PROS[PRO_INDEX_MAX_MP];
		property[6] =  PROS[PRO_INDEX_ATT];
		property[7] =  PROS[PRO_INDEX_DEF];
		property[8] =  PROS[PRO_INDEX_DOUBLE];
		property[1] =  PROS[PRO_INDEX_SPEED];
		property[9] =  PROS[PRO_INDEX_EXP_NEED];
	}

    public final short[] PROS = new short[PRO_BASIC_LEN];                     //人物属性数组
    private int   attackId;                           //需要播放的动画的id
    private int   order;                              //状态命令
    int PathAgainNum;// num of repetitions of the path
    /**
     * Path rows built by initPath and advanced by doPathMove.
     */
    private short[][] objPath;
    /**
     * Makes doDie wait at least one tick before it drops items.
     */
    private boolean hasDie;
    /**
     * Ticks left for whichever status effect set it last; doSpecial1 and doSpecial3 both count it
     * down.
     */
    int specialTimer;
    int specialDemage;
    
    private boolean haveAthwart;//移动时面向与移动方向相反
    CartoonControl dieCartoonControl;
    /**
     * Tick counter for the fall arc; it is reset at launch so steps apply on even ticks from then
     * on.
     */
    private int speedZLogicRuntime;
    CartoonControl showHPCartoonControl;
	private boolean isInSpecial1;	
	private boolean isInSpecial2;
	private boolean isSpecialAniPlaying;
    /**
     * Selects the second digit set (offset 20) in addHP.
     */
    boolean isHurtDouble;
    boolean isHurtObjSecc;
	public boolean isInSpecial3 ;
	/**
	 * Full-precision max hp from updatePro; addHP clamps hp to it.
	 */
	public int maxHp ;
	private CartoonControl specialCartoonControl1 = new CartoonControl(CGame.effectAniID,(short)36,0,0,0,0,false,0,100);
	private CartoonControl specialCartoonControl2 = new CartoonControl(CGame.effectAniID,(short)36,0,0,0,0,false,0,100);
	private CartoonControl specialCartoonControl3 = new CartoonControl(CGame.effectAniID,(short)36,0,0,0,0,false,0,100);	
	/**
	 * Set from CGame.classAIIDs; selects the routine in action(), and the value 22 enables
	 * substitutes and the random third-attack rolls.
	 */
	public int Actor_AIID;
	public short speedAZ;
	public short speedZ;
	public int hp;
	byte action_State = 0;//AI状态,通常状态依次规律循环.
	/**
	 * Ticks left in the current action_State phase; getActionType reloads it with 2, 3, 6 or 16.
	 */
	byte action_Timer = 0;
	public boolean beHurt;
	private boolean is_Create_Substitute = false;//gret tang change ai, substitution will replay to me imbirogliare attack.
	private int skillAttTimes = 0;
	public boolean prepare_Change = false;
	/**
	 * Run heading kept between ticks of a run phase; it stays -1 until the first run aims it.
	 */
	int dir = -1;
	//record enemy current height.(2D)
	public short hurtHappendY = -1;
	
}
