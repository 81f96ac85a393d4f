package game;

import javax.microedition.lcdui.Graphics;

public class XNpc extends XObject
{
	/**
	 * State codes kept in baseInfo[3]; the switches and setAction also handle 100, the scripted
	 * auto-move state.
	 */
	public static final byte ST_OBJ_STAND      = 0;
	public static final byte ST_OBJ_STOP		    = 1;
	public static final byte ST_OBJ_MOVE		    = 2;
	public static final byte ST_OBJ_APPEAR	    = 3;
	public static final byte ST_OBJ_DISAPPEAR	 = 4;
	public static final byte ST_OBJ_DIE		    = 5;

  /**
   * Ticks between two hits on the hero: hurtHero counts hurtHero_timer down by one per tick and
   * resets it to 15 after a hit.
   */
  public static final int hurthero_interval = 15;

  /**
   * One row per state code; the single entry is the animation action, and STAND, APPEAR, DISAPPEAR
   * and DIE all use action 0.
   */
  public static final short[][] ACTION_ID_MAP = {
    {0}, {1}, {2}, {0}, {0}, {0}
  };

  public int hurtHero_timer = 0;
  /**
   * Becomes true once create_LinkObj succeeds, so the car spawns its enemies at most once and no
   * longer stops near its target; initProperty resets it.
   */
  public boolean has_CreateObj = false;
  /**
   * Direction picked by doAutoMove: 0 toward smaller x, 1 toward larger x, 2 toward smaller y, 3
   * toward larger y.
   */
  byte dir = 0;

	public XNpc()
	{
		super();
	}

	/**
	 * AI ids other than 20, 21 and 23 do nothing; every branch returns false.
	 */
	public boolean action()
	{
		boolean ret = false;
		switch ( CGame.classAIIDs[baseInfo[0]] )
		{
		case 20:
			ret = move_NPC_AI();
			break;
		case 21:
			ret = stand_NPC_AI();
			break;
		case 23:
			ret = car_NPC_AI();
			break;
		}
		return ret;
	}

  private boolean car_NPC_AI()  {
		// Target is 200 pixels past the camera x, cast to short.
		short targetX = (short)( CGame.cameraTX + 200 );

    if ( scanScript() ){
      return false;
    }

    // Facing is synced from the move direction before the attack box is tested.
    updataFaceAndForDir();
    hurtHero();

		switch ( baseInfo[3] )	{
		case ST_OBJ_STAND:
      // Turn toward the target while standing, e.g. x 300 with target 250 and direction 1 becomes
      // direction 0.
      if( baseInfo[8] > targetX && baseInfo[15] == 1 )
        baseInfo[15] = 0;
      else if( baseInfo[8] < targetX &&  baseInfo[15] == 0 )
         baseInfo[15] = 1;

			 if ( isActionOver() )	{
				  setState( ST_OBJ_MOVE );
			 }
			break;
		case ST_OBJ_MOVE:
      doMove();

      // Within 30 pixels of the target the car halts once, e.g. x 230 against 250 gives 20; after
      // spawning it drives past.
      if( Math.abs(baseInfo[8] - targetX) < 30 && !has_CreateObj ){
        setState( ST_OBJ_STOP );
      }

      // Leaving either map edge while still heading outward ends in the die state.
      if( (baseInfo[8] < 0 &&  baseInfo[15] == 0) ||  (baseInfo[8] > CGame.curMap.getMapWidth() && baseInfo[15] == 1) ){
        setState( ST_OBJ_DIE );
      }

      break;
		case ST_OBJ_STOP:
      // Spawning waits for the stop animation's key frame.
      if( isKeyFrame() && !has_CreateObj )
        has_CreateObj = create_LinkObj();
      doStop();
			break;

		case ST_OBJ_APPEAR:
		case ST_OBJ_DISAPPEAR:
			if ( isActionOver() )	{
				setState( ST_OBJ_STAND );
			}
			break;

		case ST_OBJ_DIE:
			doDie();
			break;

		case 100:
			doAutoMove();
			break;
		}

    return false;
  }

  private void hurtHero(){
    if( hurtHero_timer > 0 )
      hurtHero_timer--;

    short[] atkBox = getAttackBox();
    short[] heroBox = CGame.curHero.getCollisionBox();
    
		// The attack box counts only when non-empty (index 0 below 2 and 1 below 3) and
		// overlapping the hero's collision box.
		if( (atkBox[0] < atkBox[2]) &&  (atkBox[1] < atkBox[3]) && Tools.isRectIntersect(heroBox, atkBox) ){
			 if ( CGame.curHero  != null && !CGame.curHero.checkFlag( 8192 ) && CGame.curHero.canBeHurt() && hurtHero_timer == 0 ) {
				  // The hero is turned by comparing the two x positions, then put in the hurt
				  // state offset by 11 from the attack frame's hurt id.
				  CGame.curHero.for_dir = getLeftOrRight( CGame.curHero.baseInfo[8], baseInfo[8] );
				  CGame.curHero.setState( (short)( getAttackFrameHurtID() + 11 ) );
				  CGame.curHero.hurtBy( this, 100 );
          hurtHero_timer = hurthero_interval;
			}
    }
  }

