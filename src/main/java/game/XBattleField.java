/*
 * Tracks the actors registered to one battle field, wakes each one when its trigger condition is
 * met, and decides when the field ends. active() resets the counters, sets the camera lock box and
 * follow flags, wakes the actors whose trigger kind is 0, and makes this field CGame.curBF. Then
 * action() runs every tick. It adds CGame.curCycleTimer to fieldRunTime, calls activeActors(false)
 * and checks isFieldOver(). A challenge field that passes reloads the current scene. Any other
 * ending starts a pickup countdown in property slot 23, which finally suspends the field and sets
 * flag 8192.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class XBattleField extends XObject
{
  public static final byte INFO_LENGTH = 21;
  public static final byte ST_LENGHT = 12;
  public static final byte PRO_LENGTH = 39;
  public static final byte T_NORMAL = 0;
  public static final byte T_KEY = 1;
  public static final byte T_OTHER = 2;
  public static final byte B_FALSE = 0;
  public static final byte B_TRUE = 1;
  /**
   * actorInField holds at most this many refs; registerObject ignores any registration beyond it.
   */
  private static final byte CONTAINER_CAPACITY = 127;
  public static final byte FOT_PASS = 0;
  public static final byte FOT_HERO_DIE = 1;
  public static final byte FOT_FIELD_DIE = 2;
  /**
   * Static, so it is shared by all fields. active() resets it to 0 and every passed challenge
   * round adds 1.
   */
  static int batterLevel = 0;
  /**
   * Indices into property. initProperty fills slots 14 to 19 from baseInfo[15..20], slot 22 from
   * baseInfo[21], and slots 24 to 35 from baseInfo[22..33].
   */
  public static final byte PRO_TYPE = 14;
  public static final byte PRO_CAN_BACK = 15;
  public static final byte PRO_ALL_OBJ_DIE_WHEN_DIE = 16;
  public static final byte PRO_HERO_TIME = 17;
  public static final byte PRO_LIVE_TIME = 18;
  public static final byte PRO_NEXT_FIELD = 19;
  public static final byte PRO_HERO_TIME_COUNT = 20;
  public static final byte PRO_LIVE_TIME_COUNT = 21;
  public static final byte PRO_PICKUP_TIME = 22;
  public static final byte PRO_PICKUP_TIME_COUNT = 23;
  public static final byte PRO_LEVEL_ONE = 24;
  public static final byte PRO_LEVEL_ONE_MONEY = 25;
  public static final byte PRO_LEVEL_ONE_GOODS = 26;
  public static final byte PRO_LEVEL_ONE_EQUIP = 27;
  public static final byte PRO_LEVEL_TWO = 28;
  public static final byte PRO_LEVEL_TWO_MONEY = 29;
  public static final byte PRO_LEVEL_TWO_GOODS = 30;
  public static final byte PRO_LEVEL_TWO_EQUIP = 31;
  public static final byte PRO_LEVEL_THREE = 32;
  public static final byte PRO_LEVEL_THREE_MONEY = 33;
  public static final byte PRO_LEVEL_THREE_GOODS = 34;
  public static final byte PRO_LEVEL_THREE_EQUIP = 35;
  /**
   * Count of filled entries in actorInField, which is also the next write index.
   */
  private short pActor;
  /**
   * Holds object refs (baseInfo[1]), not objects; each use resolves them again through
   * CGame.getObject.
   */
  private short[] actorInField = new short[CONTAINER_CAPACITY];
  /**
   * Subtracted from fieldRunTime in the time-limit checks, so raising it extends the time left.
   * Both values are in milliseconds, because the limits are seconds times 1000.
   */
  public long fieldAddTime;
  public long fieldRunTime;
  public int kill_Enemy_Count;
  public boolean challenge_Over = false;
  /**
   * Set by isFieldOver on each call; -1 means the field is not over.
   */
  public byte fieldOverType;

  // True once none of the registered actors is a live key object still pending.
  private boolean isKeyObjectOver()
  {
    boolean result = false;
    XObject object;
    // With no registered actors this returns false, so an empty field can never pass this way.
    if (this.pActor != 0)
    {
      for (int i = 0; i < this.pActor; i++)
      {
        object = CGame.getObject(this.actorInField[i]);
        // An actor keeps the field open if it exists, lacks flag 8192 and carries flag 512, unless
        // it is a trigger-kind-4 actor whose baseInfo[19] is negative.
        if ((object != null) && (!object.checkFlag(8192)) && (object.checkFlag(512)) && ((object.baseInfo[17] != 4) || (object.baseInfo[19] >= 0)))
          return result;
      }
      result = true;
    }
    return result;
  }

  /**
   * Returns true only on the tick when the pickup countdown reaches zero and the field suspends
   * itself.
   */
  public boolean action()
  {
    boolean result = false;

    if ((!checkFlag(8)) || (scanScript()))
      return result;
    // The kill-count tip is set again on every tick while challenge_Over holds.
    if ((isChallengeLevel()) && (this.challenge_Over))
    {
      CGame.isShowTips = true;
      CGame.StringTips = ("成绩：击杀数" + this.kill_Enemy_Count);
      CGame.showTipsTime = 20;
    }
    this.fieldRunTime += CGame.curCycleTimer;
    activeActors(false);
    // While the pickup countdown runs, isFieldOver is not checked, so the end result is fixed once
    // the countdown starts.
    if (this.property[PRO_PICKUP_TIME_COUNT] > 0)
    {
      this.property[PRO_PICKUP_TIME_COUNT] = (short)(this.property[PRO_PICKUP_TIME_COUNT] - 1);
      if (this.property[PRO_PICKUP_TIME_COUNT] == 0)
      {
        // When slot 16 is 1, every remaining XEnemy is put into state 12 before the field
        // suspends.
        if (this.property[PRO_ALL_OBJ_DIE_WHEN_DIE] == 1)
        {
          XObject object;
          for (int i = 0; i < this.pActor; i++)
          {
            object = CGame.getObject(this.actorInField[i]);
            if ((object != null) && (!object.checkFlag(8192)) && ((object instanceof XEnemy)))
              object.setState((short)12);
          }
        }
        suspend();
        setFlag(8192);
        result = true;
      }
    }
    else if (isFieldOver())
    {
      // A passed challenge round replays the same level: it reloads the scene, resets the map mode
      // and pet, and clears the pending drop list.
      if ((isChallengeLevel()) && (this.fieldOverType == FOT_PASS))
      {
        batterLevel += 1;
        CGame.loadScene(CGame.curLevelID);
        CGame.curMap.setMapDrawMode(CGame.curLevelID);
        CGame.curHero.checkPet();
        CPet.GoodsPostion.removeAllElements();
      }
      else
      {
        // A pickup time of 0 or less still gives a one-tick countdown: the count becomes 1 and the
        // next tick brings it to 0.
        if (this.property[PRO_PICKUP_TIME] <= 0)
        {
          this.property[PRO_PICKUP_TIME_COUNT] = 1;
        }
        else
        {
          this.property[PRO_PICKUP_TIME_COUNT] = this.property[PRO_PICKUP_TIME];
        }
        setFlag(16384);
      }
    }
    return result;
  }

  public void active()
  {
    batterLevel = 0;

    this.logicRunTime = 0;
    this.fieldRunTime = 0L;
    this.fieldAddTime = 0L;
    this.kill_Enemy_Count = 0;
    this.challenge_Over = false;
    // The base follow flag is 14; slot 15 equal to 1 adds bit 1, which gives 15.
    int followFlag = 14;

    if (this.property[PRO_CAN_BACK] == 1)
    {
      followFlag |= 1;
    }

    CGame.setFollowFlag(followFlag);
    CGame.nextLockFlag = followFlag;

    // Copies the first four entries of this field's activate box into the lock box that CGame
    // applies next.
    System.arraycopy(getActivateBox(), 0, CGame.nextLockBox, 0, 4);

    CGame.needSetLockBox = true;

    for (int i = 0; i < this.pActor; i++)
    {
      XObject object = CGame.getObject(this.actorInField[i]);

      // Only trigger-kind-0 actors wake here; the other kinds wait for activeActors.
      if ((object == null) || (object.checkFlag(8192)) || (object.baseInfo[17] != 0))
        continue;
      object.activeMyself();
    }

    activeMyself();

    CGame.curBF = this;
  }

  public void activeActors(boolean limitType)
  {
    int i = 0;

    while (i < this.pActor)
    {
      XObject object = CGame.getObject(this.actorInField[i]);

      // Skips missing actors and those flagged 8192, 8 or 16; with limitType set, only trigger
      // kind 1 is considered.
      if ((object == null) || (object.checkFlag(8192)) || (object.checkFlag(8)) || (object.checkFlag(16)) || ((limitType) && (object.baseInfo[17] != 1)))
      {
        i++;

        continue;
      }

      switch (object.baseInfo[17])
      {
      case 1:
        // Kind 1 wakes once its activate box overlaps the camera box.
        if (!Tools.isRectIntersect(CGame.cameraBox, object.getActivateBox()))
          break;
        object.activeMyself();
        break;
      case 2:
        // Kind 2 waits until the actor referenced by baseInfo[19] exists and carries flag 8192.
        XObject keyObject = CGame.getObject(object.baseInfo[19]);

        if ((keyObject == null) || (!keyObject.checkFlag(8192)))
          break;
        object.activeMyself();
        break;
      case 4:
        XObject bossObject = CGame.getObject(object.baseInfo[19]);

        // Kind 4 wakes once the watched actor's property[2] as a percentage of property[3] falls
        // below baseInfo[18]; for example, 300 of 1000 gives 30, which wakes it at a threshold of
        // 50.
        if ((bossObject == null) || ((bossObject.property[2] * 100 / bossObject.property[3] >= object.baseInfo[18])))
          break;
        object.activeMyself();

        break;
      case 3:
        // Kind 3 wakes after the field has run for baseInfo[18] seconds.
        if (this.fieldRunTime < object.baseInfo[18] * 1000)
          break;
        object.activeMyself();
      }

      i++;
    }
  }

  // Scores the run from god-like streaks, elapsed time and damage taken.
  public void batterEvaluate()
  {
    int godLikeTimes = CGame.curHero.godLikeTimes;
    // Streak points are (godLikeTimes capped at 4, plus 1) times 10, so 0 streaks give 10 and 4 or
    // more give 50.
    short score = (short)((godLikeTimes > 4 ? 5 : godLikeTimes + 1) * 10 + 0);
    int seconds = CGame.heros[0].batterTime / 1000;

    // Under 360 s adds 50. From 360 to 839 s it adds 50 - ((s-360)/120+1)*10; for example, 500 s
    // adds 30. At 840 s or more it adds nothing.
    if (seconds < 840)
    {
      if (seconds < 360)
      {
        score += 50;
      }
      else
      {
        score = (short)(50 - ((seconds - 360) / 120 + 1) * 10 + score);
      }
    }

    // Damage taken as a percentage of property[3]. A value up to 500 adds 50 - (rate/100)*10, so
    // 250 adds 30; above 500 adds nothing.
    int hurtRate = CGame.heros[0].totalHurt * 100 / CGame.heros[0].property[3];

    if (hurtRate <= 500)
    {
      score = (short)(50 - hurtRate / 100 * 10 + score);
    }

    // The highest total is 150, reached with 50 from each of the three parts.
    if (score >= 140)
      GameDoUI.evaluateLevel = 4;
    else if (score >= 120)
      GameDoUI.evaluateLevel = 3;
    else if (score >= 90)
      GameDoUI.evaluateLevel = 2;
    else if (score >= 60)
      GameDoUI.evaluateLevel = 1;
    else
      GameDoUI.evaluateLevel = 0;
  }

  public byte[][] getSaveInfo()
  {
    return null;
  }

  public void initProperty()
  {
    this.property = new short[PRO_LENGTH];
    this.property[PRO_TYPE] = this.baseInfo[15];
    this.property[PRO_CAN_BACK] = this.baseInfo[16];
    this.property[PRO_ALL_OBJ_DIE_WHEN_DIE] = this.baseInfo[17];
    this.property[PRO_HERO_TIME] = this.baseInfo[18];
    this.property[PRO_LIVE_TIME] = this.baseInfo[19];
    this.property[PRO_NEXT_FIELD] = this.baseInfo[20];
    // Converts seconds into the tick count that action() counts down, by dividing milliseconds by
    // FPS_RATE; for example, 3 s with an FPS_RATE of 15 gives 200.
    this.property[PRO_PICKUP_TIME] = ((short)(this.baseInfo[21] * 1000 / CGame.FPS_RATE));

    // Copies the twelve per-level drop settings, baseInfo[22..33], into slots 24 to 35.
    for (byte i = 0; i < 12; i = (byte)(i + 1))
    {
      this.property[(i + 24)] = this.baseInfo[(i + 22)];
    }
  }

  public boolean isChallengeLevel()
  {
    // The length check keeps baseInfo arrays without a slot 34 from being read out of range.
    return (this.baseInfo.length > 34) && (this.baseInfo[34] == 1);
  }

  public boolean isFieldOver()
  {
    boolean result = true;

    this.fieldOverType = -1;

    // Key objects are checked first, so a pass wins even after a time limit has expired. For
    // example, a hero time of 60 with 65000 ms run and no added time ends the field only if key
    // objects remain.
    if (isKeyObjectOver())
    {
      this.fieldOverType = FOT_PASS;
    }
    else if ((this.property[PRO_HERO_TIME] > 0) && (this.fieldRunTime - this.fieldAddTime > this.property[PRO_HERO_TIME] * 1000))
    {
      this.challenge_Over = true;
      this.fieldOverType = FOT_HERO_DIE;
    }
    else if ((this.property[PRO_LIVE_TIME] > 0) && (this.fieldRunTime - this.fieldAddTime > this.property[PRO_LIVE_TIME] * 1000))
    {
      this.challenge_Over = true;
      this.fieldOverType = FOT_FIELD_DIE;
    }
    // Also sets challenge_Over as a side effect of either time limit.
    if (this.fieldOverType == -1)
      result = false;
    return result;
  }

  public void paint(Graphics g, int zoomRate, int zoomBase)
  {
  }

  public void registerObject(XObject object)
  {
    short refNum = object.baseInfo[1];

    if (this.pActor < CONTAINER_CAPACITY)
      this.actorInField[(this.pActor++)] = refNum;
  }

  public void reset()
  {
    // fieldAddTime is left unchanged here; only active() clears it.
    this.fieldRunTime = 0L;
    this.kill_Enemy_Count = 0;
  }

  public boolean canBeHurt()
  {
    return false;
  }

  public boolean canBeChucked()
  {
    return false;
  }

  public void setAction()
  {
  }

  public void updateFieldAddTime()
  {
    // Only fields with a time limit gain 10 s. The gain is capped at fieldRunTime, so elapsed time
    // never goes below zero.
    if ((this.property[PRO_HERO_TIME] > 0) || (this.property[PRO_LIVE_TIME] > 0))
    {
      this.fieldAddTime += 10000L;
      if (this.fieldAddTime > this.fieldRunTime)
        this.fieldAddTime = this.fieldRunTime;
    }
  }
}
