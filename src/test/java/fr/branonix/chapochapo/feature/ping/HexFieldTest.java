package fr.branonix.chapochapo.feature.ping;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.branonix.chapochapo.Play;

import org.junit.jupiter.api.Test;

class HexFieldTest {
	/** Jobs 5-18: typed text reaches the focused hex field, and E does not close the screen; on the Clock screen not even with the field unfocused. */
	@Test
	void typedHexChangesTheColour() throws Exception {
		// Key 259 is Backspace, six of them clear the field; 69 is E, which must not close the
		// screen.
		String out = Play.fresh("presskey key.chapochapo.openguikey", "tick", "click 640 298", "click 260 210",
				"key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "type 00FF00", "key 69", "screen", "close", "render",
				"window 854 480", "presskey key.chapochapo.openguikey", "tick", "click 500 300", "key 69", "screen");
		assertTrue(out.contains("screen fr.branonix.chapochapo.feature.ping.ConfigPingHudScreen"), out);
		assertTrue(out.contains("#FF00FF00 Ping:"), out);
		// At 854x480, with nothing focused, E still leaves the Clock screen open.
		assertTrue(out.substring(out.lastIndexOf("> screen")).contains("screen fr.branonix.chapochapo.feature.clock.ConfigClockHudScreen\n"), out);
	}
}
