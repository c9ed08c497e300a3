/*
 * Holds the CPS counter HUD settings (enabled flag, position, text color and background opacity)
 * in one shared INSTANCE saved as JSON in config/chapochapo/cps_counter.json. get loads lazily.
 * load creates the folder, writes defaults when the file is missing, and falls back to unsaved
 * defaults on an empty or unreadable file. setEnabled saves right away, while other fields need an
 * explicit save.
 */
package fr.branonix.chapochapo.procedures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CpsCounterConfigProcedure {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    private static final Path CONFIG_FILE =
            Path.of("config", "chapochapo", "cps_counter.json");

    public static CpsCounterConfigProcedure INSTANCE;

    // --- Champs ---
    public boolean enabled = true;
    public int hudX = 10;
    public int hudY = 360;
    public int textColor = 0xFFFFFFFF;
    public int bgOpacity = 80;

    /** Active ou désactive le HUD du compteur CPS */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }

    // --- Chargement et sauvegarde ---

    public static void load() {
        try {
            // The folder is made first so that saving the defaults just below has somewhere to
            // write.
            if (!Files.exists(CONFIG_FILE.getParent()))
                Files.createDirectories(CONFIG_FILE.getParent());

            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new CpsCounterConfigProcedure();
                save();
                return;
            }

            INSTANCE = GSON.fromJson(
                    Files.readString(CONFIG_FILE),
                    CpsCounterConfigProcedure.class
            );

            if (INSTANCE == null)
                INSTANCE = new CpsCounterConfigProcedure();

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new CpsCounterConfigProcedure();
        }
    }

    /**
     * Serializes every public field, so after each save the file holds the full set even if it was
     * read with some missing.
     */
    public static void save() {
        if (INSTANCE == null) return;
        try {
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static CpsCounterConfigProcedure get() {
        if (INSTANCE == null)
            load();
        return INSTANCE;
    }

    // --- Couleur de fond selon l'opacité ---
    public int getBgColor() {
        // For example, 100 gives alpha 255, an opaque 0xFF101010, and 0 gives a fully transparent
        // box.
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | 0x101010;
    }
}
