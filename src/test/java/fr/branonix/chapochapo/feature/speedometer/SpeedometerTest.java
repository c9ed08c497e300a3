package fr.branonix.chapochapo.feature.speedometer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class SpeedometerTest {
	/** Job 25: 5 blocks across in one tick is 100 m/s (height left out); standing still keeps it. */
	@Test
	void drawsHorizontalSpeed() throws Exception {
		String out = Play.fresh("pos 0 64 0", "render", "pos 3 70 4", "tick", "render", "tick", "render");
		assertTrue(out.contains("text 20,428 #FFFFFFFF 0.0 m/s\n"), out);
		assertEquals(3, out.split("text 20,428 #FFFFFFFF 100.0 m/s\n", -1).length, out);
	}
}
