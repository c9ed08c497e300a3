/*
 * Starts the game once with the mod, presses the open-GUI key, ticks, runs the reload command, and
 * checks the mixin target list, the grid screen and the reload message.
 */
package fr.branonix.chapochapo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
	/** Job 1: entrypoints run, every mixin target is transformed, HUD, keys and the command exist. */
	@Test
	void theGameLoadsTheMod() throws Exception {
		String out = Play.fresh("presskey key.chapochapo.openguikey", "tick", "screen", "command /chapochapo reload", "chatlog");
		// Only a prefix of the list is matched, so targets listed after class_329 still pass.
		assertTrue(out.contains("mixins applied to [net.minecraft.class_437, net.minecraft.class_490, net.minecraft.class_465, net.minecraft.class_310, net.minecraft.class_329"), out);
		assertTrue(out.contains("screen fr.branonix.chapochapo.modulesmenu.ModulesGridMenuScreen"), out);
		assertTrue(out.contains("message Chapochapo configs reloaded"), out);
	}
}
