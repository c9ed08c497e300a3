/*
 * Drives the dungeon-run state held in ImpelStateProcedure from incoming game chat and client
 * ticks. A French or English stage message starts or advances a run. A cleared message freezes the
 * timer, snapshots the inventory and opens a ten-second window. A reward message inside that
 * window, while the tab header names a dungeon, starts a chain of delayed inventory checks that
 * ends in finishRun or an "Unknown" record. A tick watchdog marks the run abandoned once
 * mc.field_1724 or method_1562 is null, or the header stops naming a dungeon. The static
 * registered flag means building a second instance adds no duplicate handlers.
 */
package fr.branonix.chapochapo.feature.impel;

import fr.branonix.chapochapo.misc.ServerInfoPrecedureProcedure;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_1657;
import net.minecraft.class_310;

public class ImpelListenerProcedure {

    /**
     * Groups: 1 is the stage, 2 the total, 3 the dungeon name and 4 the difficulty inside
     * parentheses. The single dot in "commenc.e" accepts any one character there. The lazy name
     * group stops at the first whitespace that is followed by "(". For example "...tape 2/5
     * commence dans le donjon Enfer des glaces (Normal)" gives 2, 5, "Enfer des glaces" and
     * "Normal".
     */
    private static final Pattern PATTERN_STAGE_FR = Pattern.compile(
            "tape\\s+(\\d+)/(\\d+)\\s+commenc.e dans le donjon\\s+(.+?)\\s+\\((.+?)\\)",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE
    );
    /**
     * Has the same four groups as the French pattern, and the handler reads them the same way.
     */
    private static final Pattern PATTERN_STAGE_EN = Pattern.compile(
            "Stage\\s+(\\d+)/(\\d+)\\s+started in dungeon\\s+(.+?)\\s+\\((.+?)\\)",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Holds the time of the last accepted cleared message, with 0 meaning no window is open. It is
     * zeroed when a reward is accepted or the run is abandoned, so one cleared message lets
     * through at most one loot-detection chain.
     */
    private static long clearedTimestamp = 0;
    private static final long REWARD_WINDOW_MS = 10_000L;

    private static final Pattern PATTERN_CLEARED_FR = Pattern.compile(
            "vaincu le donjon",
            Pattern.CASE_INSENSITIVE
    );
    private static final Pattern PATTERN_CLEARED_EN = Pattern.compile(
            "cleared the dungeon",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * The reward and cleared patterns are plain substrings tested with find(), so they match
     * anywhere in the message.
     */
    private static final Pattern PATTERN_REWARD_FR = Pattern.compile(
            "Vous avez gagn",
            Pattern.CASE_INSENSITIVE
    );
    private static final Pattern PATTERN_REWARD_EN = Pattern.compile(
            "You have won",
            Pattern.CASE_INSENSITIVE
    );

    // Watchdog
    private static int watchdogTickCounter = 0;
    private static final int WATCHDOG_INTERVAL_TICKS = 40; // ~2 secondes (40 ticks = 2s en MC, 20 ticks/s)

    /**
     * Attempts 0 to 7 each wait 250 ms and then check the inventory, and attempt 8 falls back to
     * Unknown. Loot therefore has about 8 × 250 = 2000 ms after the reward to appear.
     */
    private static final int MAX_RETRIES = 8;
    private static final int RETRY_DELAY_MS = 250;

    private static boolean registered = false;

    public ImpelListenerProcedure() {
        if (registered) return;

        // The branches are tried as stage, then cleared, then reward, and each earlier branch
        // returns. A single message therefore triggers at most one of them.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            String raw = message.getString();
            class_310 mc = class_310.method_1551();

            Matcher stageMatcher = PATTERN_STAGE_FR.matcher(raw);
            // isFr keeps the result of the French find(). Calling find() again on the same matcher
            // would search past the first match and could fail.
            boolean isFr = stageMatcher.find();
            if (!isFr) stageMatcher = PATTERN_STAGE_EN.matcher(raw);

            // When French did not match, the English matcher's find() runs here, thanks to
            // short-circuiting.
            if (isFr || stageMatcher.find()) {
                try {
                    int stage = Integer.parseInt(stageMatcher.group(1));
                    int total = Integer.parseInt(stageMatcher.group(2));
                    String name = stageMatcher.group(3).trim();
                    String diff = stageMatcher.group(4).trim();

                    // Only stage 1 resets and restarts the clock, and later stages just update the
                    // counters. As a result the elapsed time spans the whole run rather than one
                    // stage.
                    if (stage == 1) {
                        ImpelStateProcedure.resetRun();
                        ImpelStateProcedure.startRun();
                    }

                    ImpelStateProcedure.startStage(name, diff, stage, total);
                } catch (NumberFormatException ignored) {}
                return;
            }

            Matcher clearedFR = PATTERN_CLEARED_FR.matcher(raw);
            Matcher clearedEN = PATTERN_CLEARED_EN.matcher(raw);

            if (clearedFR.find() || clearedEN.find()) {
                // The snapshot needs mc.field_1724, so when it is null the message is consumed and
                // nothing is recorded.
                if (mc.field_1724 != null) {
                    // Setting finished freezes getElapsedMs at endTimeMs and makes the watchdog
                    // idle. The snapshot taken next is the baseline that later loot checks compare
                    // against.
                    ImpelStateProcedure.endTimeMs = System.currentTimeMillis();
                    ImpelStateProcedure.finished = true;
                    ImpelStateProcedure.takeSnapshot(mc.field_1724);
                    clearedTimestamp = System.currentTimeMillis();
                    ImpelStateProcedure.hideAfterMs = clearedTimestamp + 30_000;
                    System.out.println("⚠ RUN FINI");
                }
                return;
            }

            Matcher rewardFR = PATTERN_REWARD_FR.matcher(raw);
            Matcher rewardEN = PATTERN_REWARD_EN.matcher(raw);

            if (rewardFR.find() || rewardEN.find()) {
                if (mc.field_1724 == null) return;

                long now = System.currentTimeMillis();
                // For example, with cleared at t=1000, a reward at t=12000 is 11000 ms late and is
                // ignored, while a reward at t=9000 is accepted.
                if (clearedTimestamp == 0 || (now - clearedTimestamp) > REWARD_WINDOW_MS) {
                    System.out.println("⚠ Reward ignoré — cleared non reçu ou fenêtre expirée");
                    return;
                }

                String spawnName = ServerInfoPrecedureProcedure.getTabHeaderParenthesis();
                // The contains check is case-sensitive, so the header's parenthesised text must
                // include lowercase "dungeon".
                if (spawnName == null || !spawnName.contains("dungeon")) {
                    return;
                }

                // The window closes before scheduling, so a repeated reward message cannot start a
                // second retry chain.
                clearedTimestamp = 0;
                class_1657 player = mc.field_1724;
                // The player captured here is reused by every retry attempt.
                scheduleDetectWithRetry(mc, player, 0);
            }
        });

        // Watchdog
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {

            // The counter only advances while a run is active and unfinished, so the first check
            // comes 40 ticks after the run becomes active or finishes resetting.
            if (!ImpelStateProcedure.active || ImpelStateProcedure.finished) return;

            watchdogTickCounter++;
            if (watchdogTickCounter < WATCHDOG_INTERVAL_TICKS) return;
            watchdogTickCounter = 0;

            // Le joueur n'est plus connecté → crash ou logout
            if (mc.field_1724 == null || mc.method_1562() == null) {
                forceAbandonRun();
                return;
            }

            String spawnHeader = ServerInfoPrecedureProcedure.getTabHeaderParenthesis();
            boolean stillInDungeon = spawnHeader != null && spawnHeader.contains("dungeon");

            // A null header counts as having left the dungeon, just like a header without
            // "dungeon".
            if (!stillInDungeon) {
                forceAbandonRun();
            }
        });

