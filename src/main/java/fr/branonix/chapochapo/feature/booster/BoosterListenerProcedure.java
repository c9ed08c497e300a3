/*
 * Watches incoming game messages for booster announcements in French or English and starts or
 * extends the matching timer in BoosterTimerProcedure. Each message is cut to its first line and
 * stripped of § formatting codes, then tried against six patterns. The first pattern that matches
 * supplies the percentage and duration, and the rest are skipped. After the first call to
 * register(), the flag makes any later call do nothing, so the callback is never added twice.
 */
package fr.branonix.chapochapo.feature.booster;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

/**
 * Écoute les messages de chat et détecte les boosters.
 */
public class BoosterListenerProcedure {

    /**
     * Guards against adding the callback more than once. Two callbacks would each call start() for
     * the same message, and because start() stacks durations, the booster time would be doubled.
     */
    private static boolean registered = false;

    // ── Français
    private static final Pattern FR_EXP_METIERS = Pattern.compile(
            "(?i)vous\\s+b[eé]n[eé]ficiez\\s+de\\s+(\\d+)%\\s+d.exp[eé]rience\\s+en\\s+plus\\s+sur\\s+tous\\s+vos\\s+m[eé]tiers\\s+pendant\\s+(\\d+)\\s+(minute|minutes|heure|heures)"
    );
    /**
     * All six patterns are case-insensitive and capture three groups: the percentage, the duration
     * count and its unit. The "." after "d" matches any single character, so any apostrophe form
     * in "d'expérience" or "d'argent" is accepted, and [eé] accepts both accented and plain
     * letters.
     */
    private static final Pattern FR_ARGENT_METIERS = Pattern.compile(
            "(?i)vous\\s+b[eé]n[eé]ficiez\\s+de\\s+(\\d+)%\\s+d.argent\\s+en\\s+plus\\s+sur\\s+tous\\s+vos\\s+m[eé]tiers\\s+pendant\\s+(\\d+)\\s+(minute|minutes|heure|heures)"
    );
    private static final Pattern FR_EXP_PROFILE = Pattern.compile(
            "(?i)vous\\s+b[eé]n[eé]ficiez\\s+de\\s+(\\d+)%\\s+d.exp[eé]rience\\s+en\\s+plus\\s+sur\\s+votre\\s+profil\\s+pendant\\s+(\\d+)\\s+(minute|minutes|heure|heures)"
    );

    // ── Anglais
    private static final Pattern EN_EXP_PROFILE = Pattern.compile(
            "(?i)you\\s+are\\s+receiving\\s+(\\d+)%\\s+bonus\\s+experience\\s+on\\s+your\\s+profile\\s+for\\s+(\\d+)\\s+(minute|minutes|hour|hours)"
    );
    private static final Pattern EN_ARGENT_METIERS = Pattern.compile(
            "(?i)you\\s+earn\\s+(\\d+)%\\s+more\\s+money\\s+from\\s+all\\s+your\\s+jobs\\s+for\\s+(\\d+)\\s+(minute|minutes|hour|hours)"
    );
    private static final Pattern EN_EXP_METIERS = Pattern.compile(
            "(?i)you\\s+gain\\s+(\\d+)%\\s+more\\s+experience\\s+from\\s+all\\s+your\\s+jobs\\s+for\\s+(\\d+)\\s+(minute|minutes|hour|hours)"
    );

    public static void register() {
        if (registered) return;
        registered = true;

        // The overlay flag is ignored, so action-bar text is scanned the same way as chat lines.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            String raw = message.getString();
            // getString() flattens styled text into plain characters, and blank messages are
            // dropped before any regex work.
            if (raw == null || raw.isBlank()) return;

            // Keep only the first line of the message
            String line = raw.split("\n")[0].trim();

            // Strip color codes
            line = line.replaceAll("§[0-9a-fk-or]", "").trim();

            // Because the patterns use find() rather than a full match, the announcement can sit
            // anywhere in the line, so a leading server tag or prefix does not stop a match.
            tryMatch(line);
        });

        System.out.println("✅ BoosterListener registered");
    }

    private static void tryMatch(String line) {
        Matcher m;

        // Français — profil
        m = FR_EXP_PROFILE.matcher(line);
        // The early return after each match means at most one timer starts per message, even if a
        // line somehow contained two announcements.
        if (m.find()) {
            BoosterTimerProcedure.start(BoosterTimerProcedure.EXP_PROFILE,
                    Integer.parseInt(m.group(1)), parseDuration(m.group(2), m.group(3)));
            return;
        }

        // Français — métiers exp
        m = FR_EXP_METIERS.matcher(line);
        if (m.find()) {
            BoosterTimerProcedure.start(BoosterTimerProcedure.EXP_METIERS,
                    Integer.parseInt(m.group(1)), parseDuration(m.group(2), m.group(3)));
            return;
        }

        // Français — métiers argent
        m = FR_ARGENT_METIERS.matcher(line);
        if (m.find()) {
            BoosterTimerProcedure.start(BoosterTimerProcedure.ARGENT_METIERS,
                    Integer.parseInt(m.group(1)), parseDuration(m.group(2), m.group(3)));
            return;
        }

        // Anglais — profil
        m = EN_EXP_PROFILE.matcher(line);
        if (m.find()) {
            BoosterTimerProcedure.start(BoosterTimerProcedure.EXP_PROFILE,
                    Integer.parseInt(m.group(1)), parseDuration(m.group(2), m.group(3)));
            return;
        }

        // Anglais — argent métiers
        m = EN_ARGENT_METIERS.matcher(line);
        if (m.find()) {
            BoosterTimerProcedure.start(BoosterTimerProcedure.ARGENT_METIERS,
                    Integer.parseInt(m.group(1)), parseDuration(m.group(2), m.group(3)));
            return;
        }

        // Anglais — exp métiers
        m = EN_EXP_METIERS.matcher(line);
        if (m.find()) {
            BoosterTimerProcedure.start(BoosterTimerProcedure.EXP_METIERS,
                    Integer.parseInt(m.group(1)), parseDuration(m.group(2), m.group(3)));
        }
    }

    /**
     * Any unit starting with "heure" or "hour" counts as hours, and everything else counts as
     * minutes. For example, "2 heures" gives 2 × 3 600 000 = 7 200 000 ms, and "15 minutes" gives
     * 900 000 ms.
     */
    private static long parseDuration(String amount, String unit) {
        int n = Integer.parseInt(amount);
        String u = unit.toLowerCase();
        if (u.startsWith("heure") || u.startsWith("hour")) return TimeUnit.HOURS.toMillis(n);
        return TimeUnit.MINUTES.toMillis(n);
    }
}
