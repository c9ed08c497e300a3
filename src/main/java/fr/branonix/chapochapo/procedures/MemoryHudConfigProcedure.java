/*
 * Keeps the memory HUD settings in one shared static instance, saved as pretty-printed JSON at
 * config/chapochapo/memory_hud.json relative to the working directory. get() calls load() the
 * first time it is needed. load() creates the folder, writes the defaults when no file exists, and
 * falls back to defaults when reading or parsing fails. setEnabled changes the flag and writes the
 * whole instance back through save().
 */
package fr.branonix.chapochapo.procedures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class MemoryHudConfigProcedure {

    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_FILE =
            Path.of("config", "chapochapo", "memory_hud.json");

    /**
     * Stays null until load() runs; get() is the accessor that guarantees it has been filled.
     */
    public static MemoryHudConfigProcedure INSTANCE;

    public boolean enabled = true;
    public int hudX = 10;
    public int hudY = 290;
    public int textColor = 0xFFFFFFFF;
    public int bgOpacity = 80;
    public boolean showBar = true;

    // =============================
    // Méthodes utilitaires
    // =============================

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }

    public int getBgColor() {
        // bgOpacity is a percentage turned into an alpha byte, so 80 gives round(0.8 × 255) = 204,
        // and the clamp keeps values outside 0..100 in 0..255 (150 gives 255); the RGB part is
        // always 0x101010.
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255.0);
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | 0x101010;
    }

    // =============================
    // Chargement / Sauvegarde
    // =============================

    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent()))
                Files.createDirectories(CONFIG_FILE.getParent());

            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new MemoryHudConfigProcedure();
                save();
                return;
            }

            // Fields missing from the JSON keep the defaults declared above, and fields not named
            // here are ignored.
            INSTANCE = GSON.fromJson(
                    Files.readString(CONFIG_FILE),
                    MemoryHudConfigProcedure.class
            );

            // Gson returns null for empty content, so an empty file also falls back to defaults.
            if (INSTANCE == null)
                INSTANCE = new MemoryHudConfigProcedure();

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new MemoryHudConfigProcedure();
        }
    }

    /**
     * Writes to the file without creating its folder, so it depends on load() having made it; a
     * write error is only printed and the file is left as it was.
     */
    public static void save() {
        if (INSTANCE == null) return;

        try {
            Files.writeString(
                    CONFIG_FILE,
                    GSON.toJson(INSTANCE)
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static MemoryHudConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
