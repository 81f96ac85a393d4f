package game;

/**
 * An item or a piece of equipment the hero owns. property: 0 kind (0 equipment, 1 item), 1 data
 * id, 2 count, 3 key in the hero's list, 4 level, 6 worn, 7 highlight. The data row is
 * Data.EQUIP_INFO or Data.GOODS_INFO; its effect on the 12 stats starts at EQUIP_AFFECT or
 * GOODS_AFFECT.
 */
public class CGoods {
	public short[] property = new short[8];
	public short[] affectProperty;

	public static CGoods createGoods(short kind, short dataId) {
		CGoods goods = new CGoods();
		goods.property[0] = kind;
		goods.property[1] = dataId;
		goods.property[3] = dataId;
		return goods;
	}

	public static boolean isTheSame(CGoods a, CGoods b) {
		return a.property[0] == b.property[0] && a.property[1] == b.property[1];
	}

	private short[] getData() {
		return property[0] == 0 ? Data.EQUIP_INFO[property[1]] : Data.GOODS_INFO[property[1]];
	}

	public short getKey() {
		return property[3];
	}

	public short getDataID() {
		return property[1];
	}

	public String getName() {
		return property[0] == 0 ? Data.STR_EQUIP_NAMES[property[1]] : Data.STR_GOODS_NAMES[property[1]];
	}

	public int getType() {
		return property[0];
	}

	/** Equipment: its slot, 0 weapon to 4 jade. Items: 2 one of a kind, 3 pet egg, else 0. */
	public int getDetailType() {
		return getData()[1];
	}

	public int getIconID() {
		return getData()[0];
	}

	/** Equipment column i: 2 is the level needed. */
	public int getInfo(int i) {
		return getData()[i];
	}

	/** A weapon's suits: thousands digit the front suit, hundreds the back one. */
	public String getDescPredigest() {
		return String.valueOf(getData()[3]);
	}

	public short[] getAffectedPro() {
		if (affectProperty == null) {
			int from = property[0] == 0 ? Data.EQUIP_AFFECT : Data.GOODS_AFFECT;
			affectProperty = new short[12];
			System.arraycopy(getData(), from, affectProperty, 0, 12);
		}
		return affectProperty;
	}
}
