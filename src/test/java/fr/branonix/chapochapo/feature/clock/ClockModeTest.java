package fr.branonix.chapochapo.feature.clock;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class ClockModeTest {
	/** Job 21: the MC+Day button of the clock settings makes the HUD show game time and day, not real time. */
	@Test
	void mcPlusDayShowsGameTimeAndDay() throws Exception {
		// At 854x480 the Clock card's Settings sits at 500,300 and the MC+Day button at 310,310.
		String out = Play.fresh("window 854 480", "presskey key.chapochapo.openguikey", "tick", "click 500 300", "click 310 310",
				"close", "time 30000", "render");
		// Only the last render is checked, so nothing drawn while the screens were open can match.
		String frame = out.substring(out.lastIndexOf("> render"));
		assertTrue(frame.contains("text 16,156 #FFFFFFFF MC: 12:00"), out);
		assertTrue(frame.contains("text 16,168 #FFFFFFFF Day: 2"), out);
		assertFalse(frame.contains("Real: "), out);
		// The choice is saved: MC+Day is stored as clockMode 3.
		assertTrue(Play.config("clock_hud.json").contains("\"clockMode\": 3"), out);
	}
}
