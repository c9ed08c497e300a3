package fr.branonix.chapochapo.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import fr.branonix.chapochapo.Play;

/** Jobs 5-18: each module's Settings screen, opened from the grid, edits and saves its config; Back returns to the grid. */
class SettingsScreensTest {
	/**
	 * The value a click at x 277 on the slider sets.
	 */
	private static final String OPACITY_20 = "\"bgOpacity\": 20";

	/**
	 * Stores the steps as a list; saved gets the collapsed output and file contents.
	 */
	static Arguments of(String search, String screen, String file, BiPredicate<String, String> saved, String... lines) {
		return Arguments.of(search, screen, file, saved, List.of(lines));
	}

	/** The opacity slider (drawn at y 255 on an 854x480 window) clicked at 20 %, a hex colour typed, then Back saves both. */
	static Arguments slider(String search, String screen, String file) {
		// Seven backspaces clear the colour field before 00FF00 is typed; -16711936 is 0xFF00FF00.
		return of(search, screen, file, (out, cfg) -> cfg.contains(OPACITY_20) && cfg.contains("\"textColor\": -16711936"),
				"click 277 259", "click 260 212", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259",
				"type 00FF00", "click 317 455");
	}

	static Stream<Arguments> screens() {
		return Stream.of(
				slider("coordinates", "ConfigCoordinatesHudScreen", "coordinates_hud.json"),
				slider("fps", "ConfigFpsCounterScreen", "fps_counter.json"),
				slider("clock", "ConfigClockHudScreen", "clock_hud.json"),
				slider("ping", "ConfigPingHudScreen", "ping_hud.json"),
				slider("memory", "ConfigMemoryHudScreen", "memory_hud.json"),
				slider("cps", "ConfigCpsCounterScreen", "cps_counter.json"),
				slider("speedometer", "ConfigSpeedometerScreen", "speedometer.json"),
				// Reset data restarts the session: 75.94 % then 76.94 % after it gives a session gain of 0.
				of("exp", "ConfigExpTrackScreen", "exp_tracker.json",
						(out, cfg) -> out.contains("Sess +0.00%") && cfg.contains(OPACITY_20),
						"bossbar Level 7 (75.94%)", "tick 20", "click 290 228", "bossbar Level 7 (76.94%)", "tick 20", "render",
						"click 277 259", "click 317 455"),
				// The haki2 choice, then Test plays it.
				of("haki", "ConfigHakiScreen", "haki.json",
						(out, cfg) -> out.contains("sound chapochapo:haki2 ") && cfg.contains("\"sound\": \"haki2\""),
						"click 417 199", "click 497 199", "sounds", "click 357 455"),
				slider("boosters", "ConfigBoosterScreen", "booster.json"),
				// Mythic tab, Vie max 150 -> 1500, Save writes it; Reset writes the defaults back.
				of("pet", "ConfigPetScreen", "configpet.json",
						(out, cfg) -> out.contains("\"mythique\": { \"Vie\": { \"min\": 75.0, \"mid\": 100.0, \"max\": 1500.0")
								&& cfg.contains("\"mythique\": { \"Vie\": { \"min\": 75.0, \"mid\": 100.0, \"max\": 150.0"),
						"click 327 117", "click 420 185", "type 0", "click 682 396", "file config/chapochapo/configpet.json",
						"click 602 396", "click 177 396"),
				of("scroll", "ConfigParcheminScreen", "parchemin.json", (out, cfg) -> cfg.contains(OPACITY_20),
						"click 277 214", "click 317 455"),
				slider("weapon", "ConfigWeaponScreen", "weapon.json"),
				// Reset Run drops the stage line; a texture, Hide HUD and Save are written.
				of("impel", "ConfigImpelHudScreen", "impel_hud.json",
						(out, cfg) -> out.contains("Stage: 1/3") && !out.substring(out.indexOf("> click 340 174")).contains("Stage:")
								&& cfg.contains("\"hudEnabled\": false") && cfg.contains("\"selectedTexture\": \"awake_epic_background\""),
						"tabheader Spawn (dungeon)", "chat Stage 1/3 started in dungeon Scarlet Hell (Hard)", "render",
						"click 340 174", "render", "click 245 293", "click 245 203", "click 587 146", "click 267 335"));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("screens")
	void settingsScreenSavesAndGoesBack(String search, String screen, String file, BiPredicate<String, String> saved,
			List<String> lines) throws Exception {
		// Opens the grid, types the module name into the search field at 427,55, then clicks
		// 194,300 to open its screen.
		List<String> script = new ArrayList<>(List.of("window 854 480", "presskey key.chapochapo.openguikey", "click 427 55",
				"type " + search, "click 194 300", "screen", "render"));
		script.addAll(lines);
		// A final screen line records which screen is open after the steps.
		script.add("screen");
		String out = Play.fresh(script.toArray(String[]::new));
		// The leading dot and the newline match the full class name after its package.
		assertTrue(out.contains("." + screen + "\n"), out);
		// Whitespace is collapsed in the output and the file, so checks do not depend on JSON
		// indentation.
		assertTrue(saved.test(out.replaceAll("\\s+", " "), Play.config(file).replaceAll("\\s+", " ")), out);
		// Only output after the last screen line counts, so the grid must be open after Back.
		assertTrue(out.substring(out.lastIndexOf("> screen")).contains("screen fr.branonix.chapochapo.modulesmenu.ModulesGridMenuScreen"), out);
	}

	/** A pet range with min above mid is refused on Save, also from the other tab: the file keeps the old value. */
	@Test
	void petSaveRefusesMinAboveMid() throws Exception {
		String out = Play.fresh("window 854 480", "presskey key.chapochapo.openguikey", "click 427 55", "type pet",
				"click 194 300", "click 280 185", "type 0", "click 682 396", "click 327 117", "click 682 396", "chatlog");
		// Limit -1 keeps every part; 3 parts means the error appeared twice, once per refused
		// Save.
		assertEquals(3, out.split("Corrige les erreurs avant de sauvegarder", -1).length, out);
		// Both saves were refused, so legendaire Vie keeps its default min of 50.0.
		assertTrue(Play.config("configpet.json").replaceAll("\\s+", " ").contains("\"legendaire\": { \"Vie\": { \"min\": 50.0,"));
	}
}
