/*
 * Runs once when the client starts. It reads several feature configs from disk, hooks up the
 * rarity screen events and the chat, action-bar and booster listeners, then registers a
 * client-side "/chapochapo reload" command and hands off to the init classes. The config loads
 * come first, so listeners and overlays registered later find their settings already in memory.
 * The reload command re-reads every feature config on demand, which lets a player edit the JSON
 * files without restarting. When a player exists, it confirms with a translated chat line.
 */
package fr.branonix.chapochapo;

import fr.branonix.chapochapo.feature.booster.BoosterConfigProcedure;
import fr.branonix.chapochapo.feature.booster.BoosterListenerProcedure;
import fr.branonix.chapochapo.feature.clock.ClockHudConfigProcedure;
import fr.branonix.chapochapo.feature.coordinates.CoordinatesHudConfigProcedure;
import fr.branonix.chapochapo.feature.cps.CpsCounterConfigProcedure;
import fr.branonix.chapochapo.feature.exptrack.ExpTrackerConfigProcedure;
import fr.branonix.chapochapo.feature.exptrack.ExpTrackerProcedure;
import fr.branonix.chapochapo.feature.fps.FpsCounterConfigProcedure;
import fr.branonix.chapochapo.feature.haki.HakiConfigProcedure;
import fr.branonix.chapochapo.feature.impel.ImpelActionBarListenerProcedure;
import fr.branonix.chapochapo.feature.impel.ImpelHudConfigProcedure;
import fr.branonix.chapochapo.feature.impel.ImpelListenerProcedure;
import fr.branonix.chapochapo.feature.impel.ImpelStatsProcedure;
import fr.branonix.chapochapo.feature.lore.ParcheminHudConfigProcedure;
import fr.branonix.chapochapo.feature.memory.MemoryHudConfigProcedure;
import fr.branonix.chapochapo.feature.pet.ConfigPetProcedure;
import fr.branonix.chapochapo.feature.ping.PingHudConfigProcedure;
import fr.branonix.chapochapo.feature.speedometer.SpeedometerConfigProcedure;
import fr.branonix.chapochapo.feature.weapon.WeaponConfigProcedure;
import fr.branonix.chapochapo.init.ChapochapoModCommands;
import fr.branonix.chapochapo.init.ChapochapoModKeyMappings;
import fr.branonix.chapochapo.init.ChapochapoModMenus;
import fr.branonix.chapochapo.init.ChapochapoModOverlays;
import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.misc.ColorThemeConfigProcedure;
import fr.branonix.chapochapo.rarity.RarityScreenOverlay;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Main class for the "chapochapo" mod, which runs exclusively on the client side.
 * This class initializes client-only features like HUD overlays, rarity notifications,
 * chat message listeners, and custom commands.
 */
@Environment(EnvType.CLIENT)
public class ChapochapoModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // ─── CONFIGS: Load all HUD configurations from disk ───
        WeaponConfigProcedure.load();
        ImpelStatsProcedure.load();

        // ─── ITEM TOOLTIPS: Lore Parchemins ───
        ParcheminHudConfigProcedure.load();

        // ─── SCREEN EVENTS: Rarity overlay on HUD screen ───
        RarityScreenOverlay.registerScreenEvents();

        // ─── CHAT LISTENERS: Parse incoming chat messages ───
        new ImpelListenerProcedure();

        // ─── ACTION BAR LISTENERS: Track ImpelDown & Arrestation pending ───
        new ImpelActionBarListenerProcedure();

        // ─── EXP TRACKER: Config + ActionBar listener + HUD ticker ───
        ExpTrackerConfigProcedure.load();
        // The exp tracker config is loaded on the line above, before register(), so its settings
        // are in memory before the tracker starts; the reload command re-reads the same config.
        ExpTrackerProcedure.register();

        // ─── BOOSTER: Chat message listener for bonus detection ───
        BoosterListenerProcedure.register();

        // ─── COMMANDS: /chapochapo reload (tous HUDs) ───
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // The tree is registered inside the Fabric client command callback because the
            // dispatcher is only handed out through that event. Only "reload" under "chapochapo"
            // carries an executes handler, so the bare root command has no action of its own.
            dispatcher.register(
                    ClientCommandManager.literal("chapochapo")

                            // ── /chapochapo reload → recharge tous les configs
                            .then(ClientCommandManager.literal("reload")
                                    .executes(ctx -> {
                                        // For BoosterConfigProcedure, load() replaces the held
                                        // instance with the file's contents, or with defaults on
                                        // error. BoosterOverlay picks up the result on its next
                                        // frame because it calls get() on every render.
                                        BoosterConfigProcedure.load();
                                        ClockHudConfigProcedure.load();
                                        CoordinatesHudConfigProcedure.load();
                                        CpsCounterConfigProcedure.load();
                                        ExpTrackerConfigProcedure.load();
                                        FpsCounterConfigProcedure.load();
                                        HakiConfigProcedure.load();
                                        ImpelHudConfigProcedure.load();
                                        ImpelStatsProcedure.load();
                                        MemoryHudConfigProcedure.load();
                                        // Reload pet cache immediately
                                        ConfigPetProcedure.load();
                                        PingHudConfigProcedure.load();
                                        SpeedometerConfigProcedure.load();
                                        WeaponConfigProcedure.load();
                                        ParcheminHudConfigProcedure.load();
                                        ColorThemeConfigProcedure.load();

                                        // The confirmation is sent only when field_1724 is
                                        // non-null, so running the command without a player still
                                        // reloads every config and just skips the message.
                                        // "config.reload" is a translation key, not literal text.
                                        class_310 mc = class_310.method_1551();
                                        if (mc.field_1724 != null) {
                                            mc.field_1724.method_7353(
                                                class_2561.method_43471("config.reload"),
                                                false
                                            );
                                        }
                                        // Returning 1 tells Brigadier the command succeeded; the
                                        // value is fixed and does not reflect whether any load hit
                                        // an error, since the booster load catches its own errors.
                                        return 1;
                                    })
                            )
            );
        });

        // The init classes' clientLoad() calls come last, after the startup config loads and
        // listener registrations above.
        ChapochapoModScreens.clientLoad();
        ChapochapoModMenus.clientLoad();
        ChapochapoModOverlays.clientLoad();
        ChapochapoModCommands.clientLoad();
        ChapochapoModKeyMappings.clientLoad();
    }
}
