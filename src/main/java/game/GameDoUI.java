/*
 * Runs the in-game menu screens of a MIDP game. Each form (tab bar, character, skills,
 * system/statistics, reward, save slots, purchase, map) has init, exit, per-frame logic, paint and
 * pointer handlers. setCurrent changes curFrame, calling the old form's exit and the new form's
 * init, and doLogic, paint and doPointer then dispatch on curFrame every frame. All state is in
 * static fields shared by the logic and paint passes. The reward and save-slot paint methods also
 * advance their own state, so those forms only progress while they are painted. Most pointer taps
 * are not handled directly but are passed back as key codes through game.keyPressed, so the
 * key-driven logic responds to them.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The only instance member is the constructor, which switches straight to the character form.
 * Everything else is static, so every instance and caller shares the same menu state.
 */
public class GameDoUI {

    /**
     * Flat list of 34 x,y pairs: entry k has its x at index 2k and its y at 2k+1, so entry 5 reads
     * indexes 10 and 11 and gives (58, 44).
     */
    public static final int[] CUR_POS_IN_MAP = {
        80, 96,
        0, 0,
        80, 96,
        80, 96,
        80, 96,
        58, 44,
        58, 44,
        76, 68,
        58, 44,
        76, 68,
        76, 68,
        76, 68,
        58, 44,
        100, 20,
        100, 20,
        100, 20,
        109, 55,
        100, 20,
        91, 50,
        80, 96,
        35, 86,
        35, 86,
        35, 86,
        91, 50,
        91, 50,
        91, 50,
        91, 50,
        109, 55,
        109, 55,
        100, 20,
        100, 20,
        100, 20,
        100, 20,
        100, 20,
    };
    /**
     * 主菜单选项数量
     */
    public static final int SELECT_COUNT = 4;
    /**
     * 选项1 -- 角色
     */
    public static final int SELECT_PROPERTY = 0;
    /**
     * 选项2 -- 技能
     */
    public static final int SELECT_SKILL = 1;
    /**
     * 选项3 -- 统计
     */
    public static final int SELECT_STATISTICS = 2;
    /**
     * 选项4 -- 系统
     */
    public static final int SELECT_SYSTEM = 3;
    /**
     * 当前选中项
     */
    public static int selectMenu;
    /**
     * Requested tab. doLogic_Common compares it with selectMenu on each logic pass, switches the
     * form when they differ and then copies it into selectMenu, so a tab change takes effect one
     * logic pass after the key press or tap that set it.
     */
    public static int nextSelectMenu;
    /**
     * 系统选项 0.记录 1.设置
     */
    public static byte curSystemFirstState;
    public static final byte SYSTEM_RECORD = 0;
    /**
     * SYSTEM_SHOW_HELP shares the value 1 with SYSTEM_SETTING, but they belong to different
     * fields: SYSTEM_SETTING is a curSystemFirstState value and SYSTEM_SHOW_HELP a
     * curSystemSecondState value.
     */
    public static final byte SYSTEM_SHOW_HELP = 1;
    public static final byte SYSTEM_SETTING = 1;
    /**
     * Sub-state under SYSTEM_SETTING. The shown code sets it to base (0), help (1), confirm return
     * to level select (3) or confirm return to main menu (4).
     */
    public static byte curSystemSecondState;
    public static final byte SYSTEM_SET_BASE = 0;
    public static final byte SYSTEM_SET_MUSIC = 2;
    public static final byte SYSTEM_TO_CHOOSELV = 3;
    public static final byte SYSTEM_TO_MAINMUNE = 4;

    /**
     * Form ids. They index UIdata.m_formData (see drawFrame) and are the case labels of initFrame,
     * exitFrame, doLogic and paint. Form_shifo is only drawn as a confirmation overlay on other
     * forms and has no case of its own.
     */
    public static final short Form_mainMenu = 0;
    public static final short Form_property = 1;
    public static final short Form_SKILL = 2;
    public static final short Form_pets = 3;
    public static final short Form_System = 4;
    public static final short Form_jiangli = 5;
    public static final short Form_map = 6;
    public static final short Form_xtanchu = 7;
    public static final short Form_xuanren = 8;
    public static final short Form_cundang = 9;
    public static final short Form_jifei = 10;
    public static final short Form_shifo = 11;
    //===================================
    //控件类型
    public static final short CONTROL_FORM = 0;
    /**
     * Control type codes. The B_ constants that follow are instead block indexes within one form,
     * passed as the block argument to the UIdata and UIUtil calls.
     */
    public static final short CONTROL_TB = 1;
    public static final short CONTROL_LB = 2;
    public static final short CONTROL_BT = 3;
    public static final short CONTROL_SB = 4;
    public static final short CONTROL_OR = 5;
    //===================================
    //主菜单窗体接口
    public static final short B_mainMenu_tb1 = 1;
    public static final short B_mainMenu_tb2 = 2;
    public static final short B_mainMenu_tb3 = 3;
    public static final short B_mainMenu_tb4 = 4;
    public static final short B_mainMenu_tb5 = 5;
    public static final short B_mainMenu_tb6 = 6;
    public static final short B_mainMenu_tb7 = 7;
    public static final short B_mainMenu_tb8 = 8;
    public static final short B_mainMenu_tb9 = 9;
    //--------------------------------------------------
    public static final short B_xtanchu_or1 = 1;
    public static final short B_xtanchu_or2 = 2;
    public static final short B_xtanchu_tb1 = 3;
    public static final short B_xtanchu_tb2 = 4;
    public static final short B_xtanchu_sb1 = 5;
    //=====================================
    //人物窗体接口
    public static final short B_property_tb1 = 1;
    //技能窗体接口
    //==================================
    public static final short B_skill_tb1 = 1;
    public static final short B_skill_tb2 = 2;
    public static final short B_skill_tb3 = 3;
    //系统窗体接口
    //======================================
    public static final short B_System_tb1 = 1;
    public static final short B_System_tb2 = 2;
    public static final short B_System_tb3 = 3;
    public static final short B_System_tb4 = 4;
    //奖励窗体接口
    //===========================================
    public static final short B_jiangli_bt1 = 2;
    public static final short B_jiangli_bt2 = 3;
    public static final short B_jiangli_bt3 = 4;
    public static final short B_jiangli_bt4 = 5;
    public static final short B_jiangli_bt5 = 1;
    public static final short B_jiangli_tb1 = 7;
    public static final short B_jiangli_or3 = 6;
    public static final short B_jiangli_or4 = 8;
    //选人窗体接口
    //===========================================
    public static final short B_xuanren_or1 = 1;
    public static final short B_xuanren_or2 = 2;
    public static final short B_xuanren_or3 = 3;
    public static final short B_xuanren_tb1 = 4;
    public static final short B_xuanren_tb2 = 5;
    public static final short B_xuanren_tb3 = 6;
    //存档窗体接口
    //===========================================
    public static final short B_cundang_or1 = 1;
    public static final short B_cundang_bt1 = 2;
    public static final short B_cundang_bt2 = 3;
    public static final short B_cundang_bt3 = 4;
    public static final short B_cundang_or4 = 5;
    public static final short B_cundang_tb1 = 6;
    public static final short B_cundang_tb2 = 7;
    public static final short B_cundang_tb3 = 8;
    public static final short B_cundang_bt4 = 9;
    public static final short B_cundang_bt5 = 10;
    //计费窗体接口
    //===========================================
    public static final short B_jifei_or1 = 1;
    public static final short B_jifei_tb4 = 2;
    public static final short B_jifei_tb5 = 3;
    public static final short B_jifei_tb6 = 4;
    public static final short B_jifei_tb7 = 5;
    public static final short B_jifei_tb8 = 6;
    public static final short B_jifei_tb9 = 7;
    public static final short B_jifei_tb1 = 8;
    public static final short B_jifei_tb2 = 9;
    public static final short B_jifei_tb3 = 10;
    public static final short B_jifei_tb10 = 11;
    public static final short B_jifei_tb11 = 12;
    public static final short B_jifei_tb12 = 13;
    public static final short B_jifei_tb13 = 14;
    public static final short B_jifei_tb14 = 15;
    public static final short B_jifei_tb15 = 16;
    //确认窗体接口
    //===========================================
    public static final short B_shifo_or1 = 1;
    public static final short B_shifo_tb1 = 2;
    public static final short B_shifo_bt1 = 3;
    public static final short B_shifo_bt2 = 4;
    public static final short B_shifo_bt3 = 5;
    /**
     * 地图选择菜单FirstState
     */
    public static byte mapFirstState;
    /**
     * Released, together with cartoon slot 7, by exitForm_map.
     */
    static Image mapImage;
    public static final byte MAP_FIRST_BASE = 0x0;
    public static final byte MAP_FIRST_ALL = 0x1;
    /**
     * 地图选择菜单SecondState
     */
    public static byte mapSecondState;
    public static final byte MAP_FUNCTION = 0x1;
    public static final byte MAP_SHOW_BASE = 0x0;
    private static int mapShowCenterX;
    private static int mapShowCenterY;
    /**
     * PREPARE while drawForm_archive plays the slide-in animation, then SELECT_ARCHIVE.
     * doForm_archive and pointerForm_archive react to input only in SELECT_ARCHIVE.
     */
    public static byte archiveFirstState;
    public static final byte ARCHIVE_SELECT_ARCHIVE_PREPARE = 0x0;
    public static final byte ARCHIVE_SELECT_ARCHIVE = 0x1;

