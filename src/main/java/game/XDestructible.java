/*
 * Runs a breakable prop that waits, gets hurt or dies according to baseInfo[3], and acts every
 * tick through action(). Outside car levels, doStop switches the prop to hurt when the hero's
 * attack box overlaps its own. doHurt then moves it and strikes any overlapping enemies and props.
 * doDie rolls for goods, equipment and money drops into CPet.GoodsPostion once. On car levels, the
 * prop instead tests its boxes against the hero to choose the hero's next car-level state and to
 * flag a failure. baseInfo[7] encodes both the starting state and the prop's classification.
 */
package game;

public class XDestructible extends XObject {
    public static final int CLASSIFY_ACTION_COUNT = 3;
    public static final int CLASSIFY_COUNT = 6;
    public static final byte DEST_CHAIR = 0;
    public static final byte DEST_OIL_DRUM = 1;
    public static final byte DEST_STREET_LAMP = 5;
    public static final byte DEST_TELEPHONE_BOOTH = 4;
    public static final byte DEST_TRASH_CAN = 3;
    public static final byte DEST_WOODEN_BOX = 2;
    /**
     * Rows are states and columns are classify indices, so an id equals state + 3*classify; for
     * example, a hurt oil drum gets 4.
     */
    public static final short[][] ACTION_ID_MAP = {new short[]{0, 3, 6, 9, 12, 15}, new short[]{1, 4, 7, 10, 13, 16}, new short[]{2, 5, 8, 11, 14, 17}};
    /**
     * baseInfo indices. doDie reads slots 17, 18, 19, 20 and 26 by their raw numbers.
     */
    public static final byte INFO_CAR_BOX = (byte) 21;
    public static final byte INFO_CAR_BOX_RATE = (byte) 22;
    public static final byte INFO_CAR_DIE_EFFECT = (byte) 16;
    public static final byte INFO_CAR_EQUIP = (byte) 19;
    public static final byte INFO_CAR_EQUIP_RATE = (byte) 20;
    public static final byte INFO_CAR_GOODS = (byte) 17;
    public static final byte INFO_CAR_GOODS_RATE = (byte) 18;
    public static final byte INFO_CAR_LITTLE_BOSS = (byte) 23;
    public static final byte INFO_CAR_MAXHP = (byte) 15;
    public static final byte INFO_CAR_MONEY = (byte) 25;
    public static final byte INFO_CAR_MONEY_RATE = (byte) 26;
    public static final byte INFO_CAR_REFLESH = (byte) 24;
    public static final byte INFO_LENGTH = (byte) 32;
    public static final byte ST_DEST_DIE = (byte) 2;
    public static final byte ST_DEST_HURT = (byte) 1;
    public static final byte ST_DEST_WAIT = (byte) 0;
    /**
     * Once set, setState, canBeHurt and doDie all ignore this prop.
     */
    public boolean hasDead;
    public boolean hasSetCollision;
    public boolean isHasColl = false;
    public int classify_Index = 0;
    /**
     * Cooldown on car levels, set to 40 on a hit and lowered by one each tick in action().
     */
    public int canColTimer = 0;
    public boolean isInCollBox = true;

    public byte[][] getSaveInfo() {
        return null;
    }

    public void setAction() {
        // Picks the animation from the current state (baseInfo[3]) and the classify index.
        super.setAnimationAction(ACTION_ID_MAP[this.baseInfo[3]][this.classify_Index]);
    }

    public void setDirection(short nextDir) {
        this.baseInfo[15] = nextDir;
        setAction();
    }

    public void setFace() {
        this.baseInfo[16] = this.nextFace;
    }

    public void initProperty() {
        this.property = new short[14];
        this.property[2] = (short) 1;
        this.property[3] = (short) 1;
        // baseInfo[7] is classify*3 + state; for example, 10 gives state 1 and classify 3 (trash
        // can).
        int initState = this.baseInfo[7] % 3;
        this.classify_Index = this.baseInfo[7] / 3;
        setState((short) initState);
        // doDie clears these two flags for most kinds once the prop has died.
        setFlag((short) 16);
        setFlag((short) 8);
        this.hasSetCollision = false;
        this.canColTimer = 0;
    }

