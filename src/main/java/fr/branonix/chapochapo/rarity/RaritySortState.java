/*
 * Holds one static sort mode shared by all callers, starting at RARITY_DESC. Callers can read it,
 * set it or step it forward, and each mode carries a display label.
 */
package fr.branonix.chapochapo.rarity;

public class RaritySortState {

    public enum SortMode {
        RARITY_DESC ("Rarity ↓"),
        RARITY_ASC  ("Rarity ↑"),
        NAME_ASC    ("Name A-Z");

        public final String label;
        SortMode(String label) { this.label = label; }
    }

    private static SortMode currentMode = SortMode.RARITY_DESC;

    public static SortMode getMode()              { return currentMode; }
    public static void setMode(SortMode m)        { currentMode = m; }

    /** Cycles to the next sort mode. Call this from the Sort button. */
    public static void cycleMode() {
        SortMode[] values = SortMode.values();
        // Wraps around the mode list, for example NAME_ASC (ordinal 2) gives (2 + 1) % 3 = 0,
        // which is RARITY_DESC.
        currentMode = values[(currentMode.ordinal() + 1) % values.length];
    }

    public static String getModeLabel()           { return currentMode.label; }
}
