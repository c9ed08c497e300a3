package fr.branonix.chapochapo.feature.ping;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class PingHudTest {
	/** Job 22: the local player's latency from the server's player list. */
	@Test
	void drawsPing() throws Exception {
		// The latency set for the local player is drawn unchanged, followed by ms.
		assertTrue(Play.fresh("ping 42", "render").contains("text 16,246 #FFFFFFFF Ping: 42ms\n"));
	}
}