  private boolean hurtObject(){
    return false;
  }
  private boolean move_NPC_AI(){
		if( scanScript() ) {
      return false;
    }

    // Edge handling runs before the state step, so a turned or wrapped NPC starts this tick
    // standing.
    checkPosition();

		switch ( baseInfo[3] )	{
			case XNpc.ST_OBJ_STAND:
        doStand();
			break;

			case XNpc.ST_OBJ_STOP:
			case XNpc.ST_OBJ_APPEAR:
			case XNpc.ST_OBJ_DISAPPEAR:
			 if ( isActionOver() )	{
				setState( ST_OBJ_STAND );
			 }
			break;

			case XNpc.ST_OBJ_MOVE:
        doMove();
			break;

			case XNpc.ST_OBJ_DIE:
				doDie();
			break;

			case 100:
				doAutoMove();
				break;
		}
    return false;
  }

  /**
   * Only the script check runs; the NPC otherwise stays put.
   */
  private boolean stand_NPC_AI(){
		if( scanScript() ) {
      return false;
    }
      
      return false;
  }

  @Override
  public boolean canBeChucked(){
    return false;
  }

  @Override
  public boolean canBeHurt(){
    return false;
  }

  @Override
  public byte[][] getSaveInfo(){
	 return null;
	}

	@Override
		public void initProperty() {
			property = new short[ 14 ];
	    // Speed comes from the action's x velocity, with 2 used when that is zero; the NPC starts
	    // moving and facing direction 1.
	    property[1] = (short) getActionVX();
	    property[6] = 0;
	    if ( property[1] == 0 )
	    {
		    property[1] = 2;
	    }

	    baseInfo[ 15 ] = 1;
      baseInfo[ 16 ] = 1;
			setState( (short) ST_OBJ_STAND );
      has_CreateObj = false;
		}

  @Override
	public void setAction(){
    // Auto-move reuses the move animation; other states also reload the speed from their action.
    if( baseInfo[3] == 100){
      super.setAnimationAction( ACTION_ID_MAP[ST_OBJ_MOVE][0] );
    }
    else{
      super.setAnimationAction( ACTION_ID_MAP[baseInfo[3]][0] );
      property[1] = (short) getActionVX();
    }
	}

  public void updataFaceAndForDir(){
         // Direction codes 0, 4 and 6 give facing 0, and 1, 5 and 7 give facing 1; any other code
         // leaves facing unchanged.
         switch( baseInfo[15] )
      {
      case 0:
      case 6:
      case 4:
        baseInfo[16] = 0;
        break;
      case 5:
      case 7:
      case 1:
        baseInfo[16] = 1;
        break;
      }
  }


	@Override
		public boolean hurtBy( XObject obj, int value )
		{
		  return false;

		}

	@Override
		public void doAutoMove()
		{
			// Default used when the NPC already stands on the end point.
			dir = 1;

			// X is settled before y, so movement is an L-shaped path.
			if ( baseInfo[8] < autoMoveEndX )
			{
				dir = 1;
			}
			else if ( baseInfo[8] > autoMoveEndX )
			{
				dir = 0;
			}
			else if ( baseInfo[9] < autoMoveEndY )
			{
				dir = 3;
			}
			else if ( baseInfo[9] > autoMoveEndY )
			{
				dir = 2;
			}

			if ( dir != baseInfo[15] )
			{
				setDirection( (short) dir );
			}
			nextFace = getFaceWithDir( (short) dir );
			setFace();
			// Auto-move always uses speed 8, overriding the action's speed.
			property[1] = 8;
			// Each blocked step counts toward giving up.
			if ( !moveAStepTowards( baseInfo[15], 0, 0 ) )
			{
				autoMoveDirChangeCounter++;
			}
			// Clamp overshoot: moving in direction 0 with dstX 95 and end x 100 sets x to 100.
			switch ( baseInfo[15] )
			{
			case 0:
				if ( dstX < autoMoveEndX )
				{
					baseInfo[8] = autoMoveEndX;
				}
				break;
			case 1:
				if ( dstX > autoMoveEndX )
				{
					baseInfo[8] = autoMoveEndX;
				}
				break;
			case 2:
				if ( dstY < autoMoveEndY )
				{
					baseInfo[9] = autoMoveEndY;
				}
				break;
			case 3:
				if ( dstY > autoMoveEndY )
				{
					baseInfo[9] = autoMoveEndY;
				}
				break;
			}

			// Ends after 4 blocked steps or on arrival, taking the scripted final direction; flag
			// 2048 marks a move the script counts, so clearing it lowers autoMoveNumInScript.
			if ( autoMoveDirChangeCounter >= 4 || ( baseInfo[8] == autoMoveEndX && baseInfo[9] == autoMoveEndY ) )
			{
				setState( ST_OBJ_STOP );
				setDirection( autoEndMoveDir );
				nextFace = getFaceWithDir( autoEndMoveDir );
				setFace();
				if ( checkFlag(2048) )
				{
					clearFlag(2048);
					autoMoveNumInScript--;
				}
			}
		}

