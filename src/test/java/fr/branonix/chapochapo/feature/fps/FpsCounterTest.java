package fr.branonix.chapochapo.feature.fps;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class FpsCounterTest {
	/** Job 20. */
	@Test
	void drawsFps() throws Exception {
		assertTrue(Play.fresh("fps 144", "render").contains("text 16,106 #FFFFFFFF 144 FPS\n"));
	}

	/**
	 * The config pattern every HUD shares: a missing file is written with the defaults, a hand-edited
	 * one keeps defaults for the keys it lacks, an empty one gives the defaults, and enabled=false hides.
	 */
	@Test
	void configFileMissingEditedEmptyOrDisabled() throws Exception {
		Play.fresh("render");
		// Text sits 6 pixels right and down of the HUD position: hudY 100 gives y 106.
		assertTrue(Play.config("fps_counter.json").contains("\"hudY\": 100"));
		Path file = Play.CONFIG.resolve("fps_counter.json");
		// textColor -65536 is 0xFFFF0000 as a signed int, drawn #FFFF0000; hudY keeps its default.
		Files.writeString(file, "{\"hudX\": 300, \"textColor\": -65536}");
		assertTrue(Play.again("fps 60", "render").contains("text 306,106 #FFFF0000 60 FPS\n"));
		Files.writeString(file, "");
		assertTrue(Play.again("fps 60", "render").contains("text 16,106 #FFFFFFFF 60 FPS\n"));
		Files.writeString(file, "{\"enabled\": false}");
		assertFalse(Play.again("fps 60", "render").contains("60 FPS"));
	}
}
