package fr.branonix.chapochapo.feature.impel;

import fr.branonix.chapochapo.common.ActionBarState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Écoute l'actionbar du jeu pour détecter le nombre de mobs restants.
 *
 * Patterns supportés :
 *   - "X mobs left" / "X mob left"    (anglais)
 *   - "X mobs restants" / "X mob restant" (français)
 *
 * Le texte de l'actionbar est lu à chaque tick depuis ActionBarState.current.
 */
public class ImpelActionBarListenerProcedure {

    // "5 mobs restants", "1 mob restant", "5 mobs left", "1 mob left"
    private static final Pattern PATTERN_FR =
            Pattern.compile("(\\d+)\\s+mobs?\\s+restants?", Pattern.CASE_INSENSITIVE);
    private static final Pattern PATTERN_EN =
            Pattern.compile("(\\d+)\\s+mobs?\\s+left", Pattern.CASE_INSENSITIVE);

    private static boolean registered = false;

    /**
     * The static flag keeps later constructions from registering a second tick handler.
     */
    public ImpelActionBarListenerProcedure() {
        if (registered) return;
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;
            if (!ImpelStateProcedure.active) return;

            String raw = ActionBarState.current;
            if (raw == null || raw.isBlank()) return;

            // The French pattern is tried first; the first match anywhere in the text wins.
            Matcher m = PATTERN_FR.matcher(raw);
            if (!m.find()) {
                m = PATTERN_EN.matcher(raw);
                if (!m.find()) return;
            }

            // A digit run too long for an int throws here, and the previous count is kept; text
            // with no count also leaves it unchanged.
            try {
                ImpelStateProcedure.remainingMobs =
                        Integer.parseInt(m.group(1));
            } catch (NumberFormatException ignored) {}
        });
        registered = true;
    }
}
