package fr.branonix.chapochapo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReloadCommandTest {
	/** Job 38: a config file edited by hand while playing is drawn after /chapochapo reload. */
	@Test
	void reloadReadsEditedConfigs() throws Exception {
		// The echo splits the output: p[0] before the reload, p[1] after. hudX 300 moves the text
		// from x 16 to 306.
		String[] p = Play.fresh("fps 60", "render", "write config/chapochapo/fps_counter.json {\"hudX\": 300}", "render", "echo ---",
				"command /chapochapo reload", "chatlog", "render").split("\n---\n");
		assertTrue(p[0].contains("text 16,106 #FFFFFFFF 60 FPS"), p[0]);
		assertTrue(p[1].contains("result 1\n") && p[1].contains("message Chapochapo configs reloaded"), p[1]);
		assertTrue(p[1].contains("text 306,106 #FFFFFFFF 60 FPS"), p[1]);
	}
}
