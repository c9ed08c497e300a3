package fr.branonix.chapochapo.feature.clock;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class ClockHudTest {
	/** Job 21, default mode: the real time. */
	@Test
	void drawsRealTime() throws Exception {
		String out = Play.fresh("render");
		assertTrue(Pattern.compile("text 16,156 #FFFFFFFF Real: \\d\\d:\\d\\d:\\d\\d\n").matcher(out).find(), out);
	}
}
