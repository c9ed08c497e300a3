/*
 * Keeps one shared booster HUD configuration in memory and persists it as pretty-printed JSON
 * under config/chapochapo. get() loads lazily on first use, load() replaces the instance from
 * disk, and save() writes the current instance back. A field changed in memory therefore survives
 * a restart only once save() runs, as setEnabled does. getBgColor turns the percentage opacity
 * into an ARGB colour for the overlay background.
 */
package fr.branonix.chapochapo.feature.booster;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Booster config persistance.
 * Config : config/chapochapo/booster.json
 */
public class BoosterConfigProcedure {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR  = Path.of("config", "chapochapo");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("booster.json");

    /**
     * Shared instance that stays null until load() or get() runs. Gson fills a freshly constructed
     * object's public fields from the file, so keys missing from the JSON keep the defaults below.
     */
    private static BoosterConfigProcedure INSTANCE;

    public boolean enabled   = true;
    public int     hudX      = 10;
    public int     hudY      = 200;
    public float   hudScale  = 1.0f;
    public int     bgOpacity = 60;
    public int     textColor = 0xFFFFFFFF;

    public static BoosterConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    /**
     * A missing file is created from the defaults. A file that reads as empty or JSON null gives
     * defaults without rewriting it. An IOException or malformed JSON also gives defaults.
     */
    public static void load() {
        try {
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new BoosterConfigProcedure();
                // save() reads INSTANCE, so INSTANCE must be assigned first; otherwise save()
                // would return early and the default file would never be written.
                save();
                return;
            }
            BoosterConfigProcedure loaded = GSON.fromJson(Files.readString(CONFIG_FILE), BoosterConfigProcedure.class);
            INSTANCE = (loaded != null) ? loaded : new BoosterConfigProcedure();
        } catch (IOException | JsonParseException e) {
            System.err.println("❌ Erreur chargement booster.json");
            INSTANCE = new BoosterConfigProcedure();
        }
    }

    public static void save() {
        if (INSTANCE == null) return;
        try {
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            System.err.println("❌ Erreur sauvegarde booster.json");
        }
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; save(); }

    public int getBgColor() {
        // Maps bgOpacity 0–100 onto alpha 0–255 over black. The default 60 gives (int)(0.6 × 255)
        // = 153, which is 0x99000000.
        int alpha = (int)((bgOpacity / 100.0) * 255);
        return (alpha << 24) | 0x000000;
    }
}