	@Override
	public void doDie()
	{
		// The flag changes wait until the death animation has finished.
		if ( isActionOver() )
		{
			setFlag( 8192 );
			clearFlag( 16 );
			clearFlag( 8 );
		}
	}

	public void checkPosition() {
	// Past the left edge heading left the NPC turns to direction 1; past the right edge heading
	// right it wraps to x 0.
	if ( baseInfo[8] < 0 &&  baseInfo[15] == 0 ) {

		baseInfo[15] = 1;
    baseInfo[16] = 1;

		setState( ST_OBJ_STAND );
		}
	  else if ( baseInfo[8] > CGame.curMap.getMapWidth() && baseInfo[15] == 1 ) {
		baseInfo[8]=0;
	    baseInfo[15] = 1;
        baseInfo[16] = 1;

		setState( ST_OBJ_STAND );
		}
	}
	@Override
	public void doMove()
	{
		// Zero speed falls back to 2 so a move always advances.
		if ( ( property[1] == 0 )  ) {
			property[1] = 2;
	    }

		if ( baseInfo[15] == 0 ) {
			baseInfo[8] -= property[1];
		} else if ( baseInfo[15] == 1 ) {
			baseInfo[8] += property[1];
		}
	}

	public void doRun()
	{
		if ( isActionOver() )
		{
			setState( ST_OBJ_MOVE );
			baseInfo[15] = 1;
			baseInfo[16] = 1;
		}
	}

	public void doStand()
	{
		if ( isActionOver() )
		{
			// When the random value is a multiple of 3 it starts walking; otherwise it sets its
			// current state again.
			if ( Tools.getRandomInt( 100 ) % 3 == 0 )
			{
				setState( ST_OBJ_MOVE );
			}
			else
			{
				setState( baseInfo[3] );
			}
		}
	}

	@Override
	public void doStop()
	{
		if ( isActionOver() )
		{
			setState( ST_OBJ_MOVE );
		}
	}

  // baseInfo[17] is the template object id, baseInfo[18] the number of enemies to spawn
  public boolean create_LinkObj(){
     // Needs baseInfo entries 17 and 18, with a template id of 0 or more and a count above 0;
     // returns true even if no XEnemy was placed.
     boolean success = false;
     if( baseInfo.length > 18 ){
        short id = baseInfo[17];
        short obj_num = baseInfo[18];

        if( id >= 0 && obj_num > 0 ){
          XObject templet = CGame.getObject( id );

          for(int i = 0; i < obj_num; i++){
            XObject obj = CGame.createObject( templet, false );

            // Only XEnemy copies are positioned and activated; other created objects are left as
            // created.
            if( obj instanceof XEnemy){
              XEnemy enemy = (XEnemy )obj;

              // Each enemy is offset by getRandomInt(50) - 25 in x and raised by getRandomInt(12)
              // + 4 in y, inheriting the NPC's direction and facing.
              int xx = baseInfo[8] + Tools.getRandomInt(50) - 25;
              int yy = baseInfo[9] - Tools.getRandomInt(12) - 4;
              enemy.for_dir = baseInfo[15];
              enemy.nextFace = baseInfo[16];
              enemy.setXY( (short )xx, (short )yy );
            
              enemy.clearFlag( 8192 );
              enemy.setFlag( 16 );
              enemy.setFlag( 8 );

              enemy.setState( XEnemy.ST_OBJ_STAND );
            }
          }
          success = true;
        }
     }
    return success;
  }

	@Override
	public void paint( Graphics g, int x, int y )
	{
		// Nothing is drawn while BLACK_OPEN, RED_OPEN or WHITE_OPEN is set.
		if ( BLACK_OPEN  || RED_OPEN || WHITE_OPEN ){
			return;
	    }

		Animation ani = getAnimation();
		if ( ani == null ){
			return;
		}

		boolean mir = true;

    // With a facing entry, facing 0 draws mirrored; shorter baseInfo arrays use flag 1 instead.
    if( baseInfo.length > 16 ){
       if( baseInfo[16] != 0)
              mir = false;
    }
    else{
      mir = checkFlag(1);
    }

		ani.drawFrameWithNoSuit( g, baseInfo[7], asc[0], x, y, mir );

    if( !checkFlag( 8192 )){
      // Face info goes 50 pixels above the anchor, skipped while flag 8192 is set.
      showFaceInfo( g, x, y - 50 );
    }
	}
}
