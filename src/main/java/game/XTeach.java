/*
 * Runs an in-game tutorial: initProperty reads step count, flags and per-step string, key-sequence
 * and effect ids from baseInfo. setTeachingObj stores the object in the static curTeach and loads
 * the first key sequence. do_keyArray consumes each key press and moves to the next step once a
 * sequence is fully matched. drawTeaching shows the current prompt, or the end text, and calls
 * clear() once the end cartoon, if any, has finished. The static fields are shared by every
 * instance.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class XTeach extends XObject
{
	public static boolean IsTeaching;
	public static XTeach curTeach = new XTeach();
	public static int drawTeachingColor = 0x2FF6EF;
	public static int counter = 0;


  static Animation anim = null;
  static short[] actionSquenceController = new short[7];

	public short teachLen;
	public boolean ISLOCK_KEY;
	public short endInfo;
	public boolean ISUI_TEACH;
	public boolean Teachend;
	public short[] teachInfo;

	public CartoonControl[] cartoonControls;
	public byte CartoonControlLen;

	public static final byte PRO_OBJ_START_INFO		= 0;
	public static final byte PRO_OBJ_KEYARRAY_INFO	= 1;
	public static final byte PRO_OBJ_EFFECTID			= 2;

  int curTeachIndex = 0;
	int[] curKeyArray;
	int curKeyIndex;
	int keyTimer;

  static void clearTeaching( ){
	IsTeaching = false;
  }

	public XTeach()
	{
		super();
	}

	public void setAction()
	{
	}

	public boolean canBeHurt()
	{
		return false;
	}

	public boolean canBeChucked()
	{
		return false;
	}

	public void drawTeaching( Graphics g )
	{
		if ( ISUI_TEACH )
		{
			int posY;
      if( CGame.gameState == CGame.ST_FORM){
        posY = 30;
        }
      else{
         posY = 200;
      }

			if ( counter++ > 5 )
			{
				counter = 0;
				// Blink: counter is reset on the seventh call, so the color swaps every 7 frames.
				drawTeachingColor = ( drawTeachingColor == 0x2FF6EF ? 0xFFFFFFFF : 0x2FF6EF );
			}
			Tools.fillPolygon( g, 0, posY, 400, 22, 0xAC000000 );

			StringBuffer stringBuffer = new StringBuffer();
			if ( Teachend )
			{
				// After the last step the end text shows for 10 more frames, then drawing moves to
				// the non-UI end branch.
				if ( ++keyTimer > 10 )
				{
					ISUI_TEACH = false;
				}
				else
				{
					FontDrawer.drawString( g, stringBuffer.append( CGame.levelStrings[endInfo] ).toString(), 200, posY + 5, Graphics.HCENTER | Graphics.TOP, drawTeachingColor );
				}
			}
			else
			{
				FontDrawer.drawString( g, stringBuffer.append( CGame.levelStrings[teachInfo[curTeachIndex * 3 + PRO_OBJ_START_INFO]] ).toString(), 200, posY + 5, Graphics.HCENTER | Graphics.TOP, drawTeachingColor );

        // -1 means no effect; otherwise effect id + 102 picks a frame of animation 9.
        if ( teachInfo[curTeachIndex * 3 + PRO_OBJ_EFFECTID] != -1 ){
          anim =  CGame.animations[9];
          anim.drawFrame( g, teachInfo[curTeachIndex * 3 + PRO_OBJ_EFFECTID] + 102, actionSquenceController[0], 200, 120, false );
          anim.updateActionSquenceController( CGame.actionId, actionSquenceController );
        }
        anim = null;

				if ( cartoonControls[CartoonControlLen] != null )
				{
					cartoonControls[CartoonControlLen].paint( g, 100, 1, 100 );
				}
			}
		}
		else if ( Teachend )
		{
			if ( cartoonControls[CartoonControlLen] != null )
			{
				cartoonControls[CartoonControlLen].paint( g, 200, 120, 100 );

				if ( cartoonControls[CartoonControlLen].isActionOver() )
				{
					clear();
				}
			}
			else
			{
				clear();
			}
		}
		else
		{
			if ( cartoonControls[curTeachIndex] != null )
			{
				cartoonControls[curTeachIndex].paint( g, 200, 70, 100 );
			}
		}
	}

  void clear()
	{
		IsTeaching = false;

		setFlag( 8192 );
		clearFlag( 8 );

		delAllCartoonControl();
	}

	void do_Teaching()
	{

		if ( curTeachIndex >= teachLen )
		{
			setFlag( 8192 );
			clearFlag( 8 );
		}
	}

	boolean do_keyArray( int keyCode )
	{
		if ( !Teachend )
		{
			// map game actions to the digit keys used in the key arrays
			switch ( keyCode )
			{
			case 1:
				{
					keyCode = '2';
				}
				break;

			case 2:
				{
					keyCode = '8';
				}
				break;

			case 3:
				{
					keyCode = '4';
				}
				break;

			case 4:
				{
					keyCode = '6';
				}
				break;

			case 5:
				{
					keyCode = '5';
				}
				break;
			}

			if ( !ISUI_TEACH )
			{
				if ( ++keyTimer >= 6 )
				{
					keyTimer = 0;
					curKeyIndex = 0;
				}
			}

			if ( keyCode == curKeyArray[curKeyIndex] )
			{
				curKeyIndex++;

				// A fully matched sequence advances the step; with teachLen 2, finishing step 1
				// sets Teachend.
				if ( curKeyIndex == curKeyArray.length )
				{
					curKeyIndex = 0;
					curTeachIndex++;
					if ( curTeachIndex >= teachLen )
						Teachend = true;
					else
						upCurKeyArray();
				}
			}
			else
			{
				if ( ISLOCK_KEY ){
					return false;
			}
		}
		}
		return true;
	}

	void upCurKeyArray()
	{
		curKeyArray = getKeyArray();
	}

	int[] getKeyArray()
	{
		// Keys are the characters of a level string, with 'a' turned into 6 and 'b' into 7, so
		// "2a" gives {'2', 6}.
		int num = CGame.levelStrings[teachInfo[curTeachIndex * 3 + PRO_OBJ_KEYARRAY_INFO]].length();
		int[] keyArray = new int[num];

		for ( int i = 0; i < num; i++ )
		{
			keyArray[i] = CGame.levelStrings[teachInfo[curTeachIndex * 3 + PRO_OBJ_KEYARRAY_INFO]].charAt( i );
			if ( keyArray[i] == 'a' )
			{
				keyArray[i] = 6;
			}
			if ( keyArray[i] == 'b' )
			{
				keyArray[i] = 7;
			}
		}

		return keyArray;
	}

	public byte[][] getSaveInfo()
	{
		return null;
	}

	public void initProperty()
	{
		// Layout: 16 key lock, 15 UI mode, 17 step count, 18 end text, then three entries per step
		// from 19.
		this.ISLOCK_KEY = baseInfo[16]==1;
		this.ISUI_TEACH = baseInfo[15]==1;
		this.teachLen = baseInfo[17];
		this.cartoonControls = new CartoonControl[teachLen + 1];
		this.endInfo = baseInfo[18];
		this.teachInfo = new short[teachLen * 3];

		for ( int i = 0; i < teachLen; i++ )
		{
			this.teachInfo[i * 3 + PRO_OBJ_START_INFO]= baseInfo[i * 3 + 19];
			this.teachInfo[i * 3 + PRO_OBJ_KEYARRAY_INFO] = baseInfo[i * 3 + 20];
			this.teachInfo[i * 3 + PRO_OBJ_EFFECTID] = baseInfo[i * 3 + 21];

			// Only effect ids above 0 get a cartoon; CartoonControlLen counts them, and the array
			// keeps one spare slot.
			if ( this.teachInfo[i * 3 + PRO_OBJ_EFFECTID] > 0 )
			{
				addCartoonControl( CGame.effectAniID, this.teachInfo[i * 3 + PRO_OBJ_EFFECTID], 200, 120, 0, 0, false, (byte)-1, 100 );
				CartoonControlLen++;
			}
		}
	}

	public void setTeachingObj( XObject o )
	{
		curTeach = (XTeach ) o;
		if ( !IsTeaching )
		{
			IsTeaching = true;
			upCurKeyArray();
		}
	}

	public int addCartoonControl( short aniId, short mId, int px, int py, int dx, int dy, boolean bLoop, byte nActionLoops, int speed )
	{
		// Fills the first empty slot and returns its index, or -1 when every slot is used.
		for ( int i = 0; i < this.cartoonControls.length; i++ )
		{
			if ( this.cartoonControls[i] == null )
			{
				this.cartoonControls[i] = new CartoonControl( aniId, mId, px, py, dx, dy, bLoop, nActionLoops, speed );
				return i;
			}
		}

		return -1;
	}

	public void delAllCartoonControl()
	{
		for ( int i = this.cartoonControls.length; --i > 0; )
		{
			delCartoonControl( i );
		}
		this.cartoonControls = null;
	}

	public void delCartoonControl( int nDelIndex )
	{
		if ( this.cartoonControls[nDelIndex] != null )
		{
			this.cartoonControls[nDelIndex] = null;
		}
	}
}
