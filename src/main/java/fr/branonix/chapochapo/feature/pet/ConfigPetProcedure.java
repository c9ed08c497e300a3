/*
 * Holds the pet stat ranges of two tiers in one shared instance, stored as pretty-printed JSON in
 * config/chapochapo/configpet.json. load sets INSTANCE from that file, writes defaults when the
 * file is missing, and keeps unsaved defaults after any failure. get runs load through the public
 * constructor when INSTANCE is null. Callers change the StatGroup objects in place and then call
 * save; Gson skips static fields, so only the two maps reach the file.
 */
package fr.branonix.chapochapo.feature.pet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigPetProcedure {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = Path.of(
            "config", "chapochapo"
    );
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("configpet.json");
    /**
     * True for the whole of load; the public constructor checks it, which lets Gson build the
     * instance through that constructor without starting a nested load.
     */
    private static boolean LOADING = false;

    public static ConfigPetProcedure INSTANCE;

    /**
     * Insertion-ordered maps keyed by stat name; the screen shows rows in this order and Gson
     * writes them in it.
     */
    public Map<String, StatGroup> legendaire = new LinkedHashMap<>();
    public Map<String, StatGroup> mythique   = new LinkedHashMap<>();

    public ConfigPetProcedure() {
        if (INSTANCE == null && !LOADING) load();
    }

    // Constructeur sans chargement, utilisé pour les valeurs par défaut
    private ConfigPetProcedure(boolean dummy) {
    }

    // ─── Chargement / Sauvegarde ─────────────────────────────────────────────

    public static void load() {
        if (LOADING) return; // évite la récursion infinie
        LOADING = true;
        try {
            // Created here because save writes the file without creating its directory.
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
            if (!Files.exists(CONFIG_FILE)) {
                // A missing file means a first run: defaults become INSTANCE and are written out
                // at once, and this early return clears LOADING itself since it skips the reset at
                // the end.
                INSTANCE = createDefault();
                save();
                System.out.println("✅ ConfigPet créée : " + CONFIG_FILE.toAbsolutePath());
                LOADING = false;
                return;
            }
            // A null result from fromJson makes the null checks below throw, which lands in the
            // catch and yields defaults.
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ConfigPetProcedure.class);
            // A map that comes out null from the JSON is replaced by an empty one, so callers can
            // iterate it.
            if (INSTANCE.legendaire == null) INSTANCE.legendaire = new LinkedHashMap<>();
            if (INSTANCE.mythique == null) INSTANCE.mythique = new LinkedHashMap<>();
            System.out.println("✅ ConfigPet chargée : " + CONFIG_FILE.toAbsolutePath());
        } catch (Exception e) {
            System.err.println("❌ Erreur lors du chargement de ConfigPet :");
            e.printStackTrace();
            // Defaults set here are not saved, so the unreadable file stays on disk until the next
            // save overwrites it.
            INSTANCE = createDefault();
        }
        LOADING = false;
    }

    public static void save() {
        // Nothing to write before the first load; each call writes the whole instance, both tiers
        // together.
        if (INSTANCE == null) return;
        try {
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
            System.out.println("✅ ConfigPet sauvegardée");
        } catch (IOException e) {
            System.err.println("❌ Erreur lors de la sauvegarde de ConfigPet :");
            e.printStackTrace();
        }
    }

    public static ConfigPetProcedure get() {
        // The constructor's load assigns INSTANCE; the object built here is discarded.
        if (INSTANCE == null) new ConfigPetProcedure();
        return INSTANCE;
    }

    // ─── Defaults ────────────────────────────────────────────────────────────

    private static ConfigPetProcedure createDefault() {
        ConfigPetProcedure cfg = new ConfigPetProcedure(false);

        cfg.legendaire = createStats(
                new StatDef("Vie", 50, 75, 100, "Vie", "Health", "Leben"),
                new StatDef("Force", 5, 7.5, 10, "Force", "Strength", "Kraft"),
                new StatDef("Chance Critique", 1.25, 2.0, 2.5, "Chance Critique", "Critical Chance", "Kritische Chance"),
                new StatDef("Dégâts Critiques", 7.5, 11.25, 15, "Dégâts Critiques", "Critical Damage", "Kritischen Schaden"),
                new StatDef("Puissance", 5, 7.5, 10, "Puissance", "Power", "Leistung"),
                new StatDef("Énergie", 50, 75, 100, "Énergie", "Energy", "Energie"),
                new StatDef("Régénération Énergie", 5, 7.5, 10, "Régénération Énergie", "Energy Regeneration", "Energieregeneration"),
                new StatDef("Vitesse", 2.5, 3.75, 5, "Vitesse", "Speed", "Geschwindigkeit"),
                new StatDef("Dextérité", 2.5, 3.75, 5, "Dextérité", "Dexterity", "Geschicklichkeit"),
                new StatDef("Défense", 5, 7.5, 10, "Défense", "Defense", "Verteidigung"),
                new StatDef("Régénération", 5, 7.5, 10, "Régénération", "Regeneration", "Regeneration")
        );

        // Every mythic min is the legendary min raised by half (Force 5 → 7.5) and every mythic
        // mid equals the legendary max; aliases vary in count, Force carrying four here.
        cfg.mythique = createStats(
                new StatDef("Vie", 75, 100, 150, "Vie", "Health", "Leben"),
                new StatDef("Force", 7.5, 10, 12.5, "Force", "Strength", "Stärk", "Kraft"),
                new StatDef("Chance Critique", 1.875, 2.5, 3.125, "Chance Critique", "Critical Chance", "Kritische Chance"),
                new StatDef("Dégâts Critiques", 11.25, 15, 18.75, "Dégâts Critiques", "Critical Damage", "Kritischen Schaden"),
                new StatDef("Puissance", 7.5, 10, 12.5, "Puissance", "Power", "Leistung"),
                new StatDef("Énergie", 75, 100, 150, "Énergie", "Energy", "Energie"),
                new StatDef("Régénération Énergie", 7.5, 10, 12.5, "Régénération Énergie", "Energy Regeneration", "Energieregeneration"),
                new StatDef("Vitesse", 3.75, 5, 6.25, "Vitesse", "Speed", "Geschwindigkeit"),
                new StatDef("Dextérité", 3.75, 5, 6.25, "Dextérité", "Dexterity", "Geschicklichkeit"),
                new StatDef("Défense", 7.5, 10, 12.5, "Défense", "Defense", "Verteidigung"),
                new StatDef("Régénération", 7.5, 10, 12.5, "Régénération", "Regeneration", "Regeneration")
        );

        return cfg;
    }

    private static Map<String, StatGroup> createStats(StatDef... defs) {
        // Keys follow argument order; a repeated key would keep only its last definition.
        Map<String, StatGroup> map = new LinkedHashMap<>();
        for (StatDef d : defs) {
            // The aliases list from Arrays.asList is fixed-size, so default aliases cannot be
            // added to or removed from in place.
            map.put(d.key, new StatGroup(d.min, d.mid, d.max, d.aliases));
        }
        return map;
    }

    // ─── Structures internes ─────────────────────────────────────────────────

    public static class StatGroup {
        /**
         * The screen writes these in place and flags a stat whose edit leaves min >= mid or mid >=
         * max.
         */
        public double min;
        public double mid;
        public double max;
        public List<String> aliases;

        public StatGroup(double min, double mid, double max, List<String> aliases) {
            this.min = min;
            this.mid = mid;
            this.max = max;
            this.aliases = aliases;
        }
    }

    /**
     * Only a builder for defaults: its key becomes the map key and is not kept in StatGroup.
     */
    private static class StatDef {
        String key;
        double min;
        double mid;
        double max;
        List<String> aliases;

        StatDef(String key, double min, double mid, double max, String... aliases) {
            this.key = key;
            this.min = min;
            this.mid = mid;
            this.max = max;
            this.aliases = Arrays.asList(aliases);
        }
    }
}
