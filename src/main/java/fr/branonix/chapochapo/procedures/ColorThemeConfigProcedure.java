/*
 * Keeps a map of named ARGB colors for HUD elements plus a preset name, in one shared INSTANCE
 * saved as JSON in config/chapochapo/color_theme.json. The constructor fills the map with
 * defaults. load reads the file, or writes those defaults when it's missing, and setColor saves
 * after every change. getColor answers opaque white for any key not in the map.
 */
package fr.branonix.chapochapo.procedures;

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

    // Couleurs pour différents éléments du HUD
    public Map<String, Integer> colors = new HashMap<>();

    // Profil prédéfini actuel
    public String currentPreset = "default";

    /**
     * Gson also calls this constructor when loading, but then replaces the whole colors field with
     * the map read from the file. Default keys missing from the file are therefore gone and read
     * back as white from getColor.
     */
    public ColorThemeConfigProcedure() {
        setDefaultColors();
    }

    private void setDefaultColors() {
        // Couleurs par défaut
        colors.put("text_primary", 0xFFFFFFFF);        // Blanc
        colors.put("text_secondary", 0xFF888888);      // Gris
        colors.put("text_accent", 0xFFFFAA00);         // Orange
        colors.put("text_success", 0xFF55FF55);        // Vert clair
        colors.put("text_error", 0xFFFF5555);          // Rouge clair
        colors.put("text_warning", 0xFFFFFF55);        // Jaune
        colors.put("text_info", 0xFF55AAFF);           // Bleu

        // Alpha 0xCC is 204, the same value getBgColor in the HUD configs gives for bgOpacity 80.
        colors.put("hud_background", 0xCC101010);      // Fond HUD
        colors.put("hud_border_top", 0xFFFFAA00);      // Bordure orange
        colors.put("hud_border_side", 0xFF2A2A2A);     // Bordure gris

        colors.put("module_enabled", 0xFF55FF55);      // Vert pour activé
        colors.put("module_disabled", 0xFFFF5555);     // Rouge pour désactivé

        colors.put("bar_good", 0xFF55FF55);            // Vert
        colors.put("bar_warning", 0xFFFFAA00);         // Orange
        colors.put("bar_critical", 0xFFFF5555);        // Rouge
        colors.put("bar_background", 0xFF2A2A2A);      // Fond des barres
    }

    public int getColor(String key) {
        return colors.getOrDefault(key, 0xFFFFFFFF);
    }

    /**
     * Adds or overwrites the key, then rewrites the whole file; a failed write is only printed,
     * and the change stays in memory.
     */
    public void setColor(String key, int color) {
        colors.put(key, color);
        save();
    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_FILE.getParent())) {
                Files.createDirectories(CONFIG_FILE.getParent());
            }
            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new ColorThemeConfigProcedure();
                save();
                return;
            }
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ColorThemeConfigProcedure.class);
            // An empty file makes fromJson return null, so the defaults are used in memory without
            // being written back.
            if (INSTANCE == null) INSTANCE = new ColorThemeConfigProcedure();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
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
