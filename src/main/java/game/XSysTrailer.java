/*
 * Takes over CGame's trailer camera when active() has been called or the hero's position lies
 * inside its activate box. The camera it replaces gets its timeline index set to -1, flag 8192 set
 * and flags 8 and 16 cleared. action() returns true only on the tick it takes over, and then looks
 * up the trailer id from baseInfo[1].
 */
package game;

public class XSysTrailer extends XObject
{
	private boolean bActived;

	public XSysTrailer()
	{
		super();
	}

	public void setAction()
	{
	}

	public void active()
	{
		bActived = true;
	}

	public boolean action()
	{
		if ( CGame.m_currentTrailerCamera != this )
		{
			XHero hero = CGame.curHero;
			short[] box = getActivateBox();

			if ( bActived || Tools.isPointInRect( hero.baseInfo[8], hero.baseInfo[9], box ) )
			{
				if ( CGame.m_currentTrailerCamera != null && CGame.m_currentTrailerCamera != this )
				{
					CGame.m_currentTrailerCamera.m_timelineIndex = -1;
					CGame.m_currentTrailerCamera.setFlag( 8192 );
					CGame.m_currentTrailerCamera.clearFlag( 8 );
					CGame.m_currentTrailerCamera.clearFlag( 16 );
				}
				CGame.m_currentTrailerID = CGame.getTrailerIDByCameraID( baseInfo[1] );
				CGame.m_currentTrailerCamera = this;
				return true;
			}
		}
		return false;
	}

	public boolean canBeHurt()
	{
		return false;
	}

	public boolean canBeChucked()
	{
		return false;
	}

	public byte[][] getSaveInfo()
	{
		return new byte[][]
		{
			SAVED_INFO_DEFAULT, new byte[ 0 ]
		};
	}

	public void initProperty()
	{
	}
}
