/*
 * Checks that the server-side reload command rereads a hand-written pet config, by showing an
 * item's tooltip before and after the reload.
 */
package fr.branonix.chapochapo.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class CommandConfigCommandTest {
	/** Job 39: the integrated server's /chapochapo reload rereads the pet ranges. */
	@Test
	void serverReloadRereadsPetConfig() throws Exception {
		String out = Play.fresh("item 0 field_8073 1 Pet | Niveau: 10 | Effets : | +130 Vie",
				"write config/chapochapo/configpet.json {\"legendaire\": {\"Vie\": {\"min\": 100, \"mid\": 120, \"max\": 140, \"aliases\": [\"Vie\"]}}}",
				"tooltip 0", "servercommand /chapochapo reload", "chatlog", "tooltip 0");
		// Before the reload the tooltip still shows bounds 50, 75 and 100, so writing the file
		// alone changes nothing.
		assertTrue(out.contains("tooltip +130 Vie §a(+100.0%) §7[min=50.00 mid=75.00 max=100.00]\n> servercommand"), out);
		assertTrue(out.contains("result 1\n> chatlog\nmessage Chapochapo configs reloaded"), out);
		// After it, the bounds are the file's 100, 120 and 140, and +130 now shows 50.0%.
		assertTrue(out.contains("tooltip +130 Vie §a(+50.0%) §7[min=100.00 mid=120.00 max=140.00]"), out);
	}
}
