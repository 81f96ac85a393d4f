/*
 * Implements the player hero. Each frame, action() turns held keys and completed key sequences
 * into an order, dispatches on the current state in baseInfo[3], moves the hero and applies melee
 * hits through hurtEnemyS. paint() draws the hero and fires the level-up, critical-hit and hurt
 * effects. State changes go through setState, which resets timers, combo counters and speed and
 * checks skill costs. The hero also owns item, equipment and pet tables keyed by decimal strings,
 * and updatePro rebuilds stats from per-level formulas plus equipment, passive skills and item
 * bonuses. Statics such as powerCount, invincibleTime and isDouble are shared between the logic
 * and drawing paths.
 */
package game;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Relies on XObject for baseInfo, property, asc, for_dir, nextFace, the flag bits and stepping
 * helpers such as moveAStepTowards. Here baseInfo[3] is the state, [6] the animation set, [7] the
 * animation action, [8]/[9] the position, [15] the move direction and [16] the face, and asc[0] is
 * the frame drawn. It redefines paint, setState, canBeHurt, canBeChucked and hurtBy, which other
 * code calls through XObject references.
 */
public class XHero extends XObject {

    /**
     * Orders are the per-frame commands produced by getActionType, and each do* handler switches
     * on them, so an order a handler does not list is ignored in that state. With the current
     * ACTION_INFO table, keys only yield stand, the four plain moves, attack, the six skills and
     * run left or right; ORDER_CHANGE is set by hurtEnemyS.
     */
    public static final int
            ORDER_STAND = 0, ORDER_MOVE_UP = 1,
            ORDER_MOVE_DOWN = 2, ORDER_MOVE_LEFT = 3,
            ORDER_MOVE_RIGHT = 4, ORDER_MOVE_UP_LEFT = 5,
            ORDER_MOVE_UP_RIGHT = 6, ORDER_MOVE_DOWN_LEFT = 7,
            ORDER_MOVE_DOWN_RIGHT = 8, ORDER_RUN_UP = 9,
            ORDER_RUN_DOWN = 10, ORDER_RUN_LEFT = 11,
            ORDER_RUN_RIGHT = 12, ORDER_RUN_UP_LEFT = 13,
            ORDER_RUN_UP_RIGHT = 14, ORDER_RUN_DOWN_LEFT = 15,
            ORDER_RUN_DOWN_RIGHT = 16, ORDER_JUMP = 17,
            ORDER_ATTACK = 18, ORDER_SKILL1 = 19,
            ORDER_SKILL2 = 20, ORDER_SKILL3 = 21,
            ORDER_SKILL4 = 22, ORDER_SKILL5 = 23,
            ORDER_SKILL6 = 24, ORDER_UP_ATTACK = 25,
            ORDER_DOWN_ATTACK = 26, ORDER_LEFT_ATTACK = 27,
            ORDER_RIGHT_ATTACK = 28, ORDER_CHANGE = 29;
    /**
     * The ST_BIGMAP_ values overlap the ST_OBJ_ values, so which meaning applies depends on
     * bInBigMap. ST_OBJ_ values index ACTION_ID_MAP in setAction, so a new state needs a matching
     * row there. HURT3 is 15 while the air hurts are 13 and 14, and action() also treats the
     * literal state 100 as automatic movement.
     */
    public static final byte
            ST_BIGMAP_STAND_U = 0, ST_BIGMAP_STAND_D = 1,
            ST_BIGMAP_STAND_L = 2, ST_BIGMAP_STAND_R = 3,
            ST_BIGMAP_RUN_U = 5, ST_BIGMAP_RUN_D = 6,
            ST_BIGMAP_RUN_L = 7, ST_BIGMAP_RUN_R = 8,
            ST_OBJ_STAND = 0, ST_OBJ_MOVE = 1,
            ST_OBJ_RUN = 2, ST_OBJ_RUN_ATTACK = 3,
            ST_OBJ_JUMP = 4, ST_OBJ_JUMP_ATTACK = 5,
            ST_OBJ_STAND_ATTACK1 = 6, ST_OBJ_STAND_ATTACK2 = 7,
            ST_OBJ_STAND_ATTACK3 = 8, ST_OBJ_STAND_ATTACK4 = 9,
            ST_OBJ_STAND_ATTACK5 = 10, ST_OBJ_STAND_HURT1 = 11,
            ST_OBJ_STAND_HURT2 = 12, ST_OBJ_STAND_HURT3 = 15,
            ST_OBJ_ARI_HURT1 = 13, ST_OBJ_ARI_HURT2 = 14,
            ST_OBJ_RISE = 16, ST_OBJ_DIE = 17,
            ST_OBJ_DEFENCE = 18, ST_OBJ_SKILL1 = 19,
            ST_OBJ_SKILL2 = 20, ST_OBJ_SKILL3 = 21,
            ST_OBJ_SKILL4 = 22, ST_OBJ_SKILL5 = 23,
            ST_OBJ_SKILL6 = 24, ST_OBJ_CHANGE = 25,
            ST_OBJ_PICK_UP = 26, ST_OBJ_LIE = 27,
            ST_OBJ_BACK = 28, ST_OBJ_BACK_ATTACK = 29,
            ST_OBJ_PARKOUR1 = 30, ST_OBJ_PARKOUR2 = 31,
            ST_OBJ_PARKOUR3 = 32, ST_OBJ_PARKOUR4 = 33,
            ST_OBJ_PARKOUR5 = 34, ST_OBJ_INTERACTION1 = 35,
            ST_OBJ_INTERACTION2 = 36, ST_OBJ_INTERACTION3 = 37,
            ST_OBJ_INTERACTION4 = 38, ST_OBJ_INTERACTION5 = 39,
            ST_OBJ_WIN = 40, ST_OBJ_REST = 41, ST_OBJ_COUNTERATTACK = 42;
    /**
     * Selectors for usePill: red searches goods data entries 0 and 1, blue searches entries 2 and
     * 3.
     */
    public static final byte
            PILL_RED  = 0x00,
            PILL_BLUE = 0x01;

    // useItem 的返回值
    public static final byte
            USE_SUCC = 0x00,
            USE_NO_ITEM = 0x01,
            USE_MP_ENOUGHT = 0x02,
            USE_HP_ENOUGHT = 0x03;
    /**
     * Reasons passed to updatePro. Only TYPE_LEVEL_UP and TYPE_REVIVE refill current HP and MP to
     * the new maxima; the others only recompute.
     */
    public static final byte TYPE_LEVEL_UP = 0x00,
            TYPE_EQUIP = 0x01,
            TYPE_SKILL = 0x02,
            TYPE_LOAD_MAP = 0x03,
            TYPE_INTO_TEACH_MODE = 0x04,
            TYPE_PET_SKILL = 0x05,
            TYPE_USE_ITEM = 0x06,
            TYPE_REVIVE = 0x07;
    public static final byte TYPE_OTHER = 4;
    public static final byte TYPE_EFF_BG = 0,
            TYPE_EFF_FILM = 1;
    // putOnEquip 的返回值
    public static final int PUT_ON_SUCC = 0x00,
            NO_LEVEL = 0x01,
            NOT_VOCATION = 0x02,
            HAS_PUT_ON = 0x03;
    // 穿装备结果提示
    public static final String[] PUT_ON_RESULT = new String[]{
            "装备成功",
            "等级不够",
            "这是其他职业的装备",
            "这件装备你已经穿上了"};
    // 使用物品结果提示
    public static final String[] USE_RESULT = new String[]{
            "使用成功!",
            "没有此物品!",
            "体力值已满!",
            "生命值已满!"};
    /**
     * Results of addRage. SHORTAGE means the change would take rage below zero and nothing was
     * applied. IS_FULL means a gain was refused because rage was already at the cap.
     */
    public static final byte
            HERO_RAGE_SHORTAGE = 0,
            HERO_RAGE_UPDATE_OK = 1,
            HERO_RAGE_IS_FULL = 2;
    /**
     * Rage runs from 0 to HERO_MAX_RAGE_VALUE. Skills 1 to 4 cost 16 each in setState, so a full
     * bar pays for four of them.
     */
    public static final int HERO_RAGE_POINT = 8,
            HERO_RAGE_RATE = 8,
            HERO_MAX_RAGE_VALUE = 64;    // 英雄怒气值上限
    public static final byte NO_SKILLCD = 5;
    // 载具关
    public static final byte[] carLevel = {6, 13};
    /**
     * Indexes for two layouts. In PROS (length PRO_BASIC_LEN) the PRO_INDEX_ values up to EXP_NEED
     * name formula results. In the property array the same slots mean something else: [0] level,
     * [1] speed, [2]/[3] HP and max, [4]/[5] MP and max, [6] attack, [7] defence, [8] critical
     * chance, [10] money, [11] potential points. The five equipment slots from PRO_INDEX_WEAPON
     * hold the worn piece's key or -1, and the slot 5 further on holds its level.
     */
    public static final byte
            PRO_INDEX_HP = 0x00,
            PRO_INDEX_MAX_HP = 0x01,
            PRO_INDEX_MP = 0x02,
            PRO_INDEX_MAX_MP = 0x03,
            PRO_INDEX_ATT = 0x04,
            PRO_INDEX_DEF = 0x05,
            PRO_INDEX_DOUBLE = 0x06,
            PRO_INDEX_SPEED = 0x07,
            PRO_INDEX_SPECIAL = 0x08,
            PRO_INDEX_ATT_UP = 0x09,
            PRO_INDEX_DEF_UP = 0x0A,
            PRO_INDEX_EXP_NEED = 0x0B,
            PRO_INDEX_EXP = 0x13,
            PRO_LENGTH = 0x22,
            PRO_CARTRIDGE_CLIP = 0x0E,
            PRO_OBJ_ISDRIVE = 0x10,
            PRO_OBJ_LIFT = 0x0F,
            PRO_OBJ_MPDELETE = 0x11,
            PRO_OBJ_MPRECOVERY = 0x12,
            PRO_INDEX_WEAPON = 0x16,
            PRO_INDEX_LORICAE = 0x17,
            PRO_INDEX_SHOES = 0x18,
            PRO_INDEX_RING = 0x19,
            PRO_INDEX_JADE = 0x1A;
    /**
     * Formula rows per vocation. The first eleven results go into PROS, and the twelfth (index 11)
     * becomes curNeedExp instead.
     */
    public static final byte PRO_BASIC_LEN = 12;
    /**
     * Steps in the ground combo, equal to the length of ST_ATTATCK_ORDER. doStandAttack wraps
     * attackId back to 0 when it reaches this.
     */
    public static final int ATTACK_COUNT = 3;
    public static final int SKILL_COUNT = 6;
    /**
     * Frames the transformed form lasts. doChange loads hero_ChangeTime with this, action() counts
     * it down during play, and at 1 it forces ST_OBJ_CHANGE, which toggles the form back.
     */
    private static final int CHANGE_TIME = 500;
    /**
     * Combo states by attackId. The third entry is re-rolled by setState into ATTACK3, ATTACK4 or
     * ATTACK5.
     */
    public static final short[] ST_ATTATCK_ORDER = new short[]{
            ST_OBJ_STAND_ATTACK1,
            ST_OBJ_STAND_ATTACK2,
            ST_OBJ_STAND_ATTACK3};

    // 状态 -> 动画动作
    public static final short[][] ACTION_ID_MAP = new short[][]{
            {0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9},
            {10}, {11}, {12}, {13}, {14}, {15}, {16}, {17}, {18}, {19},
            {20}, {21}, {22}, {23}, {24},
            {31}, {32}, {33}, {34}, {35}, {36}, {37}, {38}, {39}, {40},
            {41}, {42}, {43}, {44}, {45},
            {20}, {0}, {46}
    };

    /**
     * Big-map actions by direction: index 0 for up, 1 for down, 2 for left and right, which differ
     * only by face. Only indexes 0 to 2 are read.
     */
    public static final short[] BIGMAP_ACTION_ID_MAP = new short[]{
            2, 1, 0, 0,
            2, 1, 0, 0};
    public static final int GOODS_NUM = 5000;
    /**
     * More property slots, plus the power gauge constants. Each hit adds POWER_ADD, or half of it
     * once a bar is full; POWER_FULL points make one bar; going past four bars triggers the
     * transformation in hurtEnemyS.
     */
    public static final int
            PRO_PROTENCIAL = 33,
            PRO_OBJ_VOCATION = 20,
            PRO_EXTRA_SPEED = 21,
            PRO_WEAPON_LEVEL = 27,
            PRO_LORICAE_LEVEL = 28,
            PRO_SHOES_LEVEL = 29,
            PRO_RING_LEVEL = 30,
            PRO_JADE_LEVEL = 31,
            PRO_LUCKY = 32,
            POWER_ADD = 60,
            POWER_FULL = 300;
    /**
     * Shared invincibility counter in frames. canBeHurt requires it to be at most 0, action()
     * decrements it down to -1, and setState sets it to 10 on hurt, death, win and skill starts.
     */
    public static int invincibleTime = -1;
    public static boolean is_Destr_Near_Hero = false;
    /**
     * Frames since the last level-up effect started. paint only lifts the animation pause when
     * this is nonzero, so the pause lasts at least one frame.
     */
    static int levelUpRunTime;
    /**
     * Set by hurtEnemyS when a critical hit lands. paint consumes it to play the critical effects
     * at doubleHappendX/Y and then clears it.
     */
    static boolean isDouble;
    static int doubleHappendX;
    static int doubleHappendY;
    static boolean isNormal;
    //是否展现技能图标
    static boolean isShowSkill;
    /**
     * 0 for skills 1, 3 and 5 and 1 for skills 2, 4 and 6; setState chooses it together with
     * isShowSkill.
     */
    static byte showSkill_Type;
    /**
     * firstPower asks draw_PowerEffecting to restart the gauge animation for a new bar, and
     * getPower asks for the gain animation. powerCount is the gauge value, one bar per POWER_FULL
     * points.
     */
    static boolean firstPower = false;
    static boolean getPower = false;
    static int powerCount = 0;
    /**
     * Column indexes into each ACTION_INFO row. INDEX is the step reached in the matching
     * ACTION_ORDER sequence, with -1 meaning complete and -2 meaning disabled. LEVEL is the
     * priority, TIME counts frames since the last step, IS_CONT marks rows that keep firing while
     * the last key is held, and KEY_DELAY is the step timeout.
     */
    public static int INDEX = 0,
            LEVEL = 1,
            TIME = 2,
            IS_CONT = 3,
            ORDER_ID = 4,
            KEY_DELAY = 5;
    /**
     * Box where paint shows the challenge round number.
     */
    private static final int batterLevelX = 110,
            batterLevelY = 35,
            batterLevelWidth = 42;
    /**
     * Horizontal scroll offset for drawSkillBack; each call decreases it and wraps it by one image
     * width.
     */
    private static int skillBackX;
    public int curExp;                        //当前经验值
    public int curNeedExp;                    //升级所需经验值
    public int money;                        //钱
    public int[] PERSONAL_RECORD = new int[5];
    public boolean[] ACHIEVEMENT_FINISHED = new boolean[9];
    public boolean[] hasGet = new boolean[9];
    public short animationInBigMap;
    /**
     * Task ids stored as decimal strings; addTask skips ids already present.
     */
    public Vector vTask = new Vector();
    /**
     * One Skill per slot, created in initProperty. action() decrements each cooldown by one per
     * frame, and updatePro and checkOpenSkill loop over the array, so every slot must be filled
     * before they run.
     */
    Skill[] skills = new Skill[SKILL_COUNT];
    /**
     * Derived stats from updatePro: formula values plus worn equipment, passive skills and
     * propertyChangeByItem.
     */
    public short[] PROS = new short[PRO_BASIC_LEN];
    /**
     * Permanent bonuses from consumed items. They are kept apart so that each updatePro can add
     * them again on top of the recomputed formula.
     */
    public short[] propertyChangeByItem = new short[PRO_BASIC_LEN];
    // 每个组合对应的按键序列
    public int[][] ACTION_ORDER = new int[][]{
            new int[0],
            {32},
            {128},
            {2048},
            {8192},
            {16384},
            {32768},
            {262656},
            {262656},
            {260, 260},
            {1032, 1032}
    };
    // 每行: 按键序号, 优先级, 计时, 是否连续, 指令, 按键延时
    public int[][] ACTION_INFO = new int[][]{
            {-2, -1, 0, 1, ORDER_STAND, 1},
            {0, 1, 0, 0, ORDER_SKILL1, 6},
            {0, 1, 0, 0, ORDER_SKILL2, 6},
            {0, 1, 0, 0, ORDER_SKILL3, 6},
            {0, 1, 0, 0, ORDER_SKILL4, 6},
            {0, 1, 0, 0, ORDER_SKILL5, 6},
            {0, 1, 0, 0, ORDER_SKILL6, 6},
            {0, 2, 0, 0, ORDER_ATTACK, 1},
            {0, 2, 0, 1, ORDER_ATTACK, 1},
            {0, 1, 0, 1, ORDER_RUN_LEFT, 6},
            {0, 1, 0, 1, ORDER_RUN_RIGHT, 6}};
    /**
     * Failures counted on vehicle levels; action() increments it whenever heroIsfail_InCarLevel is
     * raised.
     */
    public int hero_FailTimes_InCarLevel = 0;
    /**
     * Battle record counters, zeroed by initBattelRecord. totalHurt sums the damage taken in
     * hurtBy, and godLikeTimes counts transformations.
     */
    int batterTime;
    int totalHurt;
    int godLikeTimes;
    int levelLXNumber;
    boolean isDoubleAnimationPlaying;
    /**
     * True once an attack frame has hit something. doStandAttack needs it to chain combo steps,
     * and action() skips the frame advance of asc[1] while it is set.
     */
    boolean isHurtObj = false;
    boolean hasGetPoint;
    /**
     * Enemy chosen by getCanHurtOneEnemy. hurtBy releases it to state 1 and clears it, and
     * setState clears it on move and combo starts.
     */
    int seleEnemyId = -1;
    int preOrder;
    /**
     * Attack presses counted while a combo step plays. A step only chains if this is positive and
     * the step hit.
     */
    int attackNumber = 0;
    /**
     * Frames left in the transformed form; 0 when not transformed.
     */
    public int hero_ChangeTime = 0;
    boolean isLevelUp;
    boolean isLevelUpAnimationPlaying;
    boolean isNormalAnimationPlaying;
    boolean isSkillAnimationPlaying;
    public int play_timer;
    public boolean bInBigMap;
    public boolean hero_IsHurt = false;
    public boolean need_Open_LV_Limit = false;
    /**
     * Command for the current frame from getActionType; preOrder keeps the previous one.
     */
    private int order;
    /**
     * Position in ST_ATTATCK_ORDER. It is reset when leaving stand and set per combo state in
     * setState.
     */
    private int attackId;
    /**
     * Set by updataFaceAndForDir when the requested direction is the exact opposite of
     * baseInfo[15]. doMove and doRun then drop to stand.
     */
    private boolean haveAthwart;
    /**
     * Current rage, kept within 0 to HERO_MAX_RAGE_VALUE by addRage.
     */
    public int hero_RageValue;
    /**
     * Pet keys are addPetIndex + 7 and the counter only grows, so the first pet gets key 8 and
     * dropped keys are not reused.
     */
    public int addPetIndex = 1;
    /**
     * Parkour state to use on the next attack in a vehicle level. doRun accepts it only in the
     * PARKOUR1 to PARKOUR4 range and clears it every frame.
     */
    public short heroNextState_InCarLevel = 0;
    public boolean heroIsfail_InCarLevel = false;
    public CPet carryPet = null;
    /**
     * Items keyed by the decimal string of CGoods.getKey(). Stackable goods share one entry whose
     * count is property[2].
     */
    public Hashtable hsItemList = new Hashtable();
    /**
     * Pets keyed by the decimal string of their key; addAPet caps this table at six entries.
     */
    public Hashtable hsPetList = new Hashtable(7);
    public boolean firstRest = true;
    /**
     * Equipment keyed by decimal key string. Each piece is its own entry, and property[6] == 1
     * marks it as worn.
     */
    public Hashtable hsEquipList = new Hashtable();
    /**
     * Cartoon that plays the power gauge animations in draw_PowerEffecting.
     */
    private CartoonControl powerCartoonControl1 = new CartoonControl(CGame.effectAniID, (short) 36,
            0, 0, 0, 0, false, 0, 100);

