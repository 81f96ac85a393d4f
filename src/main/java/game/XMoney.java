/*
 * A dropped reward that arcs to the ground, then flies to the hero and turns into experience.
 * State 1 drops until it reaches hurtHappendY and enters state 0, which switches to 4 on its next
 * tick. In state 4 it chases a point 40 px above the hero and calls pickup when it gets within 10
 * px on both axes. pickup grants carryMoney_Value as experience and moves to state 3 with the dead
 * flags set.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class XMoney extends Goods
{
	public static final int GROUND_TO_FLY_TIME = 20;
	public static final byte PRO_LENGTH = 15;
	/**
	 * Landing y, captured when the drop starts.
	 */
	public int hurtHappendY;
	public int speedAZ;
	public int speedZ;
	private int carryMoney_Value = 0;
	/**
	 * Horizontal drift per drop tick. doDrop subtracts it, so a negative value moves x up; doFly
	 * uses its own local of the same name.
	 */
	int speedX=2;
	@Override
	public boolean action()
	{
		// State 3, entered by pickup, has no case, so a collected item does nothing more.
		switch(baseInfo[3])
		{
		case 0:
			this.setState((short) 4);
			break;
		case 1:
			doDrop();
			break;
		case 2:
			this.doDie();
			break;
		case 4:
			this.doFly();
			break;
		}
		return false;
	}
	
	@Override
	public void doDie()
	{
		// The post-increment compares the old value, so the action-over check begins only once
		// logicRunTime has already passed 10.
		if (logicRunTime++ > 10)
		{

			if (isActionOver()) 
			{				
				this.clearFlag(16);
				this.clearFlag(8);
				this.setFlag(8192);
			}
		}
	}

	
	public void doDrop()
	{

		
		// A step that would take y below 0 is skipped, while the landing check below still runs.
		if (baseInfo[9] + speedZ >= 0)
		{
			baseInfo[8] -= speedX;		
			baseInfo[9] += speedZ;
			speedZ += speedAZ;
		}

		if (baseInfo[9] >= hurtHappendY)
		{
			baseInfo[9] = (short)hurtHappendY;
			setState((short) 0);
		}
	}
	public void doFly()
	{

		short hero_X = CGame.curHero.baseInfo[8];
		int hero_Y = CGame.curHero.baseInfo[9] - 40;
		int delta_X = hero_X - baseInfo[8];
		int delta_Y = hero_Y - baseInfo[9];
		// Beyond 80 px it moves an eighth of the gap, within 10 px it stops, and otherwise it
		// moves 10. A gap of 160 gives 20, 85 gives 10 and 5 gives 0.
		int speedX = (Math.abs(delta_X) > 80) ? delta_X / 8	:	(Math.abs(delta_X) < 10) ? 0 : (delta_X > 0) ? 10 : -10;
		int speedY = (Math.abs(delta_Y) > 80) ? delta_Y / 8 :	(Math.abs(delta_Y) < 10) ? 0 : (delta_Y > 0) ? 10 : -10;


			if (Tools.isPointInRect((int) (baseInfo[8]), (int) (baseInfo[9]),
					new short[]
					{
							(short) (hero_X - 10), (short) (hero_Y - 10),
							(short) (hero_X + 10), (short) (hero_Y + 10)
					}))
			{
				pickup(CGame.curHero);
			}
			else
			{
				baseInfo[8] += speedX;
				baseInfo[9] += speedY;

			}

	}
	public int get_CarryMoney()
	{
		return carryMoney_Value;
	}
	
	@Override
	public void initProperty()
	{
		// Starts in state 0 by writing baseInfo[3] directly, without going through setState.
		property = new short[PRO_LENGTH];
		property[14] = 0;
		setLayer((short) 100);
		baseInfo[3]= 0;
		carryMoney_Value = 0;
	}
	
	@Override
	public void paint(Graphics g, int mapx, int mapy) {
		switch (baseInfo[3]) 
		{
		case 0:
			super.paint(g, mapx, mapy);
			break;
		case 1:
			super.paint(g, mapx, mapy);
			break;
		case 2:
			if (logicRunTime % 3 == 0) 
			{
				super.paint(g, mapx, mapy);
			}
			break;
		case 4:
			super.paint(g, mapx, mapy);
			break;
		}
	}
	@Override
	public void pickup(XHero hero)
	{
		
		// A message_Info[4] value of 1 doubles the experience granted.
		if (MessageQQ.message_Info[4] == 1)
		{
			hero.addEXP(carryMoney_Value * 2);
		}else 
			hero.addEXP(carryMoney_Value);
		
		CGame.gameStateTimer = 0;
		clearFlag(16);
		clearFlag(8);
		setFlag(8192);
		this.setState((short) 3);
	}
	
	@Override
	public void setAction()
	{
		if (baseInfo[3] == 1)
		{
			dropTime = 0;
			int rand = Tools.getRandomInt(9);
			
			// A roll of 0 gives speedZ -18 with gravity 2. y then moves by -18, -16 and so on up
			// to +18, and is back at its start after 19 ticks.
			speedZ = rand - 18;
			speedAZ = 2;
			int randX =  Tools.getRandomInt(5);
			
			// the direction comes from the first random value, the size from the second
			if (rand <=4)
			{
				speedX =-randX;
			}
	          else
	          {
	        	  speedX =randX;
	          }
			
			// A zero speedZ keeps the earlier hurtHappendY.
			if (speedZ != 0)
			{
				hurtHappendY = baseInfo[9];
			}
		}
		// State 3 keeps its current animation.
		if(3 != baseInfo[3])
		{
			super.setAnimationAction((short) 0);
		}
	}
   public void setXY(final short x, final short y)
   {
	    super.setXY(x, y);
   }
	
	public void set_CarryMoney(int value)
	{
		carryMoney_Value = value;
	}


	
	
	
}
