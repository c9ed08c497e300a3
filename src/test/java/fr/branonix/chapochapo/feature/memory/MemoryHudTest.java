/*
 * Checks that the memory HUD draws used and maximum heap in GB, followed by the share used.
 */
package fr.branonix.chapochapo.feature.memory;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class MemoryHudTest {
	/** Job 23: used and maximum heap, and the share used. */
	@Test
	void drawsMemory() throws Exception {
		String out = Play.fresh("render");
		// Heap sizes change from run to run, so only the format is matched; the number class
		// accepts a dot or comma decimal.
		assertTrue(Pattern.compile("text 16,296 #FFFFFFFF Mem: [\\d.,]+GB / [\\d.,]+GB\ntext 16,308 #FFFFFFFF \\(\\d+%\\)\n").matcher(out).find(), out);
	}
}