    /**
     * Linear scan of carLevel against the current level id.
     */
    public static boolean checkIsCarLevel() {
        for (int i = 0; i < carLevel.length; i++) {
            if (CGame.curLevelID == carLevel[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Collision pass used on vehicle levels. Money touching the hero is collected. A destructible
     * touching the hero for the first time is set to state 2, the hero is knocked into
     * ST_OBJ_STAND_HURT1 and takes damage through hurtBy with ability 50, and isHasColl stops the
     * same object from hitting again. For example, object attack 10 and hero defence 20 give 10 +
     * 50 - 20 = 40 damage.
     */
    public static void doPickupMoney(XHero hero) {
        for (int p = 0; p < CGame.vObjDrawPos.size(); p++) {
            XObject obj = (XObject)CGame.vObjDrawPos.elementAt(p);
            short[] heroRect = hero.getCollisionBox();
            short[] heroRect_new = new short[4];
            System.arraycopy(heroRect, 0, heroRect_new, 0, heroRect.length);

            if (Tools.isRectIntersect(heroRect_new, obj.getCollisionBox())) {
                if (obj instanceof XMoney) {
                    ((XMoney)obj).pickup(hero);
                }

                if (obj instanceof XDestructible) {
                    if (!((XDestructible)obj).isHasColl) {
                        obj.setState((short) 2);
                        hero.setState(ST_OBJ_STAND_HURT1);
                        hero.hurtBy(obj, 50);
                        ((XDestructible)obj).isHasColl = true;
                    }
                }
            }

        }
    }

    /**
     * Scrolls a looping backdrop left by speed pixels per call. Two copies are drawn side by side,
     * and when they no longer reach the right edge the offset jumps forward one image width. Type
     * 1 clears the screen to black and also draws the strip along the bottom with transform 3, the
     * MIDP 180-degree rotation; other types draw only moveLogo1 at the top. Nothing is drawn while
     * the chosen image is null, but skillBackX still moves.
     */
    public static void drawSkillBack(Graphics g, int speed, int type) {
        skillBackX -= speed;
        if (type == 1) {
            if (CGame.moveLogo2 != null) {
                if (skillBackX + CGame.moveLogo2.getWidth() * 2 < Tools.SCREEN_WIDTH) {
                    skillBackX += CGame.moveLogo2.getWidth();
                }
                CGame.cls(g, 0x000000);
                int width = CGame.moveLogo2.getWidth(),
                        high = CGame.moveLogo2.getHeight();
                g.drawImage(CGame.moveLogo2, skillBackX, 0, 0);
                g.drawImage(CGame.moveLogo2, skillBackX + width, 0, 0);
                g.drawRegion(CGame.moveLogo2, 0, 0, width, high, 3,
                        skillBackX, Tools.SCREEN_HEIGHT - high, 0);
                g.drawRegion(CGame.moveLogo2, 0, 0, width, high, 3,
                        skillBackX + width, Tools.SCREEN_HEIGHT - high, 0);
            }
        } else {
            if (CGame.moveLogo1 != null) {
                if (skillBackX + CGame.moveLogo1.getWidth() * 2 < Tools.SCREEN_WIDTH) {
                    skillBackX += CGame.moveLogo1.getWidth();
                }
                g.drawImage(CGame.moveLogo1, skillBackX, 0, 0);
                g.drawImage(CGame.moveLogo1, skillBackX + CGame.moveLogo1.getWidth(),
                        0, 0);
            }
        }
    }

    public static XHero getSavedInfo(XHero savInfo) {
        if (savInfo == null) {
            return null;
        }
        return savInfo;
    }

    /**
     * Hits mid-layer objects on the same line whose collision box meets the attack box, skipping
     * empty slots and pets. The ability passed to the target's hurtBy is (attack frame reserve -
     * 1) * 20 for the current frame, so a reserve of 3 gives 40. A hit effect with id 30 plus a
     * random roll is spawned on the target, and isHurtObj is set.
     */
    private void hurtMidObject() {
        XObject obj = null;
        for (int i = 0; i < CGame.pActorMidTeam; i++) {
            obj = CGame.objList[CGame.actorMidTeam[i]];
            if (obj == null || obj instanceof CPet) {
                continue;
            }

            if (!isSameLine(obj)) {
                continue;
            }

            if (obj.canBeHurt()) {
                if (Tools.isRectIntersect(getAttackBox(), obj.getCollisionBox())) {
                    obj.hurtBy(this, (CGame.animations[this.baseInfo[6]]
                            .getAttackFrameReserve(this.baseInfo[7],
                                    this.asc[0]) - 1) * 20);
                    int effectId = Tools.getRandomInt(3) + 30;
                    CartoonControlFactory.addACartoonControl(CGame.effectAniID,
                            (short) (effectId), obj.baseInfo[8],
                            obj.baseInfo[9], (byte) 1);
                    isHurtObj = true;
                }
            }
        }
    }

    /**
     * True only for the five ground combo states; run, jump, counter and skill attacks are covered
     * by isInAttack instead.
     */
    public static boolean isAttackState(short index) {
        boolean ret = false;
        if (index == ST_OBJ_STAND_ATTACK1
                || index == ST_OBJ_STAND_ATTACK2
                || index == ST_OBJ_STAND_ATTACK3
                || index == ST_OBJ_STAND_ATTACK4
                || index == ST_OBJ_STAND_ATTACK5) {
            ret = true;
        }
        return ret;
    }

    /**
     * Spends one level's worth of experience and gains a level. paint calls this whenever curExp
     * reaches curNeedExp, so surplus carries over: 130 against a need of 100 leaves 30.
     */
    public void LevelUp() {
        curExp -= curNeedExp;
        LevelUp(1);
    }

    // property[0] 为等级, property[11] 为潜能点
    public void LevelUp(int levels) {
        if (levels < 0) {
            return;
        }
        if (property[0] >= hero_LV_Limit) {
            return;
        }
        short oldLev = property[0];
        property[0] += levels;
        if (property[0] >= hero_LV_Limit) {
            property[0] = (short)hero_LV_Limit;

            if (hero_LV_Limit == 40) {
                need_Open_LV_Limit = true;
            }
        }
        for (int i = oldLev + 1; i <= property[0]; i++) {
            property[11] += ((i % 2 == 0) ? 1 : 0);
        }
        updatePro(TYPE_LEVEL_UP);
        if (levels > 0) {
            isAllObjectAniPause = true;
            isLevelUp = true;
        }
        checkOpenSkill();
    }

    /**
     * Per-frame battle logic in a fixed order: skill cooldowns tick, key sequences advance only
     * when some key is down, the order and facing are resolved, then the timers run and the state
     * handler executes. Handlers read the order, for_dir and nextFace set earlier in the same
     * frame, so the order of these steps matters. Always returns false.
     */
    public boolean action() {
        if (bInBigMap) {
            actionInBigMap();
        } else {
            // 让技能随时间冷却
            for (int i = 0; i < skills.length; i++) {
                int cd = skills[i].getCDTime();
                if (cd > 0) {
                    skills[i].setCDTime(--cd);
                }
            }

            if (Key.IsAnyKeyPressed()) {
                updataActionOrder();
            }

            getActionType();

            updataFaceAndForDir();

            // The power gauge drains one point per frame except while winning or asleep. When the
            // drained value lands on an exact multiple of POWER_FULL it is cleared, so 301 drains
            // to 300 and becomes 0 in the same frame.
            if (baseInfo[3] != ST_OBJ_WIN && !SLEEP_OPEN && !SLEEP2_OPEN) {
                if (powerCount > 0) {
                    powerCount--;
                } else {
                    powerCount = 0;
                }
                if (powerCount % POWER_FULL == 0) {
                    powerCount = 0;
                }
            }

            // The transformation countdown runs only during play. At 1 it forces ST_OBJ_CHANGE,
            // whose handler switches the animation set back, and the rest of the frame is skipped.
            if (hero_ChangeTime > 0 && CGame.gameState == CGame.ST_PLAY) {
                hero_ChangeTime--;
                if (hero_ChangeTime == 1) {
                    setState(ST_OBJ_CHANGE);
                    return false;
                }
            }

            if (isKeyFrame()) {
                moveAttackDistance();
            }

            if (invincibleTime >= 0) {
                invincibleTime--;
            }

            // A vehicle-level failure replaces the state handler for that frame: it is counted
            // once, the flag is cleared, and the hero enters the hurt state.
            if (checkIsCarLevel() && heroIsfail_InCarLevel) {
                hero_FailTimes_InCarLevel++;
                heroIsfail_InCarLevel = false;
                setState(ST_OBJ_STAND_HURT1);
            } else {
                switch (baseInfo[3]) {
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
                    case ST_OBJ_STAND_ATTACK4:
                    case ST_OBJ_STAND_ATTACK5:
                        doStandAttack();
                        break;
                    case ST_OBJ_RUN_ATTACK:
                        doRunStandAttack();
                        break;
                    case ST_OBJ_STAND_HURT1:
                    case ST_OBJ_STAND_HURT2:
                    case ST_OBJ_STAND_HURT3:
                        doStandHurt();
                        break;
                    case ST_OBJ_ARI_HURT1:
                    case ST_OBJ_ARI_HURT2:
                        doAriHurt();
                        break;
                    case ST_OBJ_RISE:
                        doRise();
                        break;
                    case ST_OBJ_DIE:
                        doDie();
                        break;
                    case ST_OBJ_PICK_UP:
                        doCollect();
                        break;
                    case ST_OBJ_JUMP_ATTACK:
                        doStandJumpAttack();
                        break;
                    case ST_OBJ_SKILL1:
                        doSkill1();
                        break;
                    case ST_OBJ_SKILL2:
                        doSkill2();
                        break;
                    case ST_OBJ_SKILL3:
                        doSkill3();
                        break;
                    case ST_OBJ_SKILL4:
                    case ST_OBJ_SKILL5:
                    case ST_OBJ_SKILL6:
                        doSkill4();
                        break;
                    case ST_OBJ_CHANGE:
                        doChange();
                        break;
                    case ST_OBJ_REST:
                        doRest();
                        break;
                    case ST_OBJ_WIN:
                        doWin();
                        break;
                    case ST_OBJ_COUNTERATTACK:
                        doCounterAttack();
                        break;
                    case ST_OBJ_PARKOUR1:
                    case ST_OBJ_PARKOUR2:
                    case ST_OBJ_PARKOUR3:
                    case ST_OBJ_PARKOUR4:
                    case ST_OBJ_PARKOUR5:
                        doParkour();
                        break;
                    // State 100 is automatic movement driven by autoMove2; setAction maps it to
                    // animation action 1.
                    case 100:
                        doAutoMove();
                        break;
                    default:
                        break;
                }
                // After the handler, a key frame with no hit advances asc[1] by the animation's
                // skip count; frames that hit leave it unchanged.
                if (isKeyFrame() && !isHurtObj) {
                    asc[1] += getAttackFrameSkipNum();
                }
            }
        }
        return false;
    }

    /**
     * Big-map movement. Speed is forced to 4, and only the four plain move orders turn the hero,
     * using direction codes 0 left, 1 right, 2 up and 3 down; only left and right change the face.
     * ORDER_STAND returns before any step. Any other order keeps the previous for_dir and still
     * steps in the current direction.
     */
    public void actionInBigMap() {
        property[1] = 4;

        if (Key.IsAnyKeyPressed()) {
            updataActionOrder();
        }

        getActionType();
        switch (order) {
            case ORDER_STAND:
                return;
            case ORDER_MOVE_UP:
                baseInfo[7] = BIGMAP_ACTION_ID_MAP[0];
                for_dir = 2;
                break;
            case ORDER_MOVE_DOWN:
                baseInfo[7] = BIGMAP_ACTION_ID_MAP[1];
                for_dir = 3;
                break;
            case ORDER_MOVE_LEFT:
                baseInfo[7] = BIGMAP_ACTION_ID_MAP[2];
                for_dir = 0;
                nextFace = getFaceWithDir(for_dir);
                setFace();
                break;
            case ORDER_MOVE_RIGHT:
                baseInfo[7] = BIGMAP_ACTION_ID_MAP[2];
                for_dir = 1;
                nextFace = getFaceWithDir(for_dir);
                setFace();
                break;
            default:
                break;
        }
        if (baseInfo[15] != for_dir) {
            setDri();
        }
        moveAStepTowards(baseInfo[15], property[1],
                property[1]);
    }

    // 添加装备, isBorder 为真时显示提示
    public boolean addAEquip(CGoods item, boolean isBorder) {
        short key = 0;
        Enumeration enm = hsEquipList.elements();
        while (enm.hasMoreElements()) {
            CGoods tem = (CGoods)enm.nextElement();
            if (tem.getDataID() == item.getDataID() && tem.getKey() > key) {
                key = tem.getKey();
            }
        }
        item.property[3] += (key + 100);
        item.property[2] = 1;
        hsEquipList.put(item.getKey() + "", item);
        if (isBorder) {
            CGame.tips.addElement(new GameTips(GameTips.ADD_EQIPS,
                    item.getName(), baseInfo[8], baseInfo[9]));
        }
        return true;
    }

    // 添加一个道具, 返回是否添加成功
    public boolean addAItem(CGoods tool, boolean isBorder) {
        boolean retValue = true;
        if (tool.property[0] == 1
                && (tool.getDetailType() == 3)) {
            CPet pet = CPet.createPet(-1);
            retValue = CGame.heros[0].addAPet(pet);

        } else if (tool.getDetailType() != 2) {
            Enumeration keys = hsItemList.keys();
            while (keys.hasMoreElements()) {
                String keyStr = (String)keys.nextElement();
                CGoods tem = (CGoods)hsItemList.get(keyStr);
                if (CGoods.isTheSame(tem, tool)) {
                    tem.property[2]++;
                    if (isBorder) {
                        CGame.tips
                                .addElement(new GameTips(GameTips.ADD_ITEM,
                                        tool.getName(), baseInfo[8],
                                        baseInfo[9]));
                    }
                    return retValue;
                }
            }
            tool.property[2]++;
            hsItemList.put(tool.getKey() + "", tool);

            if (isBorder) {
                CGame.tips.addElement(new GameTips(GameTips.ADD_ITEM,
                        tool.getName(), baseInfo[8], baseInfo[9]));
            }
        } else {
            // 分配一个未被占用的key值
            short key = (short)(tool.property[3] + 100);
            // Probes upward from property[3] + 101 until no entry uses the key; that free key
            // becomes the goods' property[3].
            do {
                key++;
            } while (hsItemList.get(key + "") != null);
            tool.property[3] = key;
            tool.property[2] = 1;
            hsItemList.put(tool.getKey() + "", tool);

            if (isBorder) {
                CGame.tips.addElement(new GameTips(GameTips.ADD_ITEM,
                        tool.getName(), baseInfo[8], baseInfo[9]));
            }
        }
        return retValue;
    }

    /**
     * Accepts a non-null pet while fewer than six are held. Keys run 8, 9, 10 and onward.
     */
    public boolean addAPet(CPet pet) {
        boolean bSucce = false;
        if (pet != null && hsPetList.size() < 6) {
            pet.key = addPetIndex + 7;
            hsPetList.put(pet.key + "", pet);
            addPetIndex++;
            bSucce = true;
        }
        return bSucce;
    }

    // 批量添加同一道具
    public boolean addAllItem(CGoods item, int num, boolean isBorder) {
        Enumeration keys = hsItemList.keys();
        while (keys.hasMoreElements()) {
            String keyStr = (String)keys.nextElement();
            CGoods tem = (CGoods)hsItemList.get(keyStr);
            if (!CGoods.isTheSame(tem, item)) {
                continue;
            }
            tem.property[2] += num;
            if (isBorder) {
                CGame.tips.addElement(new GameTips(GameTips.ADD_ITEM,
                        item.getName(), baseInfo[8], baseInfo[9]));
            }
            return true;
        }
        item.property[2] += num;
        hsItemList.put(item.getKey() + "", item);
        if (isBorder) {
            CGame.tips.addElement(new GameTips(GameTips.ADD_ITEM,
                    item.getName() + "+" + num, baseInfo[8],
                    baseInfo[9]));
        }
        return true;
    }

    /**
     * Experience only accrues below the level cap; at the cap the stored experience is zeroed and
     * the gain discarded. The level-up itself happens later in paint.
     */
    public void addEXP(int exp) {
        if (property[0] < hero_LV_Limit) {
            curExp += exp;
            if (exp > 0) {
                CGame.tips.addElement(new GameTips(GameTips.TASK_EXP,
                        exp, baseInfo[8], baseInfo[9]));
            }
        } else {
            curExp = 0;
        }
    }

    /**
     * Adds to current HP, shows the requested amount as a tip, then runs adjustHPMP. addMAXHP
     * relies on this to heal by the amount the maximum grew.
     */
    public void addHP(int hp) {
        property[2] += hp;
        CGame.tips.addElement(new GameTips(GameTips.ADD_HP,
                hp, baseInfo[8], baseInfo[9]));

        adjustHPMP();

    }

    // 主动添加道具--- 不限定数量,进行id唯一确定 返回value表示是否添加成功
    public boolean addItem(CGoods tool, int num, boolean isBorder) {
        boolean retValue = true;
        if (tool.getDetailType() == 3
                || tool.getDetailType() == 2) {
            for (int i = 0; i < num; i++) {
                CGoods goods = CGoods.createGoods((short)0x01, tool.property[1]);
                if (isBorder && goods.getDataID() == 46) {
                    if (hsPetList.size() < 6) {
                        addAItem(goods,false);
                    } else {
                        CGame.isShowTips = true;
                        CGame.StringTips = "由于你的宠物栏已满,送你10个宠物口粮!";
                        CGoods item = CGoods.createGoods((short)0x01, (short)47);
                        addItem(item, 10,false);
                    }
                } else {
                    addAItem(goods,false);
                }
            }
        } else {
            Enumeration keys = hsItemList.keys();
            while (keys.hasMoreElements()) {
                String keyStr = (String)keys.nextElement();
                CGoods tem = (CGoods)hsItemList.get(keyStr);
                if (CGoods.isTheSame(tem, tool)) {
                    tem.property[2] += num;
                    return true;
                }
            }
            tool.property[2] += num;
            hsItemList.put(tool.getKey() + "", tool);
        }
        return retValue;
    }

    /**
     * Raises the maximum first so the following heal can fill the new room. Two tips are shown,
     * one for the heal and one for the new maximum.
     */
    public void addMAXHP(int hp) {
        property[3] += hp;
        addHP(hp);
        CGame.tips.addElement(new GameTips(GameTips.ADD_MAXHP, hp,
                baseInfo[8], baseInfo[9]));
    }

    /**
     * Same pattern for MP, with tips only when showTip is set.
     */
    public void addMAXMP(int mp, boolean showTip) {
        property[5] += mp;
        addMP(mp, showTip);
        if (showTip) {
            CGame.tips.addElement(new GameTips(GameTips.ADD_MAXMP, mp,
                    baseInfo[8], baseInfo[9]));
        }
    }

    public void addMP(int mp, boolean showTip) {
        property[4] += mp;
        if (showTip) {
            CGame.tips.addElement(new GameTips(GameTips.ADD_MP, mp,
                    baseInfo[8], baseInfo[9]));
        }
        adjustHPMP();
    }

    // property[10] 保存金钱
    public void addMoney(int gold) {
        if (money < property[10]) {
            money = property[10];
        }
        money += gold;
        if (money < Short.MAX_VALUE) {
            property[10] = (short)money;
        } else {
            property[10] = Short.MAX_VALUE;
        }
        if (gold > 0) {
            CGame.tips.addElement(new GameTips(3, gold,
                    baseInfo[8], baseInfo[9]));
        }
        if (money < 0) {
            money = 0;
            property[10] = 0;
        }
        if (money > 99) {
            GameDoUI.setCurrent(5);
            CGame.setState((byte) 17);
        }

    }

    // 调整怒气值, 返回 HERO_RAGE_SHORTAGE / HERO_RAGE_UPDATE_OK / HERO_RAGE_IS_FULL
    byte addRage(int v) {

        int type = HERO_RAGE_UPDATE_OK;

        if (hero_RageValue + v < 0) {
            type = HERO_RAGE_SHORTAGE;
        } else {
            if (hero_RageValue >= HERO_MAX_RAGE_VALUE && v > 0) {
                type = HERO_RAGE_IS_FULL;
            } else {
                hero_RageValue += v;
            }

        }
        if (hero_RageValue < 0) {
            hero_RageValue = 0;
        } else if (hero_RageValue > HERO_MAX_RAGE_VALUE) {
            hero_RageValue = HERO_MAX_RAGE_VALUE;
        }

        return (byte)type;
    }

    /**
     * Ids are stored as strings, and Vector.contains compares with equals, so the same id is never
     * stored twice.
     */
    public final void addTask(int taskId) {
        if (!vTask.contains(taskId + "")) {
            vTask.addElement(taskId + "");
        }
    }

    /**
     * One frame of scripted movement toward autoMoveEndX/Y. x is closed first, then y, and when
     * the hero is already there the direction defaults to 1. The hero turns and steps, and each
     * blocked step counts toward autoMoveDirChangeCounter. If dstX or dstY has passed the target
     * along the current direction, the position snaps to the target. After four blocked steps or
     * on arrival the hero stands facing autoEndMoveDir, and if flag 2048 was set it is cleared and
     * autoMoveNumInScript is decremented.
     */
    public final void autoMove2() {
        int dir = 1;
        if (baseInfo[8] < autoMoveEndX) {
            dir = 1;
        } else if (baseInfo[8] > autoMoveEndX) {
            dir = 0;
        } else if (baseInfo[9] < autoMoveEndY) {
            dir = 3;
        } else if (baseInfo[9] > autoMoveEndY) {
            dir = 2;
        }

        if (dir != baseInfo[15]) {
            setDirection((short)dir);
        }

        nextFace = getFaceWithDir((short)dir);
        setFace();
        if(!moveAStepTowards(baseInfo[15], 0, 0)) {
            autoMoveDirChangeCounter++;
        }
        switch (baseInfo[15]) {
            case 0:
                if (dstX < autoMoveEndX) {
                    baseInfo[8] = autoMoveEndX;
                }
                break;
            case 1:
                if (dstX > autoMoveEndX) {
                    baseInfo[8] = autoMoveEndX;
                }
                break;
            case 2:
                if (dstY < autoMoveEndY) {
                    baseInfo[9] = autoMoveEndY;
                }
                break;
            case 3:
                if (dstY > autoMoveEndY) {
                    baseInfo[9] = autoMoveEndY;
                }
                break;
            default:
                break;
        }
        if (autoMoveDirChangeCounter >= 4 || (baseInfo[8] == autoMoveEndX &&
                baseInfo[9] == autoMoveEndY)) {
            setState(ST_OBJ_STAND);
            setDirection(autoEndMoveDir);
            nextFace = getFaceWithDir(autoEndMoveDir);
            setFace();
            if (checkFlag(2048)) {
                clearFlag(2048);
                autoMoveNumInScript--;
            }
        }
    }

    /**
     * False when property[2] is -1. Otherwise requires flags 16 and 8 set, flag 8192 clear, and a
     * state below ST_OBJ_SKILL4 or above ST_OBJ_PARKOUR5, so states 22 to 34 are excluded.
     */
    public boolean canBeChucked() {
        if (property != null) {
            if (property[2] == -1) {
                return false;
            }
        }
        //无敌判定
        return checkFlag(16) && checkFlag(8) &&
                !checkFlag(8192)
                && (baseInfo[3] < ST_OBJ_SKILL4
                || baseInfo[3] > ST_OBJ_PARKOUR5);
    }

    /**
     * False when property[2] is -1 or while the carried pet is in its skill-help state. Otherwise
     * requires flags 16 and 8 set, flag 8192 clear, invincibleTime at most 0, no skill in
     * progress, and a state other than dying, winning, rising or transforming.
     */
    public boolean canBeHurt() {
        if (property != null) {
            if (property[2] == -1) {
                return false;
            }
        }
        if (carryPet != null && carryPet.isInSkillHelpState()) {
            return false; // 有宠物要协助时，设为无敌状态
        }
        //无敌判定
        return checkFlag(16) && checkFlag(8) &&
                !checkFlag(8192) && invincibleTime <= 0 &&
                !isInSkillAttack() && baseInfo[3] != ST_OBJ_DIE && baseInfo[3] != ST_OBJ_WIN &&
                baseInfo[3] != ST_OBJ_RISE && baseInfo[3] != ST_OBJ_CHANGE;
    }

    /**
     * Refuses null pets and pets already carried. A current carried pet is disbanded first so only
     * one is active, then checkPet places the new one into the world.
     */
    public boolean carryAPet(CPet pet) {
        boolean bSucc = false;
        if (pet != null && !pet.isCarryOn) {
            if (carryPet != null) {
                disbandPet();
            }
            carryPet = pet;

            checkPet();
            bSucc = true;
        }
        return bSucc;
    }

    /**
     * The first four skills unlock at levels 0, 10, 20 and 30; the last two (-1) unlock from
     * message_Info[2] and [3]. Skills are only ever set learned here, never cleared. At level 20,
     * skills 0, 1 and 2 are learned.
     */
    public void checkOpenSkill() {
        // -1 表示需购买开放
        int[] skillNeedLevels = {0, 10, 20, 30, -1, -1};
        for (int i = 0; i < skillNeedLevels.length && i < skills.length; i++) {
            if (property[0] >= skillNeedLevels[i] && !skills[i].hasLearn
                    && skillNeedLevels[i] != -1) {
                skills[i].setHasLearn(true);
            } else {
                if (skillNeedLevels[i] == -1 && !skills[i].hasLearn) {
                    if (i == 4 && MessageQQ.message_Info[2] == 1) {
                        skills[4].setHasLearn(true);
                    } else if (i == 5 && MessageQQ.message_Info[3] == 1) {
                        skills[5].setHasLearn(true);
                    }
                }
            }
        }
    }

    /**
     * Makes sure the carried pet occupies the objList slot stored in baseInfo[1]. If that index is
     * out of range or holds another object, a free extended id is taken, and when none is free the
     * pet is left unplaced. A placed pet is made active (flag 8192 cleared, 16 and 8 set), put in
     * state 1 and positioned 10 pixels above the hero.
     */
    public void checkPet() {
        if (carryPet != null) {
            if (carryPet.baseInfo[1] >= CGame.objList.length
                    || CGame.objList[carryPet.baseInfo[1]] != carryPet) {
                int id = CGame.getExtendActorID();
                if (id == -1) {
                    return;
                }
                CGame.objList[id] = carryPet;
                carryPet.baseInfo[1] = (short)id;
            }
            carryPet.clearFlag(8192);
            carryPet.isCarryOn = true;

            carryPet.setFlag(16);
            carryPet.setFlag(8);
            carryPet.setState((short) 1);
            carryPet.setXY(baseInfo[8], (short) (baseInfo[9] - 10));
        }
    }

    /**
     * Reverses checkPet's flags so the pet drops out of play, and forgets it. The pet stays in
     * hsPetList.
     */
    public void disbandPet() {
        if (carryPet != null) {
            carryPet.isCarryOn = false;
            carryPet.clearFlag(16);
            carryPet.clearFlag(8);
            carryPet.setFlag(8192);
            carryPet = null;
        }
    }

    /**
     * Air-hurt state. When the animation ends the hero rises. Holding down while asc[0] is at most
     * 8 turns the fall into a counterattack with 40 extra invincible frames, so -1 becomes 39.
     * Otherwise the hero keeps drifting along baseInfo[15] at its speed.
     */
    public void doAriHurt() {
        if (isActionOver()) {
            setState(ST_OBJ_RISE);
        } else {
            if (order == ORDER_MOVE_DOWN || order == ORDER_RUN_DOWN) {
                if (asc[0] <= 8) {
                    invincibleTime += 40;
                    setState(ST_OBJ_COUNTERATTACK);
                    return;
                }
            }
        }

        moveAStepTowards(baseInfo[15], property[1],
                property[1]);
    }

    public void doAutoMove() {
        // 地图上自动代替主角移动时的处理
        autoMove2();
    }

    /**
     * Toggles the animation set when the change animation ends: 0 and 1 swap for vocation 0, and 2
     * and 3 for vocation 1. isInChange treats 1 and 3 as transformed. Entering an odd set starts
     * the CHANGE_TIME countdown and leaving it zeroes the countdown; any other set value just
     * returns to stand.
     */
    public void doChange() {
        if (isAttackFrame()) {

        }

        if (isActionOver()) {
            if (baseInfo[6] == 0) {
                hero_ChangeTime = CHANGE_TIME;
                baseInfo[6] = 1;
            } else if (baseInfo[6] == 1) {
                hero_ChangeTime = 0;
                baseInfo[6] = 0;
            } else if (baseInfo[6] == 2) {
                hero_ChangeTime = CHANGE_TIME;
                baseInfo[6] = 3;
            } else if (baseInfo[6] == 3) {
                hero_ChangeTime = 0;
                baseInfo[6] = 2;
            }
            setState(ST_OBJ_STAND);
        }
    }

    public void doCollect() {
        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }
    }

    /**
     * The counterattack hits like an attack and ends by setting invincibility to 0, whatever
     * remains of the 40 frames.
     */
    public void doCounterAttack() {
        hurtEnemyS();
        if (isActionOver()) {
            invincibleTime = 0;
            setState(ST_OBJ_STAND);
        }
    }

    /**
     * In a challenge level the first death only ends the challenge. Otherwise CGame.hero_IsDie is
     * raised once the death animation ends.
     */
    public void doDie() {
        if (isActionOver()) {
            if (CGame.curBF != null && CGame.curBF.isChallengeLevel()
                    && !CGame.curBF.challenge_Over) {
                CGame.curBF.challenge_Over = true;
            } else {
                CGame.hero_IsDie = true;
            }
        }
    }

    /**
     * Jump handling by order. Plain and run moves keep stepping and land into move or run when the
     * animation ends. Left or right on a key frame turns the hero and switches to ST_OBJ_SKILL3.
     * Attack on a key frame becomes a jump attack, and skill orders 1 and 2 wait for the animation
     * to end.
     */
    public void doJump() {
        switch (order) {
            case ORDER_STAND:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
            case ORDER_MOVE_UP_LEFT:
            case ORDER_MOVE_UP_RIGHT:
            case ORDER_MOVE_DOWN_LEFT:
            case ORDER_MOVE_DOWN_RIGHT:
                if (isActionOver()) {
                    setState(ST_OBJ_MOVE);
                }
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                moveAStepTowards(baseInfo[15], property[1],
                        property[1]);
                break;
            case ORDER_MOVE_LEFT:
            case ORDER_RUN_LEFT:
            case ORDER_LEFT_ATTACK:
                if (isKeyFrame()) {
                    nextFace = 0;
                    for_dir = 0;
                    setFace();
                    setDri();
                    setState(ST_OBJ_SKILL3);
                }
                break;
            case ORDER_MOVE_RIGHT:
            case ORDER_RUN_RIGHT:
            case ORDER_RIGHT_ATTACK:
                if (isKeyFrame()) {
                    nextFace = 1;
                    for_dir = 1;
                    setFace();
                    setDri();
                    setState(ST_OBJ_SKILL3);
                }
                break;
            case ORDER_RUN_UP:
            case ORDER_RUN_DOWN:
            case ORDER_RUN_UP_LEFT:
            case ORDER_RUN_UP_RIGHT:
            case ORDER_RUN_DOWN_LEFT:
            case ORDER_RUN_DOWN_RIGHT:
                if (isActionOver()) {
                    setState(ST_OBJ_RUN);
                }
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                moveAStepTowards(baseInfo[15], property[1],
                        property[1]);
                break;
            case ORDER_ATTACK:
                if (isKeyFrame()) {
                    for_dir = getDirWithFace(baseInfo[16]);
                    setDri();
                    setState(ST_OBJ_JUMP_ATTACK);
                }
                break;
            case ORDER_JUMP:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_SKILL1:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_SKILL2:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_SKILL3:
                setState(ST_OBJ_SKILL3);
                break;
        }
    }

    /**
     * Moving state. One pickable money item from CPet.GoodsPostion is collected per frame.
     * Reversing direction drops to stand, except on level 0. On vehicle levels the hero always
     * advances right, at double horizontal speed for horizontal orders or with a rightward step
     * plus a vertical step for vertical orders, and money and destructible contact is checked each
     * frame. Elsewhere the hero turns if needed and steps. Attack picks up any pickable goods,
     * entering ST_OBJ_PICK_UP, or else starts the combo.
     */
    public void doMove() {

        if (CPet.GoodsPostion.size() > 0) {
            for (int i = 0; i < CPet.GoodsPostion.size(); i++) {
                Goods visibleGoods = (Goods)CPet.GoodsPostion.elementAt(i);
                if (visibleGoods != null && visibleGoods instanceof XMoney
                        && visibleGoods.canBePickup(this)) {
                    visibleGoods.pickup(CGame.curHero);
                    // The loop breaks right after removing, so the shifted indexes are never read.
                    CPet.GoodsPostion.removeElementAt(i);
                    break;
                }
            }
        }

        // The ternary makes a reversal stop the hero only outside level 0.
        if (CGame.curLevelID == 0 ? false : haveAthwart) {
            setState(ST_OBJ_STAND);
        } else {
            switch (order) {
                case ORDER_STAND:
                    setState(ST_OBJ_STAND);
                    break;
                case ORDER_MOVE_LEFT:
                case ORDER_MOVE_RIGHT:
                case ORDER_MOVE_UP:
                case ORDER_MOVE_DOWN:
                    if (checkIsCarLevel()) {
                        doPickupMoney(this);

                        if (isKeyFrame()) {
                            adjustHPMP();
                            hurtEnemyS();
                        }

                        if (baseInfo[15] != 2
                                && baseInfo[15] != 3) {
                            moveAStepTowards(1,
                                    getActionVX() * 2, getActionVY());
                            if (for_dir != 0) {
                                setDri();
                            }
                        } else {
                            moveAStepTowards(1,
                                    getActionVX(), getActionVY());
                            moveAStepTowards(baseInfo[15], getActionVX(),
                                    property[1]);
                        }
                    } else {
                        if (baseInfo[15] != for_dir) {
                            setFace();
                            setDri();
                        }
                        moveAStepTowards(baseInfo[15],
                                property[1],
                                property[1]);
                    }

                    break;
                case ORDER_JUMP:
                    setState(ST_OBJ_JUMP);
                    break;
                case ORDER_ATTACK:
                    boolean isPickingUp = false;
                    for (int i = 0; i < CPet.GoodsPostion.size(); i++) {
                        Goods visibleGoods = (Goods)CPet.GoodsPostion
                                .elementAt(i);
                        if (visibleGoods != null && visibleGoods.canBePickup(this)) {
                            visibleGoods.pickup(CGame.curHero);
                            CPet.GoodsPostion.removeElementAt(i);
                            isPickingUp = true;
                            break;
                        }
                    }
                    if (!isPickingUp) {
                        setState(ST_OBJ_STAND_ATTACK1);
                    } else {
                        setState(ST_OBJ_PICK_UP);
                    }
                    break;
                case ORDER_SKILL1:
                    setState(ST_OBJ_SKILL1);
                    break;
                case ORDER_SKILL2:
                    setState(ST_OBJ_SKILL2);
                    break;
                case ORDER_SKILL3:
                    setState(ST_OBJ_SKILL3);
                    break;
                case ORDER_SKILL4:
                    setState(ST_OBJ_SKILL4);
                    break;
                case ORDER_SKILL5:
                    setState(ST_OBJ_SKILL5);
                    break;
                case ORDER_SKILL6:
                    setState(ST_OBJ_SKILL6);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parkour moves always advance right at the action's speeds and return to running when the
     * animation ends; for_dir follows the face.
     */
    public void doParkour() {

        if (isActionOver()) {
            setState(ST_OBJ_RUN);
        }
        for_dir = getDirWithFace(baseInfo[16]);
        moveAStepTowards(1, getActionVX(), getActionVY());
    }

    /**
     * Entered from doStand after more than 40 idle frames. Any order other than stand wakes the
     * hero.
     */
    public void doRest() {
        if (order > ORDER_STAND) {
            setState(ST_OBJ_STAND);
        }
    }

    /**
     * Rising keeps drifting along the current direction until its animation ends.
     */
    public void doRise() {
        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }

        moveAStepTowards(baseInfo[15], property[1],
                property[1]);
    }

    /**
     * Running. As in doMove, one pickable money item is collected per frame. On vehicle levels the
     * run restarts when its animation ends, attack switches to a parkour state (a preset
     * heroNextState_InCarLevel in PARKOUR1..4, otherwise a random one counted from PARKOUR1), and
     * the hero advances right. Elsewhere a reversal stops the run, move and run orders steer,
     * attack becomes a run attack in the facing direction, and skills start directly.
     */
    public void doRun() {
        if (CPet.GoodsPostion.size() > 0) {
            for (int i = 0; i < CPet.GoodsPostion.size(); i++) {
                Goods visibleGoods = (Goods)CPet.GoodsPostion.elementAt(i);
                if (visibleGoods != null && visibleGoods instanceof XMoney
                        && visibleGoods.canBePickup(this)) {
                    visibleGoods.pickup(CGame.curHero);
                    CPet.GoodsPostion.removeElementAt(i);
                    break;
                }
            }
        }

        if (checkIsCarLevel()) {
            if (isActionOver()) {
                setState(ST_OBJ_RUN);
            }

            if (order == ORDER_ATTACK) {
                if (heroNextState_InCarLevel < ST_OBJ_PARKOUR1
                        || heroNextState_InCarLevel > ST_OBJ_PARKOUR4) {
                    heroNextState_InCarLevel = (short)(Tools
                            .getRandomInt(3) + ST_OBJ_PARKOUR1);
                }
                setState(heroNextState_InCarLevel);
            }

            heroNextState_InCarLevel = 0;

            for_dir = getDirWithFace(baseInfo[16]);

            moveAStepTowards(1, getActionVX(),
                    getActionVY());

        } else {
            if (haveAthwart) {
                setState(ST_OBJ_STAND);
            } else {
                switch (order) {
                    // Releasing the keys lets the run coast. logicRunTime, which setState zeroed,
                    // drops to -1 and then falls by one per stand frame, and the sixth such frame
                    // (value -6) switches to stand.
                    case ORDER_STAND:
                        if (logicRunTime > 0) {
                            logicRunTime = -1;
                        } else {
                            logicRunTime--;
                        }
                        if (logicRunTime < -5) {
                            setState(ST_OBJ_STAND);
                        }

                        moveAStepTowards(baseInfo[15],
                                property[1],
                                property[1]);
                        break;
                    case ORDER_MOVE_LEFT:
                    case ORDER_MOVE_RIGHT:
                    case ORDER_MOVE_UP:
                    case ORDER_MOVE_DOWN:
                        if (baseInfo[15] != for_dir) {
                            setFace();
                            setDri();
                        }
                        moveAStepTowards(baseInfo[15],
                                property[1],
                                property[1]);
                        break;
                    case ORDER_RUN_LEFT:
                    case ORDER_RUN_RIGHT:
                    case ORDER_RUN_UP:
                    case ORDER_RUN_DOWN:
                        if (baseInfo[15] != for_dir) {
                            setFace();
                            setDri();
                        }
                        moveAStepTowards(baseInfo[15],
                                property[1],
                                property[1]);
                        break;
                    case ORDER_JUMP:
                        setState(ST_OBJ_JUMP);
                        break;
                    case ORDER_ATTACK:
                        for_dir = getDirWithFace(baseInfo[16]);
                        setDri();
                        setState(ST_OBJ_RUN_ATTACK);
                        break;
                    case ORDER_SKILL1:
                        setState(ST_OBJ_SKILL1);
                        break;
                    case ORDER_SKILL2:
                        setState(ST_OBJ_SKILL2);
                        break;
                    case ORDER_SKILL3:
                        setState(ST_OBJ_SKILL3);
                        break;
                    case ORDER_SKILL4:
                        setState(ST_OBJ_SKILL4);
                        break;
                    case ORDER_SKILL5:
                        setState(ST_OBJ_SKILL5);
                        break;
                    case ORDER_SKILL6:
                        setState(ST_OBJ_SKILL6);
                        break;
                }
            }
        }
    }

    /**
     * Jump started from a run. With no input the hero keeps stepping until landing; moves and runs
     * land into running; attack on a key frame becomes a jump attack; skill orders only wait for
     * the animation to end.
     */
    public void doRunJump() {
        switch (order) {
            case ORDER_STAND:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }

                moveAStepTowards(baseInfo[15], property[1],
                        property[1]);
                break;
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
            case ORDER_MOVE_DOWN_LEFT:
            case ORDER_MOVE_DOWN_RIGHT:
            case ORDER_MOVE_UP_LEFT:
            case ORDER_MOVE_UP_RIGHT:
                if (isActionOver()) {
                    setState(ST_OBJ_RUN);
                }
                moveAStepTowards(baseInfo[15], property[1],
                        property[1]);
                break;
            case ORDER_RUN_LEFT:
            case ORDER_RUN_RIGHT:
            case ORDER_RUN_UP:
            case ORDER_RUN_DOWN:
            case ORDER_RUN_UP_RIGHT:
            case ORDER_RUN_DOWN_LEFT:
            case ORDER_RUN_DOWN_RIGHT:
            case ORDER_RUN_UP_LEFT:
                if (isActionOver()) {
                    setState(ST_OBJ_RUN);
                }
                moveAStepTowards(baseInfo[15], property[1],
                        property[1]);
                break;
            case ORDER_JUMP:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_ATTACK:
                if (isKeyFrame()) {
                    for_dir = getDirWithFace(baseInfo[16]);
                    setDri();
                    setState(ST_OBJ_JUMP_ATTACK);
                }
                break;
            case ORDER_SKILL1:
            case ORDER_SKILL2:
            case ORDER_SKILL3:
            case ORDER_SKILL4:
            case ORDER_SKILL5:
            case ORDER_SKILL6:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
        }
    }

    /**
     * The run-jump attack keeps drifting for every movement, stand and attack order until the
     * animation ends, then stands. Skill orders 1 to 3 only wait for the end.
     */
    public void doRunJumpAttack() {
        switch (order) {
            case ORDER_STAND:
            case ORDER_ATTACK:
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
            case ORDER_MOVE_DOWN_LEFT:
            case ORDER_MOVE_DOWN_RIGHT:
            case ORDER_MOVE_UP_LEFT:
            case ORDER_MOVE_UP_RIGHT:
            case ORDER_RUN_LEFT:
            case ORDER_RUN_RIGHT:
            case ORDER_RUN_UP:
            case ORDER_RUN_DOWN:
            case ORDER_RUN_UP_RIGHT:
            case ORDER_RUN_DOWN_LEFT:
            case ORDER_RUN_DOWN_RIGHT:
            case ORDER_RUN_UP_LEFT:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                moveAStepTowards(baseInfo[15], property[1],
                        property[1]);
                break;
            case ORDER_SKILL1:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_SKILL2:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_SKILL3:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
        }
    }

    /**
     * Run attack. isHurtObj is cleared and hurtEnemyS runs every frame, so a hit on a key frame
     * while a direction is held chains straight into a jump attack. Otherwise the hero slides
     * along baseInfo[15] until the animation ends. Skill orders interrupt at once.
     */
    public void doRunStandAttack() {
        isHurtObj = false;

        hurtEnemyS();
        switch (order) {
            case ORDER_STAND:
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
            case ORDER_MOVE_UP_LEFT:
            case ORDER_MOVE_UP_RIGHT:
            case ORDER_MOVE_DOWN_LEFT:
            case ORDER_MOVE_DOWN_RIGHT:
            case ORDER_RUN_LEFT:
            case ORDER_RUN_RIGHT:
            case ORDER_RUN_UP:
            case ORDER_RUN_DOWN:
            case ORDER_RUN_DOWN_LEFT:
            case ORDER_RUN_DOWN_RIGHT:
            case ORDER_RUN_UP_LEFT:
            case ORDER_RUN_UP_RIGHT:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                } else {
                    if (isKeyFrame()) {
                        if (isHurtObj) {
                            isHurtObj = false;

                            setState(ST_OBJ_JUMP_ATTACK);
                        }
                    }
                    moveAStepTowards(baseInfo[15], property[1],
                            property[1]);
                }
                break;
            case ORDER_ATTACK:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_SKILL1:
                setState(ST_OBJ_SKILL1);
                break;
            case ORDER_SKILL2:
                setState(ST_OBJ_SKILL2);
                break;
            case ORDER_SKILL3:
                setState(ST_OBJ_SKILL3);
                break;
            case ORDER_SKILL4:
                setState(ST_OBJ_SKILL4);
                break;
            case ORDER_SKILL5:
                setState(ST_OBJ_SKILL5);
                break;
            case ORDER_SKILL6:
                setState(ST_OBJ_SKILL6);
                break;
        }
    }

    /**
     * Skill 1 counts its frames in logicRunTime and applies hits. The change check keeps a
     * transformation started inside hurtEnemyS from being overwritten by stand.
     */
    public void doSkill1() {
        this.logicRunTime++;
        hurtEnemyS();
        if (isActionOver()) {
            if (baseInfo[3] != ST_OBJ_CHANGE) {
                setState(ST_OBJ_STAND);
            }
        }
    }

    /**
     * Skill 2 lets the player turn during the skill and otherwise ends like doSkill1.
     */
    public void doSkill2() {
        this.logicRunTime++;
        switch (order) {
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                break;

        }

        hurtEnemyS();
        if (isActionOver()) {
            if (baseInfo[3] != ST_OBJ_CHANGE) {
                setState(ST_OBJ_STAND);
            }
        }
    }

    /**
     * Skill 3 follows the same rules as doSkill2.
     */
    public void doSkill3() {
        this.logicRunTime++;
        switch (order) {
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                break;
        }

        hurtEnemyS();
        if (isActionOver()) {
            if (baseInfo[3] != ST_OBJ_CHANGE) {
                setState(ST_OBJ_STAND);
            }
        }
    }

    /**
     * Shared by skills 4, 5 and 6.
     */
    public void doSkill4() {
        this.logicRunTime++;
        switch (order) {
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                break;
        }

        hurtEnemyS();
        if (isActionOver()) {
            if (baseInfo[3] != ST_OBJ_CHANGE) {
                setState(ST_OBJ_STAND);
            }
        }
    }

    /**
     * Idle state. Vehicle levels never stand: the hero switches to running at once. Otherwise
     * money is collected as in doMove, move and run orders start their states, attack picks up
     * goods or starts the combo, and skills start directly. Standing for more than 40 frames with
     * no order enters rest.
     */
    public void doStand() {
        if (checkIsCarLevel()) {
            setState(ST_OBJ_RUN);
            return;
        }
        if (CPet.GoodsPostion.size() > 0) {
            for (int i = 0; i < CPet.GoodsPostion.size(); i++) {
                Goods visibleGoods = (Goods)CPet.GoodsPostion.elementAt(i);
                if (visibleGoods != null && visibleGoods instanceof XMoney
                        && visibleGoods.canBePickup(this)) {
                    visibleGoods.pickup(CGame.curHero);
                    CPet.GoodsPostion.removeElementAt(i);
                    break;
                }
            }
        }
        switch (order) {
            case ORDER_STAND:
                logicRunTime++;
                if (checkIsCarLevel()) {
                    doPickupMoney(this);
                    if (isKeyFrame()) {
                        adjustHPMP();
                        hurtEnemyS();
                        for_dir = getDirWithFace(baseInfo[16]);
                    }

                    moveAStepTowards(1, getActionVX(),
                            getActionVY());

                } else {
                    if (logicRunTime > 40) {
                        setState(ST_OBJ_REST);
                    }
                }
                break;
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                    setState(ST_OBJ_MOVE);
                } else {
                    setState(ST_OBJ_MOVE);
                }
                break;
            case ORDER_RUN_UP:
            case ORDER_RUN_DOWN:
            case ORDER_RUN_LEFT:
            case ORDER_RUN_RIGHT:
                setState(ST_OBJ_RUN);
                break;
            case ORDER_JUMP:
                setState(ST_OBJ_JUMP);
                break;
            case ORDER_ATTACK:
                boolean isPickingUp = false;
                for (int i = 0; i < CPet.GoodsPostion.size(); i++) {
                    Goods visibleGoods = (Goods)CPet.GoodsPostion
                            .elementAt(i);
                    if (visibleGoods != null && visibleGoods.canBePickup(this)) {
                        visibleGoods.pickup(CGame.curHero);
                        CPet.GoodsPostion.removeElementAt(i);
                        isPickingUp = true;
                        break;
                    }
                }
                if (!isPickingUp) {
                    setState(ST_OBJ_STAND_ATTACK1);
                } else {
                    setState(ST_OBJ_PICK_UP);
                }
                break;
            case ORDER_SKILL1:
                setState(ST_OBJ_SKILL1);
                break;
            case ORDER_SKILL2:
                setState(ST_OBJ_SKILL2);
                break;
            case ORDER_SKILL3:
                setState(ST_OBJ_SKILL3);
                break;
            case ORDER_SKILL4:
                setState(ST_OBJ_SKILL4);
                break;
            case ORDER_SKILL5:
                setState(ST_OBJ_SKILL5);
                break;
            case ORDER_SKILL6:
                setState(ST_OBJ_SKILL6);
                break;

        }
    }

    /**
     * Ground combo. On key frames HP/MP are adjusted, hits applied and the hero faces its face
     * direction. Holding attack counts presses in attackNumber. When a step ends with a press
     * counted and a hit landed, attackId advances; otherwise the combo restarts at step 1. After
     * the third step it wraps to step 1 while attack is held, or ends in stand once released.
     * Moving, running, jumping and skills redirect the combo.
     */
    public void doStandAttack() {
        if (isKeyFrame()) {
            adjustHPMP();
            hurtEnemyS();
            for_dir = getDirWithFace(baseInfo[16]);
            setDri();
        }
        switch (order) {
            case ORDER_STAND:
                if (isActionOver()) {
                    if (attackNumber > 0 && isHurtObj) {
                        attackNumber--;
                        attackId++;
                        if (attackId >= ATTACK_COUNT) {
                            attackId = 0;
                            setState(ST_OBJ_STAND);
                        } else {
                            setState(ST_ATTATCK_ORDER[attackId]);
                            isHurtObj = false;
                        }
                    } else {
                        isHurtObj = false;
                        setState(ST_OBJ_STAND);
                    }
                }
                break;
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
                if (isActionOver()) {
                    setState(ST_OBJ_MOVE);
                }
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                break;
            case ORDER_RUN_UP:
            case ORDER_RUN_DOWN:
            case ORDER_RUN_LEFT:
            case ORDER_RUN_RIGHT:
                setState(ST_OBJ_RUN_ATTACK);
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                break;
            case ORDER_JUMP:
                setState(ST_OBJ_JUMP);
                break;
            case ORDER_ATTACK:
                attackNumber++;
                if (isActionOver()) {
                    if (attackNumber > 0 && isHurtObj) {
                        attackNumber--;
                        attackId++;
                    } else {
                        attackId = 0;
                    }
                    if (attackId >= ATTACK_COUNT) {
                        attackId = 0;
                        isHurtObj = false;
                        setState(ST_ATTATCK_ORDER[attackId]);
                    } else {
                        isHurtObj = false;
                        setState(ST_ATTATCK_ORDER[attackId]);
                    }

                }
                break;
            case ORDER_SKILL1:
                setState(ST_OBJ_SKILL1);
                break;
            case ORDER_SKILL2:
                setState(ST_OBJ_SKILL2);
                break;
            case ORDER_SKILL3:
                setState(ST_OBJ_SKILL3);
                break;
            case ORDER_SKILL4:
                setState(ST_OBJ_SKILL4);
                break;
            case ORDER_SKILL5:
                setState(ST_OBJ_SKILL5);
                break;
            case ORDER_SKILL6:
                setState(ST_OBJ_SKILL6);
                break;
        }
    }

    /**
     * A standing hurt returns to stand, or rises after ST_OBJ_STAND_HURT2. On vehicle levels it
     * returns to running without drifting.
     */
    public void doStandHurt() {
        if (checkIsCarLevel()) {
            if (isActionOver()) {
                setState(ST_OBJ_RUN);
            }
            return;
        }

        if (isActionOver()) {
            if (baseInfo[3] == ST_OBJ_STAND_HURT2) {
                setState(ST_OBJ_RISE);
            } else {
                setState(ST_OBJ_STAND);
            }
        }

        moveAStepTowards(baseInfo[15], property[1],
                property[1]);
    }

    /**
     * The jump attack applies hits each frame and stands when done.
     */
    public void doStandJumpAttack() {
        if (isAttackFrame()) {
        }
        hurtEnemyS();
        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }
    }

    /**
     * The win pose still runs hurtEnemyS, so attack frames in it can damage enemies.
     */
    public void doWin() {
        hurtEnemyS();
        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }
    }

