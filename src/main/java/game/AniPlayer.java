package game;

import javax.microedition.lcdui.Graphics;

/** Plays the actions of one AniData at a sprite position. */
public class AniPlayer {
	public int actionID;
	public int actionSequenceID;
	public int actionSequenceDuration;

	private AniData data;
	private int x, y;
	private int playFlag;

	public AniPlayer(AniData data) {
		this.data = data;
	}

	public void setAnimAction(int action) {
		actionID = action;
		actionSequenceID = 0;
		actionSequenceDuration = 0;
		playFlag = 0;
	}

	public void setSpriteX(int x) {
		this.x = x;
	}

	public void setSpriteY(int y) {
		this.y = y;
	}

	public void drawFrame(Graphics g) {
		data.animation.drawFrame(g, actionID, actionSequenceID, x, y, false, null, AniData.mlgs);
	}

	/** One tick on; flag 4 is raised when the action has played to its end, and it loops. */
	public void updateAnimation() {
		short[] asc = { (short) actionSequenceID, (short) actionSequenceDuration };
		if (data.animation.updateActionSquenceController1((short) actionID, asc)) {
			playFlag |= 4;
			asc[0] = 0;
			asc[1] = 0;
		}
		actionSequenceID = asc[0];
		actionSequenceDuration = asc[1];
	}

	public boolean testAniPlayFlag(int flag) {
		return (playFlag & flag) != 0;
	}
}
