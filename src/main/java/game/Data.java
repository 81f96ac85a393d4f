package game;

/** The game's tables. */
public class Data {
	/**
	 * [type][stat][a, b, c, d]: stat = L^3*a/100 + L^2*b/100 + L*c/100 + d/100 at level L. Stats:
	 * 0 HP, 1 max HP, 2 MP, 3 max MP, 4 attack, 5 defence, 6 crit %, 7 speed, 8 luck, 9 attack
	 * up, 10 defence up, 11 EXP to the next level (for an enemy the EXP it gives). Type 0 is the
	 * hero; 1 common enemies, 2 strong enemies, 3 bosses.
	 */
	public static final short[][][] ROLE_FORMULA_PARAM = {
		{ { 0, 0, 2000, 10000 }, { 0, 0, 2000, 10000 }, { 0, 0, 500, 5000 }, { 0, 0, 500, 5000 },
			{ 0, 0, 300, 2000 }, { 0, 0, 100, 500 }, { 0, 0, 0, 500 }, { 0, 0, 0, 600 },
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 2000, 3000, 5000 } },
		{ { 0, 0, 1500, 6000 }, { 0, 0, 1500, 6000 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 200, 800 }, { 0, 0, 50, 200 }, { 0, 0, 0, 0 }, { 0, 0, 0, 300 },
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 500, 3500 } },
		{ { 0, 0, 4000, 20000 }, { 0, 0, 4000, 20000 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 300, 1200 }, { 0, 0, 100, 500 }, { 0, 0, 0, 0 }, { 0, 0, 0, 300 },
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 1000, 8000 } },
		{ { 0, 0, 8000, 30000 }, { 0, 0, 8000, 30000 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 400, 1500 }, { 0, 0, 200, 1000 }, { 0, 0, 0, 0 }, { 0, 0, 0, 300 },
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 2000, 20000 } },
	};

	/** [vocation]: column 2i is the base skill id of skill i. */
	public static final short[][] CLASS_SKILL = {
		{ 0, 0, 10, 0, 20, 0, 30, 0, 40, 0, 50, 0 },
		{ 0, 0, 10, 0, 20, 0, 30, 0, 40, 0, 50, 0 },
	};

	/**
	 * [skill id]: 0 icon, 1 type (2 passive), 2 -1 when there is no next level, 6 price in
	 * points, 9 MP cost. Skill i has the rows 10i (level 1) and 10i + 1 (level 2, the last).
	 */
	public static final short[][] SKILL_INFO = new short[60][10];
	public static final short[][] SKILL_AFFECTED_PROPERTY = new short[60][12];
	public static final String[][] STR_SKILL_NAMES = new String[60][2];

	public static final String[] SKILL_NAME_R1 = { "旋风斩", "冲击波", "裂地击", "烈焰斩", "雷霆一击", "无双乱舞" };
	public static final String[] SKILL_NAME_R2 = { "飞燕踢", "回旋踢", "流星脚", "烈焰踢", "雷霆踢", "百裂脚" };
	public static final String[] SKILL_DES = {
		"按1键发动，消耗怒气", "按3键发动，消耗怒气", "按7键发动，消耗怒气",
		"按9键发动，消耗怒气", "按*键发动，购买后开启", "按#键发动，购买后开启" };

	static {
		for (int s = 0; s < 6; s++) {
			for (int l = 0; l < 2; l++) {
				short[] row = SKILL_INFO[s * 10 + l];
				row[0] = (short) s;
				row[1] = 1;
				row[2] = (short) (l == 0 ? 0 : -1);
				row[6] = (short) (l + 1);
				row[9] = 10;
				STR_SKILL_NAMES[s * 10 + l][0] = SKILL_NAME_R1[s];
				STR_SKILL_NAMES[s * 10 + l][1] = SKILL_DES[s];
			}
		}
	}

	public static final String[] TIP_HREO = { "变身时不能使用技能", "技能尚未开启", "技能冷却中" };

	/** 5 the level cap is already broken, 6 already bought, 7 the level is full. */
	public static final String[] TIPS_STRING = { "", "", "", "", "",
		"等级上限已经突破！", "您已经购买过了！", "等级已满，不能购买！" };

	public static final String[] TIP_GAME = { "您现在拥有", "颗钻石" };

	/** The shop items, in the order of GameDoUI.BUY_*. */
	public static final String[] DESCRIPTION = {
		"开启女主角", "获得双倍经验", "突破40级的等级上限", "开启第五个技能", "开启第六个技能", "立即提升三级" };

	/** 0 an empty slot, 1 a used slot, 2 before its play time. */
	public static final String[] TIP_RECORD = { "空存档", "存档", "游戏时间：" };

	public static final int GOODS_AFFECT = 2;
	public static final int EQUIP_AFFECT = 7;

	/** [goods id]: 0 icon, 1 detail type, then the effect on the 12 stats. */
	public static final short[][] GOODS_INFO = {
		{ 0, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 1, 0, 150, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 2, 0, 0, 0, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 3, 0, 0, 0, 90, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
	};
	public static final String[] STR_GOODS_NAMES = { "小红药", "大红药", "小蓝药", "大蓝药" };

	/**
	 * [equipment id]: 0 icon, 1 slot (0 weapon, 1 armour, 2 shoes, 3 ring, 4 jade), 2 level
	 * needed, 3 suits (weapons), 5 chance % of its special state, 6 that state (-1 none), then
	 * the effect on the 12 stats.
	 */
	public static final short[][] EQUIP_INFO = {
		{ 4, 0, 1, 1100, 0, 20, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0 },
		{ 5, 1, 1, 0, 0, 0, -1, 0, 30, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0 },
		{ 6, 2, 1, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0 },
	};
	public static final String[] STR_EQUIP_NAMES = { "铁剑", "皮甲", "布鞋" };

	/** [state]: 1 damage a tick (0 bleeding) or percent drained (1), 3 lasting seconds. 2 roots. */
	public static final short[][] STATE_INFO = {
		{ 0, 5, 0, 3 },
		{ 0, 20, 0, 0 },
		{ 0, 0, 0, 2 },
	};
}