    /**
     * Draws the power gauge while powerCount is positive. The bar level L is powerCount /
     * POWER_FULL, capped at 4, and selects cartoon actions 55 + 3L, 56 + 3L and 57 + 3L: the first
     * on firstPower, the third on getPower unless the first is still playing, and the second
     * whenever the current one ends. The fill is the remainder's share of the width: powerCount
     * 450 gives L = 1, remainder 150, and half the width filled.
     */
    public void draw_PowerEffecting(Graphics g) {
        if (powerCount > 0) {
            short actionId = powerCartoonControl1.actionId;
            boolean bAni = true;
            int PowerLvCount = powerCount / POWER_FULL;
            if (PowerLvCount > 4) {
                PowerLvCount = 4;
            }

            bAni = ((!powerCartoonControl1.isActionOver() && actionId == (55 + 3 * PowerLvCount)) ? false
                    : true);

            if (firstPower) {
                firstPower = false;
                powerCartoonControl1.updataCartoonControl(CGame.effectAniID,
                        (short)(55 + 3 * PowerLvCount), 0, 0, false, 1);
            } else if (getPower && bAni) {
                getPower = false;
                powerCartoonControl1.updataCartoonControl(CGame.effectAniID,
                        (short)(57 + 3 * PowerLvCount), 0, 0, false, 1);
            } else {
                if (powerCartoonControl1.isActionOver()) {
                    getPower = false;
                    powerCartoonControl1.updataCartoonControl(CGame.effectAniID,
                            (short)(56 + 3 * PowerLvCount), 0, 0, false, 1);
                }
            }
            if (PowerLvCount == 4) {
                powerCartoonControl1.paint(g, 200, 60, 100);
            } else {
                powerCartoonControl1.paint(g, 340, 65, 100);
            }
            int powerRemain = powerCount % POWER_FULL;

            int Width = CGame.powerBarImage.getWidth();
            int High = CGame.powerBarImage.getHeight();
            int X = Tools.SCREEN_WIDTH - Width - 12;
            // The lower half of the image is the empty bar. The upper half is cropped to the
            // filled fraction and drawn 2 pixels further left.
            g.drawRegion(CGame.powerBarImage, 0, High / 2, Width, High - High
                    / 2, 0, X, 88, Graphics.LEFT | Graphics.VCENTER);
            g.drawRegion(CGame.powerBarImage, 0, 0, powerRemain * Width / POWER_FULL,
                    High / 2 - 1, 0, X - 2, 88, Graphics.LEFT
                            | Graphics.VCENTER);

        }
    }