    public boolean canBeHurt() {
        // Returns false once the prop is dead or flagged 8192, and while baseInfo[3] is 6 or 8.
        return (this.hasDead || this.baseInfo[3] == (short) 6 || this.baseInfo[3] == (short) 8 || checkFlag(8192)) ? false : true;
    }

    /**
     * Ignores the attacker and the power and changes nothing; it only reports whether states 6 and
     * 8 are excluded.
     */
    public boolean hurtBy(XObject attacker, int hurtPower) {
        if (this.baseInfo[3] == (short) 6) {
            return false;
        }
        if (this.baseInfo[3] == (short) 8) {
            return false;
        }
        return true;
    }

    public void doHurt() {
        // Moves the prop one step along baseInfo[15] at property[1], which setState takes from the
        // action's vx.
        moveAStepTowards(this.baseInfo[15], this.property[1], this.property[1]);
        if (this.asc[1] == (byte) 0) {
            hurtObject();
        }
        // When the hurt animation ends, property[2] becomes 0, which is what makes doDie roll for
        // drops.
        if (isActionOver()) {
            this.property[2] = (short) 0;
            if (this.baseInfo[3] == ST_DEST_HURT) {
                setState(ST_DEST_DIE);
            }
        }
    }

    public void doStop() {
        short[] heroAttack = CGame.curHero.getAttackBox();
        short[] heroAttack_temp = new short[4];
        System.arraycopy(heroAttack, 0, heroAttack_temp, 0, heroAttack.length);
        // Nothing happens unless the hero's attack box is non-empty.
        if (!Tools.isEmpty(heroAttack_temp)) {
            // dx and dy are this prop's position minus the hero's position.
            int dx = this.baseInfo[8] - CGame.curHero.baseInfo[8];
            int dy = this.baseInfo[9] - CGame.curHero.baseInfo[9];
            short[] myAttack = getAttackBox();
            short[] myAttack_temp = new short[4];
            System.arraycopy(myAttack, 0, myAttack_temp, 0, myAttack.length);
            if (Tools.isRectIntersect(myAttack_temp, heroAttack_temp)) {
                // Reacts only when the hero's y is within -3..11 of this one, where dy is this y
                // minus the hero's y.
                if (dy < 12 && dy > -4) {
                    // A telephone booth keeps its facing. Every other prop takes direction 0 when
                    // it lies left of the hero and 1 otherwise.
                    if (this.classify_Index != DEST_TELEPHONE_BOOTH) {
                        if (dx < 0) {
                            this.baseInfo[16] = (short) 0;
                            this.baseInfo[15] = (short) 0;
                        } else {
                            this.baseInfo[16] = (short) 1;
                            this.baseInfo[15] = (short) 1;
                        }
                    }
                    setState(ST_DEST_HURT);
                }
            }
            short heroDir = CGame.curHero.baseInfo[16];
            // Sets the static nearness flag when the hero is within 4 px vertically and faces this
            // prop from 5 to 15 px away horizontally. This check does not depend on the attack
            // overlap.
            if (Math.abs(dy) < 5 && !XHero.is_Destr_Near_Hero && ((heroDir == (short) 0 && dx < -4 && dx > -16) || (heroDir == (short) 1 && dx > 4 && dx < 16))) {
                XHero.is_Destr_Near_Hero = true;
            }
        }
    }

