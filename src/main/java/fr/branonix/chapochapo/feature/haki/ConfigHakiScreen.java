/*
 * Draws and handles a settings screen for the Haki sound: buttons toggle the module, pick one of
 * two sound names, play a preview, reset values and return to the modules grid, while two
 * hand-drawn tracks set volume and pitch. Every button handler edits the shared
 * HakiConfigProcedure instance, saves it and rebuilds the widgets so that the labels match. The
 * sliders are drawn each frame from the config. Their Y positions are recorded during rendering
 * and read by the press, drag and release handlers, which update the config on press and drag and
 * save once on release.
 */
package fr.branonix.chapochapo.feature.haki;

import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuScreen;

import io.netty.buffer.Unpooled;

import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * Écran de configuration du Haki.
 *
 * Permet de :
 *   - Activer / désactiver le module Haki
 *   - Choisir le son (haki ou haki2)
 *   - Prévisualiser le son (via HakiListenerProcedure.playHakiSound())
 *   - Ajuster le volume (slider cliquable + draggable)
 *   - Ajuster le pitch (slider cliquable + draggable)
 *   - Réinitialiser les paramètres
 *   - Retour vers ModulesGridMenu
 *
 * La config est sauvegardée dans haki.json dès qu'une valeur change.
 */
public class ConfigHakiScreen extends class_465<ConfigHakiMenu> {

    // ── Dimensions ────────────────────────────────────────────────────────────

    private static final int W = 300;
    private static final int H = 200;

    // ── Sliders ───────────────────────────────────────────────────────────────

    private static final int SLIDER_W = 150;
    /**
     * Both tracks use this 150 px width for drawing, for hit-testing and for turning cursor X into
     * a 0 to 1 ratio, so changing it rescales all three together.
     */
    private static final int SLIDER_H = 8;

    // ── État drag ─────────────────────────────────────────────────────────────

    private boolean draggingVolume = false;
    /**
     * Set by a press inside a track and cleared on release; while one is set, each drag event
     * rewrites that value in memory and the file is written only on release.
     */
    private boolean draggingPitch  = false;

    /** Y absolu du slider de volume (calculé au dernier render). */
    private int volumeSliderAbsY = 0;

    /** Y absolu du slider de pitch. */
    private int pitchSliderAbsY = 0;

    // ── Constructeur ──────────────────────────────────────────────────────────

