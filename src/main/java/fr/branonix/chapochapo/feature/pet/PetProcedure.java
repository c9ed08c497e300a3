/*
 * Adds a quality rating to stat lines in the tooltip of one specific item. The constructor
 * registers a tooltip callback, and each call makes two passes over the tooltip lines. The first
 * pass finds the rarity tier from key words and the pet level. The second matches each '+' stat
 * line to a configured stat and appends where its value sits between that stat's min, mid and max,
 * scaled by level. Ranges come from the shared ConfigPetProcedure.INSTANCE, and nothing is changed
 * when it is absent.
 */
package fr.branonix.chapochapo.feature.pet;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

public class PetProcedure {

	private static final String[] LEGENDARY_KEYS = { "effects", "effets", "effekte" };
	private static final String[] MYTHIC_KEYS = { "\u6108\u6f6e" };
	private static final String[] LEVEL_KEYS = { "niveau", "level", "stufe" };

	public PetProcedure() {
		ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> {
			onTooltip(stack, lines);
		});
	}

	private void onTooltip(class_1799 stack, List<class_2561> lines) {

		if (stack == null || lines == null || lines.isEmpty())
			return;
		if (!stack.method_31574(class_1802.field_8073))
			return;

		boolean mythique = false;
		boolean legendaire = false;
		int petLevel = -1;

		for (class_2561 c : lines) {

			// Formatting codes are stripped and case lowered, so key words match however the line
			// is coloured.
			String s = strip(c.getString()).toLowerCase();

			for (String k : LEGENDARY_KEYS)
				if (s.contains(k))
					legendaire = true;

			for (String k : MYTHIC_KEYS)
				if (s.contains(k))
					mythique = true;

			for (String k : LEVEL_KEYS) {

				if (s.contains(k)) {

					// A level line mentioning max counts as level 20; otherwise the first number
					// on the line is taken, and a later matching line overrides an earlier one.
					if (s.contains("max")) {
						petLevel = 20;
					} else {

						int lvl = extractInt(s);

						if (lvl > 0)
							petLevel = lvl;

					}

				}

			}

		}

		if ((!mythique && !legendaire) || petLevel <= 0)
			return;

		ConfigPetProcedure cfg = ConfigPetProcedure.INSTANCE;

		if (cfg == null)
			return;

		// When both tier words appear, the mythic ranges are used.
		Map<String, ConfigPetProcedure.StatGroup> stats = mythique ? cfg.mythique : cfg.legendaire;

		if (stats == null || stats.isEmpty())
			return;
		// Sort stats by longest alias first
		List<Map.Entry<String, ConfigPetProcedure.StatGroup>> sortedStats = stats.entrySet().stream()
				.sorted((e1, e2) -> {
					// Ordering by longest alias means a stat whose alias contains another stat's
					// shorter alias, say 'crit damage' against 'damage', is tried first and wins
					// the match.
					int maxLen1 = e1.getValue().aliases.stream().mapToInt(String::length).max().orElse(0);
					int maxLen2 = e2.getValue().aliases.stream().mapToInt(String::length).max().orElse(0);
					return Integer.compare(maxLen2, maxLen1);
				})
				.collect(Collectors.toList());

		for (int i = 0; i < lines.size(); i++) {

			class_2561 original = lines.get(i);

			String raw = strip(original.getString());
			String rawLower = raw.toLowerCase();

			// Only bonus lines are rated. A line holding '%)' is skipped, which includes a line
			// already carrying this suffix, so a rated line is not rated again.
			if (!rawLower.contains("+") || rawLower.contains("%)"))
				continue;
			int statLevel = -1;

			// A per-line 'lvl' tag overrides the pet level for that one stat.
			if (rawLower.contains("lvl")) {

				if (rawLower.contains("lvl 20")) {
					statLevel = 20;
				} else {
					statLevel = extractInt(rawLower);
				}

			}

			int levelUsed = statLevel > 0 ? statLevel : petLevel;

			for (Map.Entry<String, ConfigPetProcedure.StatGroup> entry : sortedStats) {
				ConfigPetProcedure.StatGroup stat = entry.getValue();

				boolean match = stat.aliases.stream()
						.map(String::toLowerCase)
						.anyMatch(rawLower::contains);

				if (!match)
					continue;

				// The last number on the line is taken as the value, e.g. '+12.5' gives 12.5.
				Double value = extractStatValue(rawLower);
				if (value == null)
					continue;

				// The scale is level/10, so level 10 uses the raw config. At level 20 the scale is
				// 2.0, so min 1, mid 2 and max 3 become 2, 4 and 6.
				double scale = levelUsed / 10.0;

				double min = stat.min * scale;
				double mid = stat.mid * scale;
				double max = stat.max * scale;
				if (min <= 0 || mid <= min || max <= mid)
					continue;

				// Above mid the percent runs from 0 to +100 toward max, and below mid from 0 to
				// -100 toward min. With 2, 4 and 6, a value of 5 gives +50.0 and a value of 3
				// gives -50.0. Values outside the range are clamped.
				double percent;
				if (value >= mid) {
					percent = ((value - mid) / (max - mid) * 100.0);
				} else {
					percent = ((value - mid) / (mid - min) * 100.0);
				}
				percent = Math.max(-100.0, Math.min(100.0, percent));

				String color = percent > 0 ? "§a" : (percent < 0 ? "§c" : "§e");

				String suffix = String.format(
						" %s(%+.1f%%) §7[min=%.2f mid=%.2f max=%.2f]",
						color,
						percent,
						min,
						mid,
						max);

				// The original line is copied with the suffix appended, and the first matching
				// stat ends the search.
				lines.set(i, original.method_27661().method_10852(class_2561.method_43470(suffix)));
				break;
			}

		}

	}

	private String strip(String s) {
		// Removes each section sign together with the character after it, which are the game's
		// formatting codes.
		return s.replaceAll("§.", "").trim();
	}

	private int extractInt(String s) {
		Matcher m = Pattern.compile("(\\d+)").matcher(s);
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	private Double extractStatValue(String s) {
		Matcher m = Pattern.compile("([0-9]+\\.?[0-9]*)").matcher(s);
		Double last = null;
		while (m.find()) {
			last = Double.parseDouble(m.group(1));
		}
		return last;
	}

}