    public void doDie() {
        XObject emptyObject;
        // The hasDead guard makes the drop rolls run only once, after the die animation ends.
        if (!this.hasDead && isActionOver()) {
            if (this.property[2] <= 0) {
                int dropHeight = -1;
                // The goods chance is the hero's property[32] plus this prop's goods rate.
                short pet_Rate = CGame.heros[0].property[32];
                if (Tools.isHappened(pet_Rate + this.baseInfo[18])) {
                    emptyObject = CGame.getObject(CGame.OBJECT_ICON_ID);
                    if ((emptyObject instanceof Goods) && this.baseInfo[17] >= (short) 0) {
                        // dropHeight starts at -1, or at 0 when goods drop. Coins then sit at x
                        // offsets 0 and 4 without goods, or 4 and 8 with goods.
                        dropHeight = 0;
                        Goods emptyGoods = (Goods) CGame.createObject(emptyObject, false);
                        if (emptyGoods != null) {
                            emptyGoods.setXY(this.baseInfo[8], this.baseInfo[9]);
                            emptyGoods.baseInfo[7] = Data.GOODS_INFO[this.baseInfo[17]][0];
                            // property[14] marks the kind (0 for goods, 1 for equipment) and
                            // property[15] holds the index into the data table.
                            emptyGoods.property[14] = 0;
                            emptyGoods.property[15] = this.baseInfo[17];
                            CPet.GoodsPostion.addElement(emptyGoods);
                        }
                    }
                }
                if (Tools.isHappened(this.baseInfo[20]) && this.baseInfo[19] >= (short) 0) {
                    emptyObject = CGame.getObject(CGame.OBJECT_ICON_ID);
                    if (emptyObject instanceof Goods) {
                        Goods equipGoods = (Goods) CGame.createObject(emptyObject, false);
                        if (equipGoods != null) {
                            equipGoods.setXY(this.baseInfo[8], this.baseInfo[9]);
                            equipGoods.baseInfo[7] = Data.EQUIP_INFO[this.baseInfo[19]][0];
                            equipGoods.property[14] = (short) 1;
                            equipGoods.property[15] = this.baseInfo[19];
                            CPet.GoodsPostion.addElement(equipGoods);
                        }
                    }
                }
                if (Tools.isHappened(this.baseInfo[26])) {
                    // The coins share 80 by integer division; for example, 2 coins carry 40 each.
                    int money_Count = Tools.getRandomInt(2) + 1;
                    int money_Value = 80 / money_Count;
                    for (int moneyIndex = 0; moneyIndex < money_Count; moneyIndex++) {
                        emptyObject = CGame.getObject(CGame.OBJECT_MONEY_ID);
                        if (emptyObject instanceof XMoney) {
                            dropHeight++;
                            XMoney emptyMoney = (XMoney) CGame.createObject(emptyObject, false);
                            if (emptyMoney != null) {
                                emptyMoney.setXY((short) (this.baseInfo[8] + (dropHeight * 4)), this.baseInfo[9]);
                                emptyMoney.set_CarryMoney(money_Value);
                                CPet.GoodsPostion.addElement(emptyMoney);
                            }
                        }
                    }
                }
            }
            // Set even when nothing drops, which ends all later processing for this prop.
            this.hasDead = true;
            // Telephone booths and street lamps keep flags 16 and 8 and never get 16384.
            if (!(this.classify_Index == DEST_TELEPHONE_BOOTH || this.classify_Index == DEST_STREET_LAMP)) {
                clearFlag((short) 16);
                clearFlag((short) 8);
                setFlag((short) 16384);
            }
        }
    }

    public boolean hurtObject() {
        boolean ret = false;
        short[] attackBox = getAttackBox();
        // Hits each on-screen actor on the same line whose collision box overlaps this prop's
        // attack box. Enemies also turn and change state. Returns true if anything was struck.
        for (int i = 0; i < CGame.pActorInScreen; i++) {
            XObject obj = CGame.getObject(CGame.actorInScreen[i]);
            if (obj != null && !obj.checkFlag(8192) && obj.canBeHurt() && isSameLine(obj) && Tools.isRectIntersect(attackBox, obj.getCollisionBox())) {
                if (obj instanceof XEnemy) {
                    obj.for_dir = getLeftOrRight(obj.baseInfo[8], this.baseInfo[8]);
                    obj.setState((short) (getAttackFrameHurtID() + 13));
                    obj.hurtBy(this, 200);
                    ret = true;
                }
                if (obj instanceof XDestructible) {
                    obj.for_dir = getLeftOrRight(obj.baseInfo[8], this.baseInfo[8]);
                    obj.hurtBy(this, 200);
                    ret = true;
                }
            }
        }
        return ret;
    }

