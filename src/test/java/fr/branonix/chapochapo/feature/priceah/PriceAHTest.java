package fr.branonix.chapochapo.feature.priceah;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class PriceAHTest {
	/** Job 37. */
	@Test
	void unitPriceOnSellLine() throws Exception {
		// 1.2M over 64 items is 18750, written 18.75K.
		String out = Play.fresh("item 0 field_8891 64 Sword | Prix de vente: 1.2M", "tooltip 0");
		assertTrue(out.contains("tooltip Prix de vente: 1.2M §7(18.75K/u)\n"), out);
	}

	/**
	 * K (with a decimal comma) and B suffixes, colour codes, the English and German lines; only the
	 * first price line; a line without a number or already priced per unit is left as it is.
	 */
	@Test
	void suffixesLanguagesAndLeftAlone() throws Exception {
		String out = Play.fresh("item 1 field_8891 10 A | Selling price: 5,5k", "item 2 field_8891 2 B | §6Verkaufspreis: §e3B",
				"item 3 field_8891 3 C | Prix de vente: 4.5M | Prix de vente: 9", "item 4 field_8891 1 D | Prix de vente: gratuit | Prix de vente: 5 (5.00/u)",
				"tooltip 1", "tooltip 2", "tooltip 3", "tooltip 4");
		// 5,5k is 5500 over 10 items: 550.00.
		assertTrue(out.contains("tooltip Selling price: 5,5k §7(550.00/u)\n"), out);
		// Colour codes stay in place; 3B over 2 items is 1.50B.
		assertTrue(out.contains("tooltip §6Verkaufspreis: §e3B §7(1.50B/u)\n"), out);
		// Only the first price line gets a unit price.
		assertTrue(out.contains("tooltip Prix de vente: 4.5M §7(1.50M/u)\ntooltip Prix de vente: 9\n"), out);
		assertTrue(out.contains("tooltip Prix de vente: gratuit\ntooltip Prix de vente: 5 (5.00/u)\n"), out);
	}
}
