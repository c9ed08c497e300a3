/*
 * Puts a bow in the off-hand slot, a held katana and a fruit in slot 8, then checks each weapon
 * and fruit line drawn after a tick.
 */
package fr.branonix.chapochapo.feature.weapon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Play;

class WeaponTest {
	/** Job 31: off-hand weapon, held weapon (level label found on lines 6-8) and fruit in slot 9. */
	@Test
	void weaponsAndFruitLevels() throws Exception {
		String out = Play.fresh("item 0 field_22022 1 Katana | a | b | c | d | e | f | Niveau: 12 | 150 / 500",
				"item 8 field_43202 1 Gomu | a | b | c | XP: 30 / 100", "item 40 field_8102 1 Arc | a | b | c | d | e | f | Level: 3 | 7 / 50",
				"tick", "render");
		// The off-hand bow is drawn first, 14 pixels above the katana; the fruit has no level
		// label, so a dash stands in its place.
		assertTrue(out.contains("text 15,424 #FFFF9999 Arc §eLvl §a3§r §r(§a7§7/§a50§r)\n"
				+ "text 15,438 #FFFF3333 Katana §eLvl §a12§r §r(§a150§7/§a500§r)\ntext 15,452 #FF3366FF Gomu - §r(§a30§7/§a100§r)\n"), out);
	}
}