    /**
     * Goes through initFrame only: curFrame and preFrame are not touched, and no exit hook runs.
     */
    public GameDoUI() {
        initFrame(Form_property);
    }

    /**
     * Draws the shared backdrop for the tab forms. It draws background block 1 or 2 by hero
     * vocation (other vocations get no background), then the HP bar, rage cells and EXP bar. Each
     * bar is cropped to its fraction instead of scaled. Bars whose image has not been loaded are
     * skipped.
     */
    private static void UI_DrawBackGround(Graphics graphics) {
        // 绘制背景
        if (CGame.curHeroVocation == 0) {
            UIdata.drawBlock(graphics, Form_mainMenu, 1);
        } else if (CGame.curHeroVocation == 1) {
            UIdata.drawBlock(graphics, Form_mainMenu, 2);
        }

        //绘制人物HP条
        if (ui_HP_Bar != null) {

            // Crop width is property[2] over property[3] (printed as current/max on the character
            // form). Multiplying before dividing keeps precision: 30 of 120 on a 100 px image
            // gives 3000 / 120 = 25 px.
            int w = CGame.curHero.property[2] * ui_HP_Bar.getWidth() / 
                    CGame.curHero.property[3];

            // No transform and anchor 0, which MIDP treats as top-left, so the bar is left-aligned
            // at (42, 174) and shrinks from the right.
            graphics.drawRegion(ui_HP_Bar, 0, 0, w, ui_HP_Bar.getHeight(), 0, 42, 174, 0);
        }

        // 绘制怒气槽
        if (ui_MP_Bar != null) {
            // Rage cells end at the HP image's midpoint plus 42, backed off by two cell widths and
            // a 6 px gap. With a 120 px HP image and 10 px cells: 60 + 42 = 102, minus 26 gives x
            // = 76.
            int MP_MAX = ui_HP_Bar.getWidth() / 2 + 42;
            MP_MAX -= (ui_MP_Bar.getWidth() * 2 + 6);
            int mpInit = MP_MAX;
            int tempY = 184;

            // Each grade is half a cell, so one full cell stands for 16 rage. Rage 40 gives grade
            // 5: two full cells at x and x + width + 4, then a half-width cell after them.
            int grade = CGame.curHero.hero_RageValue / 8;
            int x = mpInit;
            for (int i = 0; i < grade / 2; i++) { // 绘出满的部分
                graphics.drawRegion(ui_MP_Bar, 0, 0, ui_MP_Bar.getWidth(), ui_MP_Bar.getHeight(), 0, x, tempY, 0);
                x += (ui_MP_Bar.getWidth() + 4);
            }
            if (grade % 2 != 0) { // 绘出半格
                graphics.drawRegion(ui_MP_Bar, 0, 0, ui_MP_Bar.getWidth() / 2, ui_MP_Bar.getHeight(), 0, x, tempY, 0);
            }
        }

        //绘制经验条
        if (ui_EXP_Bar != null) {
            // Same crop as the HP bar, using curExp over curNeedExp, followed by the numeric "cur
            // / need" label just below.
            int w = (CGame.curHero.curExp * ui_EXP_Bar.getWidth()) / CGame.curHero.curNeedExp;
            graphics.drawRegion(ui_EXP_Bar, 0, 0, w, ui_EXP_Bar.getHeight(), 0, 42, 192, 0);

            UIUtil.drawStringNumInPos(graphics, CGame.curHero.curExp + " / " + CGame.curHero.curNeedExp, 60, 191);
        }
    }
    /**
     * 血条
     */
    private static Image ui_HP_Bar = null;
    /**
     * 蓝条
     */
    private static Image ui_MP_Bar = null;
    /**
     * 经验条
     */
    private static Image ui_EXP_Bar = null;

    /**
     * These are grid positions for curBuyIndex, not billing codes. doFormBuy maps positions 0 to 5
     * to charge_type 1, 4, 7, 2, 3 and 5.
     */
    public static final byte BUY_HERO2 = 0;
    public static final byte BUY_DUOBLE_EXP = 1;
    public static final byte BUY_OPEN_LIMIT = 2;
    public static final byte BUY_SKILL1 = 3;
    public static final byte BUY_SKILL2 = 4;
    public static final byte BUY_LEVEL = 5;
    /**
     * Three columns by two rows gives the six positions that the wraparound in doFormBuy cycles
     * through.
     */
    public static final int BUY_COL_COUNT = 3;
    public static final int BUY_ROW_COUNT = 2;
    public static final int BUY_TOTAL_COUNT = 6;

    /**
     * 计费窗口
     */
    private static void doFormBuy() {
        // 计费窗显示的情况
        if (isForGems) {
            // Three exclusive modes, checked in this order: the gem prompt (isForGems), a failure
            // message (isPopString), then normal item browsing. In the gem prompt, key code 327680
            // starts the gem charge with argument 1 and closes the prompt, while 131072 only
            // closes it.
            if (Key.IsKeyPressed(327680)) {
                MessageQQ.into_LT_Charge(1);
                isForGems = false;
            }
            if (Key.IsKeyPressed(131072)) {
                isForGems = false;
            }
        } else if (isPopString) { // 记账失败的情况
            // Any key closes the message and resets the charge state and type to -1. curBuyIndex
            // is kept, so the same item stays highlighted.
            if (Key.IsAnyKeyPressed()) {
                isPopString = false;
                do_ChargeState = -1;
                charge_type = -1;
            }
        } else {
            // Key 65536 leaves the shop by returning to the game state saved in CGame.preDoUI,
            // with FirstPreDoUI raised for that state.
            if (Key.IsKeyPressed(65536)) {
                CGame.setState(CGame.preDoUI);
                CGame.FirstPreDoUI = true;
            }
            if (Key.IsKeyPressed(393216)) {
                // While nothing is selected (curBuyIndex starts at -1), the first confirm only
                // highlights item 0. Later confirms on an item buy it.
                if (curBuyIndex >= 0 && curBuyIndex <= BUY_TOTAL_COUNT) {
                    switch (curBuyIndex) {
                        case BUY_HERO2: // 购买hero2
                            charge_type = 1;
                            break;
                        case BUY_LEVEL: // 购买关卡
                            charge_type = 5;
                            break;
                        case BUY_OPEN_LIMIT: // 开启界外
                            charge_type = 7;
                            break;
                        case BUY_SKILL1: // 购买技能１
                            charge_type = 2;
                            break;
                        case BUY_SKILL2: // 购买技能２
                            charge_type = 3;
                            break;
                        case BUY_DUOBLE_EXP:// 采用双倍经验
                            charge_type = 4;
                            break;
                    }
                    // 获取记帐是否会成功的状态
                    do_ChargeState = MessageQQ.get_ChargeInfo_QQ(charge_type);
                    // The charge query returns 2 or 3 for a refusal. 2 shows TIPS_STRING[5] for
                    // the open-limit item and TIPS_STRING[6] otherwise, and 3 shows
                    // TIPS_STRING[7]. Any other result opens the purchase message and moves the
                    // game to state 19. For example, item 2 answered with 2 shows TIPS_STRING[5].
                    if (do_ChargeState == 2) {
                        isPopString = true;
                        if(curBuyIndex == BUY_OPEN_LIMIT)
                            popString = Data.TIPS_STRING[5];
                        else
                            popString = Data.TIPS_STRING[6];
                    } else if (do_ChargeState == 3) {
                        isPopString = true;
                        popString = Data.TIPS_STRING[7];
                    } else { // 购买界面信息
                        // isBuyOnce is indexed by charge_type rather than by position, so it must
                        // reach at least index 7.
                        MessageQQ.into_Message((byte) charge_type, MessageQQ.isBuyOnce[charge_type]);
                        CGame.setState((byte) 19);
                    }
                } else {
                    curBuyIndex = BUY_HERO2;
                }
            } else if (Key.IsKeyPressed(4)) {
                if (curBuyIndex >= 0 && curBuyIndex <= BUY_TOTAL_COUNT) {
                    // Adding BUY_TOTAL_COUNT before the modulo keeps the operand non-negative,
                    // since Java's % keeps the sign. From item 0: (0 + 6 - 1) % 6 = 5, so the
                    // selection wraps to the last item.
                    curBuyIndex = (curBuyIndex + BUY_TOTAL_COUNT - 1) % BUY_TOTAL_COUNT;
                } else {
                    curBuyIndex = BUY_HERO2;
                }
            } else if (Key.IsKeyPressed(8)) {
                if (curBuyIndex >= 0 && curBuyIndex <= BUY_TOTAL_COUNT) {
                    // From the last item: (5 + 1) % 6 = 0, back to the first.
                    curBuyIndex = (curBuyIndex + 1) % BUY_TOTAL_COUNT;
                } else {
                    curBuyIndex = BUY_HERO2;
                }
            }
        }
    }
//===================================================================
    public static String tip = "";
    public static boolean isShowTip;
    /**
     * Only exit() touches this, resetting it to zero.
     */
    static int tipLogicTimer;

