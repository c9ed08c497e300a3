/*
 * Stores the ping HUD settings in one static instance, persisted as pretty-printed JSON at
 * config/chapochapo/ping_hud.json. get() loads on first use. load() creates the folder, writes the
 * defaults when the file is missing, and uses defaults when reading or parsing fails or yields
 * null. setEnabled saves the whole instance right after changing the flag.
 */
package fr.branonix.chapochapo.procedures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class PingHudConfigProcedure {

    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_FILE =
            Path.of("config", "chapochapo", "ping_hud.json");

    /**
     * Null until load() runs; get() fills it on demand.
     */
    public static PingHudConfigProcedure INSTANCE;

    // =============================
    // Paramètres sauvegardés
    // =============================

    public boolean enabled = true;
    public int hudX = 10;
    public int hudY = 240;
    public int textColor = 0xFFFFFFFF;
    public int bgOpacity = 80;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }

    public int getBgColor() {
        // A bgOpacity of 80 percent gives alpha round(0.8 × 255) = 204; the clamp keeps any
        // setting inside 0..255, over a fixed 0x101010 colour.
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
                INSTANCE = new PingHudConfigProcedure();
                save();
                return;
            }

            // Missing JSON fields keep the defaults declared above.
            INSTANCE = GSON.fromJson(
                    Files.readString(CONFIG_FILE),
                    PingHudConfigProcedure.class
            );

            if (INSTANCE == null)
                INSTANCE = new PingHudConfigProcedure();

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new PingHudConfigProcedure();
        }
    }

    /**
     * Does nothing before an instance exists; it never creates the folder, and write errors are
     * only printed.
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

    public static PingHudConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
