package fr.branonix.chapochapo.feature.speedometer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class SpeedometerTest {
	/**
	 * Job 25: 5 blocks across in one tick is 100 m/s (height left out), kept over that tick's frames;
	 * standing still drops it to 0 again.
	 */
	@Test
	void drawsHorizontalSpeed() throws Exception {
		// From 0,0 to 3,4 is 5 blocks in one 50 ms tick, so 100 m/s; the 6-block rise is left out.
		String[] p = Play.fresh("pos 0 64 0", "render", "pos 3 70 4", "tick", "render", "render", "echo ---", "wait 150", "render")
				.split("\n---\n");
		assertTrue(p[0].contains("text 20,428 #FFFFFFFF 0.0 m/s\n"), p[0]);
		// Three parts means both renders after the tick show 100.0.
		assertEquals(3, p[0].split("text 20,428 #FFFFFFFF 100.0 m/s\n", -1).length, p[0]);
		assertTrue(p[1].contains("text 20,428 #FFFFFFFF 0.0 m/s\n"), p[1]);
	}
}
