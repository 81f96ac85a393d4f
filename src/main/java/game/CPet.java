package game;

import java.util.Vector;

/**
 * A pet the hero owns; carried pets join the actors in objList. GoodsPostion holds the goods
 * and coins lying on the ground for pickup.
 */
public class CPet extends XObject {
	public static Vector GoodsPostion = new Vector();
	public static boolean petAidOpen;

	public int key;
	public boolean isCarryOn;
	public boolean[] skillHasLearn = new boolean[4];

	/** A new pet of the given element, or a random one for -1. */
	public static CPet createPet(int element) {
		CPet pet = new CPet();
		pet.baseInfo = new short[17];
		pet.baseInfo[0] = CGame.CLASS_PET;
		pet.baseInfo[6] = -1;
		pet.initProperty();
		pet.property[17] = (short) (element < 0 ? Tools.getRandomInt(5) : element);
		return pet;
	}

	public void setAction() {
	}

	public void initProperty() {
		property = new short[37];
	}

	public byte[][] getSaveInfo() {
		return null;
	}

	public boolean canBeHurt() {
		return checkFlag(8) && checkFlag(16) && !checkFlag(8192);
	}

	public boolean isInSkillHelpState() {
		return false;
	}

	public void addHP(int hp) {
		property[2] += hp;
		adjustHPMP();
	}
}
