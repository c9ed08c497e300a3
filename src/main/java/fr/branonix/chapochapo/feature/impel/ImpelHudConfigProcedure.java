/*
 * Keeps one shared HUD config in INSTANCE, stored as pretty-printed JSON at
 * config/chapochapo/impel_hud.json relative to the working directory. get() creates it on first
 * use through the public constructor, which calls load(). load writes defaults when no file
 * exists, and falls back to defaults on read or parse errors. Gson builds instances through the
 * no-arg constructor, so LOADING stops that from recursing into load. Callers change INSTANCE's
 * public fields and then call save().
 */
package fr.branonix.chapochapo.feature.impel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ImpelHudConfigProcedure {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = Path.of("config", "chapochapo");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("impel_hud.json");
    private static boolean LOADING = false;
    public static ImpelHudConfigProcedure INSTANCE;

    // ── Valeurs sauvegardées ──────────────────────────────────────────
    public boolean hudEnabled = true;        // affichage du HUD
    public int     hudX       = 10;          // position X par défaut
    public int     hudY       = 200;           // position Y par défaut
    public String  selectedTexture = "awake_mythic_background"; // texture sélectionnée

    // ─────────────────────────────────────────────────────────────────

    public ImpelHudConfigProcedure() {
        // Only the first construction outside a load calls load(); the constructed object itself
        // is thrown away, and get() returns INSTANCE.
        if (INSTANCE == null && !LOADING) load();
    }

    // éviter récursion : ne déclenche pas load()
    private ImpelHudConfigProcedure(boolean dummy) {}

    /**
     * Uses the private constructor, so building defaults never triggers load().
     */
    private static ImpelHudConfigProcedure createDefault() {
        ImpelHudConfigProcedure cfg = new ImpelHudConfigProcedure(false);
        cfg.hudEnabled = true;
        cfg.hudX       = 10;
        cfg.hudY       = 200;
        cfg.selectedTexture = "awake_mythic_background";
        return cfg;
    }

    public static void load() {
        if (LOADING) return;
        LOADING = true;
        try {
            // Creating the directory here is what lets save(), which does not create it, write
            // later.
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);

            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = createDefault();
                // On first run the defaults are written out at once, so a file exists next time.
                save();
                LOADING = false;
                return;
            }

            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE), ImpelHudConfigProcedure.class);
            // Gson returns null for empty input, hence this fallback.
            if (INSTANCE == null) INSTANCE = createDefault();

            // S'assurer que la texture sélectionnée n'est ni nulle ni vide
            if (INSTANCE.selectedTexture == null || INSTANCE.selectedTexture.isBlank()) {
                // Only the texture is checked; hudX, hudY and hudEnabled keep the parsed values,
                // or the field initialisers when the JSON omits them.
                INSTANCE.selectedTexture = "awake_mythic_background";
            }

        } catch (IOException | JsonParseException e) {
            // On error the defaults are used in memory only; the file on disk is not rewritten.
            e.printStackTrace();
            INSTANCE = createDefault();
        }
        LOADING = false;
    }

    public static void save() {
        // Does nothing before the first load; write errors are printed, not thrown.
        if (INSTANCE == null) return;
        try {
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
        } catch (IOException e) { e.printStackTrace(); }
    }

    public static ImpelHudConfigProcedure get() {
        // Calls the constructor only for its load side effect.
        if (INSTANCE == null) new ImpelHudConfigProcedure();
        return INSTANCE;
    }
}
