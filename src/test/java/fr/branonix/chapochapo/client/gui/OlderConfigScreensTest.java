/*
 * Builds each older HUD settings screen directly, without going through the grid. It then types a
 * hex colour into the colour field and presses Back. It checks that the grid screen is shown and
 * that the file holds the colour. Each parameter pairs a config file name with a function that
 * builds the screen from a player's inventory.
 */
package fr.branonix.chapochapo.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import fr.branonix.chapochapo.Play;
import fr.branonix.chapochapo.feature.clock.ConfigClockHudMenu;
import fr.branonix.chapochapo.feature.coordinates.ConfigCoordinatesHudMenu;
import fr.branonix.chapochapo.feature.cps.ConfigCpsCounterMenu;
import fr.branonix.chapochapo.feature.fps.ConfigFpsCounterMenu;
import fr.branonix.chapochapo.feature.memory.ConfigMemoryHudMenu;
import fr.branonix.chapochapo.feature.ping.ConfigPingHudMenu;
import fr.branonix.chapochapo.feature.speedometer.ConfigSpeedometerMenu;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_746;

/** The older-version config screens, opened by a call: a typed hex colour is saved when Back returns to the grid. */
class OlderConfigScreensTest {
	/**
	 * Each screen gets its matching menu, built with id 0, and the same title from
	 * class_2561.method_43473.
	 */
	static Stream<Arguments> screens() {
		return Stream.of(
				Arguments.of("clock_hud.json", (Function<class_1661, class_437>) inv -> new ConfigClockHudScreen(new ConfigClockHudMenu(0, inv), inv, class_2561.method_43473())),
				Arguments.of("coordinates_hud.json", (Function<class_1661, class_437>) inv -> new ConfigCoordinatesHudScreen(new ConfigCoordinatesHudMenu(0, inv), inv, class_2561.method_43473())),
				Arguments.of("cps_counter.json", (Function<class_1661, class_437>) inv -> new ConfigCpsCounterScreen(new ConfigCpsCounterMenu(0, inv), inv, class_2561.method_43473())),
				Arguments.of("fps_counter.json", (Function<class_1661, class_437>) inv -> new ConfigFpsCounterScreen(new ConfigFpsCounterMenu(0, inv), inv, class_2561.method_43473())),
				Arguments.of("memory_hud.json", (Function<class_1661, class_437>) inv -> new ConfigMemoryHudScreen(new ConfigMemoryHudMenu(0, inv), inv, class_2561.method_43473())),
				Arguments.of("ping_hud.json", (Function<class_1661, class_437>) inv -> new ConfigPingHudScreen(new ConfigPingHudMenu(0, inv), inv, class_2561.method_43473())),
				Arguments.of("speedometer.json", (Function<class_1661, class_437>) inv -> new ConfigSpeedometerScreen(new ConfigSpeedometerMenu(0, inv), inv, class_2561.method_43473())));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("screens")
	void typedColourSavedOnBack(String file, Function<class_1661, class_437> screen) throws Exception {
		// Removing the file first means the final check can pass only on what this run saves.
		Files.deleteIfExists(Play.CONFIG.resolve(file));
		class_310 mc = class_310.method_1551();
		// Puts a new player in a new world on the client, since the menus read the player and
		// world from the inventory.
		mc.field_1724 = new class_746(mc.field_1687 = new class_1937(true), new class_634());
		mc.method_1507(screen.apply(mc.field_1724.method_31548()));
		// Clicks the colour field at 260,212, the same point the grid-based settings test clicks.
		mc.field_1755.method_25402(new class_11909(260, 212, 0), false);
		// Seven presses of key code 259, GLFW's backspace, erase what the field held before the
		// new digits are typed.
		for (int i = 0; i < 7; i++)
			mc.field_1755.method_25404(new class_11908(259, 0, 0));
		"00FF00".chars().forEach(c -> mc.field_1755.method_25400(new class_11905(c, 0)));
		// The click at 317,455 is Back, which saves and returns to the grid.
		mc.field_1755.method_25402(new class_11909(317, 455, 0), false);
		assertEquals(ModulesGridMenuScreen.class, mc.field_1755.getClass());
		// 00FF00 is saved as an opaque ARGB int: 0xFF00FF00 read as a signed 32-bit value is
		// 4278255360 - 4294967296 = -16711936.
		assertTrue(Play.config(file).contains("\"textColor\": -16711936"), Play.config(file));
	}
}
