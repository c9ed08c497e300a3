/*
 * Holds the coordinates HUD settings, including whether spawn and island are shown, in one shared
 * INSTANCE stored as JSON in config/chapochapo/coordinates_hud.json. get loads on first use, and
 * load falls back to defaults when the file is missing, empty or unreadable. Only setEnabled saves
 * on its own, so code that changes showSpawn, showIsland or the position directly must call save
 * to keep the change.
 */
package fr.branonix.chapochapo.procedures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CoordinatesHudConfigProcedure {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "coordinates_hud.json");

    public static CoordinatesHudConfigProcedure INSTANCE;

    public boolean showSpawn = true;
    public boolean showIsland = true;
    public boolean enabled = true;
    public int hudX = 10;
    public int hudY = 10;
    public int textColor = 0xFFFFFFFF;
    public int bgOpacity = 80;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }
    /**
     * Same percent-to-alpha mapping as the other HUD configs: 50 gives round(127.5) = 128, so
     * 0x80101010.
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
                INSTANCE = new CoordinatesHudConfigProcedure();
                save();
                return;
            }
            // Fields absent from the file keep their initializer defaults, since Gson starts from
            // the no-argument constructor.
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), CoordinatesHudConfigProcedure.class);
            if (INSTANCE == null) INSTANCE = new CoordinatesHudConfigProcedure();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new CoordinatesHudConfigProcedure();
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

    public static CoordinatesHudConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
