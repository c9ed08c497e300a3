package fr.branonix.chapochapo.feature.cps;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Configuration persistée du compteur CPS (position HUD, couleurs, opacité).
 * <p>
 * Sauvegardé en JSON dans {@code config/chapochapo/cps_counter.json}.
 * Instance partagée via {@link #get()} / {@link #load()} / {@link #save()}.
 */
public class CpsCounterConfigProcedure {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Path.of("config", "chapochapo", "cps_counter.json");

    /**
     * Shared mutable instance; get() loads it lazily, and load() replaces it with a new object.
     */
    public static CpsCounterConfigProcedure INSTANCE;

    /** Active ou désactive l'affichage du compteur CPS. */
    public boolean enabled       = true;

    /** Position X du HUD (en pixels). */
    public int     hudX          = 10;

    /** Position Y du HUD. */
    public int     hudY          = 360;

    /**
     * Not exposed in the config screen; it is only used by the overlay's scaling.
     */
    public float hudScale = 1.0f;

    /** Couleur du texte au format ARGB (0xAARRGGBB). */
    public int     textColor     = 0xFFFFFFFF;

    /** Opacité du fond en pourcent (0 = transparent, 100 = opaque). */
    public int     bgOpacity     = 80;

    /** Définit l'état activé/désactivé et sauvegarde immédiatement. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }

    /**
     * Charge la config depuis le fichier JSON.
     * Si le fichier n'existe pas, crée une instance par défaut et l'écrit sur disque.
     * En cas d'erreur, repart sur une instance par défaut.
     */
    public static void load() {
        try {
            // The parent directory is created first so that save() can write the default file.
            if (!Files.exists(CONFIG_FILE.getParent()))
                Files.createDirectories(CONFIG_FILE.getParent());
            if (!Files.exists(CONFIG_FILE)) {
                INSTANCE = new CpsCounterConfigProcedure();
                save();
                return;
            }
            // Gson fills in only the fields present in the file; a file that parses to null falls
            // back to the defaults.
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_FILE),
                    CpsCounterConfigProcedure.class);
            if (INSTANCE == null) INSTANCE = new CpsCounterConfigProcedure();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            INSTANCE = new CpsCounterConfigProcedure();
        }
    }

    /** Sérialise la config courante dans le fichier JSON. */
    public static void save() {
        // save() does nothing before the first load; it does not create the directory itself.
        if (INSTANCE == null) return;
        try {
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retourne la config courante, en la chargeant si besoin.
     *
     * @return l'instance singleton de {@link CpsCounterConfigProcedure}
     */
    public static CpsCounterConfigProcedure get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    /**
     * Retourne la couleur de fond calculée à partir de {@link #bgOpacity}.
     * Le RGB de base est toujours {@code 0x101010} ; l'alpha est dérivé du pourcentage.
     *
     * @return couleur ARGB (0xAARRGGBB)
     */
    public int getBgColor() {
        // The percentage is mapped to an alpha from 0 to 255; for example 80% gives round(204.0) =
        // 204, or 0xCC101010. Values outside 0–100 are clamped.
        int alpha = (int) Math.round((bgOpacity / 100.0) * 255);
        alpha = Math.max(0, Math.min(255, alpha));
        return (alpha << 24) | 0x101010;
    }
}
