package fr.branonix.chapochapo.misc;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_337;
import net.minecraft.class_355;
import net.minecraft.class_746;
import net.minecraft.class_8646;
import net.minecraft.class_9334;

/**
 * Lit par réflexion les textes affichés à l'écran (action bar, titres, bossbars,
 * scoreboard, tablist, item en main) et les loge.
 *
 * Sortie : fichier logs/chapochapo_debug.log + chat.
 * Lecture tous les READ_INTERVAL ticks ; un texte n'est relogué que s'il a changé pour sa source.
 */
public class ScreenInfoDebugProcedure {

    private static final Path LOG_FILE = Path.of("logs", "chapochapo_debug.log");
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    /** ON par défaut ; basculé par toggle(). */
    public static boolean enabled = true;

    private static final Map<String, String> lastSeen = new HashMap<>();
    private static int tickCounter = 0;
    /**
     * The screen is scanned once every 4 client ticks, not every tick.
     */
    private static final int READ_INTERVAL = 4;

    // ── Enregistrement ─────────────────────────────────────────────────────────

    public static void register() {
        // Runs at the end of each client tick; nothing is scanned while no player or level is
        // loaded.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!enabled) return;
            if (client.field_1724 == null || client.field_1687 == null) return;
            // The counter only moves while enabled and in a world, so the 4-tick phase restarts
            // from wherever it stopped.
            if (++tickCounter % READ_INTERVAL != 0) return;

            scanActionBar(client);
            scanTitleSubtitle(client);
            scanBossBars(client);
            scanScoreboard(client);
            scanTabList(client);
            scanHeldItem(client);
        });
        System.out.println("[chapochapo] ScreenInfoDebugProcedure registered → " + LOG_FILE.toAbsolutePath());
    }

    public static void toggle() {
        enabled = !enabled;
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(
                    enabled ? "§a[DEBUG] Screen scanner ON" : "§c[DEBUG] Screen scanner OFF"), false);
        }
    }

    // ── ACTION BAR ─────────────────────────────────────────────────────────────
    // Tous les champs Component non vides du Gui (dont le message d'action bar)
    // sont logués sous la source ACTION_BAR[nom_du_champ].

    private static void scanActionBar(class_310 mc) {
        // Every Component field of the Gui is logged here, not only the action bar, so title
        // fields also come out under ACTION_BAR as well as under TITLE.
        try {
            class_329 gui = mc.field_1705;
            for (Field f : getAllFields(gui.getClass())) {
                // Fields are private; any reflection failure drops the rest of this source for
                // this tick.
                f.setAccessible(true);
                Object val = f.get(gui);
                if (val instanceof class_2561 comp) {
                    String text = comp.getString();
                    // Blank texts are skipped so they never reset the last value kept for their
                    // source.
                    if (text == null || text.isBlank()) continue;
                    log("ACTION_BAR[" + f.getName() + "]", text, mc);
                }
            }
        } catch (Exception ignored) {}
    }

    // ── TITRE + SOUS-TITRE ─────────────────────────────────────────────────────
    // Champs Component du Gui dont le nom contient "title" ou "subtitle"
    // (champs privés lus par réflexion) → source TITLE[nom_du_champ].

    private static void scanTitleSubtitle(class_310 mc) {
        try {
            class_329 gui = mc.field_1705;
            for (Field f : getAllFields(gui.getClass())) {
                f.setAccessible(true);
                Object val = f.get(gui);
                if (!(val instanceof class_2561 comp)) continue;
                String name = f.getName().toLowerCase();
                // The name is lowercased so that mixed-case field names also match; field_2016 and
                // field_2039 are the title and subtitle under the game's runtime names.
                if (!name.contains("title") && !name.contains("subtitle")
                        && !name.equals("field_2016") && !name.equals("field_2039")) continue;
                String text = comp.getString();
                if (text == null || text.isBlank()) continue;
                log("TITLE[" + f.getName() + "]", text, mc);
            }
        } catch (Exception ignored) {}
    }

    // ── BOSS BARS ──────────────────────────────────────────────────────────────
    // L'overlay des bossbars garde ses barres dans une Map (champ privé).
    // On parcourt les valeurs de chaque Map et on lit tous leurs champs Component.
    // Source BOSS_BAR[n], n le rang de la barre.

    private static void scanBossBars(class_310 mc) {
        try {
            class_337 overlay = mc.field_1705.method_1740();

            // Recherche des champs Map de l'overlay
            for (Field f : getAllFields(overlay.getClass())) {
                f.setAccessible(true);
                Object val = f.get(overlay);
                // Only Map fields are walked; any other kind of collection is ignored.
                if (!(val instanceof Map<?,?> map)) continue;

                int bar = 0;
                for (Object bossBar : map.values()) {
                    bar++;
                    // Le nom d'une bossbar est un champ Component privé
                    for (Field innerField : getAllFields(bossBar.getClass())) {
                        innerField.setAccessible(true);
                        Object inner = innerField.get(bossBar);
                        if (!(inner instanceof class_2561 comp)) continue;
                        String text = comp.getString();
                        if (text == null || text.isBlank()) continue;
                        // Each bar has its own source, so several bars do not overwrite each
                        // other's last seen value and are each logged once.
                        log("BOSS_BAR[" + bar + "]", text, mc);
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    // ── SCOREBOARD ─────────────────────────────────────────────────────────────
    // Objectif affiché dans la sidebar : son titre est logué sous SCOREBOARD_TITLE.
    // Les scores sont lus par réflexion via method_1184(objectif) puis
    // comp_2127 (owner) et comp_2128 (value), et logués sous SCOREBOARD_LINES.

    private static void scanScoreboard(class_310 mc) {
        try {
            if (mc.field_1687 == null) return;
            class_269 scoreboard = mc.field_1687.method_8428();
            // Only the objective shown in the sidebar slot is read; without one nothing is logged.
            class_266 sidebar = scoreboard.method_1189(class_8646.field_45157);
            if (sidebar == null) return;

            String objName = sidebar.method_1114().getString();
            log("SCOREBOARD_TITLE", objName, mc);

            // method_1184(objectif) → Collection via réflexion
            try {
                // getMethod only finds public methods with this exact name and parameter type; if
                // it is missing the title is still logged but not the lines.
                Method m = scoreboard.getClass().getMethod("method_1184", class_266.class);
                Collection<?> scores = (Collection<?>) m.invoke(scoreboard, sidebar);
                StringBuilder lines = new StringBuilder();
                for (Object score : scores) {
                    String owner = invokeStr(score, "comp_2127");
                    String value = invokeStr(score, "comp_2128");
                    // An entry whose owner cannot be read is skipped; its value may print as
                    // "null".
                    if (owner != null)
                        lines.append(owner).append(":").append(value).append(" | ");
                }
                if (!lines.isEmpty()) log("SCOREBOARD_LINES", lines.toString(), mc);
            } catch (Exception e1) {
                // Méthode absente ou appel échoué : on ignore les lignes
            }
        } catch (Exception ignored) {}
    }

    /** Appelle la première méthode trouvée parmi les noms donnés, retourne son résultat en String. */
    private static String invokeStr(Object obj, String... methodNames) {
        for (String name : methodNames) {
            try {
                Method m = obj.getClass().getMethod(name);
                Object result = m.invoke(obj);
                // The first name that resolves wins even if it returns null; later names are not
                // tried then.
                return result != null ? result.toString() : null;
            } catch (Exception ignored) {}
        }
        return null;
    }

    // ── TABLIST ────────────────────────────────────────────────────────────────
    // Tous les champs Component non vides de l'overlay de la tablist
    // (header / footer) → source TAB[nom_du_champ].

    private static void scanTabList(class_310 mc) {
        try {
            class_355 tabOverlay = mc.field_1705.method_1750();
            for (Field f : getAllFields(tabOverlay.getClass())) {
                f.setAccessible(true);
                Object val = f.get(tabOverlay);
                if (!(val instanceof class_2561 comp)) continue;
                String text = comp.getString();
                if (text == null || text.isBlank()) continue;
                log("TAB[" + f.getName() + "]", text, mc);
            }
        } catch (Exception ignored) {}
    }

    // ── ITEM EN MAIN ───────────────────────────────────────────────────────────
    // Le nom affiché de l'item est le nom vanilla même sans nom personnalisé.
    // On ne logge QUE si l'item a un nom personnalisé.
    // Source HELD_ITEM.

    private static void scanHeldItem(class_310 mc) {
        try {
            class_746 player = mc.field_1724;
            if (player == null) return;
            class_1799 stack = player.method_6047();
            // Empty hand: nothing to log.
            if (stack.method_7960()) return;
            // Ne logge que si le joueur a vraiment renommé l'item
            boolean hasCustomName;
            try {
                // Nom Mojmap : hasCustomHoverName()
                hasCustomName = (boolean) stack.getClass().getMethod("hasCustomHoverName").invoke(stack);
            } catch (Exception e1) {
                try {
                    // Autre nom possible
                    hasCustomName = (boolean) stack.getClass().getMethod("hasCustomName").invoke(stack);
                } catch (Exception e2) {
                    // If neither method can be found, as under the game's runtime names, the
                    // custom name component is looked for instead.
                    hasCustomName = stack.method_57826(class_9334.field_49631);
                }
            }
            if (!hasCustomName) return;
            String name = stack.method_7964().getString();
            if (name == null || name.isBlank()) return;
            log("HELD_ITEM", name, mc);
        } catch (Exception ignored) {}
    }

    // ── Utilitaires ────────────────────────────────────────────────────────────

    private static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks up the superclasses so inherited private fields are seen too; Object's own fields
        // are left out.
        while (clazz != null && clazz != Object.class) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    private static void log(String source, String text, class_310 mc) {
        // Dedup is per source: a text is only sent again once it differs from the last one seen
        // for that source.
        String prev = lastSeen.getOrDefault(source, "");
        // A blank text is never logged since it equals the default "", though the scans already
        // skip blanks.
        if (text.equals(prev)) return;
        lastSeen.put(source, text);

        // Example line: "[14:03:07.125] [BOSS_BAR] text".
        String line = "[" + LocalDateTime.now().format(FMT) + "] [" + source + "] " + text;

        logToFile(line);

        // Every new text is echoed to the player's chat as well as the file.
        if (mc.field_1724 != null)
            mc.field_1724.method_7353(
                    class_2561.method_43470("§b[" + source + "] §f" + text), false);
    }

    private static void logToFile(String line) {
        try {
            Path dir = LOG_FILE.getParent();
            if (dir != null && !Files.exists(dir)) Files.createDirectories(dir);
            // CREATE plus APPEND keeps the log growing across sessions; it is never truncated.
            Files.writeString(LOG_FILE, line + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            // Write errors only go to stderr, so logging never breaks the tick.
            System.err.println("[chapochapo debug] Write error: " + e.getMessage());
        }
    }
}
