/*
 * Shows a full-screen editor for the clock HUD: an enable toggle, a text colour set through a
 * picker or a hex field, a background-opacity slider, mode buttons and a draggable preview whose
 * lines come from ClockHudOverlay.linesFor. Setup builds the widgets from ClockHudConfigProcedure,
 * and each change writes straight into that shared config. A press goes to the hex field, slider,
 * picker, then preview; drags continue whichever control took the press, and a release ends every
 * drag. Each frame, the picker is polled and a new colour is copied to the config and the hex
 * field.
 */
package fr.branonix.chapochapo.feature.clock;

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

/**
 * Configuration screen for the clock HUD. It edits the ClockHudConfigProcedure instance directly
 * and saves on toggle, mode buttons, release and close.
 */
public class ConfigClockHudScreen extends class_465<ConfigClockHudMenu> implements ChapochapoModScreens.FabricScreenAccessor {

    /**
     * These drag flags are set by whichever control takes a press; only one is set per press, and
     * all are cleared on release.
     */
    private boolean draggingHud    = false;
    private boolean draggingSlider = false;
    /**
     * This is the grab point relative to the preview's top-left corner, kept while dragging so the
     * box does not jump under the cursor.
     */
    private int     dragOffsetX, dragOffsetY;
    private boolean draggingColor  = false;

    private static final int SLIDER_W = 150;
    private static final int SLIDER_H = 8;
    /**
     * This is the slider top from the last frame drawn. The click test reads it, so it is 0 before
     * the first render.
     */
    private int sliderAbsY = 0;

    private ColorPickerWidget colorPicker;
    private class_342 hexField;
    /**
     * This is the picker colour last seen. Render and the hex listener both update it, so a colour
     * change is copied across only once.
     */
    private int     lastPickerColor = 0xFFFFFFFF;

    private static final int SW = 400;
    private static final int SH = 260;

    public ConfigClockHudScreen(ConfigClockHudMenu menu, class_1661 inv, class_2561 title) {
        // The given title is replaced by empty text, and the panel size is fixed at 400 by 260.
        super(menu, inv, class_2561.method_43473());
        this.field_2792  = SW;
        this.field_2779 = SH;
    }

    // ── Layout dynamique ──────────────────────────────────────────────────────

    private int leftX()  { return field_22789 / 2 - 180; }
    /**
     * These positions follow the current screen size: on a 480 by 270 screen the left column is at
     * x 60, the picker at 250, 60 and the first row at y 45.
     */
    private int pickerX(){ return field_22789 / 2 + 10; }
    private int pickerY(){ return (field_22790 - 160) / 2 + 5; }
    private int startY() { return field_22790 / 2 - 90; }

    // ── Init ──────────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        // The toggle re-enters this method after clearing the widgets, so every widget and the
        // picker are rebuilt from the config each time.
        super.method_25426();
        ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
        colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
        // This is taken from the picker itself so the first frame sees no change.
        lastPickerColor = colorPicker.getColor();
        int lx = leftX(), sy = startY();

