/*
 * Checks the rarity rules without any screen: keyword matching on plain text, detection on a stack
 * from lore glyphs, lore keywords and then the name, the filter state that combines rarity toggles
 * with a name search, and the slot orders RaritySort computes for each mode. Every test builds its
 * stacks with the shared stack helper, and the filter test calls clearAll first so that toggles
 * and search text from earlier calls do not change its results.
 */
package fr.branonix.chapochapo.rarity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_476;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

class RarityRulesTest {
	/**
	 * Makes one field_8891 with a custom name; a lore component is set only when lines are given,
	 * so stack("Stone") has no lore at all.
	 */
	static class_1799 stack(String name, String... lore) {
		class_1799 s = new class_1799(class_1802.field_8891, 1);
		s.customName = class_2561.method_43470(name);
		if (lore.length > 0)
			s.set(class_9334.field_49632, new class_9290(Arrays.stream(lore).map(class_2561::method_43470).toList()));
		return s;
	}

	/** Keywords in French or English, any case or accent form; earlier tiers in the list win over "rare". */
	@Test
	void keywordsNameTheirRarity() {
		assertEquals(ItemRarity.LEGENDARY, RarityDetector.fromText("RARETÉ : LÉGENDAIRE"));
		assertEquals(ItemRarity.EPIC, RarityDetector.fromText("Epique"));
		// This text also holds the legendary keyword, yet it gives AWAKENED, so the awakened
		// keyword must be tried first.
		assertEquals(ItemRarity.AWAKENED, RarityDetector.fromText("Légendaire éveillé"));
		// Gives MYTHIC rather than RARE, because mythic is tried before rare.
		assertEquals(ItemRarity.MYTHIC, RarityDetector.fromText("Rare Mythique"));
		assertEquals(ItemRarity.VALENTINE, RarityDetector.fromText("Saint-Valentin"));
		assertNull(RarityDetector.fromText("Stone"));
		assertNull(RarityDetector.fromText(""));
	}

	/** Each tier's glyph is found in lore and beats a keyword on an earlier line; the name is read last. */
	@Test
	void glyphsThenLoreKeywordsThenName() {
		for (ItemRarity r : ItemRarity.values())
			assertEquals(r, RarityDetector.detect(stack("Item", "§7" + r.glyph + " tier")), r.name());
		// The glyph on the second lore line beats the Commun keyword on the first line and the
		// Epic in the name, so glyphs are searched across all lore before any keyword.
		assertEquals(ItemRarity.LUNAR, RarityDetector.detect(stack("Epic sword", "Rareté: Commun", ItemRarity.LUNAR.glyph)));
		assertEquals(ItemRarity.COMMON, RarityDetector.detect(stack("Epic sword", "Rareté: Commun")));
		// No glyph and no keyword in the lore, so the name decides.
		assertEquals(ItemRarity.EPIC, RarityDetector.detect(stack("Epic sword", "Dégâts +5")));
		assertNull(RarityDetector.detect(stack("Stone")));
		assertNull(RarityDetector.detect(class_1799.field_8037));
		assertEquals(ItemRarity.MYTHIC, ItemRarity.highest(ItemRarity.MYTHIC, ItemRarity.RARE));
		// highest treats null as lower than any tier.
		assertEquals(ItemRarity.RARE, ItemRarity.highest(null, ItemRarity.RARE));
		// isHigherThan is strict, so equal tiers give false.
		assertFalse(ItemRarity.EPIC.isHigherThan(ItemRarity.EPIC));
	}

	/** Rarity toggles and the (lowercased, trimmed) name search must both pass; a blank search filters nothing. */
	@Test
	void filterMatchesRarityAndSearch() {
		RarityFilterState.clearAll();
		class_1799 epicSword = stack("Great Sword", ItemRarity.EPIC.glyph), rareSword = stack("Small Sword", ItemRarity.RARE.glyph),
				stone = stack("Stone");
		// Spaces trim to a blank search, so no filter is active.
		RarityFilterState.setSearchText("   ");
		assertFalse(RarityFilterState.isAnyFilterActive());
		assertTrue(RarityFilterState.matches(stone));
		RarityFilterState.toggle(ItemRarity.EPIC);
		assertTrue(RarityFilterState.matches(epicSword));
		assertFalse(RarityFilterState.matches(rareSword));
		assertFalse(RarityFilterState.matches(stone));
		// field_8037 still matches while a rarity filter is on.
		assertTrue(RarityFilterState.matches(class_1799.field_8037));
		RarityFilterState.toggle(ItemRarity.EPIC);
		// EPIC is off again; " SWORD " trims and lowercases to "sword", which both swords contain.
		RarityFilterState.setSearchText(" SWORD ");
		assertTrue(RarityFilterState.matches(rareSword));
		assertFalse(RarityFilterState.matches(stone));
		// Both tests must pass: Great Sword matches the search but is not RARE.
		RarityFilterState.toggle(ItemRarity.RARE);
		assertFalse(RarityFilterState.matches(epicSword));
		RarityFilterState.clearAll();
		assertFalse(RarityFilterState.isAnyFilterActive());
	}

	/** Rarest first, rarest last (unknown rarity after all), or by name; empty slots always go last. */
	@Test
	void sortOrders() {
		// Slots 2 and 5 to 8 stay empty, and slot 0 holds a stack with no rarity.
		class_1277 chest = new class_1277(9);
		chest.method_5447(0, stack("banner"));
		chest.method_5447(1, stack("Zeta", ItemRarity.RARE.glyph));
		chest.method_5447(3, stack("Alpha", ItemRarity.MYTHIC.glyph));
		chest.method_5447(4, stack("Beta", ItemRarity.RARE.glyph));
		class_1703 menu = class_476.chestMenu(0, chest, new class_1661(null));
		// Mythic slot 3 comes first, then the two rare stacks ordered by name (Beta in slot 4
		// before Zeta in slot 1), then slot 0 with no rarity, then the first empty slot, 2.
		assertEquals(List.of(3, 4, 1, 0, 2), RaritySort.computeSortedOrder(menu, RaritySortState.SortMode.RARITY_DESC, 9).subList(0, 5));
		assertEquals(List.of(4, 1, 3, 0, 2), RaritySort.computeSortedOrder(menu, RaritySortState.SortMode.RARITY_ASC, 9).subList(0, 5));
		// Alpha, banner, Beta, Zeta: the lowercase banner falls between Alpha and Beta, so names
		// are compared without case.
		assertEquals(List.of(3, 0, 4, 1, 2), RaritySort.computeSortedOrder(menu, RaritySortState.SortMode.NAME_ASC, 9).subList(0, 5));
	}
}
