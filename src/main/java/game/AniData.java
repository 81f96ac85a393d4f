package game;

/** An animation set played by an AniPlayer, drawn from the mlg table set with setMlgs. */
public class AniData {
	static ContractionMLG[] mlgs;

	Animation animation;

	/** Reads the sets ids (ascending) from a container in the format of UI_1.loadRoleAnimation. */
	public static void loadAnimation(String path, int[] ids, AniData[] out, ContractionMLG[] mlgs) {
		Animation[] read = new Animation[out.length];
		UI_1.loadRoleAnimation(path, ids, read, mlgs);
		for (int i = 0; i < out.length; i++) {
			if (read[i] != null) {
				out[i] = new AniData();
				out[i].animation = read[i];
			}
		}
	}

	public static void setMlgs(ContractionMLG[] table) {
		mlgs = table;
	}

	/** Drops the sets ids and the mlgs only they used. */
	public static void releaseAni(int[] ids, AniData[] data, ContractionMLG[] table) {
		for (int i = 0; i < ids.length; i++) {
			data[ids[i]] = null;
		}
		for (int i = 0; i < table.length; i++) {
			table[i] = null;
		}
	}
}
