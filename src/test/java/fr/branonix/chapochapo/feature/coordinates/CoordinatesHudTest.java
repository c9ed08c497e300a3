package fr.branonix.chapochapo.feature.coordinates;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class CoordinatesHudTest {
	/**
	 * Job 19: position, floored to the block (Z -20.5 is -21), facing west, and the spawn named in
	 * the tab-list header's parentheses.
	 */
	@Test
	void drawsPositionFacingAndSpawn() throws Exception {
		// Yaw 90 faces west, toward negative X, so X gets "-" and Z a blank.
		String out = Play.fresh("pos 100.5 64 -20.5 90", "tabheader §6Bienvenue (§eSpawn Alabasta§6)", "render");
		// Only the text inside the header's parentheses is kept, its colour codes dropped.
		assertTrue(out.contains("text 16,16 #FFFFFFFF X: 100 -\ntext 16,28 #FFFFFFFF Y: 64 W\ntext 16,40 #FFFFFFFF Z: -21  \n"
				+ "text 16,52 #FFFFFFFF Spawn: Spawn Alabasta\n"), out);
	}

	/** Facing south signs Z instead of X; a header without parentheses gives an unknown spawn. */
	@Test
	void southAndNoSpawn() throws Exception {
		// Yaw 0 faces south, toward positive Z.
		String out = Play.fresh("pos 0 70 5 0", "tabheader Bienvenue", "render");
		assertTrue(out.contains("X: 0  \ntext 16,28 #FFFFFFFF Y: 70 S\ntext 16,40 #FFFFFFFF Z: 5 +\ntext 16,52 #FFFFFFFF Spawn: Unknown\n"), out);
	}
}
