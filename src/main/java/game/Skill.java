/*
 * Tracks one hero skill: its level, a row index into the Data skill tables, the upgrade points it
 * has absorbed, its hotkey slot and its cooldown. Learning, upgrading and resetting read or write
 * the skill-point pool in heros[0].property[11], then call updatePro(2) on a hero. Each upgrade
 * moves skillID one row forward together with level, so clean() and close() subtract level - 1 to
 * get back to the first-level row.
 */
package game;

public class Skill {
	
	public static final int MAX_LEVEL = 2;
	
	public static final int UP_LEVEL_SUCC = 0;
	
	public static final int POINTS_NOT_ENOUGH = 1;
	
	/**
	 * Messages indexed by the upLevel() result: 0 success, 1 not enough points, 2 already at top
	 * level.
	 */
	public static final String[] AddResult = { "加点成功!", "技能点不够!", "等级已满!" };
	
	/**
	 * Key codes looked up by hotKeyIndex; changeHotKey writes them into the hero's ACTION_ORDER
	 * rows.
	 */
	public static final int[] KEY_MAP = {
		32, 128, 2048, 8192
	};

	private int skillID;
	
	private int level;
    
	public boolean hasLearn;
	
	/**
	 * 加点个数
	 */
	private int pointCount;
	
	/**
	 * 快捷键索引
	 */
	private int hotKeyIndex;
	
	/**
	 * 冷却时间
	 */
	private int CDMaxTime,CDTime;
	
	public Skill( int skillID ) {
		this( skillID, 5 );
	}
	
	public Skill( int skillID, int hotkey ) {
		this.skillID = skillID;
		this.level = 0;
		this.hasLearn = false;
		this.pointCount = 0;
		this.hotKeyIndex = hotkey;
		CDMaxTime = 500;
		CDTime = 0;
	}
	
	//改变热键  
	public void changeHotKey( int newIndex ) {
		// Swaps the key codes of the old and new slots in ACTION_ORDER, then hands the old slot to
		// the skill that held the new one, so the two skills trade hotkeys.
		if ( hotKeyIndex == newIndex ) return;
		
		int index1 = 0;
		int index2 = 0;
		for ( int i = 1; i < CGame.heros[0].ACTION_ORDER.length; i++ ) {
			if ( CGame.heros[0].ACTION_ORDER[i][0] == KEY_MAP[newIndex] ) index1 = i;
			else if ( CGame.heros[0].ACTION_ORDER[i][0] == KEY_MAP[hotKeyIndex] ) index2 = i;
		}
		CGame.heros[0].ACTION_ORDER[index1][0] = KEY_MAP[hotKeyIndex];
		CGame.heros[0].ACTION_ORDER[index2][0] = KEY_MAP[newIndex];
		for ( int i = 0; i < CGame.heros[0].skills.length; i++ ) {
			if ( CGame.heros[0].skills[i].getHotKeyIndex() == newIndex ) {
				CGame.heros[0].skills[i].setHotKeyIndex(hotKeyIndex);
				break;
			}
		}
		hotKeyIndex = newIndex;
	}
	
