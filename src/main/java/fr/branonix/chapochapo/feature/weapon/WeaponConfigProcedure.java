/*
 * Keeps the weapon HUD settings in one shared instance that is read from and written to a
 * pretty-printed JSON file through Gson. get loads lazily on first use. load creates the folder
 * and writes defaults when the file is missing, and it falls back to defaults when the file is
 * empty or cannot be read or parsed. save writes the current instance and only prints I/O errors.
 */
package fr.branonix.chapochapo.feature.weapon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class WeaponConfigProcedure {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "weapon.json");
    /**
     * Null until the first get or load; the screen and the overlay read and edit this same object.
     */
    public static WeaponConfigProcedure INSTANCE;

    public boolean enabled = true;
    public int hudX = 10;
    public int hudY = 420;
    public int textColor = 0xFFFFFFFF;
    public int bgOpacity = 80;
    public float hudScale = 1.0f;
    public int anchorCorner = 0;
    public String attachedTo = null;
    public int attachSide = 0;
    public int attachGap = 4;


    /**
     * The three flags choose which lines WeaponOverlay collects.
     */
    public WeaponConfigProcedure.HudConfig hud = new WeaponConfigProcedure.HudConfig();

    public static class HudConfig {
        public boolean niveauFruit = true;
        public boolean niveauArme1 = true;
        public boolean niveauArme2 = true;
        public int hudX = -1;
        public int hudY = -1;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }


    /** Background color, opacity applied from bgOpacity. */
    public int getBgColor() {
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
        alpha = Math.max(0, Math.min(255, alpha));
        // At the default 80 the alpha is round(0.8 * 255) = 204, giving 0xCC101010; out-of-range
        // percentages are clamped, so 150 gives 255.
        return (alpha << 24) | 0x101010;
    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent())) Files.createDirectories(CONFIG_FILE.getParent());
            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new WeaponConfigProcedure();
                save();
                return;
            }
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), WeaponConfigProcedure.class);
            if (INSTANCE == null) INSTANCE = new WeaponConfigProcedure();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new WeaponConfigProcedure();
        }
    }

    public static void save() {
        // save writes into the folder that load creates, and does nothing before an instance
        // exists.
        if (INSTANCE == null) return;
        try {
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static WeaponConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
