package fr.branonix.chapochapo.feature.lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

class LoreTest {
	/** Job 30: a scroll's 7th lore line becomes a contract line (swapped ratio) on the player tick. */
	@Test
	void scrollContractOnPlayerTick() throws Exception {
		// The item name is followed by lore lines; the contract text is the seventh.
		String[] p = Play.fresh("item 9 field_8891 1 Parchemin | 1 | 2 | 3 | 4 | 5 | 6 | Tuer des zombies 12 / 50", "render", "echo ---",
				"tick", "render").split("\n---\n");
		// Nothing is drawn until the player tick.
		assertFalse(p[0].contains("#FFCC6600"), p[0]);
		// The ratio is swapped: 12 / 50 is drawn with 50 first.
		assertTrue(p[1].contains("text 695,446 #FFCC6600 Tuer des zombies (§a50§7/§a12§r)\n"), p[1]);
	}

	/** Only scrolls with a 7th line holding two numbers count; each scroll gives its own line, even a line as short as "1/5". */
	@Test
	void contractLineParsing() throws Exception {
		// Skipped: item 10 has six lore lines, item 11 no numbers, item 12 another item id.
		String out = Play.fresh("item 10 field_8891 1 P | 1 | 2 | 3 | 4 | 5 | Tuer des zombies 1 / 5",
				"item 11 field_8891 1 P | 1 | 2 | 3 | 4 | 5 | 6 | Tuer des zombies", "item 12 field_8102 1 P | 1 | 2 | 3 | 4 | 5 | 6 | Miner 2 / 9",
				"item 13 field_8891 1 P | 1 | 2 | 3 | 4 | 5 | 6 | Miner 300 / 1000", "item 14 field_8891 1 P | 1 | 2 | 3 | 4 | 5 | 6 | Pêcher 0 / 8",
				"item 15 field_8891 1 P | 1 | 2 | 3 | 4 | 5 | 6 | 1/5", "tick", "render");
		// Lines stack upward 14 pixels apart, the last at y 446; "1/5" keeps an empty label.
		assertTrue(out.contains("text 743,418 #FFCC6600 Miner (§a1000§7/§a300§r)\ntext 743,432 #FFCC6600 Pêcher (§a8§7/§a0§r)\n"
				+ "text 743,446 #FFCC6600  (§a5§7/§a1§r)\n"), out);
		// The split limit -1 keeps a trailing empty part, so parts minus one is the exact count.
		assertEquals(3, out.split("#FFCC6600", -1).length - 1, out);
	}

	/**
	 * Job 43: lists the held item's lore in chat, or says there is no item or no lore. A server-side
	 * player only gets "Message", the client player's lore is not listed again.
	 */
	@Test
	void itemLoreToChat() {
		class_746 player = new class_746(new class_1937(true), new class_634());
		class_310.method_1551().field_1724 = player;
		ItemLoreProcedure.execute(player);
		class_1799 sword = new class_1799(class_1802.field_22022, 1);
		player.method_31548().method_5447(0, sword);
		ItemLoreProcedure.execute(player);
		sword.set(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Tranchant"), class_2561.method_43470("Lourd"))));
		ItemLoreProcedure.execute(player);
		class_1657 server = new class_1657(new class_1937(false));
		ItemLoreProcedure.execute(server);
		assertEquals(List.of("Message"), server.messages.stream().map(class_2561::getString).toList());
		// Each call adds its messages in order: no item, no lore, then the header and numbered
		// lines.
		assertEquals(List.of("§cAucun item en main !", "§eCet item n'a pas de lore.", "§6=== Lore de: §efield_22022 §6===", "§71. §fTranchant",
				"§72. §fLourd"), player.messages.stream().map(class_2561::getString).toList());
	}
}
