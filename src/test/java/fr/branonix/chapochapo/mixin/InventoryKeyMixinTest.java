package fr.branonix.chapochapo.mixin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class InventoryKeyMixinTest {
	/** Job 35: with the rarity search box focused, typed text and the inventory key (E) go to the field. */
	@Test
	void focusedFieldKeepsTheInventoryOpen() throws Exception {
		// 69 is E and 259 is Backspace: E types nothing and keeps the screen, so abc ends as ab.
		String out = Play.fresh("window 854 480", "inventory", "click 551 164", "type abc", "key 69", "key 259", "screen", "render");
		assertTrue(out.contains("screen net.minecraft.class_490\n  class_342 \"Recherche\" 519,157 64x14 focused"), out);
		assertTrue(out.contains("#FFE0E0E0 ab_\n"), out);
	}
}
