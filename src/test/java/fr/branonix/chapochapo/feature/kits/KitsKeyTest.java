package fr.branonix.chapochapo.feature.kits;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.branonix.chapochapo.Play;

import org.junit.jupiter.api.Test;

class KitsKeyTest {
	/** Job 40: the kits key sends its payload and the four kit commands. */
	@Test
	void theKitsKeySendsTheKitCommands() throws Exception {
		// The tick is needed for the key press to take effect.
		String out = Play.fresh("presskey key.chapochapo.key_kits", "tick", "sent");
		assertTrue(out.contains("sent payload chapochapo:key_key_kits"), out);
		// The four commands must go out in this order, one after another.
		assertTrue(out.contains("sent /esskit monkey\nsent /esskit portgas\nsent /esskit trafalgar\nsent /esskit warlord"), out);
	}
}