    /**
     * Removes num pieces from an equipment entry. Negative keys, missing keys and worn pieces are
     * refused. A count that reaches 0 or below deletes the entry, so 1 minus 1 removes it.
     */
    public boolean dropAEquip(int key, int num) {
        boolean bSucc = false;
        if (key >= 0) {
            CGoods equip = (CGoods)hsEquipList.get(key + "");
            if (equip == null || equip.property[6] == 1) {
                return false;
            }
            num = equip.property[2] - num;
            if (num > 0) {
                equip.property[2] = (short)num;
            } else {
                hsEquipList.remove(key + "");
            }
            bSucc = true;
        }
        return bSucc;
    }

    /**
     * Null is refused before the key lookup.
     */
    public boolean dropAEquip(CGoods equip, int num) {
        if (equip == null) {
            return false;
        }
        return dropAEquip(equip.getKey(), num);
    }

    /**
     * Carried pets cannot be dropped. A dropped pet is removed from hsPetList and flagged 8192,
     * the same flag disbandPet sets.
     */
    public boolean dropAPet(CPet pet) {
        boolean bSucce = false;
        if (!pet.isCarryOn) {
            hsPetList.remove(pet.key + "");
            pet.isCarryOn = false;
            pet.setFlag(8192);
            bSucce = true;
        }
        return bSucce;
    }

