/*
 * Holds the coordinates HUD settings as one lazily loaded shared instance that Gson reads from and
 * writes to a JSON file under config/chapochapo. get loads the instance on first use, the screen
 * and the overlay then read and change its public fields directly, and save writes the whole
 * instance back.
 */
package fr.branonix.chapochapo.feature.coordinates;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CoordinatesHudConfigProcedure {
    public static CoordinatesHudConfigProcedure INSTANCE;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "coordinates_hud.json");

    public boolean showSpawn = true;
    public boolean enabled   = true;
    /**
     * Saves immediately, unlike a direct write to the enabled field.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }
    public int hudX          = 10;
    public int hudY          = 10;
    public float hudScale    = 1.0f;

    // Color stored as ARGB int, default white (0xFFFFFFFF)
    public int textColor     = 0xFFFFFFFF;

    // Background opacity: 0–100, applied as the alpha of the dark background fill
    public int bgOpacity     = 80;

    /** Returns the dark background fill color with this config's opacity */
    public int getBgColor() {
        // At 80% this gives round(204.0) = 204, so the color is 0xCC101010; the clamp caps values
        // outside 0..100, for example 150 gives 255.
        int alpha = (int) Math.round(bgOpacity / 100.0 * 255);
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | 0x101010;
    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent())) Files.createDirectories(CONFIG_FILE.getParent());
            // A missing file is replaced by defaults, which are written out straight away.
            if (!Files.exists(CONFIG_FILE)) { INSTANCE = new CoordinatesHudConfigProcedure(); save(); return; }
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), CoordinatesHudConfigProcedure.class);
            // Gson returns null for an empty file, and that case also falls back to defaults.
            if (INSTANCE == null) INSTANCE = new CoordinatesHudConfigProcedure();
        } catch (IOException | JsonParseException e) { e.printStackTrace(); INSTANCE = new CoordinatesHudConfigProcedure(); }
    }

    public static void save() {
        // save does not create the directory; it relies on load having done so.
        if (INSTANCE == null) return;
        try { Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE)); }
        catch (IOException e) { e.printStackTrace(); }
    }

    public static CoordinatesHudConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
