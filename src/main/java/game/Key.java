package game;

/**
 * Key state polled once per tick. Each key is one bit: 1 UP, 2 DOWN, 4 LEFT, 8 RIGHT, 16 << n
 * the digit n, 16384 '*', 32768 '#', 65536 left soft key, 131072 right soft key, 262144 FIRE. A
 * mask matches when any of its bits is set.
 */
public class Key {
	/** Bits for the codes 1..7: UP, DOWN, LEFT, RIGHT, FIRE, LSK, RSK. */
	private static final int[] GAME_KEYS = { 0, 1, 2, 4, 8, 262144, 65536, 131072 };

	public static int m_fastCurrentKey;

	private static int keyHold;
	private static int keyBuffer;
	private static int keyPressed;

	/**
	 * Emulator codes are negative (-1 to -7) and the touch handlers pass the same codes positive;
	 * digits, '*' and '#' keep their character codes. Unknown codes give 0.
	 */
	static int getKeyMask(int keyCode) {
		if (keyCode >= '0' && keyCode <= '9') {
			return 16 << (keyCode - '0');
		}
		if (keyCode == '*') {
			return 16384;
		}
		if (keyCode == '#') {
			return 32768;
		}
		keyCode = Math.abs(keyCode);
		return keyCode < GAME_KEYS.length ? GAME_KEYS[keyCode] : 0;
	}

	/** A press counts once, on the next tick. hold keeps it down until keyReleased. */
	static void keyPressed(int keyCode, boolean hold) {
		int mask = getKeyMask(keyCode);
		keyBuffer |= mask;
		if (hold) {
			keyHold |= mask;
		}
		m_fastCurrentKey = mask;
	}

	static void keyReleased(int keyCode) {
		keyHold &= ~getKeyMask(keyCode);
	}

	/** Called at the start of every tick: presses since the last tick become this tick's. */
	static void update() {
		keyPressed = keyBuffer;
		keyBuffer = 0;
	}

	public static boolean IsKeyPressed(int mask) {
		return (keyPressed & mask) != 0;
	}

	public static boolean IsKeyHold(int mask) {
		return ((keyHold | keyPressed) & mask) != 0;
	}

	public static boolean IsAnyKeyPressed() {
		return keyPressed != 0;
	}

	public static void initKey() {
		keyHold = 0;
		keyBuffer = 0;
		keyPressed = 0;
	}
}
