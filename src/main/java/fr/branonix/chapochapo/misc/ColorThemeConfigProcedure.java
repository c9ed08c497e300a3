/*
 * Holds a map of named ARGB colours, starting from a built-in palette, and keeps one shared
 * instance in step with config/chapochapo/color_theme.json through Gson. get() loads it on first
 * use. load() either writes the defaults to a new file or reads the existing one, and setColor()
 * writes the whole instance back on every change. Static fields are not written to the JSON,
 * because Gson skips them by default.
 */
package fr.branonix.chapochapo.misc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ColorThemeConfigProcedure {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "color_theme.json");
    public static ColorThemeConfigProcedure INSTANCE;
    
    /**
     * Values are 0xAARRGGBB, so 0xCC101010 is a near-black with alpha 0xCC, about 80% opaque.
     */
    public Map<String, Integer> colors = new HashMap<>();
    public String currentPreset = "default";
    
    public ColorThemeConfigProcedure() {
        setDefaultColors();
    }
    
    private void setDefaultColors() {
        // Palette de couleurs par défaut
        colors.put("text_primary", 0xFFFFFFFF);      // Blanc
        colors.put("text_secondary", 0xFF888888);    // Gris
        colors.put("text_accent", 0xFFFFAA00);       // Orange
        colors.put("text_success", 0xFF55FF55);      // Vert clair
        colors.put("text_error", 0xFFFF5555);        // Rouge clair
        colors.put("text_warning", 0xFFFFFF55);      // Jaune
        colors.put("text_info", 0xFF55AAFF);         // Bleu clair
        
        // HUD
        colors.put("hud_background", 0xCC101010);    // Noir semi-transparent
        colors.put("hud_border_top", 0xFFFFAA00);    // Orange
        colors.put("hud_border_side", 0xFF2A2A2A);   // Gris foncé
        
        // Modules
        colors.put("module_enabled", 0xFF55FF55);    // Vert
        colors.put("module_disabled", 0xFFFF5555);   // Rouge
        
        // Barres
        colors.put("bar_good", 0xFF55FF55);          // Vert
        colors.put("bar_warning", 0xFFFFAA00);       // Orange
        colors.put("bar_critical", 0xFFFF5555);      // Rouge
        colors.put("bar_background", 0xFF2A2A2A);    // Gris foncé
    }
    
    public int getColor(String key) {
        // A key missing from the map, such as a misspelled name, gives opaque white rather than
        // null.
        return colors.getOrDefault(key, 0xFFFFFFFF);
    }
    
    public void setColor(String key, int color) {
        colors.put(key, color);
        save();
    }
    
    public static void load() {
        try {
            // The folder is created here because save() writes straight to the file and creates no
            // directories.
            if (!Files.exists(CONFIG_FILE.getParent())) {
                Files.createDirectories(CONFIG_FILE.getParent());
            }
            if (!Files.exists(CONFIG_FILE)) {
                // INSTANCE must be set before save(), which returns at once while it is null.
                INSTANCE = new ColorThemeConfigProcedure();
                save();
            } else {
                // Gson builds the object through the no-argument constructor, so a missing
                // "colors" key keeps the defaults while a present one replaces the whole map; an
                // empty file gives null.
                INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ColorThemeConfigProcedure.class);
                if (INSTANCE == null) INSTANCE = new ColorThemeConfigProcedure();
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            // On a read or parse error the defaults are used in memory only, and the file on disk
            // is left as it is.
            INSTANCE = new ColorThemeConfigProcedure();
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
    
    public static ColorThemeConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }
}