        registered = true;
    }

    // Abandon forcé

    private static void forceAbandonRun() {
        // This guard stops a cleared run's endTimeMs, snapshot and hide deadline from being
        // overwritten by a late watchdog trigger.
        if (ImpelStateProcedure.finished) return; // déjà terminé proprement

        ImpelStateProcedure.endTimeMs = System.currentTimeMillis();
        ImpelStateProcedure.finished = true;
        // Setting lootDisplay here means a pending retry fallback sees a non-null value and
        // records nothing. This method itself never calls recordRun, so an abandoned run is not
        // counted.
        ImpelStateProcedure.lootDisplay = "Unknown";
        ImpelStateProcedure.lastRarity = null;
        ImpelStateProcedure.hideAfterMs = System.currentTimeMillis() + 30_000;
        clearedTimestamp = 0; // invalider la fenêtre de reward
        System.out.println("⚠ Run abandonné (crash/déco/TP) — HUD masqué dans 30s");
    }

    // Retry loot

    private static void scheduleDetectWithRetry(class_310 mc, class_1657 player, int attempt) {
        // The fallback runs on the client thread. It records a run with null rarity, which
        // increments runCount without a rarity tally, but only if nothing else has filled
        // lootDisplay yet.
        if (attempt >= MAX_RETRIES) {
            mc.execute(() -> {
                if (ImpelStateProcedure.lootDisplay == null) {
                    ImpelStateProcedure.lootDisplay = "Unknown";
                    ImpelStateProcedure.lastRarity = null;
                    ImpelStatsProcedure.recordRun(null, ImpelStateProcedure.getElapsedMs(), ImpelStateProcedure.dungeonName, ImpelStateProcedure.difficulty);
                    ImpelStateProcedure.hideAfterMs = System.currentTimeMillis() + 30_000;
                    System.out.println("⚠ Loot non détecté après " + MAX_RETRIES + " tentatives → Unknown");
                }
            });
            return;
        }

        // Each attempt uses a new daemon Timer so it won't keep the JVM alive, cancelled once its
        // one task runs so its thread ends, and the inventory is read on the client thread
        // through mc.execute.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                mc.execute(() -> {
                    boolean hasNewItem = ImpelStateProcedure.hasNewValidItem(player);

                    if (hasNewItem) {
                        ImpelStateProcedure.finishRun(player);
                        System.out.println("✅ Loot détecté à la tentative " + (attempt + 1));
                    } else {
                        System.out.println("⏳ Tentative " + (attempt + 1) + "/" + MAX_RETRIES + " : inventaire pas encore mis à jour");
                        // The next attempt is scheduled from inside the client-thread task, so the
                        // attempts run strictly one after another.
                        scheduleDetectWithRetry(mc, player, attempt + 1);
                    }
                });
            }
        }, RETRY_DELAY_MS);
    }
}
