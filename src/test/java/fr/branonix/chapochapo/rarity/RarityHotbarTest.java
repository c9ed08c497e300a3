package fr.branonix.chapochapo.rarity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class RarityHotbarTest {
	/** Job 32: icons on hotbar and off-hand slots from a lore glyph or a name keyword; F1 hides them. */
	@Test
	void iconsOnHotbarSlots() throws Exception {
		// Slot 4 has no glyph or keyword and gets no icon; slot 40 is the off-hand.
		String[] p = Play.fresh("item 0 field_8891 1 Bâton | \u4f34\u53f9", "item 2 field_8891 1 Épée épique", "item 4 field_8891 1 Pierre",
				"item 40 field_8891 1 Rune rare", "render", "echo ---", "hidehud true", "render").split("\n---\n");
		// Hotbar icons step 20 px (338, 378); the off-hand icon is at 309.
		assertEquals("texture 338,460 8x8 chapochapo:textures/rarity/legendary.png\ntexture 378,460 8x8 chapochapo:textures/rarity/epic.png\n"
				+ "texture 309,460 8x8 chapochapo:textures/rarity/rare.png", String.join("\n", p[0].lines().filter(l -> l.contains("/rarity/")).toList()));
		assertFalse(p[1].contains("/rarity/"), p[1]);
	}
}
