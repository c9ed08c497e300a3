/*
 * Holds the clock HUD settings in one shared INSTANCE, stored as pretty-printed JSON in
 * config/chapochapo/clock_hud.json. get loads on first use; load reads the file or, when it's
 * missing, writes the defaults. The setters change one field and then rewrite the whole file. Gson
 * builds the object with the no-argument constructor before filling fields, so any field absent
 * from the file keeps its initializer value.
 */
package fr.branonix.chapochapo.procedures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ClockHudConfigProcedure {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "clock_hud.json");

    public static ClockHudConfigProcedure INSTANCE;

    public boolean enabled = true;
    public int hudX = 10;
    public int hudY = 150;
    public int textColor = 0xFFFFFFFF;
    public int clockMode = 5;
    public int bgOpacity = 80;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }
    
    public void setClockMode(int mode) {
        this.clockMode = mode;
        save();
    }

    /**
     * Maps the percent to an alpha byte over a fixed dark gray: 80 gives round(0.8 × 255) = 204,
     * so 0xCC101010. The clamp turns 150 (383) into 255 and negatives into 0.
     */
    public int getBgColor() {
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | 0x101010;
    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent())) {
                Files.createDirectories(CONFIG_FILE.getParent());
            }
            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new ClockHudConfigProcedure();
                save();
                return;
            }
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ClockHudConfigProcedure.class);
            // Gson returns null for an empty file, which falls back to defaults. An IOException or
            // malformed JSON also leaves defaults in memory, without saving them.
            if (INSTANCE == null) INSTANCE = new ClockHudConfigProcedure();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new ClockHudConfigProcedure();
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
     * Every branch of load, including the catch, assigns INSTANCE, so this never returns null.
     */
    public static ClockHudConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