    // 主动丢弃道具--- 不限定数量,进行id唯一确定 返回value表示是否操作成功
    public boolean dropItem(int key, int num) {
        boolean bSucc = false;
        CGoods tool = (CGoods)hsItemList.get(key + "");
        if (tool == null) {
            System.out.println("丢弃的物品不存在，id =  " +
                    (key & 0xfff));
        } else {
            num = tool.property[2] - num;
            if (num > 0) {
                tool.property[2] = (short)num;
            } else {
                tool.property[2] = (short)num;
                hsItemList.remove(key + "");
            }
            bSucc = true;
        }
        return bSucc;
    }

    // 主动丢弃道具--- 不限定数量,进行id唯一确定
    public boolean dropItem(CGoods tool, int num) {
        return dropItem(tool.getKey(), num);
    }

    /**
     * Accumulated play time; paint adds CGame.curCycleTimer every frame.
     */
    public void fixPlayTime(int newTime) {
        play_timer += newTime;
    }

    /**
     * Resolves this frame's order. Outside play it is stand. On vehicle levels only attack exists,
     * while the 327680 key mask is held. Otherwise held direction masks give a move order, checked
     * up, down, left, then right. Every completed ACTION_INFO row then competes: the first
     * overrides stand, and later ones replace it only with a higher LEVEL. h starts at row 0,
     * whose LEVEL is -1, so any completed row also overrides a held direction.
     */
    public void getActionType() {
        preOrder = order;
        if (CGame.gameState != CGame.ST_PLAY) {
            order = ORDER_STAND;
            return;
        }
        int h = 0;
        order = ORDER_STAND;
        if (checkIsCarLevel()) {
            if (Key.IsKeyHold(327680)) {
                order = ORDER_ATTACK;
            }
            return;
        }
        if (Key.IsKeyHold(65)) {
            order = ORDER_MOVE_UP;
        } else if (Key.IsKeyHold(4098)) {
            order = ORDER_MOVE_DOWN;
        } else if (Key.IsKeyHold(260)) {
            order = ORDER_MOVE_LEFT;
        } else if (Key.IsKeyHold(1032)) {
            order = ORDER_MOVE_RIGHT;
        }
        for (int i = 0; i < ACTION_INFO.length; i++) {
            if (ACTION_INFO[i][INDEX] == -1) { // 按键序列已完成
                if (order == ORDER_STAND) {
                    order = ACTION_INFO[i][ORDER_ID];
                    h = i;

                    // A continuous row whose last key is still held stays complete and fires again
                    // next frame, except attack rows while one-key attack is off, which are
                    // cancelled and reset. Other rows reset after firing once, and a continuous
                    // attack row without one-key attack fires nothing.
                    if (ACTION_INFO[i][IS_CONT] == 1
                            && Key.IsKeyHold(ACTION_ORDER[i][ACTION_ORDER[i].length - 1])) {
                        if (!CGame.bOneKeyAttackOn && ACTION_INFO[i][ORDER_ID] == ORDER_ATTACK) {

                            order = ORDER_STAND;
                            initActionOrder(i);
                        }
                    } else {
                        if (!CGame.bOneKeyAttackOn && ACTION_INFO[i][IS_CONT] == 1
                                && ACTION_INFO[i][ORDER_ID] == ORDER_ATTACK) {

                            order = ORDER_STAND;
                        }
                        initActionOrder(i);
                    }
                } else {
                    // A higher-priority completed row wins, and the previous winner h is reset so
                    // it must be entered again.
                    if (ACTION_INFO[i][LEVEL] > ACTION_INFO[h][LEVEL]) {
                        initActionOrder(h);
                        order = ACTION_INFO[i][ORDER_ID];
                        h = i;

                        if (ACTION_INFO[i][IS_CONT] == 1
                                && Key.IsKeyHold(ACTION_ORDER[i][ACTION_ORDER[i].length - 1])) {
                            if (!CGame.bOneKeyAttackOn && ACTION_INFO[i][ORDER_ID] == ORDER_ATTACK) {
                                order = ORDER_STAND;
                                initActionOrder(i);
                            }
                        } else {
                            if (!CGame.bOneKeyAttackOn && ACTION_INFO[i][IS_CONT] == 1
                                    && ACTION_INFO[i][ORDER_ID] == ORDER_ATTACK) {
                                order = ORDER_STAND;
                            }
                            initActionOrder(i);
                        }
                    }
                }
            } else if (ACTION_INFO[i][INDEX] >= 0) { // 按键序列进行中
                // A partly entered sequence times out. TIME grows each frame and the row resets
                // when TIME reaches a multiple of KEY_DELAY, for example after 6 frames without a
                // step for the run rows; updataActionOrder sets TIME back to 0 on each step.
                ACTION_INFO[i][TIME]++;
                if (ACTION_INFO[i][TIME] % ACTION_INFO[i][KEY_DELAY] == 0) {
                    initActionOrder(i);
                }
            }
        }
    }

