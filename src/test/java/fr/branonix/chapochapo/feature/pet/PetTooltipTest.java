package fr.branonix.chapochapo.feature.pet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class PetTooltipTest {
	private static final String PET = "item 0 field_8073 1 Pet | Niveau: 10 | Effets : | +130 Vie | +3 Force";

	/** Job 36: a legendary pet's stat line gets where it falls in the range scaled to the pet level. */
	@Test
	void statRangeOnRabbitFoot() throws Exception {
		// Level 15 scales the level-10 range 50/75/100 by 1.5; (130 - 112.5) / (150 - 112.5) =
		// 46.7%.
		String out = Play.fresh("item 0 field_8073 1 Pet | Niveau: 15 | Effets : | +130 Vie", "tooltip 0");
		assertTrue(out.contains("tooltip Effets :\ntooltip +130 Vie §a(+46.7%) §7[min=75.00 mid=112.50 max=150.00]\n"), out);
	}

	/**
	 * Mythic glyph picks the mythic table, a "max" level is 20, a line's own "Lvl N" overrides the
	 * level, the longest alias wins, values below mid go negative and past max stop at 100; other
	 * items and pets without a level are left alone.
	 */
	@Test
	void scalingAndChoiceOfStat() throws Exception {
		String out = Play.fresh("item 1 field_8073 1 Pet | Niveau: Max | \u6108\u6f6e | +200 Health | +60 Energy Regeneration",
				"item 2 field_8073 1 Pet | Level: 10 | Effects | +60 Vie | Lvl 12 +10.5 Force",
				"item 3 field_8891 1 Pet | Niveau: 10 | Effets : | +60 Vie", "item 4 field_8073 1 Pet | Effets : | +60 Vie",
				"tooltip 1", "tooltip 2", "tooltip 3", "tooltip 4");
		// At mid the share is 0; 60, past the max of 25, stops at +100%.
		assertTrue(out.contains("tooltip +200 Health §e(+0.0%) §7[min=150.00 mid=200.00 max=300.00]\n"
				+ "tooltip +60 Energy Regeneration §a(+100.0%) §7[min=15.00 mid=20.00 max=25.00]\n"), out);
		// Below mid the share uses mid - min: (60 - 75) / 25 = -60%; Lvl 12 scales Force 5/7.5/10
		// by 1.2.
		assertTrue(out.contains("tooltip +60 Vie §c(-60.0%) §7[min=50.00 mid=75.00 max=100.00]\n"
				+ "tooltip Lvl 12 +10.5 Force §a(+50.0%) §7[min=6.00 mid=9.00 max=12.00]\n"), out);
		// Another item id leaves the tooltip unchanged.
		assertTrue(out.contains("> tooltip 3\ntooltip Pet\ntooltip Niveau: 10\ntooltip Effets :\ntooltip +60 Vie\n"), out);
		assertTrue(out.contains("> tooltip 4\ntooltip Pet\ntooltip Effets :\ntooltip +60 Vie\n"), out);
	}

	/** A hand-edited range with min above mid is skipped, the others used; an empty file gives the defaults. */
	@Test
	void editedAndEmptyConfig() throws Exception {
		Play.fresh();
		Path file = Play.CONFIG.resolve("configpet.json");
		Files.writeString(file, "{\"legendaire\": {\"Vie\": {\"min\": 90, \"mid\": 75, \"max\": 100, \"aliases\": [\"Vie\"]},"
				+ " \"Force\": {\"min\": 1, \"mid\": 2, \"max\": 3, \"aliases\": [\"Force\"]}}}");
		String out = Play.again(PET, "tooltip 0");
		// Vie's min 90 above mid 75 skips it; at level 10 Force uses the file's values unscaled.
		assertTrue(out.contains("tooltip +130 Vie\ntooltip +3 Force §a(+100.0%) §7[min=1.00 mid=2.00 max=3.00]\n"), out);
		Files.writeString(file, "");
		out = Play.again(PET, "tooltip 0");
		// +3 Force is (3 - 7.5) / 2.5 = -180%, shown as -100%.
		assertTrue(out.contains("tooltip +130 Vie §a(+100.0%) §7[min=50.00 mid=75.00 max=100.00]\n"
				+ "tooltip +3 Force §c(-100.0%) §7[min=5.00 mid=7.50 max=10.00]\n"), out);
	}
}