    public void setState(short nextState) {
        // A dead prop's state is frozen. property[1] is refreshed so that doHurt moves at the new
        // action's speed.
        if (!this.hasDead) {
            super.setState(nextState);
            this.property[1] = (short) getActionVX();
        }
    }

    public boolean isXHColletion(XObject obj, int x, int y) {
        if (!(obj instanceof XHero)) {
            return false;
        }
        short[] heroCollisionBox_Temp = CGame.curHero.getCollisionBox();
        short[] heroCollisionBox = new short[4];
        System.arraycopy(heroCollisionBox_Temp, 0, heroCollisionBox, 0, heroCollisionBox_Temp.length);
        if (CGame.curHero.baseInfo[15] == CGame.curHero.saveDir || this.isInCollBox || (obj instanceof XHero)) {
            // Reports a hit when the point (x, y-10) lies inside this collision box. The first
            // such hit saves the hero's direction into saveDir.
            if (!Tools.isPointInRect(x, y - 10, getCollisionBox())) {
                return false;
            }
            if (this.isInCollBox) {
                CGame.curHero.saveDir = CGame.curHero.baseInfo[15];
                this.isInCollBox = false;
            }
            return true;
        }
        this.isInCollBox = true;
        return false;
    }

    public void checkDestructible() {
        short[] heroCollisionBox_Temp = CGame.curHero.getCollisionBox();
        short[] heroCollisionBox = new short[4];
        System.arraycopy(heroCollisionBox_Temp, 0, heroCollisionBox, 0, heroCollisionBox_Temp.length);
        // Applies when the collision boxes overlap and the hero's x is not greater than this
        // prop's. The classify index then picks the hero's next state: 33, 30, 31 or 32, or a
        // random value from 30 upward for the other kinds.
        if (!(!Tools.isRectIntersect(getCollisionBox(), heroCollisionBox) || CGame.curHero.baseInfo[8] > this.baseInfo[8])) {
            switch (this.classify_Index) {
                case DEST_CHAIR /*0*/:
                    CGame.curHero.heroNextState_InCarLevel = (short) 33;
                    break;
                case DEST_OIL_DRUM /*1*/:
                    CGame.curHero.heroNextState_InCarLevel = (short) 30;
                    break;
                case DEST_WOODEN_BOX /*2*/:
                    CGame.curHero.heroNextState_InCarLevel = (short) 31;
                    break;
                case DEST_TRASH_CAN /*3*/:
                    CGame.curHero.heroNextState_InCarLevel = (short) 32;
                    break;
                default:
                    CGame.curHero.heroNextState_InCarLevel = (short) (Tools.getRandomInt(3) + 30);
                    break;
            }
        }
        // An attack-box overlap flags the hero's failure at most once per 40-tick cooldown.
        if (Tools.isRectIntersect(getAttackBox(), heroCollisionBox) && !Tools.isEmpty(heroCollisionBox) && this.canColTimer == 0) {
            this.canColTimer = 40;
            CGame.curHero.heroIsfail_InCarLevel = true;
        }
    }

    public boolean action() {
        // Always returns false. When scanScript returns true, the prop does nothing this tick.
        if (!scanScript()) {
            if (XHero.checkIsCarLevel()) {
                if (this.canColTimer > 0) {
                    this.canColTimer--;
                }
                checkDestructible();
            } else {
                switch (this.baseInfo[3]) {
                    case ST_DEST_WAIT /*0*/:
                        doStop();
                        break;
                    case ST_DEST_HURT /*1*/:
                        doHurt();
                        break;
                    case ST_DEST_DIE /*2*/:
                        doDie();
                        break;
                    default:
                        break;
                }
            }
        }
        return false;
    }
}
