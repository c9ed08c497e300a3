package fr.branonix.chapochapo.feature.cps;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.branonix.chapochapo.Play;

import org.junit.jupiter.api.Test;

class CpsClickTest {
	/** Job 24: left and right clicks in the world raise the CPS HUD's counts. */
	@Test
	void clicksInTheWorldAreCounted() throws Exception {
		// With no screen open the clicks count; button 0 is left, 1 right.
		String out = Play.fresh("click 10 10 0", "click 10 10 0", "click 10 10 1", "render");
		assertTrue(out.contains("L: 2") && out.contains("R: 1"), out);
	}
}
