/*
 * Reorders a container screen's slots into the order RaritySort computes by simulating slot
 * clicks. sort measures how many leading slots belong to the container and builds a target
 * permutation of them. computeSwaps turns that permutation into pairwise swaps. The swaps are then
 * played back one at a time, 60 ms apart. Playback stops as soon as the open screen is no longer
 * the one being sorted.
 */
package fr.branonix.chapochapo.rarity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_490;

public class RaritySorter {

    public static void sort(class_465<?> screen, RaritySortState.SortMode mode) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        class_1703 menu = screen.method_17577();
        int maxSlot = getContainerSlotCount(screen);
        if (maxSlot <= 0) return;

        List<Integer> sortedOrder = RaritySort.computeSortedOrder(menu, mode, maxSlot);
        // In the player inventory the crafting grid and armour (slots 0-8) keep their place.
        int first = screen instanceof class_490 ? 9 : 0;
        sortedOrder.removeIf(i -> i < first);
        // Prepending from first-1 down to 0 puts the pinned indices back in order, so each stays
        // on its own slot. For example, first = 9 yields 0,1,...,8 ahead of the sorted rest.
        for (int i = first - 1; i >= 0; i--) sortedOrder.add(0, i);
        List<class_1799> current = new ArrayList<>();
        for (int i = 0; i < maxSlot; i++) current.add(menu.field_7761.get(i).method_7677().method_7972());

        List<int[]> swaps = computeSwaps(current, sortedOrder, maxSlot);
        executeSwapsAsync(mc, screen, swaps, 0);
    }

    /**
     * Works like a selection sort: pos[j] is the original slot whose stack now sits at j, and
     * position i takes the slot targetOrder names. targetOrder must be a permutation of 0..size-1.
     * For [2,0,1] it yields (0,2) then (1,2), so A B C becomes C B A, then C A B.
     */
    private static List<int[]> computeSwaps(List<class_1799> current, List<Integer> targetOrder, int size) {
        List<int[]> swaps = new ArrayList<>();
        int[] pos = new int[size];
        for (int i = 0; i < size; i++) pos[i] = i;
        int[] targetPos = new int[size];
        for (int i = 0; i < size; i++) targetPos[targetOrder.get(i)] = i;
        for (int i = 0; i < size; i++) {
            int currentPos = -1;
            // The search starts at i because positions before i already hold their final stacks.
            for (int j = i; j < size; j++) if (pos[j] == targetOrder.get(i)) { currentPos = j; break; }
            if (currentPos == -1 || currentPos == i) continue;
            swaps.add(new int[]{i, currentPos});
            int tmp = pos[i]; pos[i] = pos[currentPos]; pos[currentPos] = tmp;
        }
        return swaps;
    }

    private static void executeSwapsAsync(class_310 mc, class_465<?> screen, List<int[]> swaps, int index) {
        if (index >= swaps.size()) return;
        // A closed or replaced screen ends the chain, so later clicks never reach a different
        // menu.
        if (mc.field_1755 != screen) return;
        int[] swap = swaps.get(index);
        swapSlots(mc, screen, swap[0], swap[1]);
        // A daemon timer waits 60 ms, then mc.execute runs the next step, so the menu is not
        // touched from the timer thread.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                mc.execute(() -> executeSwapsAsync(mc, screen, swaps, index + 1));
            }
        }, 60);
    }

    private static void swapSlots(class_310 mc, class_465<?> screen, int a, int b) {
        class_1703 menu = screen.method_17577();
        if (a < 0 || b < 0 || a >= menu.field_7761.size() || b >= menu.field_7761.size()) return;
        class_1799 stackA = menu.field_7761.get(a).method_7677();
        class_1799 stackB = menu.field_7761.get(b).method_7677();
        if (stackA.method_7960() && stackB.method_7960()) return;
        // Alike stacks would merge on the second click; they sort the same, so they stay put.
        if (class_1799.method_31577(stackA, stackB)) return;
        // This is read before any click. When b was empty, two clicks move a's stack onto b and
        // nothing is left to return to a.
        boolean bHasItem = !stackB.method_7960();

        // Pick up from a, drop on b, then put whatever came from b back into a
        int containerId = menu.field_7763;
        mc.field_1761.method_2906(containerId, a, 0, class_1713.field_7790, mc.field_1724);
        mc.field_1761.method_2906(containerId, b, 0, class_1713.field_7790, mc.field_1724);
        if (bHasItem) {
            mc.field_1761.method_2906(containerId, a, 0, class_1713.field_7790, mc.field_1724);
        }
    }

    /**
     * The count is the index of the first slot whose field_7871 matches method_31548(), so only
     * the slots before it are sorted. class_490 screens always report 45, and sort leaves their
     * first 9 (crafting and armour) alone.
     */
    public static int getContainerSlotCount(class_465<?> screen) {
        if (screen instanceof class_490) return 45;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return 0;
        class_1703 menu = screen.method_17577();
        // Returns the index of the first slot backed by field_1724's method_31548(). If no slot
        // is, every slot counts.
        for (int i = 0; i < menu.field_7761.size(); i++) {
            class_1735 slot = menu.field_7761.get(i);
            if (slot.field_7871 == mc.field_1724.method_31548()) return i;
        }
        return menu.field_7761.size();
    }
}
