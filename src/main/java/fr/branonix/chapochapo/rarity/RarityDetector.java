package fr.branonix.chapochapo.rarity;

import java.util.List;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Detects {@link ItemRarity} from an item stack.
 *
 * <p>Strategy (ordered, first match wins):
 * <ol>
 *   <li>Scan the item's lore for a rarity glyph (see RarityGlyphs).</li>
 *   <li>Look for a rarity keyword in any lore line (case-insensitive).</li>
 *   <li>Look for a rarity keyword in the item name.</li>
 * </ol>
 *
 * <p>A WeakHashMap keyed by stack is maintained to avoid re-scanning lore
 * every frame for the same stack.
 */
@Environment(EnvType.CLIENT)
public class RarityDetector {

    //Weak cache, keyed by stack reference. Avoids re-parsing every frame.
    private static final WeakHashMap<class_1799, Object> CACHE = new WeakHashMap<>();
    /**
     * Marks stacks already scanned with no rarity found, so a miss is cached too and not
     * rescanned.
     */
    private static final Object MISS = new Object(); // sentinel for "not rarity"

    /** Returns the detected rarity or null if none found. */
    @Nullable
    public static ItemRarity detect(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;

        // The cache is keyed by stack identity through the map, so a stack whose lore changes in
        // place keeps its old result until invalidate is called.
        Object cached = CACHE.get(stack);
        if (cached == MISS) return null;
        if (cached instanceof ItemRarity r) return r;

        ItemRarity result = scanLore(stack);
        // WeakHashMap drops entries once a stack is no longer referenced, so the cache shrinks on
        // its own.
        CACHE.put(stack, result != null ? result : MISS);
        return result;
    }

    // Detection logic

    @Nullable
    private static ItemRarity scanLore(class_1799 stack) {
        // 1. Pass 1 : Scan for rarity glyphs in lore (most reliable).
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null && !lore.comp_2400().isEmpty()) {
            List<class_2561> loreLines = lore.comp_2400();

            // Every lore line is checked for a glyph before any keyword is tried, so a glyph on a
            // later line beats a keyword on an earlier one.
            for (class_2561 line : loreLines) {
                ItemRarity r = RarityGlyphs.fromCodepoint(line.getString());
                if (r != null) return r;
            }

            // 2. Pass 2 : search keywords in the lore (name is handled in pass 3).
            for (class_2561 line : loreLines) {
                ItemRarity r = fromText(line.getString());
                if (r != null) return r;
            }
        }

        // 3. Item name : searched only after the lore had no glyph/keyword hit.
        return fromText(stack.method_7964().getString());
    }

    /**
     * Converts a raw rarity string (e.g. "Rare", "LÉGENDAIRE") to an {@link ItemRarity}.
     * Returns null if no match is found.
     */
    @Nullable
    public static ItemRarity fromText(String text) {
        if (text == null || text.isEmpty()) return null;
        // toLowerCase uses the default locale, which can change how letters such as 'I' are
        // lowered.
        String lower = text.toLowerCase();

        // Check order matters: the first match wins, so a line naming two rarities resolves to the
        // one tested first.
        if (lower.contains("primordiale") || lower.contains("primordial"))  return ItemRarity.PRIMORDIAL;
        if (lower.contains("éveillé") || lower.contains("eveillé") || lower.contains("eveille") || lower.contains("awakened")) return ItemRarity.AWAKENED;
        if (lower.contains("pâques") || lower.contains("paques") || lower.contains("easter"))        return ItemRarity.EASTER;
        if (lower.contains("nightmare")) return ItemRarity.NIGHTMARE;
        if (lower.contains("lunaire")  || lower.contains("lunar")) return ItemRarity.LUNAR;
        if (lower.contains("mythique") || lower.contains("mythic"))return ItemRarity.MYTHIC;
        if (lower.contains("légendaire") || lower.contains("legendaire") || lower.contains("legendary")) return ItemRarity.LEGENDARY;
        if (lower.contains("épique") || lower.contains("epique") || lower.contains("epic"))      return ItemRarity.EPIC;
        // "commun" also matches inside "common" and longer words, so COMMON can be hit by
        // unrelated text.
        if (lower.contains("commun") || lower.contains("common"))               return ItemRarity.COMMON;
        // Tested after the other tiers because "rare" is a common substring; VALENTINE below is
        // reached only if no earlier keyword matched.
        if (lower.contains("rare")) return ItemRarity.RARE;
        if (lower.contains("saint-valentin") || lower.contains("valentine")) return ItemRarity.VALENTINE;


        return null;
    }

    /** Clears the cache entry for a specific stack (call when stack changes). */
    public static void invalidate(class_1799 stack) {
        CACHE.remove(stack);
    }

    /** Clears the entire cache. */
    public static void clearCache() {
        CACHE.clear();
    }
}
