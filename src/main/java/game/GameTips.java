/*
 * Shows floating pickup and status tips above the hero. Each tip starts at a fixed offset from
 * CGame.curHero.baseInfo[8] and [9] and is stacked below the active tips using the static
 * tipCount. Each frame, paint first slides it up to its saved row, then draws a label strip from
 * tipImage, digits from numImage, or a text string. It then either rises for FRAME_COUNT frames
 * or, for money, flies to a fixed screen point. paint returns true when the tip is finished and
 * decrements tipCount, balancing the increment in the constructor.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameTips {
    int x;
    int y;
    public static final byte ADD_HP = 0;
    public static final byte ADD_MP = 1;
    public static final byte ADD_SKILL_NOCD = 2;
    public static final byte ADD_MONEY = 3;
    public static final byte ADD_ITEM = 4;
    public static final byte ADD_EQIPS = 5;
    public static final byte ADD_MAXHP = 6;
    public static final byte ADD_MAXMP = 7;
    public static final byte HP_NOT_ENOUGH = 8;
    public static final byte MP_NOT_ENOUGH = 9;
    public static final byte TASK_ATTACK = 10;
    public static final byte TASK_DEFEND = 11;
    public static final byte TASK_SPEED = 12;
    public static final byte TASK_EXP = 13;
    public static final byte ONLY_NUM = 14;
    /**
     * Row heights used to stack tips: strH for text tips, numH for numeric tips.
     */
    public static short strH = 15;
    public static short numH = 20;
    public int saveY;
    public int moneySpeedX;
    public int moneySpeedY;
    String showStr = "";
    public static Image numImage = Tools.loadImage("suzi", false);
    public static Image tipImage = Tools.loadImage("tishiwenzi", false);

    /**
     * Indexed by TIP_TYPE: the x offset at which the number is drawn after the 56-pixel label.
     */
    public static final int TIP_OFFSETX[] = {
        35, 35, 37, 45, 56, 56, 56, 56, 56, 56, 
        35, 35, 35, 35, 0
    };
    /**
     * Screen-space target that money tips fly toward in doGetMoneyPath.
     */
    public static short moneyX = 200;
    public static short moneyY = 23;
    public static byte tipCount = 0;
    public static final int FRAME_COUNT = 12;
    int frame;
    int speedY;
    int speedAY;
    int TIP_TYPE;
    int num;

    /**
     * Starts 25 pixels left of and 55 pixels above the hero, then one numH row lower for each tip
     * already active. With two active tips, y starts 40 below saveY.
     */
    public GameTips(int type, int num1, int bx, int by) {
        speedY = -5;
        speedAY = 0;
        TIP_TYPE = type;
        num = num1;
        x = CGame.curHero.baseInfo[8] - 25;
        saveY = CGame.curHero.baseInfo[9] - 55;
        y = saveY + tipCount * numH;
        tipCount++;
    }

    public GameTips(int type, String str, int bx, int by) {
        speedY = -5;
        speedAY = 0;
        TIP_TYPE = type;
        showStr = str;
        x = CGame.curHero.baseInfo[8] - 25;
        saveY = CGame.curHero.baseInfo[9] - 55;
        y = saveY + tipCount * strH;
        tipCount++;
    }

    /**
     * Draws each decimal digit as a 7x10 cell taken from numImage at column 7 * digit. A nonzero
     * color picks the second row of cells. The anchor is applied by hand because drawRegion is
     * called with anchor 0; for example, 125 with HCENTER has 3 digits and moves x left by 10.
     * paint calls it only with num > 0.
     */
    public static void draw_ImgNum(Graphics g, int num, int x, int y, int anchor, int color) {
        String str = (new StringBuffer()).append("").append(num).toString();
        int len = str.length();
        if((anchor & Graphics.HCENTER) != 0)
            x -= (len * 7) / 2;
        if((anchor & Graphics.RIGHT) != 0)
            x -= len * 7;
        if((anchor & Graphics.VCENTER) != 0)
            y -= 5;
        if((anchor & Graphics.BOTTOM) != 0)
            y -= 10;
        for(int i = 0; i < len; i++)
            g.drawRegion(numImage, 7 * (str.charAt(i) - 48), color != 0 ? 10 : 0, 7, 10, 0, x + 7 * i, y, 0);

    }

    public boolean canShowNextTip() {
        return true;
    }

    /**
     * Each axis moves one fifth of the remaining screen-space distance; for example, a screen x of
     * 100 with a target of 200 steps by 20. x stops adjusting within 5 pixels of the target.
     * Arrival is judged only on y, either within 5 pixels of the target or once the tip is above
     * the camera top.
     */
    public boolean doGetMoneyPath() {
        boolean arrived = false;
        if(Math.abs((x - CGame.cameraTX) - moneyX) >= 5) {
            moneySpeedX = (moneyX - (x - CGame.cameraTX)) / 5;
            x += moneySpeedX;
        }
        if(Math.abs((y - CGame.cameraTY) - moneyY) >= 5 && y >= CGame.cameraTY) {
            moneySpeedY = (moneyY - (y - CGame.cameraTY)) / 5;
            y += moneySpeedY;
        } else {
            arrived = true;
        }
        if(arrived) {
            tipCount--;
            return true;
        } else {
            return false;
        }
    }

    /**
     * While y is below saveY, the tip moves up one row per call and is not drawn, which closes the
     * gap left by finished tips. After that, non-money tips rise by speedY for 12 frames, 60
     * pixels because speedAY is 0, and finish on the 13th call.
     */
    public boolean paint(Graphics g) {
        if(y > saveY) {
            if(TIP_TYPE == ONLY_NUM)
                y -= strH;
            else
                y -= numH;
            return false;
        }
        
        if(TIP_TYPE != ONLY_NUM)
        	g.drawRegion(tipImage, 0, TIP_TYPE * 13, 56, 13, 0, x - CGame.cameraTX, y - CGame.cameraTY, 0);
        if(num > 0) {
            // A random 0 or 1 switches between the two digit rows, so the number flickers.
            int color = Tools.getRandomInt(10) % 2;
            draw_ImgNum(g, num, (x - CGame.cameraTX) + TIP_OFFSETX[TIP_TYPE], y + 2 - CGame.cameraTY, 20, color);
        }
        if(!showStr.equals("")) {
            int strX;
            if(TIP_TYPE == ADD_ITEM || TIP_TYPE == ADD_EQIPS)
                strX = (x + 58) - CGame.cameraTX;
            else
            	strX = (x + 34) - CGame.cameraTX;
            Tools.afficheSmall(g, showStr, strX, (y - CGame.cameraTY) + 1, 0, TIP_TYPE != ADD_ITEM ? 0xaddfff : 0xffadf9, TIP_TYPE != ADD_ITEM ? 0x51c5c : 0x5c0537);
        }
        // Money tips return here, so they never count frames and finish only when doGetMoneyPath
        // reports arrival.
        if(TIP_TYPE == ADD_MONEY)
            return doGetMoneyPath();
        frame++;
        if(frame <= FRAME_COUNT) {
            y += speedY;
            if(speedY != -1)
                speedY += speedAY;
            return false;
        } else {
            tipCount--;
            return true;
        }
    }
}
