/*
 * Checks that config files holding cut-off JSON do not break the mod. Each test writes the same
 * truncated object over the named files in Play.CONFIG. One test then plays a whole session and
 * checks the drawn HUD text, and the other calls each config's load directly and checks the
 * default values.
 */
package fr.branonix.chapochapo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.procedures.ClockHudConfigProcedure;
import fr.branonix.chapochapo.procedures.ColorThemeConfigProcedure;
import fr.branonix.chapochapo.procedures.CoordinatesHudConfigProcedure;
import fr.branonix.chapochapo.procedures.CpsCounterConfigProcedure;
import fr.branonix.chapochapo.procedures.FpsCounterConfigProcedure;
import fr.branonix.chapochapo.procedures.MemoryHudConfigProcedure;
import fr.branonix.chapochapo.procedures.PingHudConfigProcedure;

/** Config files hand-edited into malformed JSON: each load falls back to the defaults instead of failing. */
class MalformedConfigTest {
	/**
	 * The text opens an object and a key but stops before the value, so no JSON parser can accept
	 * it.
	 */
	private static final String MALFORMED = "{\"hudX\":";

	private static void malform(String... names) throws Exception {
		// Creates the folder first, because fresh() deletes it, folder included.
		Files.createDirectories(Play.CONFIG);
		for (String name : names)
			Files.writeString(Play.CONFIG.resolve(name), MALFORMED);
	}

	/** Every HUD of the mod, and the Impel Down stats loaded at start. */
	@Test
	void everyHudDrawsWithDefaults() throws Exception {
		// Called with an empty script only to clear earlier files; the malformed files are written
		// after it, so the next start reads them.
		Play.fresh();
		malform("booster.json", "clock_hud.json", "coordinates_hud.json", "cps_counter.json", "exp_tracker.json", "fps_counter.json",
				"haki.json", "impel_stats.json", "memory_hud.json", "parchemin.json", "ping_hud.json", "speedometer.json", "weapon.json");
		// A new start that reads the malformed files, then feeds an FPS value, chat lines, a boss
		// bar and two items before it ticks and renders.
		String out = Play.again("fps 60", "chat [Haki] 桌 Vous avez activé le haki",
				"chat Vous bénéficiez de 30% d'expérience en plus sur votre profil pendant 20 minutes", "bossbar Niveau 12 (75.94%)",
				"item 0 field_22022 1 Katana | a | b | c | d | e | f | Niveau: 12 | 150 / 500",
				"item 9 field_8891 1 Parchemin | 1 | 2 | 3 | 4 | 5 | 6 | Tuer des zombies 12 / 50", "tick 20", "render");
		// A failed load would show up as an "error:" line in the output.
		assertFalse(out.contains("error:"), out);
		// The defaults put each HUD at its usual place: hudX 10 draws the FPS text at x 16, while
		// ReloadCommandTest's hudX 300 draws it at 306.
		for (String line : new String[] { "text 16,16 #FFFFFFFF X: 0", "text 16,106 #FFFFFFFF 60 FPS", "text 16,156 #FFFFFFFF MC:",
				"text 16,246 #FFFFFFFF Ping: 0ms", "text 16,296 #FFFFFFFF Mem:", "text 16,375 #FFFFFFFF L: 0", "text 20,428 #FFFFFFFF 0.0 m/s",
				"Haki 30s", "§aProfile Exp", "EXP  75.94%", "Katana §eLvl §a12", "Tuer des zombies (§a50§7/§a12§r)" })
			assertTrue(out.contains(line), line + "\n" + out);
	}

	/** The colour themes and the older HUD configs, loaded by their own calls. */
	@Test
	void olderConfigsAndThemesUseDefaults() throws Exception {
		// There is no fresh() here, so files from other runs may remain, but every file these
		// loads read is overwritten.
		malform("color_theme.json", "clock_hud.json", "coordinates_hud.json", "cps_counter.json", "fps_counter.json", "memory_hud.json",
				"ping_hud.json");
		// There are two ColorThemeConfigProcedure classes, in misc and in procedures; both must
		// fall back to the same accent colour.
		fr.branonix.chapochapo.misc.ColorThemeConfigProcedure.load();
		assertEquals(0xFFFFAA00, fr.branonix.chapochapo.misc.ColorThemeConfigProcedure.get().getColor("text_accent"));
		ColorThemeConfigProcedure.load();
		assertEquals(0xFFFFAA00, ColorThemeConfigProcedure.get().getColor("text_accent"));
		ClockHudConfigProcedure.load();
		CoordinatesHudConfigProcedure.load();
		CpsCounterConfigProcedure.load();
		FpsCounterConfigProcedure.load();
		MemoryHudConfigProcedure.load();
		PingHudConfigProcedure.load();
		// Each of the six HUD configs falls back to hudX 10.
		assertEquals(List.of(10, 10, 10, 10, 10, 10), List.of(ClockHudConfigProcedure.get().hudX, CoordinatesHudConfigProcedure.get().hudX,
				CpsCounterConfigProcedure.get().hudX, FpsCounterConfigProcedure.get().hudX, MemoryHudConfigProcedure.get().hudX,
				PingHudConfigProcedure.get().hudX));
	}
}
