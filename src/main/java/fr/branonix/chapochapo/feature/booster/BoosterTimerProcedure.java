/*
 * Holds the running booster timers in two maps keyed by type: the end time in epoch milliseconds
 * and the bonus percentage. start() begins a timer, or, if one of that type is still running, adds
 * the new duration to its end and keeps the higher percentage. Expiry is lazy: getRemaining
 * removes both entries once the end has passed, and isActive, anyActive and formatRemaining all go
 * through it. getPercent does not check expiry and returns 0 for an unknown type.
 */
package fr.branonix.chapochapo.feature.booster;

import java.util.HashMap;
import java.util.Map;

public class BoosterTimerProcedure {

    public static final String EXP_PROFILE    = "exp_profile";
    public static final String EXP_METIERS    = "exp_metiers";
    public static final String ARGENT_METIERS = "argent_metiers";

    private static final Map<String, Long>    endTimes = new HashMap<>();
    private static final Map<String, Integer> bonusPct = new HashMap<>();

    public static void start(String type, int percent, long durationMs) {
        long now = System.currentTimeMillis();

        // Si un booster existe déjà, CUMULER la durée
        Long existingEnd = endTimes.get(type);
        Integer existingPct = bonusPct.get(type);
        
        // An entry whose end has passed but was never queried is treated as absent, so a new
        // booster restarts from now instead of adding onto stale time.
        if (existingEnd != null && existingEnd > now) {
            // Booster actif → cumuler le temps
            long remaining = existingEnd - now;
            // now + remaining equals existingEnd, so the new end is existingEnd + durationMs. For
            // example, 10 minutes left plus a new 30-minute booster gives 40 minutes, and 50%
            // followed by 100% keeps 100%.
            long newEnd = now + remaining + durationMs;
            endTimes.put(type, newEnd);
            
            // Pourcentage : prendre le meilleur des deux (ne pas cumuler)
            if (existingPct != null) {
                bonusPct.put(type, Math.max(existingPct, percent));
            } else {
                bonusPct.put(type, percent);
            }
            
            System.out.println("🔁 Booster stacked: " + type + " | +" + bonusPct.get(type) + "% | extended");
        } else {
            // Pas de booster actif → démarrer normalement
            long end = now + durationMs;
            endTimes.put(type, end);
            bonusPct.put(type, percent);
            System.out.println("🎯 Booster started: " + type + " +" + percent + "% for " + (durationMs / 60000) + " min");
        }
    }

    public static Long getRemaining(String type) {
        Long end = endTimes.get(type);
        if (end == null) return null;
        long remaining = end - System.currentTimeMillis();
        if (remaining <= 0) {
            endTimes.remove(type);
            bonusPct.remove(type);
            return null;
        }
        return remaining;
    }

    public static int getPercent(String type) {
    return bonusPct.getOrDefault(type, 0);
}

    public static boolean isActive(String type) { return getRemaining(type) != null; }
    public static boolean anyActive() {
        return isActive(EXP_PROFILE) || isActive(EXP_METIERS) || isActive(ARGENT_METIERS);
    }

    public static String getDisplayName(String type) {
        return switch (type) {
            case EXP_PROFILE    -> "§aProfile Exp";
            case EXP_METIERS    -> "§bJobs Exp";
            case ARGENT_METIERS -> "§6Jobs Money";
            default -> type;
        };
    }

    public static String formatRemaining(String type) {
        Long rem = getRemaining(type);
        if (rem == null) return null;
        // For example, rem of 125 000 ms gives 2 minutes and 5 seconds, shown as "2:05". Minutes
        // are not wrapped into hours, so 90 minutes reads "90:00".
        long min = rem / 60_000;
        long sec = (rem % 60_000) / 1000;
        return String.format("%d:%02d", min, sec);
    }
}
