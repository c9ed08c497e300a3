/*
 * Adds, through a tooltip callback, a quality percentage to the stat lines of pet tooltips. A
 * first pass over every line finds the rarity (legendary or mythic, by keywords) and the pet
 * level. A second pass matches each "+" stat line to a stat group in ConfigPetProcedure.INSTANCE
 * and appends where its value falls between that group's min, mid and max. These bounds are scaled
 * by the level. Lines are replaced in place in the list handed to the callback.
 */
package fr.branonix.chapochapo.procedures;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public class PetProcedure {

    /**
     * Keys are matched as substrings of lowercased text with § codes stripped, so they must be
     * written in lowercase.
     */
    private static final String[] LEGENDARY_KEYS = { "effects", "effets", "effekte" };
    private static final String[] MYTHIC_KEYS = { "\u6108\u6f6e" };
    private static final String[] LEVEL_KEYS = { "niveau", "level", "stufe" };

    public PetProcedure() {
        ItemTooltipCallback.EVENT.register(
                (stack, ctx, flag, lines) -> onTooltip(stack,
                        lines));
    }

    private void onTooltip(class_1799 stack, List<class_2561> lines) {
        if (stack == null || lines == null || lines.isEmpty())
            return;

        // When both rarities are found, the mythic table is used.
        boolean mythique = false;
        boolean legendaire = false;
        int petLevel = -1;

        for (class_2561 c : lines) {
            String s = strip(c.getString()).toLowerCase();

            for (String k : LEGENDARY_KEYS)
                if (s.contains(k))
                    legendaire = true;
            for (String k : MYTHIC_KEYS)
                if (s.contains(k))
                    mythique = true;

            for (String k : LEVEL_KEYS) {
                if (s.contains(k)) {
                    // "max" on a level line means level 20; otherwise the first number on the line
                    // is used, and a later matching line overrides an earlier one.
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

        // Nothing is added unless a rarity was found and a positive level was read.
        if ((!mythique && !legendaire) || petLevel <= 0)
            return;

        ConfigPetProcedure cfg = ConfigPetProcedure.INSTANCE;
        if (cfg == null)
            return;

        Map<String, ConfigPetProcedure.StatGroup> stats = mythique ? cfg.mythique : cfg.legendaire;
        if (stats == null || stats.isEmpty())
            return;

        // Groups with the longest alias come first, so a line holding a long alias is not claimed
        // by a group whose shorter alias is a substring of it; the loop below stops at the first
        // match.
        List<Map.Entry<String, ConfigPetProcedure.StatGroup>> sortedStats = stats.entrySet().stream()
                .sorted((e1, e2) -> {
                    int maxLen1 = e1.getValue().aliases.stream().mapToInt(String::length).max().orElse(0);
                    int maxLen2 = e2.getValue().aliases.stream().mapToInt(String::length).max().orElse(0);
                    return Integer.compare(maxLen2, maxLen1);
                })
                .collect(Collectors.toList());

        for (int i = 0; i < lines.size(); i++) {
            class_2561 original = lines.get(i);
            String raw = strip(original.getString());
            String rawLower = raw.toLowerCase();

            // on cible UNIQUEMENT les stats (jamais les titres)
            if (!rawLower.contains("+") || rawLower.contains("%)"))
                continue;

            int statLevel = -1;
            // A "lvl" marker on the stat line overrides the pet level for that line only; "lvl 20"
            // is fixed, otherwise the first number on the line is used.
            if (rawLower.contains("lvl")) {
                if (rawLower.contains("lvl 20"))
                    statLevel = 20;
                else
                    statLevel = extractInt(rawLower);
            }

            int levelUsed = (statLevel > 0) ? statLevel : petLevel;

            for (Map.Entry<String, ConfigPetProcedure.StatGroup> entry : sortedStats) {
                ConfigPetProcedure.StatGroup stat = entry.getValue();

                boolean match = stat.aliases.stream()
                        .map(String::toLowerCase)
                        .anyMatch(rawLower::contains);

                if (!match)
                    continue;

                // The last number on the line is taken as the value, e.g. "+3.5 force" gives 3.5.
                Double value = extractStatValue(rawLower);
                if (value == null)
                    continue;

                // Bounds scale linearly with level: at level 15 the factor is 1.5, so min 2, mid
                // 4, max 6 become 3, 6, 9.
                double scale = levelUsed / 10.0;
                double min = stat.min * scale;
                double mid = stat.mid * scale;
                double max = stat.max * scale;

                // Groups whose scaled bounds are not strictly increasing, or whose min is not
                // positive, are skipped for this line.
                if (min <= 0 || mid <= min || max <= mid)
                    continue;

                double percent;

                // With bounds 3, 6, 9, a value of 7.5 gives +50% and a value of 4.5 gives −50%;
                // results outside the range are clamped to ±100 below.
                if (value >= mid) {
                    // mid → max = 0 → 100
                    percent = ((value - mid) / (max - mid)) * 100.0;
                } else {
                    // min → mid = -100 → 0
                    percent = ((value - mid) / (mid - min)) * 100.0;
                }

                percent = Math.max(-100, Math.min(100, percent));

                String color = percent > 0 ? "§a" : percent < 0 ? "§c" : "§e";

                String suffix = String.format(
                        " %s(%+.1f%%) §7[min=%.2f mid=%.2f max=%.2f]",
                        color, percent, min, mid, max);

                // Appending to a copy keeps the original line's styling; only the first matching
                // group is applied.
                lines.set(i, original.method_27661().method_10852(class_2561.method_43470(suffix)));
                break;
            }
        }
    }

    private String strip(String s) {
        // Removes each § together with the character after it.
        return s.replaceAll("§.", "").trim();
    }

    private int extractInt(String s) {
        Matcher m = Pattern.compile("(\\d+)").matcher(s);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }
    // ✅ extrait UNIQUEMENT la valeur de la stat
    private Double extractStatValue(String s) {
        // Returns the last number found, or null when the line has none.
        Matcher m = Pattern.compile("([0-9]+\\.?[0-9]*)").matcher(s);
        Double last = null;
        while (m.find()) {
            last = Double.parseDouble(m.group(1));
        }
        return last;
    }
}
