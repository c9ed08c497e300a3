package fr.branonix.chapochapo.rarity;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Maps the rarity glyphs embedded in item lore (see {@link ItemRarity#glyph})
 * to {@link ItemRarity} values, with a keyword fallback.
 */
@Environment(EnvType.CLIENT)
public class RarityGlyphs {


    /**
     * Returns the {@link ItemRarity} whose glyph appears in {@code text},
     * or null if the text contains none of our known glyphs.
     */
    @Nullable
    public static ItemRarity fromCodepoint(String text) {
        // Strings shorter than two chars cannot contain a glyph and skip the scan.
        if (text == null || text.length() < 2) return null; // every glyph is 2 chars long
        for (ItemRarity r : ItemRarity.values()) {
            // Tiers are tried in declaration order, so if a line holds two glyphs the lower tier
            // wins.
            if (text.contains(r.glyph)) return r;
        }
        return null;
    }

    /**
     * Scans a string for known glyphs and also tries text fallback.
     * Returns the first match found.
     */
    @Nullable
    public static ItemRarity scan(String text) {
        // The glyph check is tried before any keyword in the same string.
        if (text == null || text.isEmpty()) return null;

        // Try glyph detection first
        ItemRarity r = fromCodepoint(text);
        if (r != null) return r;

        // Fallback : use RarityDetector's text parser
        return RarityDetector.fromText(text);
    }

    /**
     * Scans a list of lore strings and returns the first rarity detected,
     * or null if none found.
     */
    @Nullable
    public static ItemRarity scanLines(List<String> lines) {
        if (lines == null || lines.isEmpty()) return null;
        for (String line : lines) {
            ItemRarity r = scan(line);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Scans an item stack's lore for glyph-based rarity.
     * Covers both lore lines and the item display name.
     */
    @Nullable
    public static ItemRarity scanItem(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;

        // Lore lines first
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        // Unlike RarityDetector, each line tries glyph then keyword before moving on, so a keyword
        // on line 1 beats a glyph on line 2.
        if (lore != null && !lore.comp_2400().isEmpty()) {
            for (class_2561 line : lore.comp_2400()) {
                ItemRarity r = scan(line.getString());
                if (r != null) return r;
            }
        }

        // Fallback : item name
        return scan(stack.method_7964().getString());
    }
}
