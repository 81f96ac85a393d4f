/*
 * Draws the pieces of block-based UI screens: each helper looks up a rectangle with
 * UIdata.getBlock, shifts it by UIdata.UI_offset_X/Y into screen coordinates, and draws digit
 * sprites, icons, bars, scrolling text or translucent rectangles there. The animated helpers
 * (drawMoveBlock, drawMoveFrame, drawMoveMouse and the two horizontal scrollers) keep their
 * progress in static fields, so they are called once per frame and each can run only one animation
 * at a time. Class loading loads images and reads CGame.animations, so CGame must be initialized
 * before this class is first used.
 */
package game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIUtil {

	public static final int FULL_ALPHA = 255;
	
	public static final long H_SCROLL_WAIT_TIME = 1500;
	/**
	 * Read only by drawHScrollStrInBlock, which scrolls only once 1500 ms have passed since the
	 * time stored here.
	 */
	static long HScrollTimer;
	/**
	 * One offset shared by every block drawn with drawHScrollStrInBlock.
	 */
	static int HScrollOffsetX;

	/**
	 * Resolved once at class load; a later change to CGame.equipIconAniID is not picked up.
	 */
	static Animation equipAnim = CGame.animations[CGame.equipIconAniID];

	/**
	 * Scratch reference that is overwritten with the array returned by UIdata.getBlock on each
	 * use.
	 */
	static short[] tmpBlock = new short[4];

	static Image[] MOUSE_IMAGES = new Image[4];
    static Image UI_NUM_RED = Tools.loadImage("UI_shuzired", false);
    static Image UI_NUM_GREEN = Tools.loadImage("UI_shuzigreen", false);
	static Image  MOUSE_IMAGE;
	static{
		MOUSE_IMAGE = Tools.loadImage("mouse", false);
		int w = MOUSE_IMAGE.getWidth() / MOUSE_IMAGES.length;
		int h = MOUSE_IMAGE.getHeight();
		for(int i = 0; i < MOUSE_IMAGES.length; i++){
			
			MOUSE_IMAGES[i] = Image.createImage(MOUSE_IMAGE, i * w , 0, w, h, 0);
		}
		MOUSE_IMAGE = null;
	}


	/**
	 * 作战属性框变化的属性值 
	 */
	private static short[] changeProperty;
	
	/**
	 * Read by drawPropertyChange: its sign chooses the colour, and it is added to PROS[7] for the
	 * displayed speed.
	 */
	public static short changeSpeed; //速度属性单独拿出来
	
	public static boolean mustUpdatePro;

    
    /**
     * 画出带正负号的彩色数字（负数红色，正数绿色）
     * @param g
     * @param numStr
     * @param r
     * @param b
     */
    private static void drawColorNumInBlock(Graphics g , String numStr , int r , int b){
    	// Uses the same 3/4-pixel inset as drawImageNumInBlockWithDeviation, so the coloured
    	// number lines up with the plain one.
    	tmpBlock = UIdata.getBlock(r, b);
    	int x = tmpBlock[0] + 3 - UIdata.UI_offset_X;
		int y = tmpBlock[1] + 4 - UIdata.UI_offset_Y;
		Image numImg = null;
		// The first character only chooses the red or green sheet, and its glyph is always the 7x7
		// cell at x = 70. Every later character must be a digit: "+12" draws '1' from source x 7
		// at x+7 and '2' from source x 14 at x+14.
		if(numStr.charAt(0) == '-'){
			numImg = UI_NUM_RED;
			g.drawRegion(numImg, 7 * 10, 0, 7, 7, 0, x, y, Graphics.TOP | Graphics.LEFT);
		}else{
			numImg = UI_NUM_GREEN;
			g.drawRegion(numImg, 7 * 10, 0, 7, 7, 0, x, y, Graphics.TOP | Graphics.LEFT);
		}

		for (int i = 1; i < numStr.length(); i++) {
			g.drawRegion(numImg, (numStr.charAt(i) - '0') * 7, 0, 7, 7, 0,
					x + i * 7, y, Graphics.TOP | Graphics.LEFT);
		}
    }
    
	
	/**
	 * 画显示横向滚动字符串
	 * 
	 * @param g
	 * @param text
	 * @param uiId
	 * @param blockId
	 * @param contentColor
	 * @param edgeColor
	 */
	public static void drawHScrollStrInBlock(Graphics g, String text, int uiId,
			int blockId, int contentColor, int edgeColor) {

		short[] block = UIdata.getBlock(uiId, blockId);
		
		Rect r = new Rect(block[0] - UIdata.UI_offset_X,block[1] - UIdata.UI_offset_Y,block[2],block[3]);

		if (text == null || text == "" ) {
			return;
		}

		// Scrolling starts only after the wait time since HScrollTimer. Before then, the text is
		// drawn unshifted.
		boolean isScroll = (System.currentTimeMillis() - HScrollTimer) >= H_SCROLL_WAIT_TIME;

		// Width is estimated at 12 pixels per character. With a 130-pixel block, a 10-character
		// text (120 pixels) stays still.
		if (!isScroll || text.length() * 12 <= r.w) {
			isScroll = false;
		}
		int offsetX = 0; // 实际偏移量
		if (isScroll) {
			offsetX = HScrollOffsetX;
		}

		// The clip stops 3 pixels short of the right edge and is left in place when this method
		// returns.
		g.setClip(r.x0, r.y0, r.w - 3, r.h);

		FontDrawer.drawDualString(g, text, r.x0 - offsetX, r.y0,
				Graphics.LEFT | Graphics.TOP, contentColor, edgeColor);

		if (isScroll) {
			// Advances 3 pixels per call. Once the offset passes the string width, it jumps to
			// minus the block width, so the text re-enters from the right edge. With w = 100 and a
			// 150-pixel string, the offset goes 153 → -100.
			HScrollOffsetX += 3;
			if (HScrollOffsetX > FontMgr.stringWidth(text)) {
				HScrollOffsetX = (short) -r.w;
			}
		}

	}
	/**
	 * Only one clip is saved, so pushClip/popClip pairs cannot nest.
	 */
	private static int preX, preY, preCW, preCH, preColor;
	public final static void pushClip(Graphics g){
		preX = g.getClipX();
		preY = g.getClipY();
		preCW = g.getClipWidth();
		preCH = g.getClipHeight(); 
	}
	public final static void popClip(Graphics g){
		g.setClip(preX, preY, preCW, preCH);
	}
	
/**
 * 单行文字横向滚动（文字改变时滚动位置复原）
 * 
 * @param g
 * @param text
 * @param rect
 */
private static short iDHS = 0;
private static String sDHS = "";

public final static void drawHScrollString(Graphics g,String text, Rect rect,int color,int color1) {
	
	if (text !=null && text != "") {
		
		// Only one text is remembered. A new text restarts the scroll at -w/2, so it first appears
		// shifted right by half the rect. Two callers alternating different texts would therefore
		// restart each other every frame.
		if(!sDHS.equals(text)) {
			iDHS = (short) -(rect.w/2);
			sDHS = text;
		}

		// Unlike drawHScrollStrInBlock, this method restores the caller's clip afterwards.
		pushClip(g);
		g.setClip(rect.x0, rect.y0, rect.w - 3, rect.h);
		FontDrawer.drawDualString(g, text, rect.x0 - iDHS+1,rect.y0, Graphics.LEFT | Graphics.TOP, color, color1);

		iDHS += 3;
		if (iDHS > FontMgr.stringWidth(text)) {
			iDHS = (short) -rect.w;
		}

		popClip(g);
	}
}

	
	
	/**
	 * 画显示icon 
	 * @param g
	 * @param uiId
	 * @param blockId
	 * @param iconIndex
	 */
	public static void drawIconInBlock(Graphics g ,int uiId , int blockId , int iconIndex){
		
		// -1 means no icon.
		if(iconIndex == -1)
			return;
		
		tmpBlock = UIdata.getBlock(uiId, blockId);
		// Passes the block's center point to drawFrame.
		int x = tmpBlock[0] + (tmpBlock[2] / 2) - UIdata.UI_offset_X;
		int y = tmpBlock[1] + (tmpBlock[3] / 2) - UIdata.UI_offset_Y;
		equipAnim.drawFrame(g, iconIndex, 0, x , y, false);
		
	}
	/**
	 * 画出框内数字(默认左、上对齐)
	 * @param g
	 * @param num
	 * @param r
	 * @param b
	 */
	public static void drawImageNumInBlock(Graphics g , int num , int r , int b){
		drawImageNumInBlockWithDeviation(g, num, r, b, false);
	}
	/**
	 * The deviation moves the number 3 pixels right and 4 pixels down inside the block.
	 */
	public static void drawImageNumInBlockWithDeviation(Graphics g , int num , int r , int b , boolean isDeviation){
		tmpBlock = UIdata.getBlock(r, b);
		drawImageNumInPos(g, num, (isDeviation ? tmpBlock[0] + 3 : tmpBlock[0]) - UIdata.UI_offset_X, 
				(isDeviation ? tmpBlock[1] + 4 : tmpBlock[1]) - UIdata.UI_offset_Y );
	}
	/**
	 * 画出数字
	 * @param g
	 * @param num
	 * @param x
	 * @param y
	 */
	public static void drawImageNumInPos(Graphics g , int num , int x , int y){
		// Negative values are shown as "0". Each digit is a 7x7 cell at digit*7; for example, 305
		// draws source cells 21, 0 and 35 at x, x+7 and x+14.
		String numStr = num < 0 ? "0" : String.valueOf(num);
		for(int i = 0 ; i < numStr.length() ; i++){
			g.drawRegion(CGame.NumImage_0, (numStr.charAt(i)-'0') * 7, 0, 7, 7, 0 , x + i * 7, y, Graphics.TOP | Graphics.LEFT);
		}
	}
	/**
	 * 用指定的数字图片画出数字
	 * @param g
	 * @param numImage
	 * @param segNum 图片中数字的个数
	 * @param num
	 * @param x
	 * @param y
	 * @param overlayPixel 相邻数字重叠的像素
	 */
	public static void drawImageNumInPos(Graphics g ,Image numImage, int segNum , int num , int x , int y, int overlayPixel){
		String numStr = String.valueOf(num);
		// Cell width is the sheet width over segNum, and each digit advances by cell width minus
		// overlayPixel. A 100-pixel sheet with 10 cells and overlay 2 draws 10-pixel digits every
		// 8 pixels. Every character is used as a cell index, so num is expected to be
		// non-negative.
		int iWidth = numImage.getWidth() / segNum;
		for(int i = 0 ; i < numStr.length() ; i++){
			g.drawRegion(numImage, (numStr.charAt(i)-'0') * iWidth, 0, iWidth, numImage.getHeight(), 0 , x + i * (iWidth - overlayPixel), y, Graphics.TOP | Graphics.LEFT);
		}
		
	}
	
	
	/**
	 * Slides a block toward its resting place, one step per call, and returns true on the call
	 * where both axes arrive. The target is the block's center, and the block is drawn displaced
	 * by (current − target). Velocity and acceleration are added each call. Without Instantaneity,
	 * a step that would cross the target snaps onto it. With Instantaneity, the block can
	 * overshoot and bounce back.
	 */
	public static boolean drawMoveBlock(Graphics g , int uiId , int blockId ,int sx , int sy ,int vx ,int vy
			,int ax ,int ay , boolean Instantaneity , boolean earthquake){
		
		short[] block = UIdata.getBlock(uiId, blockId );
		// Captures start, target and motion on the first call only. An axis with zero velocity and
		// zero acceleration starts at its target, so it never moves.
		if(isFirstEnter){
			isFirstEnter = false;
			blockEX = block[0] + block[2]/2;
			blockEY = block[1] + block[3]/2;
			blockSX = sx;
			blockSY = sy;
			if(vx == 0 && ax == 0){
				blockSX  = blockEX;
			}
			if(vy == 0 && ay == 0){
				blockSY = blockEY;
			}
			blockVX = vx;
			blockVY = vy;
			blockAX = ax;
			blockAY = ay;
		}
		
		UIdata.drawBlockInPos(g, uiId, blockId, blockSX - blockEX, blockSY - blockEY);
		
		if(blockSX != blockEX){
			// A step that would carry the block past the target in its direction of travel is
			// replaced by the target itself.
			if(!Instantaneity && 
			( (blockVX > 0 && blockSX + blockVX > blockEX) || 
			( blockVX < 0 && blockSX + blockVX < blockEX) )){
				blockSX = blockEX;
			}else{
				blockSX += blockVX;
				blockVX += blockAX;
			}
			// Snaps onto the target once within 4 pixels, so a decaying bounce ends in a finite
			// number of frames.
			if(Math.abs(blockSX - blockEX) < 5){
				blockSX = blockEX;
			}
			
			// Bounces only when velocity and acceleration point the same way past the target. For
			// example, with E = 100, S = 110, v = 25 and a = 5, the position is mirrored to 90, v
			// becomes -8 and a becomes 4.
			if(blockVX > 0 && blockSX > blockEX && blockAX > 0){
				if(earthquake)CGame.setSysShakeScreen(3, 400); //地震
				blockSX = blockEX - (blockSX - blockEX);
				blockVX = -blockVX / 3;
				blockAX = blockAX / 2 + 2;
			}else if(blockVX < 0 && blockSX < blockEX && blockAX < 0){
				if(earthquake)CGame.setSysShakeScreen(3, 400); //地震
				blockSX = blockEX - (blockSX - blockEX);
				blockVX = -blockVX / 3;
				blockAX = blockAX / 2 + 2;
			}
		}

		// Same rules as the x axis, except the bounce keeps a fifth of the velocity instead of a
		// third.
		if(blockSY != blockEY){
			if(!Instantaneity && 
			( (blockVY > 0 && blockSY + blockVY > blockEY) || 
			( blockVY < 0 && blockSY + blockVY < blockEY) )){
				blockSY = blockEY;
			}else{
				blockSY += blockVY;
				blockVY += blockAY;
			}
			if(Math.abs(blockSY - blockEY) < 5){
				blockSY = blockEY;
			}
			

			if(blockVY > 0 && blockSY > blockEY && blockAY > 0){
				if(earthquake)CGame.setSysShakeScreen(3, 400); //地震
				blockSY = blockEY - (blockSY - blockEY);
				blockVY = -blockVY / 5;
				blockAY = blockAY / 2 + 2;
			}else if(blockVY < 0 && blockSY < blockEY && blockAY < 0){
				if(earthquake)CGame.setSysShakeScreen(3, 400); //地震
				blockSY = blockEY - (blockSY - blockEY);
				blockVY = -blockVY / 5;
				blockAY = blockAY / 2 + 2;
			}
		}
		// Re-arms the first-call setup so the next call starts a fresh animation.
		if(blockSX == blockEX && blockSY == blockEY){
			isFirstEnter = true;
			return true;
		}
		return false;
		
	}
	/**
	 * Shared by all callers of drawMoveBlock. If an animation is abandoned before it finishes,
	 * isFirstEnter stays false and the next call continues the old motion.
	 */
	private static int blockSX = 0;
	private static int blockSY = 0;
	private static int blockEX = 0;
	private static int blockEY = 0;
	private static int blockVX = 0;
	private static int blockVY = 0;
	private static int blockAX = 10;
	private static int blockAY = 10;
	private static boolean isFirstEnter = true;
	
	
	/**
	 * Animates a whole frame into place along one axis. The start offset is half the block size
	 * minus 240 (x) or 400 (y), and the end is 0. A nonzero ay selects vertical motion; otherwise
	 * a nonzero ax selects horizontal. If both are zero, nothing is drawn and the result stays
	 * false. It returns true on the call that draws at the end offset, which also re-arms the
	 * setup.
	 */
	public static boolean drawMoveFrame(Graphics g , int uiId , int blockId ,int vx ,int vy, int ax ,int ay ){
		boolean result = false;
		short[] block = UIdata.getBlock(uiId,  blockId );
		
		if(isFirst){
			frameShowPosX = block[2]/2 - 240;
			frameShowPosY = block[3]/2 - 400;
			frameEndPosX  = 0;
			frameEndPosY  = 0;
			isFirst = false;
			frameX = vx;
			frameAX = ax;
			
			frameY = vy;
			frameAY = ay;
		}
		
		
		// In the first vertical frame the frame is drawn at y = block[3]/2 - 400; for block height
		// 200 that is -300.
		if(ay != 0){
			GameDoUI.drawFrameInPos(g, uiId, 0, frameShowPosY);
			
			if(frameShowPosY == frameEndPosY){
				result = true;
				isFirst = true;
				return result;
			}
			
			// The position moves before the velocity grows. Starting at -300 with v = 20 and a =
			// 10, the positions are -280, -250, -210, and so on.
			frameShowPosY += frameY;
			frameY += frameAY;
			// Shakes the screen on every call whose next step is predicted to reach or pass the
			// end.
			if(frameShowPosY + frameY  >= frameEndPosY){
				CGame.setSysShakeScreen(3, 400); //地震
			}
			// Past the end, the position snaps to it if the overshoot is smaller than the current
			// velocity. Otherwise the velocity is set to -12 so the frame moves back.
			if(frameShowPosY > frameEndPosY){
				
				if(frameShowPosY - frameEndPosY < frameY)
					frameShowPosY = frameEndPosY;
				
				frameY = -12;
			}
		}else if(ax != 0){
			GameDoUI.drawFrameInPos(g, uiId, frameShowPosX, 0);
			
			if(frameShowPosX == frameEndPosX){
				result = true;
				isFirst = true;
				return result;
			}
			
			frameShowPosX += frameX;
			frameX += frameAX;
			if(frameShowPosX + frameX  >= frameEndPosX){
				CGame.setSysShakeScreen(3, 400); //地震
			}
			if(frameShowPosX >= frameEndPosX){
				if(frameShowPosX - frameEndPosX < frameX)
					frameShowPosX = frameEndPosX;
				frameX = -12;
			}
		}
		
		return result;
	}

	private static int frameShowPosX = 0;
	private static int frameShowPosY = 0;
	private static int frameEndPosX = 0;
	private static int frameEndPosY = 0;
	private static int frameX = 0;
	private static int frameY = 0;
	private static int frameAX = 10;
	private static int frameAY = 10;
	private static boolean isFirst = true;
	
	
	/**
	 * Trail positions of the four mouse frames. Index 0 leads and each later frame follows the one
	 * before it.
	 */
	public static int[] mouseShowPosX = new int[4];
	public static int[] mouseShowPosY = new int[4];
	
	/**
	 * Walks from the last frame to the first, so frame i chases where frame i-1 was before frame
	 * i-1 moves this call; this gives the trail its lag. Frame 0 chases the point at 3/5 of the
	 * block width and 4/5 of its height. Each step halves the remaining distance and snaps once
	 * the half rounds to 0. Going from 0 toward 9, the positions are 4, 6, 7, 8, 9.
	 */
	public static void drawMoveMouse(Graphics g , int uiId , int blockId){

		short[] block = UIdata.getBlock(uiId, blockId );
		for(int i = MOUSE_IMAGES.length - 1; i > -1; i--){
			
			g.drawImage(MOUSE_IMAGES[i], mouseShowPosX[i], mouseShowPosY[i], Graphics.TOP | Graphics.LEFT);
			
			int x = block[0] + block[2]*3/5 - UIdata.UI_offset_X;
			int y = block[1] + block[3]*4/5 - UIdata.UI_offset_Y;
			if(i != 0){
				x = mouseShowPosX[i - 1] ;
				y = mouseShowPosY[i-1] ;
			}
			
			if(mouseShowPosX[ i] != x){
				mouseShowPosX[ i] += (x - mouseShowPosX[ i]) / 2;
				if((x - mouseShowPosX[ i]) / 2 == 0)
					mouseShowPosX[ i] = x;
			}
			
			if(mouseShowPosY[ i] != y){
				mouseShowPosY[ i] += (y - mouseShowPosY[i]) / 2;
				if((y - mouseShowPosY[ i]) / 2 == 0)
					mouseShowPosY[ i] = y;
			}
		}
		
	}
	
	
	/**
	 * 画出进度条
	 * @param g
	 * @param uiId
	 * @param blockId
	 * @param width 进度条框自身的宽度
	 * @param pro 已填充部分的宽度
	 * @param fillColor  进度条填充色
	 * @param emptyColor  进度条未填充部分的颜色
	 * @param moveLinePixel	进度条的高度
	 */
	public static void drawProcessBar(Graphics g , int uiId , int blockId , int width , int pro , int fillColor , int emptyColor , int moveLinePixel , boolean isDeviation){
		// A white rectangle of the full width forms a 1-pixel border, and the filled and empty
		// parts are inset inside it.
		tmpBlock = UIdata.getBlock(uiId, blockId);
		int x = tmpBlock[0] + 3 - UIdata.UI_offset_X;
		int y = (isDeviation ? 6 : 0) + tmpBlock[1] - UIdata.UI_offset_Y;
		
		// Values above 2 lose 2 so the fill fits inside the border. With width 50 and pro 50, the
		// fill is 48 pixels and the empty part is 50 − 48 − 2 = 0.
		int tmpPro = pro > 2 ? pro - 2 : pro; 
		
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, moveLinePixel);
		g.setColor(fillColor);
		g.fillRect(x + 1, y + 1, tmpPro, moveLinePixel - 2);
		g.setColor(emptyColor);
		g.fillRect(x + 1 + tmpPro, y + 1, width - tmpPro - 2, moveLinePixel - 2);
	}

	/**
	 * 画出参数
	 * @param g
	 */
	public static void drawPropertyChange(Graphics g , CGoods equip , int r , int b , boolean isUnEquip){
		//pro[3]  攻击
		drawImageNumInBlock(g, CGame.heros[0].property[3], r, b);
		//pro[5] 命中
		drawImageNumInBlock(g, CGame.heros[0].property[5], r, b+1);
//		pro[6] 闪避
		drawImageNumInBlockWithDeviation(g, CGame.heros[0].property[6], r, b+2, true);
//		防御
		drawImageNumInBlockWithDeviation(g, CGame.heros[0].property[7], r, b+3, true);
//		暴击率
		drawImageNumInBlockWithDeviation(g, CGame.heros[0].PROS[7], r, b + 4, true);
		
//		HP（生命）
		drawImageNumInBlockWithDeviation(g, CGame.heros[0].property[8], r, b + 5, true);
		
		// getChangeInfo returns the property array as it would be with the equipment. Only indices
		// 3, 5, 6, 7 and 8 are shown, in blocks b+6 to b+9, and the fifth (index 8) goes to b+11
		// because b+10 is kept for speed. Each shown value is the new total; for example, attack
		// going from 40 to 45 shows a green "+45". Equal values draw nothing but still use their
		// slot.
		if(equip != null && isUnEquip == false){
			changeProperty = null;
			changeProperty = CGame.heros[0].getChangeInfo(equip);
			
			int drawIndex = 0;
			for(int i = 0; i < 34;i++){ //只显示这几项属性的变化
				if( i == 3 || i == 5 || 
						i == 6 || i == 7 ||
								i == 8){

					if(changeProperty[i] != CGame.curHero.property[i]){
						drawColorNumInBlock(g, (changeProperty[i] < CGame.curHero.property[i] ? "-" : "+") + changeProperty[i], r, b + 6 + (drawIndex == 4 ? 5: drawIndex));
					} 
					drawIndex++;
				}
			}

			short[] affect = equip.getAffectedPro();
			// Speed is shown only if the item affects it (affect[7]) and changeSpeed is nonzero.
			// The value shown is the new total PROS[7] + changeSpeed, coloured by the sign of
			// changeSpeed.
			if(affect[7] != 0 && changeSpeed != 0){
				//影响战斗速度的情况下，速度属性会变化
				drawColorNumInBlock(g, (changeSpeed < 0 ? "-" : "+") + (CGame.heros[0].PROS[7] + changeSpeed), r, b + 10);

			}
			
		}
	}
	

	
	/**
	 * 
	 * @param g
	 * @param uiId
	 * @param blockId
	 * @param cur 当前进度值
	 * @param max 最大进度值
	 */
	public static void drawScrollBar(Graphics g , int uiId , int blockId ,  int cur , int max){
		short[] block = UIdata.getBlock(uiId, blockId );
		// The thumb travels over the block height minus 6. For height 106, cur 3 and max 10, it
		// sits 30 pixels down. max must be nonzero, since integer division by zero throws
		// ArithmeticException.
		int y = block[1] - UIdata.UI_offset_Y + (block[3] - 6) * cur / (max);
		g.drawImage(CGame.move, block[0] - UIdata.UI_offset_X, y, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * 画滚动条
	 * @param g
	 * @param rect 框的形状
	 * @param cur 当前进度
	 * @param max 最大进度
	 */
	public static void drawScrollBar(Graphics g , int[] rect , int cur , int max){
		g.setColor(0xFFFFFF);
		g.drawRect(rect[0], rect[1], rect[2], rect[3]);
		// The thumb is h/max − 3 tall and starts (h−2)*cur/max + 2 below the top. For h = 100, max
		// 5 and cur 2, that gives offset 41 and height 17. max must be nonzero.
		g.fillRect(rect[0] + 2, rect[1] + (rect[3] - 2) * cur / (max) + 2, rect[2] - 3, rect[3] / max - 3);
	}
	
	/**
	 * 画字符串对应的图片
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 *            左上： 0，水平居中：1，右对齐：8，垂直居中：2，底部对齐：32 Graphics主要下标定位
	 */
	public static void drawStrNumImage_1(Graphics g, String str, int x, int y,
			int anchor) {
		
		int posx = x;
		int posy = y;
		int width = CGame.NumImage_1.getWidth();
		int height = CGame.NumImage_1.getHeight();
		// Centering uses glyphWidth (sheet width / 16), while glyphs are cut and advanced at 13 px.
		int glyphWidth = width / 16;
		int glyphHeight = height;
		int len = str.length();

		// RIGHT is tested after HCENTER, so if both flags are set the text is right-aligned;
		// likewise BOTTOM overrides VCENTER.
		if ((anchor & Graphics.HCENTER) != 0) {
			posx = x - len * glyphWidth / 2;
		}
		if ((anchor & Graphics.RIGHT) != 0) {
			posx = x - len * glyphWidth;
		}

		if ((anchor & Graphics.VCENTER) != 0) { // 垂直居中
			posy = y - height / 2;
		}

		if ((anchor & Graphics.BOTTOM) != 0) {
			posy = y - height;
		}

		for (int i = 0; i < len; i++) {
			int offsetX = 0; // 跳过横轴偏移量

			// Digits use cells 0 to 9. The symbols are '/' 10, '+' 11, '-' 12, '*' 13 and ':' 15.
			if (str.charAt(i) >= '0' && str.charAt(i) <= '9')
				offsetX = str.charAt(i) - '0';
			else {
				// NumImage中只有数字、 +、-、/、*、:
				switch (str.charAt(i)) {
				case '+':
					offsetX = 11;
					break;
				case '-':
					offsetX = 12;
					break;
				case '/':
					offsetX = 10;
					break;
				case '*':
					offsetX = 13;
					break;
				case ':':
					offsetX = 15;
					break;
				// A space takes up one 13-pixel step without drawing.
				case ' ': // 空白
					posx += 13;
					continue;

				// Any other character is skipped and does not advance the position.
				default:
					continue;
				}
			}

			g.drawRegion(CGame.NumImage_1, offsetX * 13, 0, 13, glyphHeight,
					0, posx, posy, Graphics.TOP | Graphics.LEFT);
			posx += 13;
		}

	}
	
/**
 * 画字符串对应的图片b
 * @param g
 * @param str
 * @param x
 * @param y
 * @param anchor 左上： 0，水平居中：1，右对齐：8，垂直居中：2，底部对齐：32 Graphics主要下标定位
 */
public static void drawStrNumImage_2(Graphics g ,String str, int x, int y, int anchor){
	
	// Only digits are drawn, as 16-pixel cells. Every character, digit or not, advances 10 pixels,
	// so neighbouring digits overlap by 6 pixels and non-digits leave gaps.
	int posx = x;
	int posy = y;
	int width = CGame.NumImage_2.getWidth();
	int height = CGame.NumImage_2.getHeight();
	int glyphHeight = height;
	int charStep = 10;
	int len = str.length();
	
	if((anchor & Graphics.HCENTER) != 0){
		posx = x - len * charStep / 2;
	}
	if((anchor & Graphics.RIGHT) != 0){
		posx = x - len * charStep;
	}
	
	if((anchor & Graphics.VCENTER) != 0){	//垂直居中
		posy = y - height / 2;
	}
	
	if((anchor & Graphics.BOTTOM) != 0){	
		posy = y - height;
	}
	
	for(int i = 0;i < len;i++){
		int offsetx = 0; // 跳过横轴偏移量
		
		if (str.charAt(i) >= '0' && str.charAt(i) <= '9'){
			offsetx = str.charAt(i) - '0';
			g.drawRegion(CGame.NumImage_2,16*offsetx,0,16,glyphHeight,0,posx,posy,Graphics.TOP | Graphics.LEFT);
		}
		posx += charStep;
	}

}
	
	
	/**
	 * 画出字符(用数字图片画)
	 * @param g
	 * @param str
	 * @param r
	 * @param b
	 */
	public static void drawStringNumInBlock(Graphics g , String str , int r , int b){
		tmpBlock = UIdata.getBlock(r, b);
		// The text is raised 3 pixels relative to drawImageNumInBlock.
		drawStringNumInPos(g, str, tmpBlock[0] - UIdata.UI_offset_X, tmpBlock[1] - UIdata.UI_offset_Y - 3);
	}
	/**
	 * 在相应坐标中画出字符串（用数字图片字符串）
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 */
	public static void drawStringNumInPos(Graphics g , String str , int x , int y){
		// Characters are placed by their index, so a skipped space still leaves a 7-pixel gap. '/'
		// is the 5-pixel cell at x = 70; in "12/30" it lands at x+14.
		for(int i = 0; i < str.length();i++){
			if(str.charAt(i) == ' ') continue;
			g.drawRegion(CGame.NumImage_0,
						str.charAt(i) == '/' ? 70 : (str.charAt(i) - '0')*7,
						0,str.charAt(i) == '/' ? 5 : 7, 7,0,x + i*7,y,Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * 画出武器类型icon
	 * @param g
	 * @param uiId
	 * @param blockId
	 * @param index
	 */
	public static void drawWeaponIcon(Graphics g , int uiId , int blockId , int index){
		if(index == -1)
			return;
		// Equipment is looked up by the index written as a string key. A weapon whose property[7]
		// is nonzero gets its block filled with a highlight colour first, so the icon is drawn on
		// top of it.
		CGoods tmpWeapon = (CGoods)CGame.heros[0].hsEquipList.get(String.valueOf(index));
		
		if(tmpWeapon.property[7] != 0){
			short[] block = UIdata.getBlock(uiId, blockId);
			g.setColor(0xFFCE78);
			g.fillRect(block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, block[2], block[3]);
		}
		
		drawIconInBlock(g, uiId, blockId, tmpWeapon.getIconID());
	}
	
	/**
	 * 按整数倍放大图片
	 * @param img
	 * @param times 放大倍数
	 * @return
	 */
	public static Image enlargeImage(Image img , int times){
		// Nearest-neighbour enlargement by an integer factor. Target pixel (i, j) copies source
		// pixel (i/times, j/times); with times 2, target (3, 5) comes from source (1, 2). Source
		// pixels equal to -1 (opaque white) are left 0, so they come out fully transparent in the
		// alpha-enabled result.
		int[] tmp = new int[2];
		int w = img.getWidth();
		int h = img.getHeight();
		tmp[0] = h;
		int[] data = new int[w * h];
		tmp[1] = w;
		img.getRGB(data, 0, w, 0, 0, w, h);

		int[][] tmpData =  (int[][])Array.newInstance(int.class, tmp);
		for(int i = 0; i < h; i++){
			System.arraycopy(data, i * w, tmpData[i], 0, w);
			
		}		
		tmp = new int[2];
		int ww = w * times;
		int hh = h * times;
		tmp[0] = hh;
		tmp[1] = ww;
		int[][] bigData =  (int[][])Array.newInstance(int.class, tmp);
		for(int i = 0 ; i < hh ; i++){
			for(int j = 0; j < ww;j++){
				if(tmpData[i / times][j / times] == -1)
					continue;
				bigData[i][j] = tmpData[i / times][j / times];
			}
		}
		data = new int[ww * hh];
		for(int i = 0; i < hh; i++){
			
			System.arraycopy(bigData[i], 0, data, i * ww, ww);
			
		}
		return Image.createRGBImage(data, ww, hh, true);
	}
	
	/**
	 * 判断点击的是否在对应的区域块
	 * @param pId
	 * @param blockId
	 * @param x 原始坐标
	 * @param y
	 * @return
	 */
	public static boolean isPointerInBlock(int pId , int blockId , int x , int y){
		// Passes the block's left, top, right and bottom edges in screen coordinates, corrected by
		// the UI offset.
		short[] block = UIdata.getBlock(pId, blockId);
		return Tools.isPointInRect(x, y, block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y ,
				block[2] + block[0] - UIdata.UI_offset_X, block[3] + block[1] - UIdata.UI_offset_Y);
	}
	/**
	 * 判断点击的是否在滚动后的区域块内
	 * @param pId	传入块所在pId
	 * @param blockId 传入块Id
	 * @param offsetId 偏移块所在pId
	 * @param offsetId1 偏移块Id
	 * @param x 原始坐标
	 * @param y
	 * @return 
	 */
	public static boolean isPointerInOffsetBlock(int pId , int blockId , int offsetId , int offsetId1, int x , int y){
		short[] block = UIdata.getBlock(pId, blockId);
		short[] offsetBlock = UIdata.getBlock(offsetId , offsetId1);
		// Subtracts the raw x/y of the offset block from the point. This turns a point in a
		// scrolled view back into unscrolled block coordinates before the same edge test is
		// applied.
		return Tools.isPointInRect(x - offsetBlock[0], y - offsetBlock[1], block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y ,
				block[2] + block[0] - UIdata.UI_offset_X, block[3] + block[1] - UIdata.UI_offset_Y);
	}
	
	
	/**
	 * 画提示框的函数，打在中间
	 * @param g
	 * @param str
	 */
public static void promptString(Graphics g, String str) {

	// Skips prompts with this fixed prefix while there is no current hero.
	if(CGame.curHero == null  && str.startsWith("你已获得")){ //尚无当前英雄时，不显示获得物品的提示
		return;
	}
	
	// Draws a fixed band 400 pixels wide from y 100 to 140, with two-pixel lines at the top and
	// bottom. The text goes in a 320-pixel rectangle starting at x = 40.
	Tools.fillPolygon(g, 0, 100, 400, 40, 0xD0292429);
	g.setColor(0xABE53C);
	g.drawLine(0,100,400,100);
	g.drawLine(0,101,400,101);
	g.drawLine(0,139,400,139);
	g.drawLine(0,140,400,140);
	UITools.drawStrInRect(g, str, 40, 101, 320,38, 3,
			2, 0xFFCC77);
}

/**
 * 增加一个透明rect渲染
 * @param g
 * @param color
 * @param x
 * @param y
 * @param w
 * @param h
 * @param alpha 透明度百分比
 */
public static void renderAlphaRect(Graphics g,final int color, final int x, final int y, final int w, final int h, final int alpha) {
	// Turns the percentage into the top alpha byte: 50 gives 255*50/100 = 127 (0x7F). The colour
	// is OR-ed in, so its own top byte should be 0.
	int dstColor = (((FULL_ALPHA * alpha) / 100) << 24) | color;
	renderRectEX(DirectUtils.getDirectGraphics(g),x, y, w, h, 0, 0, dstColor);
}
private static void renderRectEX(final DirectGraphics dgraphics, final int x, final int y, final int w, final int h, final int xOffset, final int yOffset, final int color) {
	final int xpoints[] = { x, x + w, x + w, x };
	final int ypoints[] = { y, y, y + h, y + h };
	// Fills the rectangle as a four-point polygon, so DirectGraphics draws it with the ARGB
	// colour's alpha.
	dgraphics.fillPolygon(xpoints, xOffset, ypoints, yOffset, 4, color);
}

	
}
