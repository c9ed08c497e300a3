/*
 * Checks that the clock HUD in its default mode draws the game time, the day and the real time
 * once the game time is set to 30000.
 */
package fr.branonix.chapochapo.feature.clock;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class ClockHudTest {
	/** Job 21, default mode: game time, day and real time. */
	@Test
	void drawsGameTimeDayAndRealTime() throws Exception {
		String out = Play.fresh("time 30000", "render");
		assertTrue(out.contains("text 16,156 #FFFFFFFF MC: 12:00\ntext 16,168 #FFFFFFFF Day: 2\n"), out);
		// Real time comes from the wall clock, so only its hh:mm:ss shape is matched.
		assertTrue(Pattern.compile("text 16,180 #FFFFFFFF Real: \\d\\d:\\d\\d:\\d\\d\n").matcher(out).find(), out);
	}
}
