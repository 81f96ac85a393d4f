package game;

public class Achievement {
	/** Adds v to the hero's record idx: 0 play time in ms, 3 damage dealt, 4 transformations. */
	public static void updatePersonalRecord(byte idx, int v) {
		CGame.curHero.PERSONAL_RECORD[idx] += v;
	}
}
