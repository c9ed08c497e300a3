/*
 * Holds stat ranges for two pet tiers, legendaire and mythique. Each tier maps a stat name to min,
 * mid and max values and the names the stat goes by in French, English and German. One shared
 * INSTANCE is loaded from config/chapochapo/configpet.json, or built by createDefault and written
 * when the file is missing. The LOADING flag ties the pieces together: the public constructor
 * starts a load, and Gson calls that same constructor while load is running, so the flag stops a
 * second load from starting inside the first.
 */
package fr.branonix.chapochapo.procedures;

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

	private static final Path CONFIG_DIR = Path.of("config", "chapochapo");
	private static final Path CONFIG_FILE = CONFIG_DIR.resolve("configpet.json");

	/**
	 * True only while load runs; each exit from load must reset it, or later loads return at once.
	 */
	private static boolean LOADING = false;
	public static ConfigPetProcedure INSTANCE;

	public Map<String, StatGroup> legendaire = new LinkedHashMap<>();
	public Map<String, StatGroup> mythique = new LinkedHashMap<>();

	/**
	 * In every default entry min ≤ mid ≤ max; nothing here enforces that for values read from the
	 * file.
	 */
	public static class StatGroup {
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

	public ConfigPetProcedure() {
		// Called by get and by Gson during fromJson; in the second case LOADING is true, so the
		// object is only created for Gson to fill.
		if (INSTANCE == null && !LOADING) {
			load();
		}
	}

	// Constructeur sans chargement, utilisé pour la configuration par défaut
	private ConfigPetProcedure(boolean dummy) {
	}

	public static void load() {
		if (LOADING) return;
		LOADING = true;

		try {
			if (!Files.exists(CONFIG_DIR)) {
				Files.createDirectories(CONFIG_DIR);
			}

			if (!Files.exists(CONFIG_FILE)) {
				INSTANCE = createDefault();
				save();
				System.out.println("✅ ConfigPet créée : " + CONFIG_FILE.toAbsolutePath());
				LOADING = false;
				return;
			}

			// An empty file gives null here, and the next line then throws NullPointerException,
			// which the catch below turns into defaults.
			INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ConfigPetProcedure.class);

			// Covers a tier written as null in the file; a tier simply left out keeps the empty
			// map from the field initializer.
			if (INSTANCE.legendaire == null) INSTANCE.legendaire = new LinkedHashMap<>();
			if (INSTANCE.mythique == null) INSTANCE.mythique = new LinkedHashMap<>();

			System.out.println("✅ ConfigPet chargée : " + CONFIG_FILE.toAbsolutePath());

		} catch (Exception e) {
			System.err.println("❌ Erreur lors du chargement de ConfigPet :");
			e.printStackTrace();
			// Defaults replace the config in memory only; the unreadable file is left on disk and
			// not overwritten.
			INSTANCE = createDefault();
		}

		LOADING = false;
	}

	public static void save() {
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
		if (INSTANCE == null) {
			// The new object itself is discarded; its constructor runs load, which sets INSTANCE.
			new ConfigPetProcedure();
		}
		return INSTANCE;
	}

	private static ConfigPetProcedure createDefault() {
		// Uses the private constructor so building defaults inside load doesn't call load again.
		ConfigPetProcedure cfg = new ConfigPetProcedure(false);

		cfg.legendaire = createStats(
			new StatDef("Vie", 50, 75, 100, "Vie", "Health", "Leben"),
			new StatDef("Force", 5, 7.5, 10, "Force", "Strength", "Kraft"),
			new StatDef("Chance Critique", 1.25, 2, 2.5, "Chance Critique", "Critical Chance", "Kritische Chance"),
			new StatDef("Dégâts Critiques", 2.5, 3.75, 5, "Dégâts Critiques", "Critical Damage", "Kritischen Schaden"),
			new StatDef("Puissance", 10, 15, 20, "Puissance", "Power", "Leistung"),
			new StatDef("Énergie", 50, 75, 100, "Énergie", "Energy", "Energie"),
			new StatDef("Régénération Énergie", 2.5, 3.75, 5, "Régénération Énergie", "Energy Regeneration", "Energieregeneration"),
			new StatDef("Vitesse", 2.5, 3.75, 5, "Vitesse", "Speed", "Geschwindigkeit"),
			new StatDef("Dextérité", 2.5, 3.75, 5, "Dextérité", "Dexterity", "Geschicklichkeit"),
			new StatDef("Défense", 5, 7.5, 10, "Défense", "Defense", "Verteidigung"),
			new StatDef("Régénération", 2.5, 3.75, 5, "Régénération", "Regeneration", "Regeneration")
		);

		// Aliases are per tier: the mythique Force entry has a fourth alias that the legendaire
		// one lacks.
		cfg.mythique = createStats(
			new StatDef("Vie", 75, 100, 150, "Vie", "Health", "Leben"),
			new StatDef("Force", 7.5, 10, 12.5, "Force", "Strength", "Stärk", "Kraft"),
			new StatDef("Chance Critique", 1.875, 2.5, 3.125, "Chance Critique", "Critical Chance", "Kritische Chance"),
			new StatDef("Dégâts Critiques", 3.75, 5, 6.25, "Dégâts Critiques", "Critical Damage", "Kritischen Schaden"),
			new StatDef("Puissance", 15, 20, 25, "Puissance", "Power", "Leistung"),
			new StatDef("Énergie", 75, 100, 150, "Énergie", "Energy", "Energie"),
			new StatDef("Régénération Énergie", 3.75, 5, 6.25, "Régénération Énergie", "Energy Regeneration", "Energieregeneration"),
			new StatDef("Vitesse", 3.75, 5, 6.25, "Vitesse", "Speed", "Geschwindigkeit"),
			new StatDef("Dextérité", 3.75, 5, 6.25, "Dextérité", "Dexterity", "Geschicklichkeit"),
			new StatDef("Défense", 7.5, 10, 12.5, "Défense", "Defense", "Verteidigung"),
			new StatDef("Régénération", 3.75, 5, 6.25, "Régénération", "Regeneration", "Regeneration")
		);

		return cfg;
	}

	/**
	 * LinkedHashMap keeps the order the stats are listed in, both in memory and in the saved JSON.
	 * A repeated key would replace the earlier value but keep its first position.
	 */
	private static Map<String, StatGroup> createStats(StatDef... defs) {
		Map<String, StatGroup> map = new LinkedHashMap<>();

		for (StatDef d : defs) {
			map.put(d.key, new StatGroup(d.min, d.mid, d.max, d.aliases));
		}

		return map;
	}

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
			// Arrays.asList gives a fixed-size list, so add or remove on a default alias list
			// throws UnsupportedOperationException.
			this.aliases = Arrays.asList(aliases);
		}
	}
}