    public ConfigHakiScreen(ConfigHakiMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43473());
        this.field_2792  = W;
        this.field_2779 = H;
    }

    // ── Position helpers ──────────────────────────────────────────────────────

    private int leftX() {
        // Recomputed from the current screen width on every call, so buttons and sliders stay
        // centred after a resize; a 480 px wide screen gives 100.
        return this.field_22789 / 2 - 140;
    }

    private int startY() {
        // Same for height: a 270 px tall screen gives 55, which is the row of the toggle and reset
        // buttons.
        return this.field_22790 / 2 - 80;
    }

    // ── init ─────────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        super.method_25426();
        // Button labels are fixed from the config at build time, which is why each handler that
        // changes a value clears the widgets and reruns this method.
        HakiConfigProcedure cfg = HakiConfigProcedure.get();
        int lx = leftX();
        int sy = startY();

        // ── Toggle activé / désactivé ─────────────────────────────────────────
        method_37063(class_4185.method_46430(
                class_2561.method_43470(cfg.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
                btn -> {
                    // Flipping, saving and rebuilding in that order makes the new label reflect
                    // the saved state.
                    cfg.enabled = !cfg.enabled;
                    HakiConfigProcedure.save();
                    method_37067();
                    method_25426();
                }
        ).method_46434(lx, sy, 140, 20).method_46431());

        // ── Choix du son ──────────────────────────────────────────────────────
        method_37063(class_4185.method_46430(
                class_2561.method_43470("haki".equals(cfg.sound) ? "§a● haki" : "§7○ haki"),
                btn -> {
                    // Only the two literal names can be selected here; the rebuild marks the
                    // chosen button with ● and the other with ○, and a null sound leaves both ○
                    // because equals is called on the literal.
                    cfg.sound = "haki";
                    HakiConfigProcedure.save();
                    method_37067();
                    method_25426();
                }
        ).method_46434(lx, sy + 30, 80, 18).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_43470("haki2".equals(cfg.sound) ? "§a● haki2" : "§7○ haki2"),
                btn -> {
                    cfg.sound = "haki2";
                    HakiConfigProcedure.save();
                    method_37067();
                    method_25426();
                }
        ).method_46434(lx + 90, sy + 30, 80, 18).method_46431());

        // ── Bouton preview du son ─────────────────────────────────────────────
        method_37063(class_4185.method_46430(
                class_2561.method_43470("§e▶ Test"),
                btn -> HakiListenerProcedure.playHakiSound()
        ).method_46434(lx + 180, sy + 30, 60, 18).method_46431());

        // ── Réinitialiser ─────────────────────────────────────────────────────
        method_37063(class_4185.method_46430(
                class_2561.method_43470("§cReset"),
                btn -> {
                    // Only these four values return to their defaults; hudX, hudY and
                    // hakiTimerScale are left as they are.
                    cfg.sound   = "haki";
                    cfg.volume  = 1.0f;
                    cfg.pitch   = 1.0f;
                    cfg.enabled = true;
                    HakiConfigProcedure.save();
                    method_37067();
                    method_25426();
                }
        ).method_46434(lx + 150, sy, 80, 20).method_46431());

        // ── Retour vers ModulesGridMenu ───────────────────────────────────────
        method_37063(class_4185.method_46430(
                class_2561.method_43470("§c← Back"),
                btn -> {
                    // Leaves this screen by building the grid menu directly with id 0, the player
                    // inventory and a new buffer into which class_2338.field_10980 is written,
                    // then opening its screen.
                    class_1661 inv = field_22787.field_1724.method_31548();
                    field_22787.method_1507(new ModulesGridMenuScreen(
                            new ModulesGridMenuMenu(0, inv,
                                    new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                            inv, class_2561.method_43473()));
                }
        ).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
    }

    // ── Rendu fond/cadre ──────────────────────────────────────────────────────

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {
        // Overlay semi-transparent couvrant tout l'écran
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);
    }

    @Override
    protected void method_2388(class_332 g, int mx, int my) {
        // Pas de label slotInventory
    }

    // ── Rendu principal ───────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Dessiner les widgets (boutons) via la méthode parente
        super.method_25394(g, mouseX, mouseY, partialTick);

        // The config is read every frame, so slider moves show at once without rebuilding the
        // widgets.
        HakiConfigProcedure cfg = HakiConfigProcedure.get();
        int lx = leftX();
        int sy = startY();

        // ── Titre ─────────────────────────────────────────────────────────────
        g.method_51439(this.field_22793,
                class_2561.method_43470("§6§lHaki Config"),
                lx, sy - 20, 0xFFFFFFFF, true);

        // ── Slider Volume ─────────────────────────────────────────────────────
        int volY = sy + 80;
        // The mouse handlers hit-test against these recorded rows; until the first frame is drawn,
        // both hold 0.
        volumeSliderAbsY = volY;

        // Volume is shown as a rounded percent: 0.456 displays as 46%.
        g.method_51439(this.field_22793,
                class_2561.method_43470("§eVolume: §f" + Math.round(cfg.volume * 100) + "%"),
                lx, volY - 12, 0xFFFFFFFF, false);

        // Fond de la piste
        g.method_25294(lx, volY, lx + SLIDER_W, volY + SLIDER_H, 0xFF333333);

        // Remplissage actif
        int filledVol = (int)(cfg.volume * SLIDER_W);
        // The fill is the volume's share of the track, truncated: 0.5 gives 75 px. The 4 px wide
        // handle is centred on the end of the fill and sticks out 2 px above and below.
        g.method_25294(lx, volY, lx + filledVol, volY + SLIDER_H, 0xFF55FF55);

        // Handle (curseur)
        g.method_25294(lx + filledVol - 2, volY - 2,
                       lx + filledVol + 2, volY + SLIDER_H + 2, 0xFFFFFFFF);

        // ── Slider Pitch ──────────────────────────────────────────────────────
        int pitchY = sy + 110;
        pitchSliderAbsY = pitchY;

        g.method_51439(this.field_22793,
                class_2561.method_43470(String.format("§ePitch: §f%.2f", cfg.pitch)),
                lx, pitchY - 12, 0xFFFFFFFF, false);

        // Fond de la piste
        g.method_25294(lx, pitchY, lx + SLIDER_W, pitchY + SLIDER_H, 0xFF333333);

        // Remplissage (pitch 0.5f → 2.0f mappé sur 0 → SLIDER_W)
        float ratio = (cfg.pitch - 0.5f) / 1.5f;
        // Pitch 0.5 leaves the track empty, 1.25 fills 75 px and 2.0 fills all 150 px.
        int filledPitch = (int)(ratio * SLIDER_W);
        g.method_25294(lx, pitchY, lx + filledPitch, pitchY + SLIDER_H, 0xFFFFAA00);

        // Handle
        g.method_25294(lx + filledPitch - 2, pitchY - 2,
                       lx + filledPitch + 2, pitchY + SLIDER_H + 2, 0xFFFFFFFF);
    }

    // ── Interaction souris (sliders cliquables) ───────────────────────────────

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Volume is tested before pitch; the two hit boxes span sy+76 to sy+92 and sy+106 to
        // sy+122, so a press never matches both.
        double mx = event.comp_4798();
        double my = event.comp_4799();

        if (isOverSlider(mx, my, leftX(), volumeSliderAbsY)) {
            draggingVolume = true;
            applyVolume(mx, leftX());
            return true;
        }
        if (isOverSlider(mx, my, leftX(), pitchSliderAbsY)) {
            draggingPitch = true;
            applyPitch(mx, leftX());
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Dragging only changes memory, so the file is written here once per press on a slider; a
        // release with neither slider held saves nothing.
        if (draggingVolume || draggingPitch) {
            HakiConfigProcedure.save();
        }
        draggingVolume = false;
        draggingPitch  = false;
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798();
        // Only the horizontal cursor position matters, and the drag deltas are passed on only when
        // no slider is held.
        if (draggingVolume) {
            applyVolume(mx, leftX());
            return true;
        }
        if (draggingPitch) {
            applyPitch(mx, leftX());
            return true;
        }
        return super.method_25403(event, dx, dy);
    }

    // ── Pause jeu ────────────────────────────────────────────────────────────

    @Override
    public boolean method_25421() { return false; }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private boolean isOverSlider(double mx, double my, int sliderX, int sliderY) {
        // The hit box pads the track by 4 px on every side: with lx 100 it accepts X from 96 to
        // 254.
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
            && my >= sliderY - 4 && my <= sliderY + SLIDER_H + 4;
    }

    private void applyVolume(double mx, int x) {
        // The cursor offset is divided by the track width and clamped to 0..1, so a press in the 4
        // px pad left of the track gives 0, and X = lx+75 gives 0.5.
        double ratio = Math.max(0, Math.min(1, (mx - x) / SLIDER_W));
        HakiConfigProcedure.get().volume = (float) ratio;
    }

    private void applyPitch(double mx, int x) {
        double ratio = Math.max(0, Math.min(1, (mx - x) / SLIDER_W));
        // The same ratio is mapped linearly onto 0.5 to 2.0: ratio 0.5 gives pitch 1.25.
        HakiConfigProcedure.get().pitch = 0.5f + (float)(ratio * 1.5);
    }
}
