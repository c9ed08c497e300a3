/*
 * Edits the shared CPS counter config through an enable toggle, a hex field and a color picker for
 * the text color, an opacity slider, and a draggable HUD preview. Every handler reads and writes
 * the single instance from CpsCounterConfigProcedure.get(), and save() runs on toggle, on every
 * mouse release and on close. Rendering draws the slider and preview by hand, records the slider's
 * Y for hit testing, and polls the picker each frame to mirror its color into the hex field. A
 * mouse press picks one drag mode, drags are routed by that flag, and a release clears them all.
 */
package fr.branonix.chapochapo.feature.cps;

import fr.branonix.chapochapo.hud.ColorPickerWidget;
import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuScreen;

import io.netty.buffer.Unpooled;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;

public class ConfigCpsCounterScreen extends class_465<ConfigCpsCounterMenu>
        implements ChapochapoModScreens.FabricScreenAccessor {

    /**
     * Drag-mode flags; the press handler returns right after setting one, so at most one is set
     * per press, and the release handler clears them all.
     */
    private boolean draggingHud   = false;
    private boolean draggingSlider = false;
    /**
     * Distance from the HUD's top-left corner to the cursor at press time, so the grab point stays
     * under the cursor: hudX 10 and a click at x 40 give 30, and dragging to x 100 sets hudX to
     * 70.
     */
    private int     dragOffsetX, dragOffsetY;
    private boolean draggingColor  = false;

    /** Largeur de la barre d'opacité. */
    private static final int SLIDER_W = 150;
    /** Hauteur de la barre d'opacité. */
    private static final int SLIDER_H = 8;
    /** Y absolu de la barre (mis à jour dans render). */
    private int sliderAbsY = 0;

    private ColorPickerWidget colorPicker;

    /** Champ de saisie hexadécimale de la couleur de texte. */
    private class_342 hexField;

    /**
     * Last color known to both the picker and the hex field; render compares the picker's color
     * with it to detect a change made through the picker.
     */
    private int lastPickerColor = 0xFFFFFFFF;

    /**
     * Given to the superclass size fields in the constructor; the layout helpers below position
     * widgets from field_22789 and field_22790 instead.
     */
    private static final int SW = 400;
    private static final int SH = 260;

    /** Colonne de gauche : boutons, texte, slider, hex. */
    private int leftX()  { return this.field_22789 / 2 - 180; }
    /** Position X du color picker. */
    private int pickerX(){ return this.field_22789 / 2 + 10;  }

    /** Position Y du color picker. */
    private int pickerY(){ return (this.field_22790 - 160) / 2 + 5; }

    /** Y de départ de la colonne de gauche. */
    private int startY() { return this.field_22790 / 2 - 90; }

    public ConfigCpsCounterScreen(ConfigCpsCounterMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43473());
        this.field_2792  = SW;
        this.field_2779 = SH;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();

        // lastPickerColor is seeded from the new picker so the first render does not treat the
        // initial color as a change.
        colorPicker  = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
        lastPickerColor = colorPicker.getColor();

        int lx = leftX();
        int sy = startY();

        // Bouton enable/disable
        this.method_37063(
                class_4185.method_46430(
                        class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
                        btn -> {
                            // Saves at once, then calls method_37067 and this setup method again,
                            // so the button label is rebuilt from the new value of config.enabled.
                            config.enabled = !config.enabled;
                            CpsCounterConfigProcedure.save();
                            method_37067();
                            method_25426();
                        })
                        .method_46434(lx, sy, 140, 20).method_46431());

        // Champ hex
        hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
        // Seven characters fit a leading '#' plus six hex digits.
        hexField.method_1880(7);
        hexField.method_1858(true);
        hexField.method_1852(toHex(config.textColor));
        // The filter accepts partial input while typing: "#1A" passes, "#1AG" is rejected.
        hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
        // Only a complete six-digit value is applied; shorter text leaves the color unchanged. The
        // config is not saved here but on the next mouse release or on close.
        hexField.method_1863(text -> {
            String clean = text.startsWith("#") ? text.substring(1) : text;
            if (clean.length() == 6) {
                try {
                    // The OR forces full alpha: "#1A2B3C" becomes 0xFF1A2B3C, whatever alpha the
                    // previous color had.
                    int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
                    CpsCounterConfigProcedure.get().textColor = color;
                    if (colorPicker != null) colorPicker.setColor(color);
                    // Keeping lastPickerColor equal to the picker prevents render from seeing a
                    // picker change and rewriting the field being typed in.
                    lastPickerColor = color;
                } catch (NumberFormatException ignored) {}
            }
        });
        this.method_37063(hexField);

        // Bouton retour
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("§c← Back"), btn -> {
                            // The screen is closed first, which runs the close override below
                            // (save and picker dispose), and then a new modules grid screen is
                            // opened with menu id 0 and a buffer holding class_2338.field_10980.
                            this.method_25419();
                            class_1661 inv = this.field_22787.field_1724.method_31548();
                            this.field_22787.method_1507(new ModulesGridMenuScreen(
                                    new ModulesGridMenuMenu(0, inv,
                                            new class_2540(Unpooled.buffer())
                                                    .method_10807(class_2338.field_10980)),
                                    inv, class_2561.method_43473()));
                        })
                        .method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
    }

    // ── Rendu (appelé par super.render via renderBg + renderLabels) ───────────

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {
        // rien — fond déjà dessiné par le rendu manuel dans render()
    }

    /**
     * This override and the one above draw nothing; all drawing is done in method_25394 below.
     */
    @Override
    protected void method_2388(class_332 g, int mx, int my) {
        // rien
    }

    // ── Rendu manuel ──────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
        // Fond semi-transparent plein écran
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

        // The config is read again each frame, so values changed by the input handlers show up on
        // the next frame.
        CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();
        int lx = leftX();
        int sy = startY();

        // ── Titre ──
        g.method_51439(this.field_22793, class_2561.method_43470("§6§lCPS Counter Config"),
                lx, sy - 18, 0xFFFFFFFF, true);

        // ── Couleur texte ──
        g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"),
                lx, sy + 30, 0xFFFFFFFF, false);
        g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"),
                lx, sy + 43, 0xFFFFFFFF, false);
        // Picker manuel
        if (colorPicker != null) {
            colorPicker.render(g, mouseX, mouseY);
            // Synchronise le field hex si la couleur a changé via le picker
            int newColor = colorPicker.getColor();
            // This change check only runs while a picker exists; the new color goes to the config
            // and is saved on release or close.
            if (newColor != lastPickerColor) {
                lastPickerColor = newColor;
                config.textColor = newColor;
                // A focused field is not overwritten, so typing is not disturbed while the picker
                // changes.
                if (hexField != null && !hexField.method_25370())
                    hexField.method_1852(toHex(newColor));
            }
        }

        // ── Slider d'opacité ──
        int sliderY = sy + 105;
        // Stored for isOverSlider, so a press is tested against the Y of the last rendered frame.
        sliderAbsY = sliderY;

        // Label
        g.method_51439(this.field_22793,
                class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"),
                lx, sliderY - 13, 0xFFFFFFFF, false);

        // Piste du slider
        g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);

        // Remplissage proportionnel à l'opacité
        int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
        // The fill width is proportional to opacity: 80% gives 0.8 × 150 = 120 pixels, and the
        // white knob is centered on that edge.
        g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);

        // Curseur (petit rectangle blanc)
        g.method_25294(lx + filled - 2, sliderY - 2,
                lx + filled + 2, sliderY + SLIDER_H + 2,
                0xFFFFFFFF);

        // ── Preview HUD à la position configurée ──
        int px = config.hudX;
        // The preview box is a fixed 100 × 36, while the press handler hit-tests with
        // CpsCounterOverlay.getWidth() and getHeight().
        int py = config.hudY;
        int pw = 100;
        int ph = 36;

        // Fond semi-transparent de la preview
        g.method_25294(px, py, px + pw, py + ph, config.getBgColor());

        // Texte preview
        g.method_51439(this.field_22793, class_2561.method_43470("CPS"),
                px + 6, py + 6, config.textColor, false);
        // The sample counts are fixed text; the live counts are not shown here.
        g.method_51439(this.field_22793, class_2561.method_43470("L: 8  R: 12"),
                px + 6, py + 20, config.textColor, false);

        // ── Widgets (boutons, champ hex) ──
        super.method_25394(g, mouseX, mouseY, pt);

        // Hint drag
        g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"),
                lx, this.field_22790 - 58, 0xFFFFFFFF, false);
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // The checks run in priority order: hex field, slider, color picker, HUD preview, then the
        // superclass.
        double mx = event.comp_4798(); double my = event.comp_4799();
        int button = event.method_74245();
        int lx = leftX();
        // Gestion focus hex field
        if (hexField != null && hexField.method_25405(mx, my)) {
            hexField.method_25365(true);
            return true;
        } else if (hexField != null) {
            // A click anywhere outside the hex field removes its focus before the other checks
            // run.
            hexField.method_25365(false);
        }
        // Slider opacité
        if (isOverSlider(mx, my, lx)) {
            draggingSlider = true;
            applySlider(mx, lx);
            return true;
        }
        // Color picker (drag colors)
        if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {
            draggingColor = true;
            colorPicker.mouseClicked(mx, my, button);
            return true;
        }
        // HUD preview drag
        CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();
        // The bounds are inclusive on both edges and use the overlay's estimated size at scale 1.
        if (mx >= config.hudX && mx <= config.hudX + CpsCounterOverlay.getWidth() &&
                my >= config.hudY && my <= config.hudY + CpsCounterOverlay.getHeight()) {
            draggingHud = true;
            dragOffsetX = (int)(mx - config.hudX);
            dragOffsetY = (int)(my - config.hudY);
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Every release ends all drags and saves the config, even after a click that started no
        // drag.
        if (draggingSlider) draggingSlider = false;
        if (colorPicker != null) colorPicker.mouseReleased();
        draggingColor = false;
        draggingHud   = false;
        CpsCounterConfigProcedure.save();
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798(); double my = event.comp_4799();
        int button = event.method_74245();
        int lx = leftX();
        if (draggingSlider) {
            applySlider(mx, lx);
            return true;
        }
        if (draggingColor && colorPicker != null) {
            colorPicker.mouseDragged(mx, my, button);
            return true;
        }
        if (draggingHud) {
            CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();
            // The new HUD position is not clamped, so it can be dragged partly off screen.
            config.hudX = (int)(mx - dragOffsetX);
            config.hudY = (int)(my - dragOffsetY);
            return true;
        }
        return super.method_25403(event, dx, dy);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // A focused hex field takes every key but Escape, so the inventory key does not close the screen.
        if (hexField != null && hexField.method_25370() && event.comp_4795() != GLFW.GLFW_KEY_ESCAPE) return hexField.method_25404(event) || hexField.method_20315();
        return super.method_25404(event);
    }

    @Override
    public boolean method_25400(class_11905 chr) {
        // Typed characters go to the hex field while it has focus.
        if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
        return super.method_25400(chr);
    }

    // ── Helpers slider ────────────────────────────────────────────────────────

    /** Vérifie si le clic est dans la zone du slider d'opacité. */
    private boolean isOverSlider(double mx, double my, int sliderX) {
        // The hit area extends 4 pixels past each edge, so x from sliderX - 4 to sliderX + 154
        // counts.
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
                && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
    }

    /** Convertit la position X de la souris en valeur d'opacité (0–100). */
    private void applySlider(double mx, int sliderX) {
        // The ratio is clamped to 0..1: mx at sliderX + 75 gives 0.5, stored as 50; past the right
        // end it gives 100.
        double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
        CpsCounterConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
    }

    // ── Utilitaires ───────────────────────────────────────────────────────────

    private String toHex(int color) {
        // The alpha is dropped and six uppercase digits are kept with zero padding: 0xFF00A0FF
        // becomes "#00A0FF".
        return String.format("#%06X", color & 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // The save happens before the picker is disposed and the superclass close runs.
        CpsCounterConfigProcedure.save();
        if (colorPicker != null) colorPicker.dispose();
        super.method_25419();
    }

    /** Ne met pas le jeu en pause lorsque cet écran est ouvert. */
    @Override
    public boolean method_25421() { return false; }

    /**
     * Intentionally empty: this screen ignores menu state updates.
     */
    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {}
}
