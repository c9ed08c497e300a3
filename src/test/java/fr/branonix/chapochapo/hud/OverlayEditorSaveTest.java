package fr.branonix.chapochapo.hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.branonix.chapochapo.Play;

import org.junit.jupiter.api.Test;

class OverlayEditorSaveTest {
	/** Job 4: Done saves the haki position and scale, so they survive a reload. */
	@Test
	void doneSavesTheHakiPlace() throws Exception {
		// The reload runs after Done, so the checked values are the ones that outlived it.
		Play.fresh("presskey key.chapochapo.openguikey", "tick", "click 640 85", "press 20 105", "drag 420 305", "release 420 305",
				"scroll 420 310 1", "click 420 460", "command /chapochapo reload");
		String haki = Play.config("haki.json");
		assertTrue(haki.contains("\"hudX\": 412") && haki.contains("\"hudY\": 304") && haki.contains("\"hakiTimerScale\": 1.1"), haki);
	}
}
