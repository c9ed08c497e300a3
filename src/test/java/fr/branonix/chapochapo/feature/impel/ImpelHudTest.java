package fr.branonix.chapochapo.feature.impel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class ImpelHudTest {
	/**
	 * Being in the dungeon is read from the tab header; a different header later abandons the run.
	 */
	private static final String HEADER = "tabheader Impel Down (Impel dungeon)";

	/** Job 28: stage and mobs to the HUD; clear, reward and a new rarity item give the loot. */
	@Test
	void runToLoot() throws Exception {
		// The tick lets the action bar's mob count be read; the wait gives the loot check time to
		// see the new item.
		String[] p = Play.fresh(HEADER, "chat Stage 1/3 started in dungeon Scarlet Hell (Hard)", "actionbar 12 mobs left", "tick", "render",
				"echo ---", "chat You have cleared the dungeon Scarlet Hell!", "item 5 field_8102 1 Arc légendaire",
				"chat You have won Arc légendaire!", "wait 1000", "render").split("\n---\n");
		// 12 mobs draw orange here, while 5 and 1 draw red in the next test.
		assertTrue(p[0].contains("texture 10,200 142x81 chapochapo:textures/screens/awake_mythic_background.png\n"
				+ "text 24,208 #FFFFFFFF §6§lIMPEL DOWN\ntext 24,223 #FFFFFFFF Scarlet Hell (Hard)\ntext 24,236 #FFFFAA00 Stage: 1/3\n"
				+ "text 24,249 #FFFFAA00 Mobs: 12\ntext 24,262 #FFFFFFFF Timer:  0:0"), p[0]);
		assertTrue(p[1].contains("text 24,262 #FF55FF55 Done:   0:0"), p[1]);
		// The rarity comes from the new item's name, "légendaire" giving Legendary.
		assertTrue(p[1].contains("text 24,288 #FFFFFF55 Loot: Legendary\ntext 24,314 #FFAAAAAA Runs: 1\n"), p[1]);
		assertTrue(p[1].contains("text 24,366 #FFFFFF55 Legendary: 1\n"), p[1]);
	}

	/** The French stage, mob, clear and reward lines, and the singular English mob line. */
	@Test
	void frenchAndSingularLines() throws Exception {
		String[] p = Play.fresh(HEADER, "chat Étape 1/2 commencée dans le donjon Enfer Écarlate (Difficile)", "actionbar 5 mobs restants",
				"tick", "render", "echo ---", "chat Étape 2/2 commencée dans le donjon Enfer Écarlate (Difficile)", "actionbar 1 mob left",
				"tick", "render", "echo ---", "chat Vous avez vaincu le donjon !", "item 3 field_8891 1 Bague épique", "chat Vous avez gagné Bague épique !",
				"wait 1000", "render").split("\n---\n");
		assertTrue(p[0].contains("Enfer Écarlate (Difficile)\ntext 24,236 #FFFFAA00 Stage: 1/2\ntext 24,249 #FFFF5555 Mobs: 5\n"), p[0]);
		assertTrue(p[1].contains("Stage: 2/2\ntext 24,249 #FFFF5555 Mobs: 1\n"), p[1]);
		// "épique" in the item name gives Epic, in its own colour.
		assertTrue(p[2].contains("#FFAA00AA Loot: Epic\n"), p[2]);
	}

	/**
	 * A reward without a clear is ignored; a clear with no new rarity item (an essence does not count)
	 * ends on Unknown after the retries; leaving the dungeon (header) abandons the run.
	 */
	@Test
	void rewardWithoutClearNoLootAndAbandon() throws Exception {
		// The reward before any clear is ignored even with a legendary item arriving; wait 4000
		// outlasts the loot retries, and the essence does not count.
		String[] p = Play.fresh(HEADER, "chat Stage 1/1 started in dungeon Ice Hell (Easy)", "chat You have won Arc légendaire!",
				"item 1 field_8102 1 Arc légendaire", "wait 600", "render", "echo ---",
				"chat You have cleared the dungeon", "item 2 field_8891 1 Essence légendaire", "chat You have won Essence légendaire!",
				"wait 4000", "render", "echo ---",
				"tabheader Spawn (Alabasta)", "chat Stage 1/1 started in dungeon Ice Hell (Easy)", "tick 40", "render").split("\n---\n");
		assertFalse(p[0].contains("Loot:"), p[0]);
		assertTrue(p[1].contains("#FF888888 Loot: Unknown\n") && p[1].contains("Runs: 1\n"), p[1]);
		// Outside the dungeon the stage line starts nothing: the last run stays Done, Unknown,
		// Runs 1.
		assertTrue(p[2].contains("#FF55FF55 Done:   0:0") && p[2].contains("#FF888888 Loot: Unknown\n") && p[2].contains("Runs: 1\n"), p[2]);
	}

	/** Config special handling: malformed JSON and a blank texture give the defaults. */
	@Test
	void malformedOrBlankTextureConfig() throws Exception {
		Play.fresh();
		// The trailing comma makes the JSON malformed, so hudX 300 is dropped with the rest.
		Files.writeString(Play.CONFIG.resolve("impel_hud.json"), "{\"hudX\": 300,");
		String start = "chat Stage 1/1 started in dungeon Ice Hell (Easy)";
		assertTrue(Play.again(start, "render").contains("texture 10,200 130x81 chapochapo:textures/screens/awake_mythic_background.png"));
		// A blank texture falls back to the default while hudX 300 is kept.
		Files.writeString(Play.CONFIG.resolve("impel_hud.json"), "{\"hudX\": 300, \"selectedTexture\": \" \"}");
		assertTrue(Play.again(start, "render").contains("texture 300,200 130x81 chapochapo:textures/screens/awake_mythic_background.png"));
	}
}
