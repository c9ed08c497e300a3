package fr.branonix.chapochapo.feature.ping;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.branonix.chapochapo.Play;

import org.junit.jupiter.api.Test;

class HexFieldTest {
	/** Jobs 5-18: typed text reaches the focused hex field, and E does not close the screen. */
	@Test
	void typedHexChangesTheColour() throws Exception {
		String out = Play.fresh("presskey key.chapochapo.openguikey", "tick", "click 640 298", "click 260 210",
				"key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "type 00FF00", "key 69", "screen", "close", "render");
		assertTrue(out.contains("screen fr.branonix.chapochapo.feature.ping.ConfigPingHudScreen"), out);
		assertTrue(out.contains("#FF00FF00 Ping:"), out);
	}
}