    /**
     * While a tip shows, only keys 131072 and 327680 act, clearing it. In the base state, keys 2
     * and 327680 are consumed with no effect. Otherwise 131072 returns to CGame.preState, 4 or 32
     * switches to the pets form and 8 or 128 to the system form.
     */
    public static void doForm_Map() { //地图窗体

        if (isShowTip) {
            if (Key.IsKeyPressed(131072) || Key.IsKeyPressed(327680)) {
                isShowTip = false;
                tip = "";
            }
            return;
        }
        switch (mapFirstState) {
            case MAP_FIRST_BASE:
                if (!Key.IsKeyPressed(2) && !Key.IsKeyPressed(327680)) {
                    if (Key.IsKeyPressed(131072)) {
                        CGame.setState(CGame.preState);
                    } else if (Key.IsKeyPressed(4) || Key.IsKeyPressed(32)) {
                        setCurrent(Form_pets);
                    } else if (Key.IsKeyPressed(8) || Key.IsKeyPressed(128)) {
                        setCurrent(Form_System);
                    }
                }
                break;
        }
    }

    public static void drawForm_Map(Graphics graphics) { // 地图窗体
    }
//===================================================================

    public static void doForm_Pets() {
    }

    public static void drawForm_Pets(Graphics graphics) {
    }

    private static void initForm_Pets() {
    }

    private static void exitForm_Pets() {
    }

    private static void initForm_Map() {
    }

    /**
     * Delete-confirmation text. It is non-null only while confirmDelRecord is set and is drawn
     * inside the Form_shifo overlay.
     */
    public static String archiveConfirmTempString = null;
    /**
     * Action of the reward-screen title animation: evaluateLevel - 1 while it plays, then
     * evaluateLevel + 3 for the still frame shown afterwards.
     */
    static short e_ActionId = 0;

    /**
     * Dismissing a tip uses up the frame's input. Tab navigation resumes on the next frame.
     */
    public static void doForm_property() {
        if (isShowTip) {
            if (Key.IsKeyPressed(131072) || Key.IsKeyPressed(327680)) {
                isShowTip = false;
            }
        } else {
            doLogic_Common();
        }
    }

    /**
     * Keys 1 and 2 step the highlighted skill backward or forward with wraparound and restart its
     * preview by resetting skillShow. Any other input falls through to the shared tab logic.
     */
    public static void doForm_SKILL() {
        if (isShowTip) {
            if (Key.IsKeyPressed(131072) || Key.IsKeyPressed(327680)) {
                isShowTip = false;
            }
        } else if (Key.IsKeyPressed(1)) {
            // Adding the count first keeps the result non-negative: from skill 0, (0 + 6 - 1) % 6
            // = 5.
            select_SkillIndex = (select_SkillIndex + select_SkillCount - 1) % select_SkillCount;
            skillShow[0] = 0;
            skillShow[1] = 1;
        } else if (Key.IsKeyPressed(2)) {
            select_SkillIndex = (select_SkillIndex + 1) % select_SkillCount;
            skillShow[0] = 0;
            skillShow[1] = 1;
        } else {
            doLogic_Common();
        }
    }

