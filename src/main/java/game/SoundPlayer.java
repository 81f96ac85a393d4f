/*
 * Holds one static music flag shared by all callers; Java starts it as false.
 */
package game;

public class SoundPlayer {
	public static boolean m_isMusicOn;
}
