package game;

/** The game's missions; none are defined, so the list is empty. */
public class Mission {
	public static Mission[] missions = new Mission[0];
	public static int maskMissionID;

	public short value;
}
