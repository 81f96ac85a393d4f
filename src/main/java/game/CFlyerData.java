package game;

/**
 * Flight paths. pathAtom rows are dx, dy pairs, one pair per tick (pair 0 is never applied);
 * pathGroupData[path] lists segments {atom, repeats, action}.
 */
public class CFlyerData {
	public static short[][] pathAtom = {
		{ 0, 0, 4, -2, 4, -2, 4, -2, 4, 2, 4, 2, 4, 2 },
		{ 0, 0, -4, -2, -4, -2, -4, -2, -4, 2, -4, 2, -4, 2 },
	};

	public static short[][][] pathGroupData = {
		{ { 0, 4, 1 }, { 1, 4, 1 } },
	};
}
