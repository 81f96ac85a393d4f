/*
 * Measures a string's pixel width in the same small font that FontDrawer draws with.
 */
package game;

public class FontMgr {
	public static int stringWidth(String s) {
		return dConfig.F_SMALL_DEFAULT.stringWidth(s);
	}
}
