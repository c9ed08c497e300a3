/*
 * Keeps the Parchemin HUD settings in one lazily loaded shared instance, stored as pretty-printed
 * JSON at config/chapochapo/parchemin.json under the working directory. get triggers load on first
 * use. load creates the folder, writes defaults when the file is absent and falls back to defaults
 * on I/O or parse errors. Gson uses the public fields as the JSON keys, so renaming a field
 * changes the file format.
 */
package fr.branonix.chapochapo.feature.lore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ParcheminHudConfigProcedure {

    private static final Gson GSON        = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "parchemin.json");
    /**
     * Screens change this instance's fields directly and then call save.
     */
    public static ParcheminHudConfigProcedure INSTANCE = null;

    // === Drapeau d'activation de l'overlay ===
    public boolean enabled = true;

    // === Position et échelle ===
    public int   hudX         = -1;
    public int   hudY         = -1;
    public float hudScale     = 1.0f;

    // === Opacité du fond (0-100 en JSON, converti en alpha 0-255) ===
    public int   bgOpacity    = 50;

    // === Ancrage et attache ===
    public int    anchorCorner = 3;
    public String attachedTo   = null;
    public int    attachSide   = 0;
    public int    attachGap    = 0;
    public HudConfig hud       = new HudConfig();

    public static class HudConfig {
        public boolean scroll = true;
        public int     hudX   = -1;
        public int     hudY   = -1;
    }

    /** Couleur de fond au format ARGB (alpha converti depuis bgOpacity 0-100). */
    public int getBgColor() {
        // A bgOpacity of 50 gives round(127.5) = 128, so the result is 0x80000000, black at that
        // alpha with zero RGB. Values outside 0-100 are clamped; for example, 150 gives
        // 0xFF000000.
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
        alpha = Math.max(0, Math.min(255, alpha));
        return alpha << 24;
    }

    // === Persistence JSON ===
    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent()))
                Files.createDirectories(CONFIG_FILE.getParent());
            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new ParcheminHudConfigProcedure();
                save();
                return;
            }
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ParcheminHudConfigProcedure.class);
            // Gson yields null for empty content, and without this fallback get would return null.
            if (INSTANCE == null) INSTANCE = new ParcheminHudConfigProcedure();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new ParcheminHudConfigProcedure();
        }
    }

    public static void save() {
        // Nothing is written before a load has run; the folder is created only in load, not here.
        if (INSTANCE == null) return;
        try { Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE)); }
        catch (IOException e) { e.printStackTrace(); }
    }

    public static ParcheminHudConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
