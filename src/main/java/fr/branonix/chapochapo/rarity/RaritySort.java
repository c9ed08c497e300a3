package fr.branonix.chapochapo.rarity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * Calculates the sorted slot order for the current sort mode.
 *
 * <p>Names are resolved from the item display name at the time of calculation.
 */
public class RaritySort {

    //Internal entry
    private record SlotEntry(int index, class_1799 stack, ItemRarity rarity) {}

    /**
     * Returns a list of old slot indices in their new sorted order.
     * Only slots 0..maxSlot-1 are considered.
     */
    public static List<Integer> computeSortedOrder(class_1703 menu,
                                                   RaritySortState.SortMode mode,
                                                   int maxSlot) {
        List<SlotEntry> entries = new ArrayList<>();

        // The bound is capped at the menu's slot count, so an oversized maxSlot cannot index past
        // the list.
        for (int i = 0; i < Math.min(maxSlot, menu.field_7761.size()); i++) {
            class_1735 slot = menu.field_7761.get(i);
            class_1799 stack = slot.method_7677();
            ItemRarity rarity = stack.method_7960() ? null : RarityDetector.detect(stack);
            // Each stack is copied so the entry keeps its contents even if the slot changes before
            // sorting ends.
            entries.add(new SlotEntry(i, stack.method_7972(), rarity));
        }

        Comparator<SlotEntry> comparator = switch (mode) {
            case RARITY_DESC -> Comparator
                    .comparingInt((SlotEntry e) -> e.rarity() != null ? e.rarity().rank : -1)
                    .reversed()
                    .thenComparing(e -> e.stack().method_7960() ? "zzz" : e.stack().method_7964().getString());

            case RARITY_ASC -> Comparator
                    .comparingInt((SlotEntry e) -> e.rarity() != null ? e.rarity().rank : Integer.MAX_VALUE)
                    .thenComparing(e -> e.stack().method_7960() ? "zzz" : e.stack().method_7964().getString());

            case NAME_ASC -> Comparator
                    .comparing(e -> e.stack().method_7960() ? "zzz" : e.stack().method_7964().getString().toLowerCase());
        };

        // Empty slots always go to the end regardless of mode
        entries.sort((a, b) -> {
            // Empty slots are sorted to the end before the mode's comparator runs, so the "zzz"
            // fallbacks are never reached.
            if (a.stack().method_7960() && b.stack().method_7960()) return 0;
            if (a.stack().method_7960()) return 1;
            if (b.stack().method_7960()) return -1;
            return comparator.compare(a, b);
        });

        // Return only the index order
        List<Integer> result = new ArrayList<>();
        // The result lists old slot indices in their new order; moving the items is left to the
        // caller.
        for (SlotEntry e : entries) result.add(e.index());
        return result;
    }
}