    /**
     * Hurt id stored in the current animation frame. hurtEnemyS adds 13 to it to pick the target's
     * hurt state.
     */
    public final int getAttackFrameHurtID() {
        return CGame.animations[baseInfo[6]].getAttackFrameHurtID(
                baseInfo[7], asc[0]);
    }

    /**
     * Finds the first on-screen enemy on the same line whose collision box meets the attack box
     * and stores its id in seleEnemyId. Type 0 requires canBeHurt and type 1 requires
     * canBeChucked; other types find nothing. Returns whether an enemy was found; otherwise
     * seleEnemyId stays -1.
     */
    public boolean getCanHurtOneEnemy(int type) {
        boolean bReturn = true;

        seleEnemyId = -1;
        switch (type) {
            default:
                break;
            case 0: {
                for (int i = 0; i < CGame.pActorInScreen; i++) {

                    if (CGame.objList[CGame.actorInScreen[i]] == null) {
                        continue;
                    }

                    if (!(isSameLine(CGame.objList[CGame.actorInScreen[i]]))) {
                        continue;
                    }

                    if (CGame.objList[CGame.actorInScreen[i]].isEnemyTeam()
                            && CGame.objList[CGame.actorInScreen[i]].canBeHurt()) {
                        if (Tools.isRectIntersect(getAttackBox(),
                                CGame.objList[CGame.actorInScreen[i]]
                                        .getCollisionBox())) {
                            seleEnemyId = CGame.actorInScreen[i];
                            return bReturn;
                        }
                    }
                }
            }
            break;
            case 1: {
                for (int i = 0; i < CGame.pActorInScreen; i++) {
                    if (CGame.objList[CGame.actorInScreen[i]] == null) {
                        continue;
                    }

                    if (!(isSameLine(CGame.objList[CGame.actorInScreen[i]]))) {
                        continue;
                    }

                    if (CGame.objList[CGame.actorInScreen[i]].isEnemyTeam()
                            && CGame.objList[CGame.actorInScreen[i]].canBeChucked()) {
                        if (Tools.isRectIntersect(getAttackBox(),
                                CGame.objList[CGame.actorInScreen[i]]
                                        .getCollisionBox())) {
                            seleEnemyId = CGame.actorInScreen[i];
                            return bReturn;
                        }
                    }
                }
            }
            break;
        }
        bReturn = false;
        return bReturn;
    }

    /**
     * Previews the stats an equipment piece would give by really equipping it and then undoing
     * that. The piece worn in the same slot is taken off, the candidate put on, property copied,
     * then the candidate taken off and the old piece put back. UIUtil.changeSpeed receives the
     * speed difference. Goods whose detail type is not 0 to 4 return the live property array
     * rather than a copy. The equip calls act on CGame.curHero.
     */
    public short[] getChangeInfo(CGoods equip) {
        int position = -1;
        short[] previewPro;
        switch (equip.getDetailType()) {
            case 0:
                position = PRO_INDEX_WEAPON;
                break;
            case 1:
                position = PRO_INDEX_LORICAE;
                break;
            case 2:
                position = PRO_INDEX_SHOES;
                break;
            case 3:
                position = PRO_INDEX_RING;
                break;
            case 4:
                position = PRO_INDEX_JADE;
                break;
        }
        if (position != -1) {
            CGoods wornEquip = (CGoods)hsEquipList.get(property[position] + "");
            if (wornEquip == null) {
                UIUtil.changeSpeed = equip.getAffectedPro()[PRO_INDEX_SPEED];
            }
            short speed = PROS[PRO_INDEX_SPEED];
            if (wornEquip != null) {
                CGame.curHero.putOffEquip(wornEquip);
            }
            CGame.curHero.putOnEquip(equip);
            UIUtil.changeSpeed = (short)(PROS[PRO_INDEX_SPEED] - speed);
            previewPro = new short[PRO_LENGTH];
            for (int i = 0; i < previewPro.length; i++) {
                previewPro[i] = CGame.curHero.property[i];
            }
            CGame.curHero.putOffEquip(equip);
            if (wornEquip != null) {
                CGame.curHero.putOnEquip(wornEquip);
            }
        } else {
            previewPro = CGame.curHero.property;
        }
        return previewPro;
    }

    /**
     * Finds an equipment piece by numeric key by parsing each table key; returns null when none
     * matches.
     */
    public CGoods getOneEquip(int key) {
        CGoods equip = null;
        Enumeration keys = hsEquipList.keys();
        while (keys.hasMoreElements()) {
            String keyStr = (String)keys.nextElement();
            if (Integer.parseInt(keyStr) == key) {
                equip = (CGoods)hsEquipList.get(keyStr);
                break;
            }
        }
        return equip;
    }

    public byte[][] getSaveInfo() {
        return null;
    }

