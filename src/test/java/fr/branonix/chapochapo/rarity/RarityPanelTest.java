package fr.branonix.chapochapo.rarity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fr.branonix.chapochapo.Part;
import fr.branonix.chapochapo.Play;

class RarityPanelTest {
	/** Red of a slot's centre in a painted frame: 0xC6 for the inventory background, darker when dimmed. */
	static int red(Path png, int slotX, int slotY) throws Exception {
		BufferedImage img = ImageIO.read(png.toFile());
		// A slot is 16 px, so +8 is its centre; >> 16 & 0xFF takes the red byte of the ARGB pixel.
		return (img.getRGB(slotX + 8, slotY + 8) >> 16) & 0xFF;
	}

	/** Job 33: icons on slots; a rarity toggle dims the others; Clear; the same panel beside a chest, with its search. */
	@Test
	void panelFiltersAndDimsSlots(@TempDir Path dir) throws Exception {
		Path epic = dir.resolve("epic.png"), search = dir.resolve("search.png");
		// Background at 339,157; panel at x 519: search box, toggles every 16 px from y 177 (Epic third), Clear at y 375.
		String out = Play.fresh("window 854 480",
				"item 9 field_8891 1 Sword | 恨繁", "item 10 field_8073 1 Potion | Rareté: Légendaire", "item 11 field_8102 1 Stone",
				"inventory", "screen", "echo @icons", "render",
				"echo @epic", "click 551 216", "render " + epic, "click 551 382", "echo @clear", "render",
				"chest 1", "chestitem 0 field_8891 1 Blade | 桥淡", "click 551 164", "type blade", "echo @search", "render " + search);
		// Slot 9 sits at 339+8, 157+84 = 347,241; slots 10 and 11 follow every 18 px, at 365 and
		// 383.
		String icons = Part.of(out, "@icons");
		// Drawn once, though the inventory's render runs the handled screen's render too.
		assertEquals(1, icons.split("347,241 8x8").length - 1, icons);
		// One toggle (grey while off) per rarity.
		assertEquals(11, out.substring(out.indexOf("> screen"), out.indexOf("> echo @icons")).split("\"§7").length - 1, out);
		assertTrue(icons.contains("texture 347,241 8x8 chapochapo:textures/rarity/epic.png"), icons);
		assertTrue(icons.contains("texture 365,241 8x8 chapochapo:textures/rarity/legendary.png"), icons);
		String filtered = Part.of(out, "@epic");
		assertTrue(filtered.contains("§l✓ Epic") && !filtered.contains("legendary.png"), filtered);
		// Only the Epic slot keeps the 0xC6 background; the legendary and no-rarity slots are
		// dimmed.
		assertTrue(red(epic, 347, 241) == 0xC6 && red(epic, 365, 241) < 0x60 && red(epic, 383, 241) < 0x60);
		assertTrue(Part.of(out, "@clear").contains("legendary.png"), out);
		String chest = Part.of(out, "@search");
		assertTrue(chest.contains("texture 347,175 8x8 chapochapo:textures/rarity/rare.png") && !chest.contains("epic.png"), chest);
		// The Blade slot keeps its background, and the slot at 347,206 is dimmed.
		assertTrue(red(search, 347, 175) == 0xC6 && red(search, 347, 206) < 0x60);
	}

	/** Job 34: the sort button moves to the next mode (Rarity ascending) and reorders the chest by slot clicks. */
	@Test
	void sortButtonCyclesAndReorders() throws Exception {
		String out = Play.fresh("window 854 480", "chest 1",
				"chestitem 0 field_8102 1 Stone", "chestitem 1 field_8073 1 Rock | 桥淡", "chestitem 2 field_8891 1 Sword | 恨繁",
				"click 551 366", "wait 1000", "sent", "screen", "render");
		// The reorder goes out as slot clicks, seen in the sent log.
		assertTrue(out.contains("sent click 1 0 0 field_7790"), out);
		assertTrue(out.contains("\"§e⇅ Rarity ↑\""), out);
		// Rarity ascending leaves Rock, then Sword, then Stone, which has no rarity and so goes
		// last.
		int rock = out.indexOf("texture 347,175 16x16 minecraft:item/field_8073");
		int sword = out.indexOf("texture 365,175 16x16 minecraft:item/field_8891");
		int stone = out.indexOf("texture 383,175 16x16 minecraft:item/field_8102");
		assertTrue(rock > 0 && sword > 0 && stone > 0, out);
	}

	/** Job 34 in the inventory: crafting and armour slots keep their place, and two alike stacks are not merged. */
	@Test
	void inventorySortKeepsGearAndAlikeStacks() throws Exception {
		String out = Play.fresh("window 854 480", "item 9 field_8102 5 Stone", "item 10 field_8102 7 Stone", "item 11 field_8891 1 Sword | 桥淡",
				"item 39 field_8073 1 Casque", "inventory", "click 551 366", "wait 1000", "render");
		// The helmet stays at 8,8; the main slots from 8,84 hold the sword, then both stones.
		assertTrue(out.contains("texture 347,165 16x16 minecraft:item/field_8073"), out);
		// Merging would turn 5 + 7 stones into one stack of 12; both stay apart.
		assertTrue(out.contains("texture 347,241 16x16 minecraft:item/field_8891") && out.contains("texture 365,241 16x16 minecraft:item/field_8102")
				&& out.contains("texture 383,241 16x16 minecraft:item/field_8102"), out);
	}
}
