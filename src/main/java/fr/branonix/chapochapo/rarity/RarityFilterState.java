package fr.branonix.chapochapo.rarity;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.class_1799;

/**
 * Client-side state for the active rarity/search filter in the inventory screen.
 *
 * <p>When {@link #hasRarityFilter()} is true, slots whose item rarity does NOT match
 * the active filter must be visually dimmed (dark overlay rendered externally).
 * Slots with no detected rarity are also dimmed (treated as "filtered out").
 */
public class RarityFilterState {

    /** The rarities currently checked in the filter panel. Empty = no filter active. */
    private static final Set<ItemRarity> activeRarities = EnumSet.noneOf(ItemRarity.class);

    /** Optional free-text search; matched against the item display name. */
    private static String searchText = "";

    //Rarity toggling

    public static void toggle(ItemRarity rarity) {
        // Toggling twice leaves the set as it started; the EnumSet never holds duplicates.
        if (activeRarities.contains(rarity)) activeRarities.remove(rarity);
        else                                 activeRarities.add(rarity);
    }

    public static boolean isActive(ItemRarity rarity) {
        return activeRarities.contains(rarity);
    }

    public static boolean hasRarityFilter() { return !activeRarities.isEmpty(); }

    public static void clearRarityFilter() { activeRarities.clear(); }

    //Search text

    public static void setSearchText(String text) {
        // Search text is stored lowercased and trimmed, so matches() compares it against a
        // lowercased name.
        searchText = (text == null) ? "" : text.toLowerCase().trim();
    }

    public static String getSearchText() { return searchText; }

    public static boolean hasSearch() { return !searchText.isBlank(); }

    //Matching

    /**
     * Returns true if {@code stack} should be highlighted (not dimmed).
     *
     * <p>Rules:
     * <ul>
     *   <li>Empty slots always pass (not dimmed).</li>
     *   <li>If search text is set : stack name must contain the text.</li>
     *   <li>If rarity filter is set : stack must have a detected rarity in the set.</li>
     *   <li>If no filter is active : everything passes.</li>
     * </ul>
     */
    public static boolean matches(class_1799 stack) {
        // Empty slots are never dimmed, whatever filter is set.
        if (stack == null || stack.method_7960()) return true;

        // Text search
        if (hasSearch()) {
            String name = stack.method_7964().getString().toLowerCase();
            // Substring match: a search of "ep" also passes names containing "deep".
            if (!name.contains(searchText)) return false;
        }

        // Rarity filter
        if (hasRarityFilter()) {
            ItemRarity r = RarityDetector.detect(stack);
            // When a rarity filter is on, stacks with no detected rarity are filtered out.
            if (r == null || !activeRarities.contains(r)) return false;
        }

        return true;
    }

    /** Clears ALL filters (rarity + search). */
    public static void clearAll() {
        activeRarities.clear();
        searchText = "";
    }

    /** True if any filter at all is currently selected. */
    public static boolean isAnyFilterActive() {
        return hasRarityFilter() || hasSearch();
    }
}
