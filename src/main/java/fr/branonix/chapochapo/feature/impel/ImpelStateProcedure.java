/*
 * Holds the current dungeon run as public static fields that ImpelListenerProcedure writes, along
 * with the inventory comparison used to identify loot. takeSnapshot records summed quantities per
 * (name, rarity) key at clear time. hasNewValidItem and detectLoot rebuild the same map and look
 * for keys whose quantity rose, skipping blacklisted names and stacks with no detected rarity.
 * detectLoot keeps the highest rarity found, and finishRun passes it, with the elapsed time, to
 * ImpelStatsProcedure. Per run, the expected order is resetRun and startRun on stage 1, then
 * startStage each stage, takeSnapshot at clear, hasNewValidItem polling, and finally finishRun.
 */
package fr.branonix.chapochapo.feature.impel;

import fr.branonix.chapochapo.rarity.ItemRarity;
import fr.branonix.chapochapo.rarity.RarityDetector;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class ImpelStateProcedure {

    // État du donjon actuel
    public static boolean active = false;
    public static String dungeonName = "";
    public static String difficulty = "";
    public static int currentStage = 0;
    public static int totalStages = 0;
    public static int remainingMobs = 0;
    public static String lootDisplay = null;        // libellé de rareté ou "Unknown"
    /**
     * Holds the rarity chosen by the last loot detection, or null when the result was Unknown.
     */
    public static ItemRarity lastRarity = null;

    // Timer
    public static long startTimeMs = 0;             // timestamp début du run
    public static long endTimeMs = 0;               // timestamp fin (fixé quand run se termine)
    /**
     * Set when a clear or an abandonment fixes endTimeMs. It freezes getElapsedMs, silences the
     * watchdog and allows shouldHide.
     */
    public static boolean finished = false;

    // Cooldown d'affichage post-run : 30 secondes après la fin (reward/cleared)
    public static long hideAfterMs = 0;

    // Blacklist — ces items ne comptent jamais comme loot
    private static final Set<String> BLACKLIST_EXACT = new HashSet<>(List.of("magellan"));

    /**
     * Any name containing one of these needles, compared in lowercase, is excluded.
     */
    private static final Set<String> BLACKLIST_CONTAINS = new HashSet<>(List.of(
            "essence"
    ));

    /**
     * Both sets are checked against the lowercased name. For example, "Magellan" is excluded while
     * "Magellan Sword" is not, and "Fire Essence" is excluded through the contains set.
     */
    private static boolean isBlacklisted(String name) {
        String lower = name.toLowerCase();
        if (BLACKLIST_EXACT.contains(lower)) return true;
        for (String needle : BLACKLIST_CONTAINS) {
            if (lower.contains(needle)) return true;
        }
        return false;
    }

    // Snapshot d'inventaire — clé = nom + rareté
    // Distingue deux skins avec le même nom mais des raretés différentes
    public record ItemKey(String name, String rarityId) {}

    /**
     * All stacks without a detected rarity share the sentinel "NONE", which the loot checks later
     * skip.
     */
    private static ItemKey keyOf(class_1799 stack) {
        String name = stack.method_7964().getString();
        ItemRarity rarity = RarityDetector.detect(stack);
        String rarityId = (rarity != null) ? rarity.name() : "NONE";
        return new ItemKey(name, rarityId);
    }

    /**
     * Holds the baseline quantities captured at clear time, which both loot checks compare
     * against.
     */
    public static Map<ItemKey, Integer> inventorySnapshot = new HashMap<>();

    /**
     * This method leaves the timer, loot and snapshot untouched, so updating the stage mid-run
     * keeps the run's clock.
     */
    public static void startStage(String name, String diff, int stage, int total) {
        active = true;
        dungeonName = name;
        difficulty = diff;
        currentStage = stage;
        totalStages = total;
        remainingMobs = 0;   // repart à 0
        hideAfterMs = 0;     // reset cooldown — on annule le hide si nouveau stage/run
    }

    /**
     * dungeonName and difficulty are kept here; the startStage call that follows in the listener
     * overwrites them.
     */
    public static void resetRun() {
        active = true;
        currentStage = 0;
        totalStages = 0;
        remainingMobs = 0;
        lootDisplay = null;
        lastRarity = null;
        // With startTimeMs at 0, getElapsedMs returns 0 until startRun stamps a time.
        startTimeMs = 0;
        endTimeMs = 0;
        finished = false;
        hideAfterMs = 0;
        inventorySnapshot.clear();
    }

    public static void startRun() {
        startTimeMs = System.currentTimeMillis();
        endTimeMs = 0;
        finished = false;
    }

    public static void takeSnapshot(class_1657 player) {
        // The map is cleared first, so a null player leaves an empty baseline, and every
        // rarity-tagged item later counts as new.
        inventorySnapshot.clear();
        if (player == null) return;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            ItemKey key = keyOf(stack);
            // Stacks with the same key are summed across slots; for example, slots of 3 and 5 give
            // 8.
            inventorySnapshot.merge(key, stack.method_7947(), Integer::sum);
        }
        System.out.println("📦 Snapshot → " + inventorySnapshot.size() + " identités uniques (nom+rareté)");
    }

    /**
     * This records the run even when detectLoot finds nothing, in which case the rarity is null.
     */
    public static void finishRun(class_1657 player) {
        detectLoot(player);
        ImpelStatsProcedure.recordRun(lastRarity, getElapsedMs(), dungeonName, difficulty);
        hideAfterMs = System.currentTimeMillis() + 30_000;
        System.out.println("✅ Run finished → " + getElapsedFormatted() + " | Loot: " + lootDisplay);
    }

    public static void detectLoot(class_1657 player) {
        if (player == null) {
            lootDisplay = "Unknown";
            return;
        }

        Map<ItemKey, Integer> current = new HashMap<>();
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            ItemKey key = keyOf(stack);
            current.merge(key, stack.method_7947(), Integer::sum);
        }

        ItemRarity bestRarity = null;
        boolean foundValid = false;

        for (Map.Entry<ItemKey, Integer> entry : current.entrySet()) {
            ItemKey key = entry.getKey();
            int nowQty = entry.getValue();
            int wasQty = inventorySnapshot.getOrDefault(key, 0);

            // Only a rise in quantity counts: with a snapshot of 8, a count of 9 qualifies but 8
            // does not. Keys that disappeared are absent from current and so are never considered.
            if (nowQty <= wasQty) continue;
            if (isBlacklisted(key.name())) continue;
            if (key.rarityId().equals("NONE")) continue;

            // "NONE" was filtered out above, so rarityId holds an ItemRarity name() and valueOf
            // maps it back.
            ItemRarity rarity = ItemRarity.valueOf(key.rarityId());
            bestRarity = ItemRarity.highest(bestRarity, rarity);
            foundValid = true;
        }

        // When no key qualifies, the result is Unknown with a null rarity, and recordRun then
        // skips the rarity tally.
        if (foundValid && bestRarity != null) {
            lastRarity = bestRarity;
            lootDisplay = bestRarity.label;
        } else {
            lootDisplay = "Unknown";
            lastRarity = null;
        }

        System.out.println("🎁 Loot → " + lootDisplay);
    }

    /**
     * Performs the same diff as detectLoot but changes no state and stops at the first qualifying
     * key. The retry loop uses it so that finishRun runs only once new loot is visible.
     */
    public static boolean hasNewValidItem(class_1657 player) {
        if (player == null) return false;

        Map<ItemKey, Integer> current = new HashMap<>();
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            current.merge(keyOf(stack), stack.method_7947(), Integer::sum);
        }

        for (Map.Entry<ItemKey, Integer> entry : current.entrySet()) {
            ItemKey key = entry.getKey();
            if (isBlacklisted(key.name())) continue;
            if (key.rarityId().equals("NONE")) continue;
            int wasQty = inventorySnapshot.getOrDefault(key, 0);
            if (entry.getValue() > wasQty) return true;
        }

        return false;
    }

    /**
     * startStage sets hideAfterMs back to 0, so entering a new stage keeps the HUD shown.
     */
    public static boolean shouldHide() {
        if (!finished) return false;
        if (hideAfterMs == 0) return false;
        return System.currentTimeMillis() > hideAfterMs;
    }

    public static long getElapsedMs() {
        if (startTimeMs == 0) return 0;
        // For example, a start of 1000 and an end of 95500 give 94500 ms. An unfinished run
        // measures against the current time instead.
        if (finished) return endTimeMs - startTimeMs;
        return System.currentTimeMillis() - startTimeMs;
    }

    public static String getElapsedFormatted() {
        return ImpelStatsProcedure.formatMs(getElapsedMs());
    }

    public static String getStageDisplay() {
        // For example, stage 0 gives "", and stage 2 with a total of 0 gives "Stage: 2/?".
        if (currentStage <= 0) return "";
        if (totalStages <= 0) return "Stage: " + currentStage + "/?";
        return "Stage: " + currentStage + "/" + totalStages;
    }
}
