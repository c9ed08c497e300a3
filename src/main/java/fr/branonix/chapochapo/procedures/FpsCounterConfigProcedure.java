/*
 * Holds the FPS counter HUD settings in one shared INSTANCE, kept as pretty-printed JSON in
 * config/chapochapo/fps_counter.json. get calls load only while INSTANCE is null. load always ends
 * with a non-null INSTANCE: it reads the file, writes defaults if the file is missing, or uses
 * unsaved defaults on an empty or malformed file. setEnabled saves immediately; the other fields
 * are saved only when save is called.
 */
package fr.branonix.chapochapo.procedures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FpsCounterConfigProcedure {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "fps_counter.json");

    public static FpsCounterConfigProcedure INSTANCE;

    public boolean enabled = true; // Option d'activation/désactivation
    public int hudX = 10;  // Position X
    public int hudY = 100;  // Position Y
    public int textColor = 0xFFFFFFFF; // Couleur du texte
    public int bgOpacity = 80;     // Opacité en %

    // Activation/désactivation
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }

    public int getBgColor() {
        // Convert bgOpacity (%) → alpha (0–255)
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
        // Clamps out-of-range percents, for example 120 gives 306, which is cut to 255.
        alpha = Math.max(0, Math.min(255, alpha));

        // Combine RGB background color (0x101010) with computed alpha
        return (alpha << 24) | 0x101010;
    }


    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent()))
                Files.createDirectories(CONFIG_FILE.getParent());

            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new FpsCounterConfigProcedure();
                save();
                return;
            }
            // Gson creates the object through the implicit no-argument constructor, so a field
            // missing from the file keeps the default above.
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), FpsCounterConfigProcedure.class);
            if (INSTANCE == null) INSTANCE = new FpsCounterConfigProcedure();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new FpsCounterConfigProcedure();
        }
    }

    public static void save() {
        if (INSTANCE == null) return;
        try {
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the first load, later calls return the same object without reading the file again.
     */
    public static FpsCounterConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

}
