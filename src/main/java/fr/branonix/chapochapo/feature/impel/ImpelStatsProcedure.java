/*
 * Keeps cumulative dungeon statistics (run count, per-rarity tallies and the best time per dungeon
 * and difficulty) in static maps saved as pretty-printed JSON. recordRun updates the counters and
 * saves the whole file on every call. load replaces the fields from disk, or writes a fresh file
 * when none exists. Dungeon names pass through a French/English alias table, so the same dungeon
 * shares one best-time key in either language. formatMs also renders the elapsed times shown by
 * ImpelStateProcedure.
 */
package fr.branonix.chapochapo.feature.impel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import fr.branonix.chapochapo.rarity.ItemRarity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ImpelStatsProcedure {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This is a relative path, resolved against the process working directory.
     */
    private static final Path CONFIG_DIR = Path.of("config", "chapochapo");
    private static final Path STATS_FILE = CONFIG_DIR.resolve("impel_stats.json");

    // Stats globales
    public static int runCount = 0;
    /**
     * Keyed by rarity.key rather than the enum name.
     */
    public static Map<String, Integer> rarityCount = new HashMap<>();

    // Meilleurs temps par donjon+difficulte
    public static Map<String, Long> bestTimes = new HashMap<>();

    // Alias normalisation
    private static final Map<String, String> DUNGEON_NAME_MAP = new HashMap<>();

    static {
        // Keys must be lowercase. Accented and unaccented French spellings are both listed,
        // because normalisation lowercases but does not strip accents.
        DUNGEON_NAME_MAP.put("scarlet hell",                    "scarlet_hell");
        DUNGEON_NAME_MAP.put("enfer écarlate",                  "scarlet_hell");
        DUNGEON_NAME_MAP.put("enfer ecarlate",                  "scarlet_hell");
        DUNGEON_NAME_MAP.put("demon beast hell",                "demon_beast_hell");
        DUNGEON_NAME_MAP.put("enfer des bêtes démoniaques",     "demon_beast_hell");
        DUNGEON_NAME_MAP.put("enfer des betes demoniaques",     "demon_beast_hell");
        DUNGEON_NAME_MAP.put("hunger hell",                     "hunger_hell");
        DUNGEON_NAME_MAP.put("enfer de la faim",                "hunger_hell");
        DUNGEON_NAME_MAP.put("flame hell",                      "flame_hell");
        DUNGEON_NAME_MAP.put("enfer des flammes",               "flame_hell");
        DUNGEON_NAME_MAP.put("ice hell",                        "ice_hell");
        DUNGEON_NAME_MAP.put("enfer des glaces",                "ice_hell");
        DUNGEON_NAME_MAP.put("eternal hell",                    "eternal_hell");
        DUNGEON_NAME_MAP.put("enfer éternel",                   "eternal_hell");
        DUNGEON_NAME_MAP.put("enfer eternel",                   "eternal_hell");
    }

    /**
     * Null or blank input is returned unchanged, and unknown names fall back to the trimmed
     * lowercase text. For example, " Ice Hell " becomes "ice_hell" and "Foo Dungeon" becomes "foo
     * dungeon".
     */
    private static String normalizeDungeonName(String name) {
        if (name == null || name.isBlank()) return name;
        String lower = name.trim().toLowerCase();
        return DUNGEON_NAME_MAP.getOrDefault(lower, lower);
    }

    public static void recordRun(ItemRarity rarity, long elapsedMs, String dungeonName, String difficulty) {
        // The run is counted even when rarity is null.
        runCount++;
        if (rarity != null) {
            String key = rarity.key;
            rarityCount.merge(key, 1, Integer::sum);
        }

        // Enregistrer le meilleur temps (clé = donjon normalisé + difficulté en minuscule)
        if (elapsedMs > 0 && !dungeonName.isBlank()) {
            // The key looks like "ice_hell|normal". A run with no start time has elapsedMs of 0
            // and never sets a best time.
            String timeKey = normalizeDungeonName(dungeonName) + "|" + difficulty.toLowerCase().trim();
            Long current = bestTimes.get(timeKey);
            // Only a strictly lower time replaces the record, so a tie keeps the existing one.
            if (current == null || elapsedMs < current) {
                bestTimes.put(timeKey, elapsedMs);
                System.out.println("🏆 New best time for " + timeKey + " → " + formatMs(elapsedMs));
            }
        }

        save();
    }

    public static String getBestTimeFormatted(String dungeonName, String difficulty) {
        if (dungeonName == null || dungeonName.isBlank()) return null;
        // The key is built the same way as in recordRun, so lookups hit the stored entries.
        String timeKey = normalizeDungeonName(dungeonName) + "|" + difficulty.toLowerCase().trim();
        Long ms = bestTimes.get(timeKey);
        if (ms == null) return null;
        return formatMs(ms);
    }

    public static int getRarityCount(ItemRarity rarity) {
        if (rarity == null) return 0;
        return rarityCount.getOrDefault(rarity.key, 0);
    }

    /**
     * This clears the counters but keeps bestTimes, which only resetAll clears.
     */
    public static void resetStats() {
        runCount = 0;
        rarityCount.clear();
        save();
    }

    public static void resetAll() {
        runCount = 0;
        rarityCount.clear();
        bestTimes.clear();
        save();
    }

    // Persistance JSON

    private static class SaveData {
        /**
         * Field names become the JSON keys. Gson builds this object with its no-arg constructor,
         * so a file missing a field keeps these defaults.
         */
        int runCount = 0;
        Map<String, Integer> rarityCount = new HashMap<>();
        Map<String, Long> bestTimes = new HashMap<>();
    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
            // On first launch this writes the current in-memory stats as a new file.
            if (!Files.exists(STATS_FILE)) {
                save();
                return;
            }
            String json = Files.readString(STATS_FILE);
            SaveData data = GSON.fromJson(json, SaveData.class);
            // An empty file parses to null, which leaves the in-memory values untouched.
            if (data != null) {
                runCount   = data.runCount;
                // An explicit JSON null for a map is replaced with an empty map, so later merge
                // and get calls have a map to work on.
                rarityCount = data.rarityCount != null ? data.rarityCount : new HashMap<>();
                bestTimes  = data.bestTimes    != null ? data.bestTimes    : new HashMap<>();
            }
            System.out.println("📊 Impel stats loaded → " + runCount + " runs, " + bestTimes.size() + " best times");
        } catch (IOException | JsonParseException e) {
            System.err.println("❌ Failed to load impel stats");
            e.printStackTrace();
        }
    }

    public static void save() {
        try {
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
            SaveData data = new SaveData();
            data.runCount   = runCount;
            // The live maps are assigned by reference, not copied, so the JSON reflects their
            // state at this moment.
            data.rarityCount = rarityCount;
            data.bestTimes  = bestTimes;
            // Files.writeString creates the file or truncates it, so each save rewrites the whole
            // JSON.
            Files.writeString(STATS_FILE, GSON.toJson(data));
        } catch (IOException e) {
            System.err.println("❌ Failed to save impel stats");
            e.printStackTrace();
        }
    }

    public static String formatMs(long ms) {
        // For example, 94567 ms gives 1 minute, 34567 % 60000 / 1000 = 34 seconds and 567 / 10 =
        // 56 hundredths, which prints as "1:34.56". Minutes are unbounded, so 3600000 ms prints as
        // "60:00.00".
        long min = ms / 60000;
        long sec = (ms % 60000) / 1000;
        long cen = (ms % 1000) / 10;
        return String.format("%d:%02d.%02d", min, sec, cen);
    }
}
