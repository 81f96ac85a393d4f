package game;

/**
 * A dropped item lying on the ground: property[14] is its kind (0 goods, 1 equipment) and
 * property[15] its data id; baseInfo[7] is its icon.
 */
public class Goods extends XObject {
	public int dropTime;
	short layer;

	public void setAction() {
		setAnimationAction(baseInfo[7]);
	}

	public void initProperty() {
		property = new short[16];
	}

	public byte[][] getSaveInfo() {
		return null;
	}

	public boolean canBeHurt() {
		return false;
	}

	public void setLayer(short layer) {
		this.layer = layer;
	}

	/** In reach of the hero's feet: 30 px across and 20 up or down. */
	public boolean canBePickup(XHero hero) {
		return !checkFlag(8192) && Math.abs(hero.baseInfo[8] - baseInfo[8]) < 30
				&& Math.abs(hero.baseInfo[9] - baseInfo[9]) < 20;
	}

	/** Puts the item into the hero's lists, with a tip, and takes it off the ground. */
	public void pickup(XHero hero) {
		if (property[14] == 0) {
			hero.addAItem(CGoods.createGoods((short) 1, property[15]), true);
		} else {
			hero.addAEquip(CGoods.createGoods((short) 0, property[15]), true);
		}
		clearFlag(16);
		clearFlag(8);
		setFlag(8192);
	}
}
