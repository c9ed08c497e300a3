package fr.branonix.chapochapo.feature.haki;

import fr.branonix.chapochapo.init.ChapochapoModSounds;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * Watches game chat for the haki activation message and starts the haki timer overlay.
 */
public class HakiListenerProcedure {

    /**
     * Static flag, so only the first instance registers the listener. Later constructions return
     * without adding another one.
     */
    private static boolean registered = false;

    public HakiListenerProcedure() {
        if (registered) {
            return;
        }
        System.out.println("✅ HakiListener - Enregistrement du listener de chat...");

        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            String rawText = message.getString();
            // Only the first line is checked. Up to three leading bracketed tags are stripped, one
            // per replaceFirst.
            String firstLine = rawText.split("\n")[0].trim();

            firstLine = firstLine.replaceFirst("^\\[.*?\\]\\s*", "")
                .replaceFirst("^\\[.*?\\]\\s*", "")
                .replaceFirst("^\\[.*?\\]\\s*", "");

            // 🔥 Chercher le mot "桌" + les messages en français, anglais et allemand
            if (firstLine.contains("桌") &&
                (firstLine.contains("Vous avez activé le haki") ||
                 firstLine.contains("You have activated haki.") ||
                 firstLine.contains("Du hast das Haki aktiviert."))) {

                // Disabled in the config: no timer and no sound.
                if (!HakiConfigProcedure.get().enabled) {
                    return;
                }

                HakiTimerOverlay.startTimer();
                playHakiSound();
            }
        });

        registered = true;
        System.out.println("✅ HakiListener - Listener enregistré avec succès");
    }

    /**
     * Plays the sound chosen in the config ("haki" or "haki2") to the local player, at the config
     * volume and pitch. Also used by the Test button of ConfigHakiScreen.
     */
    public static void playHakiSound() {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null) {
            return;
        }
        HakiConfigProcedure cfg = HakiConfigProcedure.get();
        // Any value other than "haki2" falls back to the first sound.
        class_3414 sound = "haki2".equals(cfg.sound) ? ChapochapoModSounds.HAKI2 : ChapochapoModSounds.HAKI;
        player.method_5783(sound, cfg.volume, cfg.pitch);
    }
}