    /**
     * The tab-style states (statistics, settings base) use the shared tab logic. The two
     * confirmation states wait for keys 65536 (accept) and 131072 (back to the settings base). The
     * help state (second state 1) has no key case, so it is left only through pointerForm_system.
     */
    public static void doForm_system() {
        if (isShowTip) {
            if (Key.IsKeyPressed(131072) || Key.IsKeyPressed(327680)) {
                isShowTip = false;
            }
            return;
        }
        switch (curSystemFirstState) {
            case SYSTEM_RECORD:
                doLogic_Common();
                break;
            case SYSTEM_SETTING:
                switch (curSystemSecondState) {
                    case SYSTEM_SET_BASE:
                        doLogic_Common();
                        break;
                    case SYSTEM_TO_CHOOSELV:
                        // 回选关
                        if (Key.IsKeyPressed(65536)) {
                            CGame.setState(CGame.ST_PLAY);
                            // Switches to play first, then reloads through initLoad_Common with
                            // the arguments 0, 0, 0, 1, true.
                            CGame.initLoad_Common(0, 0, 0, 1, true);
                        } else if (Key.IsKeyPressed(131072)) {
                            curSystemSecondState = SYSTEM_SET_BASE;
                        }
                        break;
                    case SYSTEM_TO_MAINMUNE:
                        // 返回主菜单
                        if (Key.IsKeyPressed(65536)) {
                            // The running game is torn down before the menu page and main-menu
                            // state are set.
                            CGame.destoryGameRun();
                            UI_1.MM_State = UI_1.MM_STATE_PAGE;
                            CGame.setState(CGame.ST_MAIN_MENU);
                        } else if (Key.IsKeyPressed(131072)) {
                            curSystemSecondState = SYSTEM_SET_BASE;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Key 327680 opens the form for the highlighted tab. The skill tab has no case here, so
     * confirming on it does nothing. curSystemFirstState is set after setCurrent, overriding the
     * normalisation that initForm_system applied. doLogic_Common still runs in the same frame.
     */
    public static void doForm_mainMenu() {
        if (Key.IsKeyPressed(327680)) {
            switch (selectMenu) {
                case SELECT_PROPERTY:
                    setCurrent(Form_property);
                    break;
                case SELECT_STATISTICS:
                    setCurrent(Form_System);
                    curSystemFirstState = SYSTEM_RECORD;
                    break;
                case SELECT_SYSTEM:
                    setCurrent(Form_System);
                    curSystemFirstState = SYSTEM_SETTING;
                    break;
            }
        }
        doLogic_Common();
    }

    public static void doForm_archive() {
        if (isShowTip) {
            if (Key.IsKeyPressed(131072) || Key.IsKeyPressed(327680)) {
                isShowTip = false;
                tip = "";
            }
            return;
        }
        // The record id is 1-based and refreshed every frame from the highlighted slot, so Record
        // calls and the savedHeroTemp[RECORD_CUR_ID - 1] checks below always refer to that slot.
        // Slot index 1 gives id 2.
        Record.RECORD_CUR_ID = (byte) (select_archive + 1);
        switch (archiveFirstState) {
            case ARCHIVE_SELECT_ARCHIVE:
                // Slot navigation is locked while the delete confirmation is up. The pick still
                // wraps over the three slots, e.g. from 0 back to 2.
                if (Key.IsKeyPressed(1) && !confirmDelRecord) {
                    select_archive = (byte) ((select_archive + RECORD_COUNT - 1) % RECORD_COUNT);
                } else if (Key.IsKeyPressed(2) && !confirmDelRecord) {
                    select_archive = (byte) ((select_archive + 1) % RECORD_COUNT);
                } else if (Key.IsKeyPressed(16)) {
                    // 删除存档
                    if (loadGameType == TYPE_NEW_GAME && Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] != null) {
                        // 询问是否确认删除
                        archiveConfirmTempString = "确认删除该存档？";
                        // Deletion is offered only when starting a new game and only on an
                        // occupied slot. The actual delete waits for the next confirm key.
                        confirmDelRecord = true;
                    }
                } else if (Key.IsKeyPressed(327680)) {
                    // New-game mode: a confirm deletes the slot when the delete question is up.
                    // Otherwise it starts a fresh game, which is allowed only on an empty slot.
                    if (loadGameType == TYPE_NEW_GAME) { // 这是新游戏状态
                        // 确认删除状态
                        if (confirmDelRecord) {
                            // Deletes by the 1-based id, then clears the question so the slot list
                            // is active again.
                            Record.deleteRMS(Record.RECORD_CUR_ID);
                            archiveConfirmTempString = null;
                            confirmDelRecord = false;
                        } else {
                            // The start sequence reads shared public record 1. The assignments
                            // after the read to FPS_RATE, opend_LevelCount and curHeroVocation
                            // replace anything the read put in those fields. initLoad_newGame then
                            // runs with level 0.
                            if ((Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] == null)) {
                                UI_1.exitStart_Continue();
                                CGame.sound.playSound(SoundManager.MUSIC_INDEX_CHOOSE, 1);
                                CGame.curLevelID = 0;
                                Record.readFromRMS("RMS_RZSG_PUB", 1);
                                CGame.FPS_RATE = 50L;
                                CGame.opend_LevelCount = 1;
                                CGame.curHeroVocation = 0;
                                CGame.initLoad_newGame(CGame.curLevelID);

                            } else {
                                // An occupied slot cannot be reused for a new game. The tip blocks
                                // input until dismissed.
                                tip = "此存档已经使用！";
                                isShowTip = true;
                            }
                        }
                    } else { // load Game
                        // 已有存档开始游戏
                        if (Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] == null) { // 存档为空， 提示
                            // Continue mode needs a filled slot, so an empty one only shows a tip.
                            tip = "当前存档为空！";
                            isShowTip = true;
                        } else { // 存档不为空,处理存档数据并跳转到相应的关卡

                            UI_1.exitStart_Continue();
                            CGame.sound.playSound(SoundManager.MUSIC_INDEX_CHOOSE, 1);

                            // Reads the scene and role records for the chosen id and shared public
                            // record 1. initLoad_continue then gets CGame.curLevelID as it stands
                            // after those reads.
                            Record.readFromRMS("RMS_RZSG_SEN", Record.RECORD_CUR_ID);
                            Record.readFromRMS("RMS_RZSG_ROL", Record.RECORD_CUR_ID);
                            Record.readFromRMS("RMS_RZSG_PUB", 1);
                            CGame.FPS_RATE = 50L;
                            CGame.initLoad_continue(CGame.curLevelID);
                        }
                    }
                } else if (Key.IsKeyPressed(131072)) {
                    // The back key first cancels an open delete question. Only when no question is
                    // open does it leave the screen with the back sound.
                    if (loadGameType == TYPE_NEW_GAME && confirmDelRecord) {
                        archiveConfirmTempString = null;
                        confirmDelRecord = false;
                    } else {
                        UI_1.exitStart_Continue();
                        CGame.sound.playSound(SoundManager.MUSIC_INDEX_BACK, 1);
                    }
                }
                break;
        }
    }

    /**
     * Leaving the skill form resets the highlight to skill 0 and the preview controller, so the
     * next visit starts from the first skill.
     */
    public static void exitForm_SKILL() {
        select_SkillIndex = 0;
        skillShow[0] = 0;
        skillShow[1] = 1;
    }

    /**
     * The bar images are loaded once and kept across visits. After resetting the tab and pointer
     * positions, this calls setCurrent(Form_property) from inside the init of Form_mainMenu. That
     * nested call exits the main-menu form and inits the property form, so curFrame ends up as
     * Form_property.
     */
    public static void initForm_mainMenu() {
        // 加载血条
        if (ui_HP_Bar == null) {
            ui_HP_Bar = Tools.loadImage("uiHPbar", ui_HP_Bar);
        }
        if (ui_MP_Bar == null) {
            ui_MP_Bar = Tools.loadImage("uiMPbar", ui_MP_Bar);
        }
        if (ui_EXP_Bar == null) {
            ui_EXP_Bar = Tools.loadImage("uiEXPbar", ui_EXP_Bar);
        }
        // 主菜单处理
        selectMenu = SELECT_PROPERTY;
        nextSelectMenu = SELECT_PROPERTY;
        // The bound is MOUSE_IMAGES.length, so mouseShowPosX and mouseShowPosY must each hold at
        // least that many entries.
        for (int i = 0; i < UIUtil.MOUSE_IMAGES.length; i++) {
            UIUtil.mouseShowPosX[i] = 0;
            UIUtil.mouseShowPosY[i] = 0;
        }
        setCurrent(Form_property);
    }

    public static void exitForm_mainMenu() {
    }

    /**
     * Any first state other than record or setting falls back to record. The second state always
     * returns to the settings base, so an open confirmation never survives a re-entry.
     */
    public static void initForm_system() {
        if (curSystemFirstState != SYSTEM_RECORD && curSystemFirstState != SYSTEM_SETTING) {
            curSystemFirstState = SYSTEM_RECORD;
        }
        curSystemSecondState = SYSTEM_SET_BASE;
    }

    public static void exitForm_system() {
    }

    /**
     * Each visit starts at the first slot and replays the slide-in animation before input is
     * accepted.
     */
    public static void initForm_archive() {
        select_archive = 0;
        archiveFirstState = ARCHIVE_SELECT_ARCHIVE_PREPARE;
    }

    /**
     * -1 means no item highlighted, and all pop-ups and charge results are cleared so a new visit
     * starts in browsing mode.
     */
    private static void initFormBuy() {
        curBuyIndex = -1;
        isPopString = false;
        do_ChargeState = -1;
        charge_type = -1;
        popString = "";
        isForGems = false;
    }

    private static void exitFormBuy() {
    }

    /**
     * Dropping both references lets the map image and animation be collected once the map form is
     * left.
     */
    private static void exitForm_map() {
        mapImage = null;
        CartoonControlFactory.cartoonsUnderCtrl[7] = null;
    }

    /**
     * evaluateLevel must be set before this runs: it is clamped to 0..4 and the reward is computed
     * from it. Reward is level × 100 × (CL_curIndex + 2) / 2 in integer arithmetic, so 3 stars
     * with CL_curIndex 1 give 3 × 100 × 3 / 2 = 450, and 1 star at index 0 gives 100.
     */
    public static void initForm_jiangli() {
        E_curStep = E_SHOW_FORM;

        // 检查评价
        if(evaluateLevel < 0)
            evaluateLevel = 0;
        else if(evaluateLevel > 4)
            evaluateLevel = 4;

        // 得到多少奖励
        reward_count = evaluateLevel * 100 * (CGame.CL_curIndex + 2) / 2;
        // Resets every counter that drawForm_jiangli uses to pace the reveal, so the sequence
        // replays from the sliding panel.
        show_Record_Step = 0;
        show_Level_Step = 0;
        evalueteASC[0] = 0;
        evalueteASC[1] = 0;
    }

    public static void exitForm_jiangli() {
    }

    /**
     * Star count of the battle evaluation.
     */
    public static int evaluateLevel = 0;//from 0 to 4
    private static int show_Record_Step = 0;
    private static int show_Level_Step = 0;
    private static int reward_count = 0;
    /**
     * Controller pair for the title animation. Element 0 is the frame passed to drawFrame, and
     * both are advanced by updateActionSquenceController1.
     */
    static short[] evalueteASC = new short[2];

    /**
     * Input is ignored until the reveal sequence reaches E_SHOW_FINISH. Then key 327680 grants the
     * experience, clears the battle record and resumes play. curFrame itself is left unchanged.
     */
    public static void doForm_jiangli() {
        if (E_curStep == E_SHOW_FINISH) {
            if (Key.IsKeyPressed(327680)) {
                get_Reward();
                CGame.curHero.initBattelRecord();
                CGame.setState(CGame.ST_PLAY);
            }
        }
    }

    /**
     * Draws every finished step statically, then animates the current one and moves E_curStep
     * forward when it completes. The sequence is: panel slide, three battle-record lines, stars
     * one by one, title animation, reward text, finish.
     */
    public static void drawForm_jiangli(Graphics graphics) {
        // getTime selector 2, 1 and 0 yield the hour, minute and second parts of the battle time
        // shown as h/m/s.
        int time_H = Tools.getTime((byte) 2, CGame.curHero.batterTime);
        int time_M = Tools.getTime((byte) 1, CGame.curHero.batterTime);
        int time_S = Tools.getTime((byte) 0, CGame.curHero.batterTime);
        // Slot 20 may be null, in which case the title animation is skipped both here and in the
        // E_SHOW_TITLE step.
        Animation ani = CGame.animations[20];

        // Each test is strict, so a step's content is drawn statically only once the sequence has
        // moved past it. During its own step it is drawn by the switch below.
        if (E_curStep > E_SHOW_FORM) {
            UIdata.drawBlock(graphics, Form_jiangli, 1);
        }
        if (E_curStep > E_SHOW_RECORD) {
            // 绘出战斗记录
            Tools.afficheSmall(graphics, "" + CGame.curHero.totalHurt, 145, 84, 20, 0xff << 8, -1);
            Tools.afficheSmall(graphics, time_H + "时" + time_M + "分" + time_S + "秒", 145, 110, 20, 0xff << 8, -1);
            Tools.afficheSmall(graphics, "" + CGame.curHero.godLikeTimes, 145, 138, 20, 0xff << 8, -1);
        }
        if(E_curStep > E_SHOW_STAR){
            for(int i = 0; i < evaluateLevel; i++)
                UIdata.drawBlock(graphics, Form_jiangli, i + 2);
        }
        if(E_curStep > E_SHOW_TITLE){
            if (evaluateLevel > 0 && ani != null)
                ani.drawFrame(graphics, e_ActionId, 0, 300, 100, false);
        }
        if(E_curStep > E_SHOW_REWARD){
            Tools.afficheSmall(graphics, reward_count + "经验值", 300, 157, 17, 0xff00ff, -1);
        }
        switch (E_curStep) {
            case E_SHOW_FORM:
                // drawMoveBlock returns true once the panel's slide is complete, which lets the
                // record lines start.
                if (UIUtil.drawMoveBlock(graphics, Form_jiangli, 1, 0, 0, 0, 0, 0, 16, true, true)) {
                    E_curStep = E_SHOW_RECORD;
                }
                break;
            case E_SHOW_RECORD:
                // The counter rises once per paint, and a new line appears every ten paints:
                // counts 10, 20 and 30 show the three lines, and count 40 moves on to the stars.
                int step_2 = show_Record_Step++ / 10;
                if (step_2 > 0) {
                    Tools.afficheSmall(graphics, "" + CGame.curHero.totalHurt, 145, 84, 20, 0xff << 8, -1);
                }
                if(step_2 > 1){
                    Tools.afficheSmall(graphics, time_H + "时" + time_M + "分" + time_S + "秒", 145, 110, 20, 0xff << 8, -1);
                }
                if(step_2 > 2){
                    Tools.afficheSmall(graphics, "" + CGame.curHero.godLikeTimes, 145, 138, 20, 0xff << 8, -1);
                }
                if(step_2 > 3){
                    E_curStep = E_SHOW_STAR;
                }
                break;
            case E_SHOW_STAR:
                // With no stars there is nothing to animate and no title, so the star and title
                // steps pass straight through.
                if(evaluateLevel < 1){
                    E_curStep = E_SHOW_TITLE;
                    break;
                }
                // Stars before show_Level_Step are already in place and drawn still. The star at
                // show_Level_Step is the one sliding in. With 2 stars, star 0 slides, then star 1,
                // then the title starts with action 1.
                for (int i = 0; i < evaluateLevel && i <= show_Level_Step; i++) {
                    if (i < show_Level_Step)
                        UIdata.drawBlock(graphics, Form_jiangli, i + 2);
                    else {
                        if (UIUtil.drawMoveBlock(graphics, Form_jiangli, i
                                + 2, 0, 0, 0, 0, 13, 13, false, false)) {
                            show_Level_Step++;
                            if(show_Level_Step >= evaluateLevel){
                                E_curStep = E_SHOW_TITLE;
                                e_ActionId = (short)(evaluateLevel - 1);
                            }
                        }
                    }
                }
                break;
            case E_SHOW_TITLE:
                if (ani != null && evaluateLevel > 0) {
                    ani.drawFrame(graphics, e_ActionId, evalueteASC[0], 300, 100, false);
                    // The call returns true when the title action has finished. The screen then
                    // switches to the matching still action, evaluateLevel + 3, e.g. 7 for 4
                    // stars, which the cumulative block draws at frame 0.
                    if(ani.updateActionSquenceController1(e_ActionId, evalueteASC)){
                        E_curStep = E_SHOW_REWARD;
                        e_ActionId = (short)(evaluateLevel - 1 + 4);
                    }
                }else{
                    E_curStep = E_SHOW_REWARD;
                    break;
                }
                break;
            case E_SHOW_REWARD:
                // Reward text is drawn by the cumulative block from the next paint on. Reaching
                // FINISH is what enables the confirm key in doForm_jiangli.
                E_curStep = E_SHOW_FINISH;
                break;
        }
    }
    /**
     * The step values must stay in ascending order, because the cumulative drawing above compares
     * them with >.
     */
    private static byte E_curStep;
    public static final byte E_SHOW_FORM = 0;
    public static final byte E_SHOW_RECORD = 1;
    public static final byte E_SHOW_STAR = 2;
    public static final byte E_SHOW_TITLE = 3;
    public static final byte E_SHOW_REWARD = 4;
    public static final byte E_SHOW_FINISH = 5;

    /**
     * reward_count is not cleared here, so every call adds the same amount again.
     */
    public static void get_Reward() {
        CGame.curHero.addEXP(reward_count);
    }

    /**
     * Backdrop and bars first, then the tab bar block on top.
     */
    public static void drawForm_mainMenu(Graphics graphics) {
        // 绘制背景
        UI_DrawBackGround(graphics);
        // 绘制主菜单栏
        UIdata.drawBlock(graphics, Form_mainMenu, 3);
    }

    /**
     * Two-phase tab switch. When nextSelectMenu differs from selectMenu, the matching form is
     * opened and selectMenu catches up. Otherwise keys are read: 131072 returns to play with the
     * back sound, and 8 and 4 set the next tab with wraparound (from tab 3, key 8 gives 0; from 0,
     * key 4 gives 3).
     */
    private static void doLogic_Common() {
        if (nextSelectMenu != selectMenu) {
            switch (nextSelectMenu) {
                case SELECT_PROPERTY:
                    setCurrent(Form_property);
                    break;
                case SELECT_SKILL:
                    setCurrent(Form_SKILL);
                    break;
                case SELECT_STATISTICS:
                        // Setting the first state before setCurrent lets initForm_system keep it,
                        // because that init only replaces values other than record or setting.
                        curSystemFirstState = SYSTEM_RECORD;
                        setCurrent(Form_System);
                    break;
                case SELECT_SYSTEM:
                    curSystemFirstState = SYSTEM_SETTING;
                    setCurrent(Form_System);
                    break;
            }
            selectMenu = nextSelectMenu;
        } else {
            if (Key.IsKeyPressed(131072)) {
                CGame.setState(CGame.ST_PLAY);
                CGame.sound.playSound(SoundManager.MUSIC_INDEX_BACK, 1);
            } else if (Key.IsKeyPressed(8)) {
                nextSelectMenu = (selectMenu + 1) % SELECT_COUNT;
                CGame.sound.playSound(SoundManager.MUSIC_INDEX_SELECT, 1);

            } else if (Key.IsKeyPressed(4)) {
                nextSelectMenu = (selectMenu + SELECT_COUNT - 1) % SELECT_COUNT;
                CGame.sound.playSound(SoundManager.MUSIC_INDEX_SELECT, 1);

            }
        }
    }

    public static void initForm_property() {
    }

    public static void exitForm_property() {
    }

    /**
     * Must match the six entries of skill_Pos_x, skill_Pos_y, skillPoint_pos and the Data skill
     * arrays indexed by select_SkillIndex.
     */
    public static int select_SkillIndex = 0;
    public static int select_SkillCount = 6;

    /**
     * Picked by vocation in initForm_SKILL: slot 0 for vocation 0, slot 2 otherwise.
     */
    public static Animation heroAni = null;
    /**
     * Frame and controller pair for the skill preview. Element 0 is the frame drawn. Resetting it
     * to {0, 1} restarts the preview.
     */
    public static short[] skillShow = new short[2];
    /**
     * Tap rectangles for skills 0 to 5, in the same order as the highlight positions: three
     * stacked 40 px squares in the column at 177 for skills 0–2 and at 330 for skills 3–5.
     */
    private final static short[][] skillPoint_pos = {
        {177, 67, 217, 107},
        {177, 113, 217, 153},
        {177, 159, 217, 199},
        {330, 67, 370, 107},
        {330, 113, 370, 153},
        {330, 159, 370, 199},};

    public static void updateForm_property() {
    }

    public static void updateForm_SKILL() {
    }

    public static void updateForm_mainMenu() {
    }

    /**
     * adjustHPMP runs before the values are printed, so the figures reflect any correction it
     * applies. Lines are 29 px apart starting at y 70.
     */
    public static void drawForm_property(Graphics graphics) {

        UI_DrawBackGround(graphics);
        UIdata.drawBlock(graphics, Form_property, 1);
        CGame.curHero.adjustHPMP();
        Tools.afficheSmall(graphics, CGame.curHero.property[2] + "/" + CGame.curHero.property[3],
                320, 70, 17, 0xff << 8, -1);
        Tools.afficheSmall(graphics, "" + CGame.curHero.property[6], 320, 99, 17, 0xff << 8, -1);
        Tools.afficheSmall(graphics, "" + CGame.curHero.property[7], 320, 128, 17, 0xff << 8, -1);
        Tools.afficheSmall(graphics, "" + CGame.curHero.property[8], 320, 157, 17, 0xff << 8, -1);
    }

    /**
     * Statistics show PERSONAL_RECORD[3] and [4], then play_timer and PERSONAL_RECORD[0] formatted
     * as hours, minutes and seconds. Settings draw a music on/off block, plus the help page or a
     * confirmation overlay chosen by the second state.
     */
    public static void drawForm_system(Graphics graphics) {
        UI_DrawBackGround(graphics);
        switch (curSystemFirstState) {
            case SYSTEM_RECORD:
                UIdata.drawBlock(graphics, Form_System, 1);
                Tools.afficheSmall(graphics, "" + CGame.curHero.PERSONAL_RECORD[3], 270, 72, 20, 0xff << 8, -1);
                Tools.afficheSmall(graphics, "" + CGame.curHero.PERSONAL_RECORD[4], 270, 100, 20, 0xff << 8, -1);
                int play_H = Tools.getTime((byte) 2, CGame.curHero.play_timer);
                int play_M = Tools.getTime((byte) 1, CGame.curHero.play_timer);
                int play_S = Tools.getTime((byte) 0, CGame.curHero.play_timer);
                Tools.afficheSmall(graphics, play_H + "时" + play_M + "分" + play_S + "秒", 270, 130, 20, 0xff << 8, -1);
                int record_H = Tools.getTime((byte) 2, CGame.curHero.PERSONAL_RECORD[0]);
                int record_M = Tools.getTime((byte) 1, CGame.curHero.PERSONAL_RECORD[0]);
                int record_S = Tools.getTime((byte) 0, CGame.curHero.PERSONAL_RECORD[0]);
                Tools.afficheSmall(graphics, record_H + "时" + record_M + "分" + record_S + "秒", 270, 157, 20, 0xff << 8, -1);
                break;
            case SYSTEM_SETTING:
                UIdata.drawBlock(graphics, Form_System, 2);
                if (CGame.bMusicOn) {
                    UIdata.drawBlock(graphics, Form_System, 3);
                } else {
                    UIdata.drawBlock(graphics, Form_System, 4);
                }
                switch (curSystemSecondState) {
                    // Second-state value 1: the help text is drawn over the settings page.
                    case SYSTEM_SHOW_HELP:
                        UI_1.drawHelpAbout(graphics);
                        break;
                    case SYSTEM_TO_CHOOSELV:
                        // The whole confirmation form is drawn first so the question text lands
                        // inside its block 2.
                        drawFrame(graphics, Form_shifo);
                        UIdata.drawTxt(graphics, "是否要返回选关？", Form_shifo, 2, 3, 0xf2fb, -1, 0);
                        break;
                    case SYSTEM_TO_MAINMUNE:
                        drawFrame(graphics, Form_shifo);
                        UIdata.drawTxt(graphics, "是否要返回主菜单？", Form_shifo, 2, 3, 0xf2fb, -1, 0);
                        break;
                }
                break;
        }
    }

    /**
     * Each visit starts on skill 0 with six skills and picks the hero animation by vocation, so
     * the preview matches the hero being played.
     */
    public static void initForm_SKILL() {
        select_SkillIndex = 0;
        select_SkillCount = 6;
        if (CGame.curHeroVocation == 0) {
            heroAni = CGame.animations[0];
        } else {
            heroAni = CGame.animations[2];
        }
        skillShow[0] = 0;
        skillShow[1] = 1;
    }
    //技能选择框的初始位置坐标
    private static final int[] skill_Pos_x = {73, 73, 73, 226, 226, 226};
    /**
     * Highlight offsets for skills 0 to 5, read together with skill_Pos_x and passed straight to
     * drawBlockInPos for block 3.
     */
    private static final int[] skill_Pos_y = {-74, -28, 18, -74, -28, 18};

    public static void drawForm_SKILL(Graphics graphics) {
        UI_DrawBackGround(graphics);
        if (CGame.curHeroVocation == 0) {
            UIdata.drawBlock(graphics, Form_SKILL, 1);
        } else {
            UIdata.drawBlock(graphics, Form_SKILL, 2);
        }
        // Draws block 3, the selection frame, at the highlighted skill's position.
        UIdata.drawBlockInPos(graphics, Form_SKILL, 3, skill_Pos_x[select_SkillIndex], skill_Pos_y[select_SkillIndex]);
        if (heroAni != null) {
            // Skill previews use actions 19 to 24: skill 0 plays action 19 and skill 5 plays
            // action 24.
            int aniID = 19 + select_SkillIndex;
            // The controller is advanced before drawing, so the frame shown is the one just
            // computed.
            heroAni.updateActionSquenceController((short) aniID, skillShow);
            heroAni.drawFrame(graphics, (short) aniID, skillShow[0], 270, 183, false);
        }
        if (CGame.curHeroVocation == 0) {
            // Names come from a per-vocation table. The description table below is shared by both
            // vocations.
            Tools.afficheSmall(graphics, Data.SKILL_NAME_R1[select_SkillIndex], 275, 69, 3, 0xff << 16, -1);
        } else {
            Tools.afficheSmall(graphics, Data.SKILL_NAME_R2[select_SkillIndex], 275, 69, 3, 0xff << 16, -1);
        }
        Tools.afficheSmall(graphics, Data.SKILL_DES[select_SkillIndex], 275, 209, 3, 0xff << 8, -1);
    }

    /**
     * Highlighted save slot, 0 to RECORD_COUNT - 1.
     */
    private static byte select_archive;
    /**
     * New-game mode enables the delete button and requires an empty slot. Continue mode requires a
     * filled one.
     */
    public static byte loadGameType;
    public static final byte TYPE_NEW_GAME = 0;
    public static final byte TYPE_CONTINUE_GAME = 1;
    public static final byte RECORD_COUNT = 3;
    // 询问是否确认删除
    public static boolean confirmDelRecord;

    /**
     * In PREPARE this only plays the slide-in and switches to SELECT_ARCHIVE when it ends. After
     * that it draws the slots, the highlight animation, the new-game delete hint and confirmation,
     * and any tip.
     */
    public static void drawForm_archive(Graphics graphics) {
        switch (archiveFirstState) {
            case ARCHIVE_SELECT_ARCHIVE_PREPARE:
                if (UIUtil.drawMoveFrame(graphics, Form_cundang, 1, 0, 0, 0, 11)) {
                    archiveFirstState = ARCHIVE_SELECT_ARCHIVE;
                }
                break;
            case ARCHIVE_SELECT_ARCHIVE:
                drawFrame(graphics, Form_cundang);
                UIdata.drawSLAni(graphics, Form_cundang, select_archive + 2, false);
                if (loadGameType == TYPE_NEW_GAME) {
                    UIdata.drawBlock(graphics, Form_mainMenu, B_mainMenu_tb9);
                }
                for (int i = 0; i < RECORD_COUNT; i++) {
                    // Each slot's text rectangle is its block in Form_cundang shifted by the UI
                    // offsets. The highlighted slot's text uses a different colour from the
                    // others.
                    final short[] archRect = UIdata.getBlock(Form_cundang, i + 2);
                    UITools.drawStrInRect(graphics,
                            Record.recordInfo[i],
                            archRect[0] - UIdata.UI_offset_X,
                            archRect[1] - UIdata.UI_offset_Y,
                            archRect[2], archRect[3], 3, 2, select_archive == i ? 0xeaff : 0x8080);

                }
                if (loadGameType == TYPE_NEW_GAME) {
                    UIdata.drawProString(graphics, "点击删除存档", Form_cundang, 6, 17, 0xff << 16, -1);
                    if (confirmDelRecord) {
                        drawFrame(graphics, Form_shifo);
                        final short[] confirmRect = UIdata.getBlock(Form_shifo, 1);
                        // The question is inset 10 px from the left and 5 px from the top, with
                        // the box reduced by 20 px in width and 30 px in height, which leaves room
                        // for the buttons below it.
                        UITools.drawStrInRect(graphics,
                                archiveConfirmTempString,
                                confirmRect[0] - UIdata.UI_offset_X + 10,
                                confirmRect[1] - UIdata.UI_offset_Y + 5,
                                confirmRect[2] - 20,
                                confirmRect[3] - 30,
                                3, 0, 0xf2fb);
                    }
                }
                if (isShowTip) { // 绘制提示
                    UIUtil.promptString(graphics, tip);
                }
                break;
        }
    }

    public static void exitForm_archive() {
    }

    /**
     * Draws every block of the form in index order, starting at block 0, so later blocks paint
     * over earlier ones.
     */
    public static void drawFrame(Graphics graphics, int form) {
        int length = UIdata.m_formData[form].length;
        for (int i = 0; i < length; i++) {
            UIdata.drawBlock(graphics, form, i);
        }
    }

    /**
     * Uses the x and y of a block in another form as the origin for drawing a whole form.
     */
    public static void drawFrameInBlock(Graphics graphics, int form, int blockForm, int blockId) {
        short[] block = UIdata.getBlock(blockForm, blockId);
        drawFrameInPos(graphics, form, block[0], block[1]);
    }

    public static void drawFrameInPos(Graphics graphics, int form, int x, int y) {
        for (int i = 0; i < UIdata.m_formData[form].length; i++) {
            UIdata.drawBlockInPos(graphics, form, i, x, y);
        }
    }

    /**
     * Switches curFrame even for ids missing from frameManager, printing a warning first.
     * Form_jiangli is one such id, so switching to it warns but still works. exit runs only when
     * the form actually changes, but init always runs, so calling this with the current form
     * re-initialises it.
     */
    public static void setCurrent(int frame) {
        boolean isFrameExist = false;
        for (int i = 0; i < frameManager.length; i++) {
            if (frameManager[i] == frame) {
                isFrameExist = true;
                preFrame = curFrame;
                curFrame = frame;
                break;
            }
        }
        // 如果值为不存在与Managerframe里
        if (!isFrameExist) {
            System.out.println("frameManager中不含值为" + frame + "的Frame,请检查!");
            preFrame = curFrame;
            curFrame = frame;
        }
        if (preFrame != curFrame) {
            exitFrame(preFrame);
        }
        initFrame(curFrame);
    }
    /**
     * Form active before the last setCurrent, used only to run its exit hook.
     */
    private static int preFrame;
    /**
     * Used only as a membership list by setCurrent. Order has no effect.
     */
    private static int[] frameManager = {
        Form_mainMenu, Form_property, Form_SKILL, Form_pets, Form_map,
        Form_System, Form_cundang, Form_xtanchu, Form_jifei,
    };
    /**
     * 当前frame的索引值
     */
    public static int curFrame = Form_property;

    /**
     * Ids without a case, such as Form_xtanchu and Form_shifo, have no init work.
     */
    private static void initFrame(int frame) {
        switch (frame) {
            case Form_mainMenu:
                initForm_mainMenu();
                break;
            case Form_property:
                initForm_property();
                break;
            case Form_SKILL:
                initForm_SKILL();
                break;
            case Form_pets:
                initForm_Pets();
                break;
            case Form_System:
                initForm_system();
                break;
            case Form_jiangli:
                initForm_jiangli();
                break;
            case Form_map:
                initForm_Map();
                break;
            case Form_cundang:
                initForm_archive();
                break;
            case Form_jifei:
                initFormBuy();
                break;
        }
    }

    /**
     * Mirrors initFrame, with the same ids lacking a case.
     */
    private static void exitFrame(int frame) {
        switch (frame) {
            case Form_mainMenu:
                exitForm_mainMenu();
                break;
            case Form_property:
                exitForm_property();
                break;
            case Form_SKILL:
                exitForm_SKILL();
                break;
            case Form_pets:
                exitForm_Pets();
                break;
            case Form_System:
                exitForm_system();
                break;
            case Form_jiangli:
                exitForm_jiangli();
                break;
            case Form_map:
                exitForm_map();
                break;
            case Form_cundang:
                exitForm_archive();
                break;
            case Form_jifei:
                exitFormBuy();
                break;
        }
    }

    /**
     * 执行逻辑
     */
    public static void doLogic() {
        // Reward and save-slot states are also advanced by their paint methods, so logic alone
        // does not move those forms forward.
        switch (curFrame) {
            case Form_mainMenu:
                GameDoUI.doForm_mainMenu();
                break;
            case Form_property:
                GameDoUI.doForm_property();
                break;
            case Form_SKILL:
                GameDoUI.doForm_SKILL();
                break;
            case Form_pets:
                GameDoUI.doForm_Pets();
                break;
            case Form_System:
                GameDoUI.doForm_system();
                break;
            case Form_jiangli:
                GameDoUI.doForm_jiangli();
                break;
            case Form_map:
                GameDoUI.doForm_Map();
                break;
            case Form_cundang:
                GameDoUI.doForm_archive();
                break;
            case Form_jifei:
                GameDoUI.doFormBuy();
                break;
        }
    }

    /**
     * 执行绘图
     *
     * @param graphics 画笔
     */
    public static void paint(Graphics graphics) {
        // Must run every frame while the reward or save-slot form is current, because their draw
        // methods advance the reveal and slide-in states.
        switch (curFrame) {
            case Form_mainMenu:
                drawForm_mainMenu(graphics);
                break;
            case Form_property:
                drawForm_property(graphics);
                break;
            case Form_SKILL:
                drawForm_SKILL(graphics);
                break;
            case Form_pets:
                drawForm_Pets(graphics);
                break;
            case Form_System:
                drawForm_system(graphics);
                break;
            case Form_jiangli:
                drawForm_jiangli(graphics);
                break;
            case Form_map:
                drawForm_Map(graphics);
                break;
            case Form_cundang:
                drawForm_archive(graphics);
                break;
            case Form_jifei: // 购买
                drawFormBuy(graphics);
                break;
        }
    }

    /**
     * Runs the current form's exit hook but leaves curFrame set, so a later doLogic or paint still
     * targets the same form.
     */
    public static void exit() {
        exitFrame(curFrame);
        tipLogicTimer = 0;
    }
    /**
     * 计费的当前选项
     */
    private static int curBuyIndex = -1;
    /**
     * -1 after a reset. A result of 2 or 3 from the charge query leads to a failure message in
     * doFormBuy.
     */
    private static int do_ChargeState = 0; // 是否要计费的状态
    /**
     * Billing code chosen from the grid position, -1 after a reset.
     */
    static int charge_type = 0;

    /**
     * 购买点按状态
     * @param game
     * @param x
     * @param y
     */
    private static void pointerForm_Buy(CGame game, int x, int y) {
        // In the gem prompt, two fixed rectangles send keys 6 and 7. Otherwise checks run in
        // order: tb1 sends 7, tb2 sends 6, any tap while a failure message shows sends 6, and tb3
        // starts the gem charge. A tap on an item button highlights it, and a second tap on the
        // highlighted item sends key 5.
        if (isForGems) {
            if (Tools.isPointInRect(x, y, new short[] { 110, 140, 170, 165 })) {
                game.keyPressed(6);
            }
            if (Tools.isPointInRect(x, y, new short[] { 230, 140, 290, 165 })) {
                game.keyPressed(7);
            }
        } else if (UIUtil.isPointerInBlock(Form_jifei, B_jifei_tb1, x, y)) {
            game.keyPressed(7);
        } else if(UIUtil.isPointerInBlock(Form_jifei, B_jifei_tb2, x, y)){
            game.keyPressed(6);
        } else if (isPopString) {
            game.keyPressed(6);
        } else if(UIUtil.isPointerInBlock(Form_jifei, B_jifei_tb3, x, y)) {
            MessageQQ.into_LT_Charge(1);
        } else {
            for (int i = 0; i < BUY_TOTAL_COUNT; i++) {
                // Item i sits at block i + 11, so a tap on block 13 highlights item 2, the
                // open-limit purchase.
                if (UIUtil.isPointerInBlock(Form_jifei, i + B_jifei_tb10, x, y)) {
                    if (curBuyIndex == i) {
                        game.keyPressed(5);
                    } else {
                        curBuyIndex = i;
                    }
                }
            }
        }
    }

    /**
     * 属性栏
     *
     * @param game
     * @param x
     * @param y
     */
    private static void pointerForm_property(CGame game, int x, int y) {

        // The character form has no controls of its own, only the shared tab bar and close button.
        pointer_Common(game, x, y);
    }
    /**
     * 主菜单选项
     */
    static int[] PosIndex = {5, 6, 7, 8};

    private static void pointerForm_mainMenu(CGame game, int x, int y) {
        pointer_Common(game, x, y);
    }

    private static void pointerForm_Map(CGame game, int x, int y) {
    }

    private static void pointerForm_Pets(CGame game, int x, int y) {
    }

    /**
     * 技能栏
     *
     * @param game
     * @param x
     * @param y
     */
    private static void pointerForm_SKILL(CGame game, int x, int y) {
        // A skill tap returns without checking the tab bar. With six rectangles and six skills, i
        // % select_SkillCount is simply i.
        for (int i = 0; i < skillPoint_pos.length; i++) {
            if (Tools.isPointInRect(x, y, skillPoint_pos[i])) {
                    select_SkillIndex = i%select_SkillCount;
                    return;
            }
        }
        pointer_Common(game, x, y);
    }

    /**
     * 系统栏
     *
     * @param game
     * @param x
     * @param y
     */
    private static void pointerForm_system(CGame game, int x, int y) {
        // On the statistics page, taps go only to the tab bar. On the settings base, fixed
        // rectangles open help, ask about returning to level select or the main menu, or switch
        // music, and anything else goes to the tab bar. The help page and confirmations have their
        // own targets.
        switch (curSystemFirstState) {
            case SYSTEM_RECORD:
                pointer_Common(game, x, y);
                break;
            case SYSTEM_SETTING:
                switch (curSystemSecondState) {
                    case SYSTEM_SET_BASE:
                        // Each music rectangle responds only when it would change the setting.
                        // Turning music on plays track curLevelID % 3 + 2, so level 4 plays track
                        // 3.
                        if (Tools.isPointInRect(x, y, new short[]{230, 65, 300, 95})) {
                            curSystemSecondState = SYSTEM_SHOW_HELP;
                            UI_1.MM_State = UI_1.MM_STATE_HELP_PAGE;
                            UI_1.initHelpAbout(CGame.str_help[0]);                            
                        } else if (Tools.isPointInRect(x, y, new short[]{230, 150, 300, 180})) {
                            // 回选关界面
                            curSystemSecondState = SYSTEM_TO_CHOOSELV;
                        } else if (Tools.isPointInRect(x, y, new short[]{230, 195, 300, 225})) {
                            // 返回主菜单
                            curSystemSecondState = SYSTEM_TO_MAINMUNE;
                        } else if (Tools.isPointInRect(x, y, new short[]{170, 110, 240, 140}) && !CGame.bMusicOn) {
                            CGame.bMusicOn = true;
                            SoundManager2.playSound(CGame.curLevelID%3 + 2);
                        } else if (Tools.isPointInRect(x, y, new short[]{290, 110, 360, 140}) && CGame.bMusicOn) {
                            CGame.bMusicOn = false;
                            SoundManager2.stopSound();
                            SoundManager.stopAllSound();
                        } else {
                            pointer_Common(game, x, y);
                        }
                        break;
                    case SYSTEM_SHOW_HELP:
                        // Help is left by tapping main-menu block 4. This restores the menu page
                        // state and the settings base.
                        if(UIUtil.isPointerInBlock(Form_mainMenu, B_mainMenu_tb4, x, y)){
                            curSystemSecondState = SYSTEM_SET_BASE;
                            UI_1.MM_State = UI_1.MM_STATE_PAGE;
                            UI_1.exitHelpAbout();
                                return;
                        }
                        break;
                    case SYSTEM_TO_CHOOSELV:
                    case SYSTEM_TO_MAINMUNE:
                        // 确认询问
                        if (UIUtil.isPointerInBlock(Form_shifo, B_shifo_bt1, x, y)) {
                            game.keyPressed(6);
                        }
                        if (UIUtil.isPointerInBlock(Form_shifo, B_shifo_bt2, x, y)) {
                            game.keyPressed(7);
                        }
                }
                break;
        }

    }

    private static void pointer_Common(CGame game, int x, int y) {
        // PosIndex maps tab number to main-menu block: tab index is the loop index, block is 5 +
        // index. Tapping block 7 requests tab 2, while tapping the current tab does nothing but
        // still ends the search. Block 4 sends key 7.
        for (byte index = 0; index < PosIndex.length; index++) {
            if (UIUtil.isPointerInBlock(Form_mainMenu, PosIndex[index], x, y)) {
                if (index != selectMenu) {
                    nextSelectMenu = index;
                    CGame.sound.playSound(SoundManager.MUSIC_INDEX_SELECT, 1);
                } 
                return;
            }
        }
        if (UIUtil.isPointerInBlock(Form_mainMenu, B_mainMenu_tb4, x, y)) {
            game.keyPressed(7);
        }
            
    }

    public static void pointerForm_archive(CGame game, int x, int y) {
        if (isShowTip) {
            // While a tip shows, any tap becomes key 5, whatever its position.
            game.keyPressed(5);
        } else {
            switch (archiveFirstState) {
                case ARCHIVE_SELECT_ARCHIVE:
                    if (loadGameType == TYPE_NEW_GAME) {
                        if (confirmDelRecord) {
                            if (UIUtil.isPointerInBlock(Form_shifo, B_shifo_bt1, x, y)) {
                                game.keyPressed(6);
                            } else if (UIUtil.isPointerInBlock(Form_shifo, B_shifo_bt2, x, y)) {
                                game.keyPressed(7);
                            }
                            // break leaves the switch, so while the question is open the back
                            // button and slots ignore taps.
                            break;
                        } else if (UIUtil.isPointerInBlock(Form_mainMenu, B_mainMenu_tb9, x, y)) {
                            // The new-game block 9 is passed on as key 48.
                            game.keyPressed(48);
                        }
                    }
                    // A tap on the back block is passed on as key 7 and ends handling of this tap.
                    if (UIUtil.isPointerInBlock(Form_cundang, B_cundang_bt4, x, y)) {
                        game.keyPressed(7);
                        break;
                    }
                    // The first tap on a slot highlights it with the select sound, and a second
                    // tap on the highlighted slot sends key 5.
                    for (byte i = 0; i < RECORD_COUNT; i++) {
                        if (UIUtil.isPointerInBlock(Form_cundang, i + 2, x, y)
                                && !confirmDelRecord) {
                            if (select_archive == i) {
                                game.keyPressed(5);
                                break;
                            } else {
                                select_archive = i;
                                CGame.sound.playSound(SoundManager.MUSIC_INDEX_SELECT, 1);
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    public static void pointerForm_jiangli(CGame game, int x, int y) {
        // The tap is turned into the fire key the form confirms with instead of being handled here.
        if(UIUtil.isPointerInBlock(Form_jiangli, B_jiangli_bt5, x, y))
            game.keyPressed(5);
    }

    /**
     * pointer
     *
     * @param game
     * @param x
     * @param y
     */
    public static void doPointer(CGame game, int x, int y) {
        // A tap anywhere while a tip shows clears it and sends key 5. Otherwise the tap goes to
        // the current form's handler, and forms without a case ignore taps.
        if (isShowTip) {
            isShowTip = false;
            game.keyPressed(5);
        } else {
            switch (curFrame) {
                case Form_mainMenu:
                    pointerForm_mainMenu(game, x, y);
                    break;
                case Form_property:
                    pointerForm_property(game, x, y);
                    break;
                case Form_SKILL:
                    pointerForm_SKILL(game, x, y);
                    break;
                case Form_pets:
                    pointerForm_Pets(game, x, y);
                    break;
                case Form_System:
                    pointerForm_system(game, x, y);
                    break;
                case Form_jiangli:
                    pointerForm_jiangli(game, x, y);
                    break;
                case Form_map:
                    pointerForm_Map(game, x, y);
                    break;
                case Form_jifei:
                    pointerForm_Buy(game, x, y);
                    break;
            }
        }
    }

    private static void drawFormBuy(Graphics graphics) {
        // Block curBuyIndex + 2 is the layout with that item highlighted. With no selection (-1),
        // block 1, the plain layout, is drawn.
        if (curBuyIndex >= 0 && curBuyIndex <= BUY_TOTAL_COUNT) {
            UIdata.drawBlock(graphics, Form_jifei, curBuyIndex + 2);
        } else {
            UIdata.drawBlock(graphics, Form_jifei, 1);
        }
        if(MessageQQ.Diamonds_Count >= 0){
        }
        // The failure message is drawn in the confirmation box over the grid.
        if (isPopString) { // 点击后需要申请的直接就提示出来
            UIdata.drawBlock(graphics, Form_shifo, 1);
            UIdata.drawStringInBlock(graphics, popString, Form_shifo, 2, 6, 3, 0xFFFFFF);
        }
        if (curBuyIndex >= 0 && curBuyIndex < GameDoUI.BUY_TOTAL_COUNT) {
            // Items 0 to 2 show their description in a strip across the bottom (y 210 to 240),
            // items 3 to 5 in a strip across the top (y 0 to 30). The fill colour carries the 0xaa
            // alpha byte.
            if (curBuyIndex < 3) {
                Tools.fillPolygon(graphics, 0, 210, 400, 240, 0xaa000000);
                FontDrawer.drawString(graphics, Data.DESCRIPTION[curBuyIndex], 200, 225, 3, 0xaaaaaa);
            } else {
                Tools.fillPolygon(graphics, 0, 0, 400, 30, 0xaa000000);
                FontDrawer.drawString(graphics, Data.DESCRIPTION[curBuyIndex], 200, 15, 3, 0xaaaaaa);
            }
        }
        if (isForGems) { // 显示是否申请
            // The dialog is centred at (200, 120), and the gem count is set between the two
            // TIP_GAME strings.
            graphics.drawImage(CGame.dialogBlock, 200, 120, 3);
            UITools.drawStrInRect(graphics, Data.TIP_GAME[0] + MessageQQ.Diamonds_Count
                    + Data.TIP_GAME[1], 110, 72, 185, 70, 6, 3, 0xFFFFFF);
        }
    }
    /**
     * Set when a purchase is refused, and cleared by any key or by re-entering the shop.
     */
    private static boolean isPopString = false;
    private static String popString = "";
    /**
     * Raised by code outside this class. While set, the gem prompt takes all input in doFormBuy
     * and pointerForm_Buy.
     */
    private static boolean isForGems = false;
}
