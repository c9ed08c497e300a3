package fr.branonix.chapochapo.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_8646;
import net.minecraft.class_9011;

/** The public calls nothing in the mod calls, run in the test's class loader. */
class MiscProceduresTest {
	private final class_310 mc = class_310.method_1551();
	/**
	 * The world is set on the client in the same expression, so the client and the player share
	 * it.
	 */
	private final class_746 player = new class_746(mc.field_1687 = new class_1937(true), new class_634());

	private List<String> messages() {
		return player.messages.stream().map(class_2561::getString).toList();
	}

	private void header(String text) {
		mc.field_1724 = player;
		mc.field_1705.method_1750().setHeader(class_2561.method_43470(text));
	}

	/** Job 41: every 4th tick a new screen text (each boss bar, the sidebar's lines) is logged to the file and chat, once; toggle stops it. */
	@Test
	void screenInfoDebug() throws Exception {
		Path log = Path.of("logs", "chapochapo_debug.log");
		// Start from no log, so the file holds only this run's lines.
		Files.deleteIfExists(log);
		header("Bienvenue (Spawn)");
		mc.field_1705.method_1740().show(UUID.randomUUID(), class_2561.method_43470("Boss A"));
		mc.field_1705.method_1740().show(UUID.randomUUID(), class_2561.method_43470("Boss B"));
		class_266 sidebar = new class_266(class_2561.method_43470("Stats"));
		mc.field_1687.method_8428().displayed.put(class_8646.field_45157, sidebar);
		mc.field_1687.method_8428().scores.put(sidebar, List.of(new class_9011("Kills", 3)));
		// The scanner is on once registered: the first eight ticks log with no toggle.
		ScreenInfoDebugProcedure.register();
		// Eight ticks give two scans; the second sees the same texts and logs nothing new.
		for (int i = 0; i < 8; i++)
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
		ScreenInfoDebugProcedure.toggle();
		header("Autre (Ville)");
		for (int i = 0; i < 8; i++)
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
		// Boss bars are numbered from 1 in the order shown; sidebar lines read name:score and each
		// ends with " | ".
		assertEquals(List.of("§b[BOSS_BAR[1]] §fBoss A", "§b[BOSS_BAR[2]] §fBoss B", "§b[SCOREBOARD_TITLE] §fStats",
				"§b[SCOREBOARD_LINES] §fKills:3 | ", "§b[TAB[header]] §fBienvenue (Spawn)", "§c[DEBUG] Screen scanner OFF"), messages());
		assertTrue(Files.readString(log).endsWith("] [TAB[header]] Bienvenue (Spawn)\n"));
	}

	/** Job 42: the tab-list header's parentheses, or a message that there are none. */
	@Test
	void serverInfo() {
		// The colour codes inside the parentheses are stripped, while the parentheses stay in the
		// shown value.
		header("§6Bienvenue (§eSpawn Alabasta§6)");
		ServerInfoPrecedureProcedure.displayServerInfo();
		header("Bienvenue");
		ServerInfoPrecedureProcedure.displayServerInfo();
		assertEquals(List.of("§6=== Informations Serveur ===", "§7Spawn: §f(Spawn Alabasta)", "§6=== Informations Serveur ===",
				"§cAucune valeur trouvée entre ()"), messages());
	}

	/** Job 44: defaults written on first load, unknown keys white, a set colour saved and loaded back. */
	@Test
	void colorTheme() throws Exception {
		Files.deleteIfExists(Play.CONFIG.resolve("color_theme.json"));
		ColorThemeConfigProcedure.load();
		// -22016 is 0xFFFFAA00 read as a signed int.
		assertTrue(Play.config("color_theme.json").contains("\"text_accent\": -22016"));
		assertEquals(0xFFFFAA00, ColorThemeConfigProcedure.get().getColor("text_accent"));
		assertEquals(0xFFFFFFFF, ColorThemeConfigProcedure.get().getColor("nope"));
		ColorThemeConfigProcedure.get().setColor("text_accent", 0xFF123456);
		ColorThemeConfigProcedure.load();
		assertEquals(0xFF123456, ColorThemeConfigProcedure.get().getColor("text_accent"));
	}
}