	/**
	 * 洗点
	 * 
	 * @return true 洗点成功;false 洗点失败
	 */
	public boolean clean() {
		boolean ret = false;
		// Only skills upgraded past level 1 are reset; e.g. level 3 at skillID 12 refunds
		// pointCount and returns to skillID 10, level 1. Points paid in learn() are not in
		// pointCount, so they stay spent.
		if ( level > 1 ) {
			CGame.heros[0].property[11] += pointCount;
			pointCount = 0;
			skillID -= level - 1;
			level = 1;
			CGame.curHero.updatePro( (byte) 2 );
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 将该技能等级归零
	 */
	public void close() {
		if ( !hasLearn ) System.out.println("技能已经尚未开启,不能关闭!");
		else {
			// Steps skillID back to the first-level row like clean(), but leaves pointCount and
			// the point pool as they are.
			skillID -= level - 1;
			level = 0;
			hasLearn = false;
			CGame.curHero.updatePro( (byte) 2 );
		}
	}
	
	public short[] getAffectProperty() {
		return Data.SKILL_AFFECTED_PROPERTY[skillID];
	}
	
	public int getCDMaxTime() {
		return CDMaxTime;
	}
	
	public int getCDTime() {
		return CDTime;
	}
	
	public int getHotKeyIndex() {
		return hotKeyIndex;
	}
	
	public int getIconID() {
		return Data.SKILL_INFO[skillID][0];
	}
	
	public String getInfo() {
		StringBuffer buff = new StringBuffer();
		buff.append( getInfo( false ) );
		if ( hasLearn() ) {
			buff.append( "&" ).append( getInfo( true ) );
		}
		return buff.toString();
	}
	
	public String getInfo(boolean isUpLevel) {
		// An ID whose last digit is 9 is treated as the top level, so no next-row name is read;
		// otherwise the next row's name is shown.
		return isUpLevel && skillID % 10 == 9 ? "已到最高等级!" : 
									( isUpLevel ? "下级," : "本级," ) + 
									Data.STR_SKILL_NAMES[isUpLevel ? skillID + 1 : skillID][1];
	}
    
	/**
	 * 取得该技能的当前等级
	 * @return 当前等级
	 */
    public int getLevel() {
        return level;
    }
    
    /**
     * 施放技能消耗的魔法值
     * @return 魔法值消耗
     */
    public short getMpNeed() {
    	return Data.SKILL_INFO[skillID][9];
    }
    
    public String getName() {
    	return Data.STR_SKILL_NAMES[skillID][0];
    }
    
    public int getPointCount() {
		return pointCount;
	}
    
    /**
     * 获得技能学习价格
     * @return 获得技能等级上升需要的技能点
     */
    public int getPrice() {
    	return Data.SKILL_INFO[skillID][6];
    }
    
    /**
     * 获得技能当前等级学习所需技能点
     * 
     * @return 技能学习所需技能点
     */
    public int getRequiredPointsStart() {
    	return Data.SKILL_INFO[skillID][6];
    }
    
    public int getSkillID() {
		return skillID;
	}
    
    /**
     * 获得技能下一级价格
     * 
     * @return 获得技能等级上升需要的技能点
     */
    public int getUpPrice() {
    	return Data.SKILL_INFO[skillID + 1][6];
    }
    
    public boolean hasLearn() {
		return hasLearn;
	}
    
    /**
	 * 判断该技能是否是被动技能
	 * 
	 * @return true 是被动技能;false 不是被动技能
	 */
	public boolean isPassive() {
		return Data.SKILL_INFO[skillID][1] == 2;
	}

	//学技能
	public boolean learn() {
		boolean ret = false;
		// Charges the current row's price and raises level without moving skillID, so the first
		// learn takes level from 0 to 1 on the same row.
		if ( CGame.heros[0].property[11] >= getPrice() ) {
			CGame.heros[0].property[11] -= getPrice();
			level++;
			hasLearn = true;
			CGame.heros[0].updatePro( (byte) 2 );
			ret = true;
		}
		return ret;
	}
	
	public void open() {
		if ( hasLearn ) System.out.println("技能已经开启过了,请不要重复开启!");
		else {
			level++;
			hasLearn = true;
		}
	}
	
	public void setCDMaxTime(int time) {
		CDMaxTime = time;
	}
	
	public void setCDTime(int time) {
		CDTime = time;
		// Negative values are clamped to 0, so callers can count down past zero.
		if ( CDTime < 0 ) CDTime = 0;
	}
	
	public void setHasLearn(boolean hasLearn) {
		this.hasLearn = hasLearn;
	}
	
	public void setHotKeyIndex( int hotKeyIndex ) {
		this.hotKeyIndex = hotKeyIndex;
	}
	
	public void setLevel(int level) {
        this.level = level;
    }
	
	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}
	
	public void setSkillID(int skillID) {
		this.skillID = skillID;
	}
	
	//升级
	public int upLevel() {
		int result = 2;
		// A column-2 value of -1 marks a row with no further level and the default result 2 is
		// returned; otherwise the next row's price is charged, kept in pointCount for clean(), and
		// skillID and level both advance.
		if (Data.SKILL_INFO[skillID][2] != -1) {
			if (CGame.heros[0].property[11] < getUpPrice()) {
				result = POINTS_NOT_ENOUGH;
			} else {
				CGame.heros[0].property[11] -= getUpPrice();
				pointCount += getUpPrice();
				skillID++;
				level++;
				CGame.heros[0].updatePro( (byte) 2 );
				result = UP_LEVEL_SUCC;
			}
		}
		return result;
	}
	
}
