package fr.branonix.chapochapo.hud;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class OverlayEditorTest {
	/** Job 4: drag (snap and grid), wheel scale, right-click attach, Done saves; Reset All then Done. */
	@Test
	void editorMovesScalesAttachesAndResets() throws Exception {
		// 647,85 is Edit Layout in the modules grid; 427,460 is Done.
		String out = Play.fresh("window 854 480", "presskey key.chapochapo.openguikey", "click 647 85",
				// Coordinates from 10,10 to 403,207: snaps to the Boosters' top (y 200), grid rounds x to 404.
				"press 20 20", "drag 413 217", "release 413 217",
				// One notch up over the FPS box.
				"scroll 20 105 1",
				// Weapon (on top at 10,420): right-click to attach, then drag it onto the Scroll box (760,442).
				"click 15 425 1", "press 15 425", "drag 765 429", "release 765 429",
				"click 427 460", "screen");
		// Done leaves no screen open.
		assertTrue(out.endsWith("screen none\n"), out);
		assertTrue(Play.config("coordinates_hud.json").contains("\"hudX\": 404,\n  \"hudY\": 200,"));
		assertTrue(Play.config("fps_counter.json").contains("\"hudScale\": 1.1,"));
		assertTrue(Play.config("weapon.json").contains("\"attachedTo\": \"parchemin\",\n  \"attachSide\": 1,"));

		// 230,460 is Reset All; the Done after it saves the reset places.
		Play.again("window 854 480", "presskey key.chapochapo.openguikey", "click 647 85", "click 230 460", "click 427 460");
		assertTrue(Play.config("clock_hud.json").contains("\"hudX\": 10,\n  \"hudY\": 10,"));
		assertTrue(Play.config("fps_counter.json").contains("\"hudScale\": 1.0,"));
		// The reset removes the attachment key rather than blanking it.
		assertTrue(!Play.config("weapon.json").contains("attachedTo"));
	}
}