    /**
     * For non-equipment goods, returns the stack count of the first entry with the same data id.
     * Equipment has one entry per piece, so matching entries are counted instead. Returns 0 when
     * nothing matches.
     */
    public short getWeaponCount(CGoods tool) {
        short count = 0;
        if (tool.getType() != 0) {// 0 为装备
            Enumeration items = hsItemList.elements();
            while (items.hasMoreElements()) {
                CGoods item = (CGoods)items.nextElement();
                if (item.getDataID() != tool.getDataID()) {
                    continue;
                }
                return item.property[2];
            }
        } else {
            Enumeration keys = hsEquipList.elements();
            while (keys.hasMoreElements()) {
                CGoods weapon = (CGoods)keys.nextElement();
                if (weapon.getDataID() == tool.getDataID()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Direct HP loss that bypasses defence. Flag 8192 makes the hero immune, and dropping to 0 or
     * below starts the death state and sets flag 16384.
     */
    public void hurt(int hurtAmount) {
        if (checkFlag(8192)) {
            return;
        }

        property[2] -= hurtAmount;
        if (property[2] <= 0) {
            setState(ST_OBJ_DIE);
            setFlag(16384);

        }
    }

    /**
     * Damage is attacker attack + ability - own defence, or a small random value when that is not
     * positive. Transformed heroes take 15% more, at least 1: attack 30, ability 50 and defence 60
     * give 20, plus 3 when transformed. HP only falls when message_Info[6] is 1, but the tip,
     * totalHurt, death check and hurt effect always apply. An enemy held in seleEnemyId is
     * released to state 1. Returns false only under flag 8192.
     */
    public boolean hurtBy(XObject enemy, int ability) {
        if (checkFlag(8192)) {
            return false;
        }
        int damage = 0;

        damage = (enemy.property[6] + ability - property[7]);
        if (damage <= 0) {
            damage = Tools.getRandomInt(6);
        }

        if (isInChange()) {
            int change = (damage * 15) / 100;
            if (change <= 1) {
                change = 1;
            }
            damage += change;
        }
        if (MessageQQ.message_Info[6] == 1) {
            property[2] -= damage;
        }
        if (damage > 0) {
            // Rage is rounded down to a whole multiple of 8 when damage lands, so 13 becomes 8.
            hero_RageValue = hero_RageValue / 8 * 8;
            CGame.sound.playSound((CGame.curHeroVocation != 0 ? SoundManager.MUSIC_INDEX_HERO2_HURT
                    : SoundManager.MUSIC_INDEX_HERO1_HURT), 1);

        }

        totalHurt += damage;
        CGame.tips.addElement(new GameTips(GameTips.ONLY_NUM, damage,
                baseInfo[8] - 20, baseInfo[9]));

        if (property[2] <= 0) {

            setState(ST_OBJ_DIE);
            setFlag(16384);
        }
        if (seleEnemyId != -1) {
            CGame.objList[seleEnemyId].setState((short) 1);
            seleEnemyId = -1;
        }

        hero_IsHurt = true;
        return true;
    }

    // 攻击直系(近身)的敌人用
    public void hurtEnemyS() {
        boolean bHurtObj = false;

        // Runs only on frames that are both key frames and attack frames, testing each on-screen
        // enemy on the same line whose collision box meets the attack box. Enemies in state 21 are
        // skipped unless the hero is run-attacking. After the loop, any hit raises rage by 1 and
        // fills the power gauge, and attack sounds are chosen.
        if (this.isKeyFrame() && isAttackFrame()) {
            for (int i = 0; i < CGame.pActorInScreen; i++) {
                XObject obj = CGame.objList[CGame.actorInScreen[i]];

                if ((obj instanceof XEnemy) && obj.baseInfo[3] == 21
                        && baseInfo[3] != ST_OBJ_RUN_ATTACK) {
                    continue;
                }

                if (obj == null) {
                    continue;
                }

                if (!(isSameLine(obj))) {
                    continue;
                }

                if (obj.isEnemyTeam() && obj.canBeHurt()) {
                    if (Tools.isRectIntersect(getAttackBox(), obj.getCollisionBox())) {

                        short actionState = obj.baseInfo[3];
                        short actionState_rate = obj.property[13];

                        // Enemies in states 4 to 8 defend with a third of their property[13]
                        // percent, others with the full percent. Only XEnemy instances can defend,
                        // and not while hurtHappendY is set or in state 11. A defending enemy goes
                        // to state 9 and takes no damage.
                        boolean flagAttack = (actionState == 4
                                || actionState == 5
                                || actionState == 6
                                || actionState == 7 || actionState == 8);

                        boolean flagDefence = false;

                        if ((flagAttack && Tools.isHappened(
                                actionState_rate / 3, 100))
                                || (!flagAttack && Tools.isHappened(
                                actionState_rate, 100))) {
                            if (obj instanceof XEnemy) {
                                flagDefence = true;
                                if (((XEnemy)obj).hurtHappendY != -1
                                        || actionState == 11) {
                                    flagDefence = false;
                                }
                            }
                        }

                        if (flagDefence) {
                            obj.setState((short) 9);
                        } else {
                            // The target turns toward the hero and, unless it is a boss, a
                            // destructible or in state 11, enters the hurt state given by the
                            // animation's hurt id.
                            obj.for_dir = getLeftOrRight(
                                    obj.baseInfo[8], baseInfo[8]);

                            if (!(obj instanceof XBOSS)
                                    && !(obj instanceof XDestructible)
                                    && actionState != 11) {
                                obj.setState((short)(getAttackFrameHurtID() + 13));
                            }

                            // The attack value is property[6] plus getRandomInt(10) percent of it:
                            // attack 100 with a roll of 7 gives 107. Transformed, that becomes
                            // 160; a critical doubles it to 320; skill 1's 40% bonus then adds
                            // 128, for 448.
                            int attackValue = (Tools.getRandomInt(10)
                                    * property[6] / 100 + property[6]);

                            short doubleDegree = property[8];

                            if (isInChange()) {
                                attackValue = attackValue * 3 / 2;
                            }

                            doubleHappendX = obj.baseInfo[8];
                            doubleHappendY = obj.baseInfo[9];

                            // The critical roll uses property[8]. A critical shows its effects
                            // later in paint, while a normal hit spawns a hit effect at once, with
                            // id 30 plus a roll, or 33 plus a roll when transformed.
                            if (Tools.isHappened(doubleDegree)) {
                                attackValue = attackValue << 1;
                                isDouble = true;
                                isNormal = false;
                                if (obj instanceof XEnemy) {
                                    ((XEnemy)obj).isHurtDouble = true; // 双倍伤害判定
                                }
                            } else {
                                isDouble = false;
                                isNormal = true;
                                int effectId = Tools.getRandomInt(3);
                                if (isInChange()) {
                                    effectId += 33;

                                } else {
                                    effectId += 30;
                                }

                                CartoonControlFactory.addACartoonControl(
                                        CGame.effectAniID,
                                        (short)effectId, doubleHappendX,
                                        doubleHappendY, (byte)1);

                                if (obj instanceof XEnemy) {
                                    ((XEnemy)obj).isHurtDouble = false; // 双倍伤害判定
                                }
                            }

                            // Skill states add 40, 60, 80, 100, 120 or 120 percent by skill index.
                            if (baseInfo[3] >= ST_OBJ_SKILL1
                                    && baseInfo[3] <= ST_OBJ_SKILL6) {
                                int addValue[] = new int[]{40, 60, 80, 100,
                                        120, 120};
                                int index = baseInfo[3] - ST_OBJ_SKILL1;
                                attackValue += addValue[index] * attackValue
                                        / 100;

                            }
                            obj.hurtBy(this, attackValue);

                            isHurtObj = true;
                            bHurtObj = true;
                        }
                    }
                }
            }

            if (bHurtObj) {
                addRage(1);
            }
            // Power gauge. An empty gauge starts at POWER_ADD with firstPower. Below one bar each
            // hit adds 60, and from one bar on it adds 30. Crossing into a new bar snaps to its
            // middle: 280 + 60 = 340 becomes 450. Passing four bars (1500 or more) empties the
            // gauge, forces ST_OBJ_CHANGE and ORDER_CHANGE, counts a transformation and updates
            // personal record 4. Hits while transformed do not fill it.
            if (bHurtObj && !isInChange()) {

                if (powerCount <= 0) {
                    powerCount += POWER_ADD;
                    firstPower = true;
                    getPower = false;
                } else {
                    int powerlv = powerCount / POWER_FULL;
                    {
                        powerCount += (powerlv == 0 ? POWER_ADD : POWER_ADD / 2);
                        int powerlv1 = powerCount / POWER_FULL;
                        if (powerlv1 > 4) { // 变身
                            powerCount = 0;
                            setState(ST_OBJ_CHANGE);
                            CGame.sound.playSound(SoundManager.MUSIC_INDEX_CHANGE, 1); // 变身音效
                            order = ORDER_CHANGE;
                            godLikeTimes++;
                            Achievement
                                    .updatePersonalRecord(
                                            (byte) 4, 1);
                        } else {
                            if (powerlv < powerlv1) {
                                powerCount = powerlv1 * POWER_FULL + POWER_FULL / 2;
                                firstPower = true;
                                getPower = false;
                            } else {
                                firstPower = false;
                                getPower = true;
                            }
                        }
                    }
                }
            }
            // Level 2 keeps the gauge empty.
            if (CGame.curLevelID == 2) {
                powerCount = 0;
            }
            // A hit plays ATT2 or ATT4 at random, and a miss on combo step 1 plays ATT1. Step 2
            // adds the vocation's ATT1 voice, and steps 3 to 5 add the ATT234 voice when
            // Tools.isHappened(10) succeeds.
            if (isHurtObj) {

                if (Tools.isHappened(50)) {
                    CGame.sound.playSound(SoundManager.MUSIC_INDEX_ATT2, 1);
                } else {
                    CGame.sound.playSound(SoundManager.MUSIC_INDEX_ATT4, 1);
                }

            } else if (baseInfo[3] == ST_OBJ_STAND_ATTACK1) {
                CGame.sound.playSound(SoundManager.MUSIC_INDEX_ATT1, 1);
            }

            if (baseInfo[3] == ST_OBJ_STAND_ATTACK2) {
                CGame.sound.playSound(
                        (CGame.curHeroVocation == 0 ? SoundManager.MUSIC_INDEX_HERO1_ATT1
                                : SoundManager.MUSIC_INDEX_HERO2_ATT1), 1);
            } else if (baseInfo[3] >= ST_OBJ_STAND_ATTACK3
                    && baseInfo[3] <= ST_OBJ_STAND_ATTACK5) {
                if (Tools.isHappened(10)) {
                    CGame.sound.playSound(
                            (CGame.curHeroVocation == 0 ? SoundManager.MUSIC_INDEX_HERO1_ATT234
                                    : SoundManager.MUSIC_INDEX_HERO2_ATT234), 1);
                }
            }
        }
    }

    // 重置按键序列进度, -1 表示全部
    public void initActionOrder(int i) {

        // Resets one row's progress, or every row when i is -1; rows marked -2 stay disabled.
        if (i == -1) {
            for (int j = 0; j < ACTION_INFO.length; j++) {
                if (ACTION_INFO[j][INDEX] != -2) {
                    ACTION_INFO[j][INDEX] = 0;
                    ACTION_INFO[j][TIME] = 0;
                }
            }
        } else {
            if (ACTION_INFO[i][INDEX] != -2) {
                ACTION_INFO[i][INDEX] = 0;
                ACTION_INFO[i][TIME] = 0;
            }
        }
    }

    /**
     * Clears the per-battle counters.
     */
    public void initBattelRecord() {
        batterTime = 0;
        totalHurt = 0;
        godLikeTimes = 0;
        levelLXNumber = 0;
    }

    /**
     * Creates the property array and copies tuning values from baseInfo[23] to [27]. Equipment
     * slots start empty (-1), vocation is 0, and the animation set is curHeroVocation * 2, the
     * untransformed one. The level cap is 40, or 99 when message_Info[7] is 1. Skills come from
     * the even entries of the Data.CLASS_SKILL row, and must exist before checkOpenSkill and
     * updatePro loop over them. checkOpenSkill runs at level 0, so only the threshold-0 skill
     * opens; level 1 is then set and stats rebuilt with a full refill.
     */
    public void initProperty() {
        property = new short[PRO_LENGTH];
        property[PRO_OBJ_LIFT] = baseInfo[23];
        property[PRO_OBJ_ISDRIVE] = baseInfo[24];
        property[12] = baseInfo[25];
        property[PRO_OBJ_MPDELETE] = baseInfo[26];
        property[PRO_OBJ_MPRECOVERY] = baseInfo[27];
        property[PRO_OBJ_VOCATION] = 0;

        property[PRO_INDEX_WEAPON] = -1; //五个装备栏
        property[PRO_INDEX_LORICAE] = -1;
        property[PRO_INDEX_SHOES] = -1;
        property[PRO_INDEX_RING] = -1;
        property[PRO_INDEX_JADE] = -1; // 未装备状态

        baseInfo[6] = (short) (CGame.curHeroVocation * 2);
        hero_LV_Limit = 40;
        if (MessageQQ.message_Info[7] == 1) {
            hero_LV_Limit = 99;
        }
        short[] skill = Data.CLASS_SKILL[property[PRO_OBJ_VOCATION]];
        for (int i = 0; i < SKILL_COUNT; i++) {
            skills[i] = new Skill(skill[i * 2], i);
        }
        checkOpenSkill();

        hero_RageValue = 0;

        property[0] = 1;
        updatePro(TYPE_LEVEL_UP);

        baseInfo[3] = ST_OBJ_STAND;
        for_dir = baseInfo[15];
        nextFace = baseInfo[16];

        invincibleTime = -1;
        is_Destr_Near_Hero = false;
        hero_IsHurt = false;
        firstPower = false;
        getPower = false;
        powerCount = 0;
        hero_FailTimes_InCarLevel = 0;
        heroIsfail_InCarLevel = false;
        need_Open_LV_Limit = false;
    }

    /**
     * Entering the big map makes the hero active in stand, resets the action, and makes the camera
     * follow from the hero's position minus 200, 120. Entering a battle map keeps the transformed
     * or untransformed parity but moves the animation set to the current vocation's pair (0/1 or
     * 2/3). It also places the pet when systemVariates[6] is not -1, faces right on vehicle
     * levels, and records the spawn point from herosBaseInfo.
     */
    public void intoNewLevMap(boolean bCurIsBigMap) {
        if (bCurIsBigMap) {
            bInBigMap = true;
            setFlag(16);
            setFlag(8);
            setState(ST_OBJ_STAND);
            setAction();
            baseInfo[7] = 0;
            CGame.setCameraFollowBy(this, 15);
            CGame.setCameraXY(baseInfo[8] - 200,
                    baseInfo[9] - 120);
        } else {
            bInBigMap = false;
            if (CGame.systemVariates[6] != -1) {
                checkPet();
            }
            if (checkIsCarLevel()) {
                baseInfo[15] = 1;
                baseInfo[16] = 1;
            }
            if (CGame.curHeroVocation == 0) {
                if (baseInfo[6] == 2) {
                    baseInfo[6] = 0;
                } else if (baseInfo[6] == 3) {
                    baseInfo[6] = 1;
                }
            }
            if (CGame.curHeroVocation == 1) {
                if (baseInfo[6] == 0) {
                    baseInfo[6] = 2;
                } else if (baseInfo[6] == 1) {
                    baseInfo[6] = 3;
                }
            }
            setState(ST_OBJ_STAND);
            pointerFirstBornX = CGame.herosBaseInfo[0][8];
            pointerFirstBornY = CGame.herosBaseInfo[0][9];
        }
    }

    /**
     * Covers ground combo, jump, run, back and counter attacks, plus all skills.
     */
    public boolean isInAttack() {
        if (baseInfo[3] == ST_OBJ_STAND_ATTACK1
                || baseInfo[3] == ST_OBJ_STAND_ATTACK2
                || baseInfo[3] == ST_OBJ_STAND_ATTACK3
                || baseInfo[3] == ST_OBJ_STAND_ATTACK4
                || baseInfo[3] == ST_OBJ_STAND_ATTACK5
                || baseInfo[3] == ST_OBJ_JUMP_ATTACK
                || baseInfo[3] == ST_OBJ_RUN_ATTACK
                || baseInfo[3] == ST_OBJ_BACK_ATTACK
                || baseInfo[3] == ST_OBJ_COUNTERATTACK
                || isInSkillAttack()) {
            return true;
        }
        return false;
    }

    /**
     * Animation sets 1 and 3 are the transformed forms; doChange switches between the pairs.
     */
    public boolean isInChange() {
        if (baseInfo[6] == 1 || baseInfo[6] == 3) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInSkillAttack() {
        if (baseInfo[3] == ST_OBJ_SKILL1
                || baseInfo[3] == ST_OBJ_SKILL2
                || baseInfo[3] == ST_OBJ_SKILL3
                || baseInfo[3] == ST_OBJ_SKILL4
                || baseInfo[3] == ST_OBJ_SKILL5
                || baseInfo[3] == ST_OBJ_SKILL6) {
            return true;
        }
        return false;
    }

    /**
     * Drawing also carries per-frame bookkeeping. The potential-point cartoon in slot 1 exists
     * while property[11] is positive, play time and personal record 0 grow by the frame time, and
     * level-ups happen here, one per frame while curExp covers curNeedExp. Effects use
     * CartoonControlFactory slots: 0 for level-up, 5, 6 and 8 with a screen shake for a critical,
     * and 9 for a hurt. The big map uses the plain XObject drawing.
     */
    public void paint(Graphics g, int cameraX, int cameraY) {
        {
            if (property[11] > 0) {
                if (CartoonControlFactory.cartoonsUnderCtrl[1] == null) {
                    CartoonControlFactory.produceACartoonControl(
                            (byte) 1, CGame.effectAniID,
                            (short)36,
                            80, 50, null, (byte) -1);
                }
            } else {
                CartoonControlFactory.cartoonsUnderCtrl[1] = null;
            }
        }

        fixPlayTime(CGame.curCycleTimer);

        Achievement.updatePersonalRecord((byte) 0,
                CGame.curCycleTimer);

        if (bInBigMap) {
            paintInBigMap(g, cameraX, cameraY);
        } else {
            Animation ani = getAnimation();
            if (ani != null) {
                ani.drawFrame(g, baseInfo[7], asc[0],
                        cameraX, cameraY, baseInfo[16] == 0, suitInfo);

                // Face info is only shown while flag 8192 is clear.
                if (!checkFlag(8192)) {
                    showFaceInfo(g, cameraX, cameraY - 50);
                }

                if (curExp >= curNeedExp && property[0] < hero_LV_Limit) {
                    LevelUp();
                    CartoonControlFactory.produceACartoonControl(
                            (byte) 0,
                            CGame.effectAniID, (short)70, 200,
                            80,
                            null,
                            (byte) 1);
                    levelUpRunTime = 0;
                }
                isLevelUpAnimationPlaying = (CartoonControlFactory.cartoonsUnderCtrl[0] == null ? false
                        : !CartoonControlFactory.cartoonsUnderCtrl[0]
                        .isActionOver());

                // The pause set by LevelUp is lifted once the level-up cartoon has finished, but
                // never on the frame it started.
                if (isLevelUp && !isLevelUpAnimationPlaying && levelUpRunTime != 0) {
                    isAllObjectAniPause = false;
                    isLevelUp = false;
                }
                levelUpRunTime++;

                draw_PowerEffecting(g);
                // 必杀技动画播放前的处理
                isDoubleAnimationPlaying = (CartoonControlFactory.cartoonsUnderCtrl[5] == null ? false
                        : !CartoonControlFactory.cartoonsUnderCtrl[5]
                        .isActionOver());

                // A pending critical waits until the previous critical cartoon in slot 5 has
                // finished, then plays once and clears isDouble.
                if (isDouble && !isDoubleAnimationPlaying) {
                    int effectId = Tools.getRandomInt(2) + 36;
                    CartoonControlFactory.produceACartoonControl(
                            (byte) 5, CGame.effectAniID,
                            (short)(effectId),
                            doubleHappendX, doubleHappendY,
                            (byte) 1);

                    CartoonControlFactory.produceACartoonControl(
                            (byte) 6,
                            CGame.effectAniID, (short)38, 200,
                            120, null,
                            (byte) 1);

                    CartoonControlFactory.produceACartoonControl(
                            (byte) 8,
                            CGame.effectAniID, (short)71, 200,
                            120, null,
                            (byte) 1);

                    CGame.setSysShakeScreen(4, 400);

                    isDouble = false;
                }
                if (hero_IsHurt) {
                    hero_IsHurt = false;

                    CartoonControlFactory.produceACartoonControl(
                            (byte) 9,
                            CGame.effectAniID, (short)72, 200,
                            120, null,
                            (byte) 1);
                }

                // In challenge levels the round number is shown counted from 1.
                if (CGame.curBF != null && CGame.curBF.isChallengeLevel()) { // 挑战模式下提示当前第几轮
                    g.setColor(0x000000);
                    g.fillRect(batterLevelX, batterLevelY, batterLevelWidth, 20);
                    FontDrawer.drawString(g, "第" + (XBattleField.batterLevel + 1)
                            + "轮", batterLevelX + 21,
                            batterLevelY + 10, Graphics.VCENTER | Graphics.HCENTER, 0xFCFF00);
                }
            }
        }
    }

    public void paintInBigMap(Graphics g, int cameraX, int cameraY) {
        super.paint(g, cameraX, cameraY);
    }

    /**
     * Clears the slot chosen by detail type and its level slot 5 further on, rebuilds stats and
     * marks the piece as not worn. The key must exist in hsEquipList and the detail type must be 0
     * to 4.
     */
    public boolean putOffEquip(int key) {
        CGoods weapon = (CGoods)hsEquipList.get(key + "");
        int currentIndex = -1;
        switch (weapon.getDetailType()) {
            case 0:
                currentIndex = PRO_INDEX_WEAPON;
                break;
            case 1:
                currentIndex = PRO_INDEX_LORICAE;
                break;
            case 2:
                currentIndex = PRO_INDEX_SHOES;
                break;
            case 3:
                currentIndex = PRO_INDEX_RING;
                break;
            case 4:
                currentIndex = PRO_INDEX_JADE;
                break;
        }
        property[currentIndex] = -1;// 之前装备的卸下
        property[currentIndex + 5] = 0;
        updatePro(TYPE_EQUIP);
        weapon.property[6] = 0;
        return true;
    }

    public boolean putOffEquip(CGoods weapon) {
        return putOffEquip(weapon.getKey());
    }

    /**
     * Returns HAS_PUT_ON, NO_LEVEL or PUT_ON_SUCC. A piece already worn is refused, and so is one
     * whose getInfo(2) exceeds the hero level. Otherwise whatever occupies the same slot is taken
     * off first, the key and level are written to the slot, stats are rebuilt, and the piece is
     * marked worn.
     */
    public int putOnEquip(int key) {
        int back = HAS_PUT_ON;

        CGoods weapon = (CGoods)hsEquipList.get(key + "");

        if (weapon.property[6] == 1) {
            return back;
        }
        // 等级是否符合条件
        if (property[0] < weapon.getInfo(2)) {
            back = NO_LEVEL;
        } else {
            int currentIndex = -1;

            switch (weapon.getDetailType()) {
                case 0:
                    currentIndex = PRO_INDEX_WEAPON;
                    break;
                case 1:
                    currentIndex = PRO_INDEX_LORICAE;
                    break;
                case 2:
                    currentIndex = PRO_INDEX_SHOES;
                    break;
                case 3:
                    currentIndex = PRO_INDEX_RING;
                    break;
                case 4:
                    currentIndex = PRO_INDEX_JADE;
                    break;
            }

            if (property[currentIndex] != -1) {
                putOffEquip(property[currentIndex]);
            }

            property[currentIndex] = (short)key;
            property[currentIndex + 5] = weapon.property[4];
            updatePro(TYPE_EQUIP);
            weapon.property[6] = 1; // 表示已穿了

            // For weapons, the description digest is parsed as a number: value / 1000 gives the
            // main suit part and the hundreds digit the reverse one, so 2300 gives 2 and 3. Which
            // suit slots change depends on vocation.
            if (weapon.getDetailType() == 0) {// 武器
                int value = Integer.parseInt(weapon.getDescPredigest());
                int positive = value / 1000;
                int reverse = value % 1000 / 100;
                switch (property[PRO_OBJ_VOCATION]) {
                    case 0:
                        setSuit(3, positive, 0);
                        break;
                    case 1:
                        setSuit(0, reverse, 0);
                        setSuit(2, positive, 0);
                        break;
                    case 2:
                        setSuit(0, positive, 0);
                        break;
                    default:
                        break;
                }
            }
            back = PUT_ON_SUCC;
        }

        return back;
    }

    public int putOnEquip(CGoods weapon) {
        return putOnEquip(weapon.getKey());
    }

    /**
     * State 100 has no ACTION_ID_MAP row and uses action 1. Any other state indexes the map, so it
     * must be below the map's length.
     */
    public void setAction() {
        if (baseInfo[3] == 100) {
            super.setAnimationAction((short)1);
        } else {
            super.setAnimationAction(ACTION_ID_MAP[baseInfo[3]][0]);
        }
    }

    /**
     * The speed set here lasts until the next setState, which recomputes property[1].
     */
    public void setSpeed(short speed) {
        property[1] = speed;

    }

    /**
     * Switches state and applies the entry rules: it records the previous state, resets
     * logicRunTime, re-applies face and direction, runs per-state setup, and finally picks the
     * animation and speed. A skill that cannot start falls back to stand through a nested call and
     * then returns.
     */
    public void setState(short cutInState) {
        // The third combo step is re-rolled with getRandomInt(150): below 50 becomes ATTACK4, 100
        // and above becomes ATTACK5, and the middle stays ATTACK3.
        if (cutInState == ST_OBJ_STAND_ATTACK3) {
            int i = Tools.getRandomInt(150);
            if (i < 50) {
                cutInState = ST_OBJ_STAND_ATTACK4;
            } else if (i >= 100) {
                cutInState = ST_OBJ_STAND_ATTACK5;
            }
        }

        this.cutInState = cutInState;
        cutOutState = baseInfo[3];
        openAll();
        preState = baseInfo[3];
        baseInfo[3] = cutInState;
        logicRunTime = 0;
        setFace();
        setDri();

        switch (preState) {
            case ST_OBJ_STAND:
                attackId = 0;
                break;
        }

        switch (baseInfo[3]) {
            case ST_OBJ_MOVE:
                seleEnemyId = -1;
                break;
            case ST_OBJ_STAND_ATTACK1:
                attackNumber = 0;
                seleEnemyId = -1;
                attackId = 0;
                break;
            case ST_OBJ_STAND_ATTACK2:
                attackNumber = 0;
                seleEnemyId = -1;
                attackId = 1;
                break;

            case ST_OBJ_STAND_ATTACK3:
            case ST_OBJ_STAND_ATTACK4:
            case ST_OBJ_STAND_ATTACK5:
                attackNumber = 0;
                seleEnemyId = -1;
                attackId = 2;
                break;

            case ST_OBJ_STAND_HURT1:
            case ST_OBJ_ARI_HURT2:
                invincibleTime = 10;
                break;

            case ST_OBJ_DIE:
                invincibleTime = 10;
                break;

            case ST_OBJ_WIN:
                invincibleTime = 10;
                break;

            // Skill entry checks run in order: transformed, not learned, cooling down, not enough
            // rage. Each failure shows a tip and falls back to stand. Skills 1 to 4 cost 16 rage
            // and 5 and 6 cost none; a started skill begins its full cooldown and gets 10
            // invincible frames.
            case ST_OBJ_SKILL1:
            case ST_OBJ_SKILL2:
            case ST_OBJ_SKILL3:
            case ST_OBJ_SKILL4:
            case ST_OBJ_SKILL5:
            case ST_OBJ_SKILL6:
                int index = baseInfo[3] - ST_OBJ_SKILL1;
                for_dir = getDirWithFace(baseInfo[16]);
                setDri();
                int[] skillCostRage = new int[]{-16, -16, -16, -16, 0, 0};
                if (isInChange()) {
                    CGame.tips.addElement(new GameTips(14,
                            Data.TIP_HREO[0], baseInfo[8], baseInfo[9]));
                    setState(ST_OBJ_STAND);
                    return;
                }
                if (!skills[index].hasLearn()) {
                    CGame.tips.addElement(new GameTips(14,
                            Data.TIP_HREO[1], baseInfo[8], baseInfo[9]));
                    setState(ST_OBJ_STAND);
                    return;
                }

                if (skills[index].getCDTime() > 0) {
                    CGame.tips.addElement(new GameTips(14,
                            Data.TIP_HREO[2], baseInfo[8], baseInfo[9]));
                    setState(ST_OBJ_STAND);
                    return;
                }

                if (addRage(skillCostRage[index]) == HERO_RAGE_SHORTAGE) {
                    CGame.tips.addElement(new GameTips(9, -1,
                            baseInfo[8], baseInfo[9]));
                    setState(ST_OBJ_STAND);
                    return;
                }
                skills[index].setCDTime(skills[index].getCDMaxTime());
                CGame.sound.playSound(SoundManager.MUSIC_INDEX_SKILL, 1);
                invincibleTime = 10;

                break;
        }


        // Odd and even skills choose the two showSkill_Type values. Any other state except rest
        // hides the skill display.
        switch (baseInfo[3]) {
            case ST_OBJ_SKILL1:
            case ST_OBJ_SKILL3:
            case ST_OBJ_SKILL5:
                if (preState != cutInState) {
                    isShowSkill = true;
                    showSkill_Type = 0;

                    CGame.sound.playSound(SoundManager.MUSIC_INDEX_SKILL, 1);
                }
                break;
            case ST_OBJ_SKILL2:
            case ST_OBJ_SKILL4:
            case ST_OBJ_SKILL6:
                if (preState != cutInState) {
                    isShowSkill = true;
                    showSkill_Type = 1;

                    CGame.sound.playSound(SoundManager.MUSIC_INDEX_SKILL, 1);
                }
                break;
            case ST_OBJ_REST:
                break;
            default:
                isShowSkill = false;
                break;
        }

        setAction();

        // Speed is the average of the action's horizontal speed and the bonus speed, so 6 and 2
        // give 4.
        property[1] = (short)((getActionVX() + property[PRO_EXTRA_SPEED]) / 2);
    }

    /**
     * Advances each active key sequence. If its next key is held, the step counts and TIME resets,
     * and finishing the sequence marks it -1 for getActionType. If a key is down but not the
     * expected one, the row resets. Complete and disabled rows are left alone.
     */
    public void updataActionOrder() {

        for (int i = 0; i < ACTION_INFO.length; i++) {
            int index = ACTION_INFO[i][INDEX];
            if (index >= 0) {
                if (Key.IsKeyHold(ACTION_ORDER[i][index])) {
                    ACTION_INFO[i][INDEX]++;
                    ACTION_INFO[i][TIME] = 0;
                    if (ACTION_INFO[i][INDEX] >= ACTION_ORDER[i].length) { // 可以发送了
                        ACTION_INFO[i][INDEX] = -1;
                    }
                } else {
                    initActionOrder(i);
                }
            }
        }
    }

    /**
     * Turns the order into nextFace (0 left, 1 right) and for_dir (0 left, 1 right, 2 up, 3 down,
     * 4 to 7 the diagonals). Stand and non-move orders keep the previous values. haveAthwart is
     * set when for_dir is the exact opposite of baseInfo[15].
     */
    public void updataFaceAndForDir() {
        haveAthwart = false;
        switch (order) {
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_DOWN_LEFT:
            case ORDER_MOVE_UP_LEFT:
            case ORDER_RUN_DOWN_LEFT:
            case ORDER_RUN_UP_LEFT:
            case ORDER_RUN_LEFT:
                nextFace = 0;
                break;
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_DOWN_RIGHT:
            case ORDER_MOVE_UP_RIGHT:
            case ORDER_RUN_DOWN_RIGHT:
            case ORDER_RUN_UP_RIGHT:
            case ORDER_RUN_RIGHT:
                nextFace = 1;
                break;
        }

        switch (order) {
            case ORDER_MOVE_UP:
            case ORDER_RUN_UP:
                for_dir = 2;
                break;
            case ORDER_MOVE_DOWN:
            case ORDER_RUN_DOWN:
                for_dir = 3;
                break;
            case ORDER_MOVE_LEFT:
            case ORDER_RUN_LEFT:
                for_dir = 0;
                break;
            case ORDER_MOVE_RIGHT:
            case ORDER_RUN_RIGHT:
                for_dir = 1;
                break;
            case ORDER_MOVE_UP_LEFT:
            case ORDER_RUN_UP_LEFT:
                for_dir = 4;
                break;
            case ORDER_MOVE_UP_RIGHT:
            case ORDER_RUN_UP_RIGHT:
                for_dir = 5;
                break;
            case ORDER_MOVE_DOWN_LEFT:
            case ORDER_RUN_DOWN_LEFT:
                for_dir = 6;
                break;
            case ORDER_MOVE_DOWN_RIGHT:
            case ORDER_RUN_DOWN_RIGHT:
                for_dir = 7;
                break;
        }
        // 新方向与当前方向相反时标记为逆向
        if (for_dir == 2 && baseInfo[15] == 3) {
            haveAthwart = true;
        } else if (for_dir == 3 && baseInfo[15] == 2) {
            haveAthwart = true;
        } else if (for_dir == 0 && baseInfo[15] == 1) {
            haveAthwart = true;
        } else if (for_dir == 1 && baseInfo[15] == 0) {
            haveAthwart = true;
        } else if (for_dir == 4 && baseInfo[15] == 7) {
            haveAthwart = true;
        } else if (for_dir == 7 && baseInfo[15] == 4) {
            haveAthwart = true;
        } else if (for_dir == 5 && baseInfo[15] == 6) {
            haveAthwart = true;
        } else if (for_dir == 6 && baseInfo[15] == 5) {
            haveAthwart = true;
        }
    }

    // 按等级公式重算属性, 再叠加装备、被动技能和道具加成
    public void updatePro(byte localType) {
        if (PROS == null || PROS.length != PRO_BASIC_LEN) {
            PROS = new short[PRO_BASIC_LEN];
        }
        short lv = property[0];
        int lvSquare = lv * lv;
        int lvCube = lvSquare * lv;
        for (int i = 0; i < PRO_BASIC_LEN; i++) {
            short a = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][0];
            short b = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][1];
            short c = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][2];
            short d = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][3];
            int value = (lvCube * a / 100 + lvSquare * b / 100 +
                    lv * c / 100 + d / 100);
            if (i == PRO_BASIC_LEN - 1) {
                curNeedExp = value;
            } else {
                PROS[i] = (short)value;
            }
        }
        property[1] = PROS[PRO_INDEX_SPEED];
        for (int i = 0; i < 5; i++) {
            if (property[PRO_INDEX_WEAPON + i] != -1) {
                short[] pro = ((CGoods)hsEquipList.get(property[PRO_INDEX_WEAPON + i]
                        + "")).getAffectedPro();
                for (int j = 0; j < PRO_BASIC_LEN; j++) {
                    PROS[j] += pro[j];
                }
            }
        }
        for (int i = 0; i < skills.length; i++) {
            if (skills[i].getLevel() != 0 && skills[i].isPassive()) {
                short[] skillPro = skills[i].getAffectProperty();
                for (int j = 0; j < PRO_BASIC_LEN; j++) {
                    PROS[j] += skillPro[j];
                }
            }
        }

        for (int i = 0; i < PRO_BASIC_LEN; i++) {
            PROS[i] += propertyChangeByItem[i];
        }

        property[3] = (short)(PROS[PRO_INDEX_MAX_HP] + CGame.dailyGift_info[2]);
        property[5] = PROS[PRO_INDEX_MAX_MP];

        if (localType == TYPE_LEVEL_UP || localType == TYPE_REVIVE) {
            property[2] = property[3];
            property[4] = property[5];
        }
        property[6] = (short)(PROS[PRO_INDEX_ATT] + CGame.dailyGift_info[0]);
        property[7] = (short)(PROS[PRO_INDEX_DEF] + CGame.dailyGift_info[1]);
        property[8] = PROS[PRO_INDEX_DOUBLE];
        property[PRO_EXTRA_SPEED] = (short)(PROS[PRO_INDEX_SPEED] - property[1]);
        // Luck is copied from the PRO_INDEX_SPECIAL slot of PROS.
        property[PRO_LUCKY] = PROS[8];

        //修改血量的最大值与最小值的合理性
        adjustHPMP();
    }

    /**
     * Re-equips every worn piece to refresh its effects. Taking a piece off first clears the worn
     * mark, which putOnEquip would otherwise refuse.
     */
    public void updateWeapon() {
        for (int i = 0; i < 5; i++) {
            if (property[PRO_INDEX_WEAPON + i] != -1) {
                CGoods weapon = (CGoods)hsEquipList.get(property[i + PRO_INDEX_WEAPON]
                        + "");
                putOffEquip(weapon);
                putOnEquip(weapon);
            }
        }
    }

    /**
     * Copies each worn piece's level into the level slots without rebuilding stats.
     */
    public void updateWeaponLevel() {
        for (int i = 0; i < 5; i++) {
            if (property[i + PRO_INDEX_WEAPON] != -1) {
                CGoods equip = (CGoods)hsEquipList.get(property[i + PRO_INDEX_WEAPON]
                        + "");
                property[i + PRO_WEAPON_LEVEL] = equip.property[4];
            }
        }
    }

    /**
     * Recomputes only max HP, attack and defence from the level formula plus the daily gift, for
     * levels 1 up to the cap. Equipment, skill and item bonuses are not added here, and current HP
     * is not refilled. curNeedExp is refreshed along the way.
     */
    public void update_Gift_Pro() {
        short level = property[0];
        if (level <= 0 || level > hero_LV_Limit) {
            return;
        }
        if (PROS == null || PROS.length != PRO_BASIC_LEN) {
            PROS = new short[PRO_BASIC_LEN];
        }
        short lv = property[0];
        int lvSquare = lv * lv;
        int lvCube = lvSquare * lv;
        for (int i = 0; i < PRO_BASIC_LEN; i++) {
            short a = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][0];
            short b = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][1];
            short c = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][2];
            short d = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][3];
            int value = (lvCube * a / 100 + lvSquare * b / 100 +
                    lv * c / 100 + d / 100);
            if (i == PRO_BASIC_LEN - 1) {
                curNeedExp = value;
            } else {
                PROS[i] = (short)value;
            }
        }
        property[3] = (short)(PROS[PRO_INDEX_MAX_HP] + CGame.dailyGift_info[2]);
        property[6] = (short)(PROS[PRO_INDEX_ATT] + CGame.dailyGift_info[0]);
        property[7] = (short)(PROS[PRO_INDEX_DEF] + CGame.dailyGift_info[1]);
    }

    /**
     * Applies each nonzero effect of the item. Healing requires the hero or carried pet to be
     * below maximum and then heals both; otherwise it returns USE_HP_ENOUGHT. MP requires MP below
     * maximum, otherwise it returns USE_MP_ENOUGHT. Max HP and MP raise the cap and heal. Any
     * other stat becomes a permanent bonus in propertyChangeByItem, folded in by updatePro. On
     * success one unit is consumed, and the entry is removed at zero.
     */
    public byte useItem(int key) {
        int back = USE_NO_ITEM; // 无此物品

        CGoods tool = (CGoods)hsItemList.get(key + "");
        if (tool == null || tool.property[2] <= 0) {
            return (byte)back;
        }
        short[] affectPro = tool.getAffectedPro();
        for (int i = 0; i < affectPro.length; i++) {
            if (affectPro[i] == 0) {
                continue;
            }
            switch (i) {
                case PRO_INDEX_HP: {
                    boolean mainRole = false, petNotFull = false;

                    mainRole = property[2] < property[3];

                    if (this.carryPet != null) {
                        petNotFull = this.carryPet.property[2] < this.carryPet.property[3];
                    }

                    if (mainRole || petNotFull) {
                        addHP(affectPro[i]);
                        if (this.carryPet != null) {
                            this.carryPet.addHP(affectPro[i]);
                        }
                    } else {
                        return USE_HP_ENOUGHT;
                    }

                }
                break;
                case PRO_INDEX_MAX_HP:
                    addMAXHP(affectPro[i]);
                    break;
                case PRO_INDEX_MP:
                    if (property[4] == property[5]) {
                        return USE_MP_ENOUGHT;
                    } else {
                        addMP(affectPro[i], true);
                    }
                    break;
                case PRO_INDEX_MAX_MP:
                    addMAXMP(affectPro[i], true);
                    break;
                default:
                    propertyChangeByItem[i] += affectPro[i];
                    updatePro(TYPE_USE_ITEM);

                    break;
            }
        }


        adjustHPMP();
        if (carryPet != null) {
            carryPet.adjustHPMP();
        }

        tool.property[2]--;
        if (tool.property[2] <= 0) {
            hsItemList.remove(key + "");
        }
        back = USE_SUCC;
        return (byte)back;
    }

    public byte useItem(CGoods tool) {
        return useItem(tool.getKey());
    }

    /**
     * Uses the first held stack whose data id matches goods 0 or 1 (red) or goods 2 or 3 (blue),
     * trying the lower number first. Returns whether that use succeeded, or false when none is
     * held.
     */
    public boolean usePill(byte priorPill) {
        switch (priorPill) {
            case PILL_RED: // 血瓶
                for (short i = 0; i < 2; i++) {
                    CGoods pill = CGoods.createGoods((short)1, i);
                    Enumeration items = hsItemList.elements();
                    while (items.hasMoreElements()) {
                        CGoods tem = (CGoods)items.nextElement();
                        if (tem.getDataID() != pill.getDataID()) {
                            continue;
                        }
                        return useItem(tem) == USE_SUCC;
                    }
                }
                break;
            case PILL_BLUE: // 魔瓶
                for (short i = 2; i < 4; i++) {
                    CGoods pill = CGoods.createGoods((short)1, i);
                    Enumeration items = hsItemList.elements();
                    while (items.hasMoreElements()) {
                        CGoods tem = (CGoods)items.nextElement();

                        if (tem.getDataID() != pill.getDataID()) {
                            continue;
                        }
                        return useItem(tem) == USE_SUCC;
                    }
                }
                break;
        }
        return false;
    }

}
