/*
 * Holds the FPS counter settings as one lazily created static instance that Gson reads from and
 * writes to a JSON file. get loads on first use, load falls back to defaults when the file is
 * missing, empty or unreadable, and save writes the current instance back.
 */
package fr.branonix.chapochapo.feature.fps;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Persistent configuration for the FPS Counter.
 */
public class FpsCounterConfigProcedure {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "fps_counter.json");
    public static FpsCounterConfigProcedure INSTANCE;

    public boolean enabled  = true;
    public int hudX         = 10;
    public int hudY         = 100;
    public float hudScale   = 1.0f;
    public int textColor    = 0xFFFFFFFF;
    /**
     * getBgColor clamps the resulting alpha, so values outside 0-100 read from the file still give
     * a valid colour.
     */
    public int bgOpacity    = 80; // 0-100

    public void setEnabled(boolean enabled) { this.enabled = enabled; save(); }

    public int getBgColor() {
        // Scales the percentage to an alpha byte, e.g. 80 gives 204 and a result of 0xCC101010.
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | 0x101010;
    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent()))
                Files.createDirectories(CONFIG_FILE.getParent());
            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new FpsCounterConfigProcedure();
                // A missing file is created with the default values.
                save();
                return;
            }
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), FpsCounterConfigProcedure.class);
            // Gson returns null for empty input, which would otherwise leave INSTANCE null.
            if (INSTANCE == null) INSTANCE = new FpsCounterConfigProcedure();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            // On a read or parse error defaults are used in memory only; the bad file stays until
            // the next save.
            INSTANCE = new FpsCounterConfigProcedure();
        }
    }

    public static void save() {
        // Does nothing before load has set INSTANCE.
        if (INSTANCE == null) return;
        try { Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE)); }
        catch (IOException e) { e.printStackTrace(); }
    }

    public static FpsCounterConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
