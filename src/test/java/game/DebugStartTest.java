/*
 * Checks that a debug start file placed on the class path sends a new game to level 2 with a set
 * task and variable value.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/** The debug level start: /bin/unitTest.bin on the class path picks the level and the variables. */
public class DebugStartTest extends GameTest {

	@Test
	public void aNewGameStartsAtTheTestLevelWithItsTasksAndVariables() throws Exception {
		// The file goes under the test class root, where /bin/unitTest.bin resolves, and is
		// deleted in finally so later new games start normally.
		File bin = new File(new File(GameTest.class.getResource("/").toURI()), "bin/unitTest.bin");
		bin.getParentFile().mkdirs();
		InputStream in = GameTest.class.getResourceAsStream("/unittest/unitTest.bin");
		Files.copy(in, bin.toPath(), StandardCopyOption.REPLACE_EXISTING);
		try {
			newGame();
		} finally {
			bin.delete();
		}
		assertEquals(2, CGame.curLevelID);
		assertEquals(7, CGame.systemTasks[3]);
		assertEquals(5, CGame.systemVariates[20]);
	}
}
