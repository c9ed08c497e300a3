/*
 * Holds the clock HUD settings as one shared instance that is read from and written to a JSON file
 * under the config folder. get() loads it on first use. load() creates the folder, writes defaults
 * when no file exists and falls back to defaults when reading or parsing fails. Screens change the
 * public fields directly and call save(), while the two setters save on their own.
 */
package fr.branonix.chapochapo.feature.clock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ClockHudConfigProcedure {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "clock_hud.json");

    /**
     * This is null until load runs, and save does nothing while it is null.
     */
    public static ClockHudConfigProcedure INSTANCE;

    public boolean enabled    = true;
    public int     hudX       = 10;
    public int     hudY       = 150;
    public float   hudScale   = 1.0f;
    public int     textColor  = 0xFFFFFFFF;
    // 0 MC, 1 Real, 2 Day, 3 MC+Day, 4 Real+Day, anything else all three
    public int     clockMode  = 5;
    // Opacité 0-100
    public int     bgOpacity  = 80;

    public void setEnabled(boolean enabled) { this.enabled = enabled; save(); }

    public void setClockMode(int mode) { this.clockMode = mode; save(); }

    /**
     * Maps the opacity percent to an alpha byte over a near-black colour. For example, 80 gives
     * round(204.0) = 204, so 0xCC101010; out-of-range percents clamp to 0 or 255.
     */
    public int getBgColor() {
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | 0x101010;
    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent())) Files.createDirectories(CONFIG_FILE.getParent());
            // A first run writes the defaults straight away, so the file exists afterwards.
            if (!Files.exists(CONFIG_FILE)) { INSTANCE = new ClockHudConfigProcedure(); save(); return; }
            // Gson builds the object through the no-argument constructor, so keys missing from the
            // file keep the defaults above. An empty file yields null, which the next line
            // handles.
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ClockHudConfigProcedure.class);
            if (INSTANCE == null) INSTANCE = new ClockHudConfigProcedure();
        } catch (IOException | JsonParseException e) { e.printStackTrace(); INSTANCE = new ClockHudConfigProcedure(); }
    }

    public static void save() {
        if (INSTANCE == null) return;
        // Writes the whole instance and replaces the file. The folder is created only by load,
        // which get runs first.
        try { Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE)); } catch (IOException e) { e.printStackTrace(); }
    }

    public static ClockHudConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