        // Enable/Disable
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
                b -> {
                    // The toggle flips and saves the flag, then clears and rebuilds the widgets so
                    // the button label reflects the new state.
                    config.enabled = !config.enabled;
                    ClockHudConfigProcedure.save();
                    method_37067();
                    method_25426();
                }
        ).method_46434(lx, sy, 140, 20).method_46431());

        // HexField
        hexField = new class_342(field_22793, lx, sy + 55, 90, 16,
                class_2561.method_43470("HEX"));
        // The length leaves room for a '#' and six digits.
        hexField.method_1880(7);
        hexField.method_1858(true);
        hexField.method_1852(toHex(config.textColor));
        // Partial values such as '#' or 'a1' pass the filter; anything containing a non-hex
        // character is refused.
        hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
        hexField.method_1863(text -> {
            String clean = text.startsWith("#") ? text.substring(1) : text;
            // The value is applied only once six digits are present. For example, 'ff8800' becomes
            // 0xFF8800 with an opaque alpha, 0xFFFF8800, which is sent to the config and the
            // picker.
            if (clean.length() == 6) {
                try {
                    int c = (int) Long.parseLong(clean, 16) | 0xFF000000;
                    ClockHudConfigProcedure.get().textColor = c;
                    if (colorPicker != null) colorPicker.setColor(c);
                    lastPickerColor = c;
                } catch (NumberFormatException ignored) {}
            }
        });
        this.method_37063(hexField);

        // Mode buttons below HEX; each saves at once
        int modeY = sy + 130;
        // The buttons cover modes 0 to 3 and 5. Mode 5 reaches the overlay's default branch and
        // shows all three lines.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("MC"), b -> ClockHudConfigProcedure.get().setClockMode(0))
                .method_46434(lx, modeY, 50, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Real"), b -> ClockHudConfigProcedure.get().setClockMode(1))
                .method_46434(lx + 55, modeY, 50, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Day"), b -> ClockHudConfigProcedure.get().setClockMode(2))
                .method_46434(lx, modeY + 22, 50, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("MC+Day"), b -> ClockHudConfigProcedure.get().setClockMode(3))
                .method_46434(lx + 55, modeY + 22, 60, 18).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("All"), b -> ClockHudConfigProcedure.get().setClockMode(5))
                .method_46434(lx, modeY + 44, 50, 18).method_46431());

        // Back
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§c← Back"),
                b -> {
                    // Back first closes this screen, which saves and disposes the picker. It then
                    // opens the modules grid with a new menu built from the player's inventory and
                    // a fresh buffer holding a fixed block position, so a client player must
                    // exist.
                    method_25419();
                    class_1661 inv = field_22787.field_1724.method_31548();
                    field_22787.method_1507(new ModulesGridMenuScreen(
                            new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                            inv, class_2561.method_43473()));
                }
        ).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
    }

    /**
     * Background and label drawing are left empty; the render below draws everything itself.
     */
    @Override protected void method_2389(class_332 g, float pt, int mx, int my) {}
    @Override protected void method_2388(class_332 g, int mx, int my) {}

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
        // A translucent black dim covers the whole screen before anything else is drawn.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

        ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
        int lx = leftX(), sy = startY();

        // Title
        g.method_51439(field_22793, class_2561.method_43470("§6§lClock HUD Config"),
                lx, sy - 18, 0xFFFFFFFF, true);

        // Color section label
        g.method_51439(field_22793, class_2561.method_43470("§eText color:"),
                lx, sy + 30, 0xFFFFFFFF, false);
        g.method_51439(field_22793, class_2561.method_43470("§7HEX:"),
                lx, sy + 43, 0xFFFFFFFF, false);

        // Color picker
        if (colorPicker != null) {
            // The picker is polled every frame. A new colour goes to the config, and to the hex
            // field only while that field is unfocused, so text being typed is not replaced.
            colorPicker.render(g, mouseX, mouseY);
            int newColor = colorPicker.getColor();
            if (newColor != lastPickerColor) {
                lastPickerColor = newColor;
                config.textColor = newColor;
                if (hexField != null && !hexField.method_25370())
                    hexField.method_1852(toHex(newColor));
            }
        }

        // Opacity slider
        int sliderY = sy + 105;
        // Stores the drawn slider row for the next press hit-test.
        sliderAbsY = sliderY;
        g.method_51439(field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"),
                lx, sliderY - 13, 0xFFFFFFFF, false);
        g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
        // For example, 80% opacity fills 120 of the 150 px, and a 4 px white handle is centred on
        // the edge of the fill.
        int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
        g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
        g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

        // Preview HUD (position draggable)
        int px = config.hudX, py = config.hudY;
        // The preview box is a fixed 120 by 46 px, while presses test the overlay's measured size
        // from getWidth and getHeight.
        g.method_25294(px, py, px + 120, py + 46, config.getBgColor());
        int lY = py + 6;
        // Sample lines in the overlay's order for the mode; each pushes the next down 12 px.
        for (String line : ClockHudOverlay.linesFor(config.clockMode, "12:00", 5, "14:30:00")) {
            g.method_51439(field_22793, class_2561.method_43470(line), px + 6, lY, config.textColor, false);
            lY += 12;
        }

        // Widgets are drawn after the custom content so they appear on top of it.
        super.method_25394(g, mouseX, mouseY, pt);

        g.method_51439(field_22793, class_2561.method_43470("§7Drag preview to reposition"),
                lx, this.field_22790 - 58, 0xFFFFFFFF, false);
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Presses are routed in this order: the hex field takes focus, and any other press drops
        // it; then the slider, the picker and the preview are tried, and the base handling runs
        // only if none of them claims the press.
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        int lx = leftX();

        if (hexField != null && hexField.method_25405(mx, my)) { hexField.method_25365(true); return true; }
        if (hexField != null) hexField.method_25365(false);

        if (isOverSlider(mx, my, lx)) { draggingSlider = true; applySlider(mx, lx); return true; }

        // A press the picker accepts starts a colour drag that continues through the drag events.
        if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {
            draggingColor = true;
            colorPicker.mouseClicked(mx, my, button);
            return true;
        }

        ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
        // The bounds check is inclusive on every edge; the stored offset keeps the grab point
        // under the cursor.
        if (mx >= config.hudX && mx <= config.hudX + ClockHudOverlay.getWidth()
                && my >= config.hudY && my <= config.hudY + ClockHudOverlay.getHeight()) {
            draggingHud = true;
            dragOffsetX = (int)(mx - config.hudX);
            dragOffsetY = (int)(my - config.hudY);
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Every release ends all drags and saves the config, whether or not anything moved.
        if (draggingSlider) draggingSlider = false;
        if (colorPicker != null) colorPicker.mouseReleased();
        draggingColor = false;
        draggingHud   = false;
        ClockHudConfigProcedure.save();
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        // The first active flag wins. The preview follows the cursor minus the grab offset,
        // without clamping to the screen.
        if (draggingSlider) { applySlider(mx, leftX()); return true; }
        if (draggingColor && colorPicker != null) { colorPicker.mouseDragged(mx, my, button); return true; }
        if (draggingHud) {
            ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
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
        // Returning true for E keeps the inventory key from closing the screen.
        if (event.comp_4795() == GLFW.GLFW_KEY_E) return true;
        return super.method_25404(event);
    }

    @Override
    public boolean method_25400(class_11905 chr) {
        // Characters reach only a focused hex field; otherwise the base handling gets them.
        if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
        return super.method_25400(chr);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private boolean isOverSlider(double mx, double my, int sliderX) {
        // The hit area extends 4 px beyond the track on each side, covering the handle that
        // overhangs by 2.
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
                && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
    }

    private void applySlider(double mx, int sliderX) {
        // The cursor offset becomes a track fraction clamped to 0 to 1, so dragging beyond the
        // ends pins the value at 0 or 100. For example, 75 px in gives 0.5, which is opacity 50.
        double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
        ClockHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
    }

    /**
     * The alpha byte is masked off and six upper-case digits are printed, so 0xFFFF8800 gives
     * '#FF8800'.
     */
    private String toHex(int color) { return String.format("#%06X", color & 0xFFFFFF); }

    @Override
    public void method_25419() {
        // Saving before the base close keeps edits however the screen is left; the picker's
        // resources are then released.
        ClockHudConfigProcedure.save();
        if (colorPicker != null) colorPicker.dispose();
        super.method_25419();
    }

    /**
     * Returning false leaves the game running while this screen is open.
     */
    @Override
    public boolean method_25421() { return false; }

    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {
        // Not used for config screens
    }
}
