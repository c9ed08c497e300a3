/*
 * Lets the player edit the CPS counter settings returned by CpsCounterConfigProcedure.get(), using
 * the same flow as the coordinates screen but with no spawn toggle. A hex field and a
 * ColorPickerWidget edit the text colour together, a hand-drawn slider sets bgOpacity, and a fixed
 * 100 x 36 preview is dragged to move hudX and hudY. method_25426 builds the widgets and the
 * enable toggle runs it again, while method_25394 draws each frame and copies picker changes into
 * the config. Drags are saved on mouse release, and everything is saved again on close.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.feature.cps.ConfigCpsCounterMenu;
import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.procedures.CpsCounterConfigProcedure;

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
 * CPS Counter config screen — same visual layout as ConfigCoordinatesHudScreen.
 * Colour picker + opacity slider + drag preview. No spawn toggle.
 */
public class ConfigCpsCounterScreen extends class_465<ConfigCpsCounterMenu>
        implements ChapochapoModScreens.FabricScreenAccessor {

    private boolean draggingHud    = false;
    private boolean draggingSlider = false;
    /**
     * Press point relative to the preview corner, kept so the grabbed spot stays under the cursor
     * during a drag.
     */
    private int dragOffsetX, dragOffsetY;

    private static final int SLIDER_W = 150, SLIDER_H = 8;
    /**
     * Written by every render from sy + 105 and read by isOverSlider; it is 0 until the first
     * frame.
     */
    private int sliderAbsY = 0;

    private ColorPickerWidget colorPicker;
    private class_342           hexField;
    /**
     * Last picker colour seen; render compares against it to detect picker edits, and the hex
     * responder sets it so hex edits are not echoed back.
     */
    private int               lastPickerColor = -1;

    private static final int SW = 400;
    private static final int SH = 260;

    /**
     * The passed text is ignored in favour of class_2561.method_43473(); SW and SH go to the
     * inherited size fields.
     */
    public ConfigCpsCounterScreen(ConfigCpsCounterMenu menu, class_1661 inventory, class_2561 text) {
        super(menu, inventory, class_2561.method_43473());
        this.field_2792 = SW;
        this.field_2779 = SH;
    }

    private int leftX() { return this.field_22789 / 2 - 180; }
    // Picker starts at x = centre + 10
    private int pickerX() { return this.field_22789 / 2 + 10; }
    private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
    private int startY() { return this.field_22790 / 2 - 90; }

    @Override
    protected void method_25426() {
        super.method_25426();
        CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();

        // Recreated from the stored colour on every run, so rebuilding after a toggle keeps the
        // current colour.
        colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
        lastPickerColor = colorPicker.getColor();

        int lx = leftX(), sy = startY();

        // Enable toggle
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"), btn -> {
                    // Flips and saves the flag, then method_37067 plus a second call to this
                    // method rebuild the widgets so the label shows the new state.
                    config.enabled = !config.enabled;
                    CpsCounterConfigProcedure.save();
                    this.method_37067();
                    this.method_25426();
                })
                .method_46434(lx, sy, 140, 20).method_46431());

        // Hex field
        hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
        hexField.method_1880(7);
        hexField.method_1858(true);
        hexField.method_1852(toHex(config.textColor));
        // Only an optional # and up to six hex digits pass the filter. The responder applies a
        // value only at exactly six digits: abcdef becomes 0xABCDEF | 0xFF000000 = 0xFFABCDEF,
        // fully opaque.
        hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
        hexField.method_1863(text -> {
            String clean = text.startsWith("#") ? text.substring(1) : text;
            if (clean.length() == 6) {
                try {
                    int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
                    CpsCounterConfigProcedure.get().textColor = color;
                    if (colorPicker != null) colorPicker.setColor(color);
                    // Keeps the next render from reading this change as a picker edit, provided
                    // getColor returns the value just set.
                    lastPickerColor = color;
                } catch (NumberFormatException ignored) {}
            }
        });
        this.method_37063(hexField);

        // Back button
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§c← Back"), btn -> {
                    // method_25419 runs first, so the config is saved and the picker disposed
                    // before the ModulesGridMenuScreen opens with menu id 0.
                    this.method_25419();
                    class_1661 inv = this.field_22787.field_1724.method_31548();
                    this.field_22787.method_1507(new ModulesGridMenuScreen(
                            new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                            inv, class_2561.method_43473()));
                })
                .method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
    }

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {}
    @Override
    protected void method_2388(class_332 g, int mx, int my) {}
    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

        CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();
        int lx = leftX(), sy = startY();

        g.method_51439(this.field_22793, class_2561.method_43470("§6§lCPS Counter Config"), lx, sy - 18, 0xFFFFFFFF, true);
        g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
        g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

        if (colorPicker != null) {
            colorPicker.render(g, mouseX, mouseY);
            int newColor = colorPicker.getColor();
            // A picker edit updates the config at once but is saved only on close. The hex text is
            // refreshed only while method_25370 is false, so input being typed is left alone.
            if (newColor != lastPickerColor) {
                lastPickerColor = newColor;
                config.textColor = newColor;
                if (hexField != null && !hexField.method_25370())
                    hexField.method_1852(toHex(newColor));
            }
        }

        // Opacity slider
        int sliderY = sy + 105;
        sliderAbsY = sliderY;
        g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
        g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
        // Fill width is the opacity share of 150 px: 25% gives 37 px after truncation; the white
        // knob straddles that point by 2 px on each side.
        int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
        g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
        g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

        // Preview
        int px = config.hudX, py = config.hudY;
        // Fixed 100 x 36 box with sample text; method_25402 tests the same 100 and 36, so a size
        // change must be made in both places.
        g.method_25294(px, py, px + 100, py + 36, config.getBgColor());
        g.method_51439(this.field_22793, class_2561.method_43470("CPS"), px + 6, py + 6, config.textColor, false);
        g.method_51439(this.field_22793, class_2561.method_43470("L: 8  R: 12"), px + 6, py + 20, config.textColor, false);

        super.method_25394(g, mouseX, mouseY, partialTick);
        g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"),
                lx, this.field_22790 - 58, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Press priority is hex field, picker, slider, preview, then super, and each hit returns
        // true at once.
        double mx = event.comp_4798(), my = event.comp_4799();
        int btn = event.method_74245();
        if (hexField != null) {
            boolean hit = hexField.method_25405(mx, my);
            // method_25365 gets the hit result on every press, so pressing elsewhere clears it for
            // the hex field.
            hexField.method_25365(hit);
            if (hit) { hexField.method_25402(event, doubleClick); return true; }
        }
        if (colorPicker != null && colorPicker.mouseClicked(mx, my, btn)) return true;

        int lx = leftX();
        if (isOverSlider(mx, my, lx)) { draggingSlider = true; applySlider(mx, lx); return true; }

        CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();
        // Inclusive hit box matching the preview size; the press point minus hudX and hudY becomes
        // the drag offset.
        if (mx >= config.hudX && mx <= config.hudX + 100 && my >= config.hudY && my <= config.hudY + 36) {
            draggingHud = true;
            dragOffsetX = (int)(mx - config.hudX);
            dragOffsetY = (int)(my - config.hudY);
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        if (colorPicker != null) colorPicker.mouseReleased();
        // Saves only after a slider or preview drag, and always clears both flags so the next drag
        // starts fresh.
        if (draggingSlider || draggingHud) CpsCounterConfigProcedure.save();
        draggingSlider = false; draggingHud = false;
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798(), my = event.comp_4799();
        int btn = event.method_74245();
        if (colorPicker != null && colorPicker.mouseDragged(mx, my, btn)) return true;
        int lx = leftX();
        if (draggingSlider) { applySlider(mx, lx); return true; }
        if (draggingHud) {
            CpsCounterConfigProcedure config = CpsCounterConfigProcedure.get();
            // No clamping: with offset (10, 5) and the cursor at (50, 40) the HUD moves to (40,
            // 35), even if that goes off-screen.
            config.hudX = (int)(mx - dragOffsetX);
            config.hudY = (int)(my - dragOffsetY);
            return true;
        }
        return super.method_25403(event, dx, dy);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Keys other than Escape go only to the hex field while method_25370 is true; next, a key
        // matching the field_1822 binding is consumed before super.
        if (hexField != null && hexField.method_25370() && event.comp_4795() != GLFW.GLFW_KEY_ESCAPE)
            return hexField.method_25404(event) || hexField.method_20315();
        if (this.field_22787.field_1690.field_1822.method_1417(event)) return true;
        return super.method_25404(event);
    }

    @Override
    public boolean method_25400(class_11905 chr) {
        if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
        return super.method_25400(chr);
    }

    private boolean isOverSlider(double mx, double my, int sliderX) {
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
                && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
    }

    private void applySlider(double mx, int sliderX) {
        // Clamped ratio across the 150 px track: a cursor 30 px right of sliderX gives 0.2 and
        // 20%, and anything left of sliderX gives 0.
        double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
        CpsCounterConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100.0);
    }

    private String toHex(int color) { return String.format("#%06X", 0xFFFFFF & color); }

    @Override
    public void method_25419() {
        // Saves on every close, which also persists colour edits that were never saved by a drag
        // release.
        CpsCounterConfigProcedure.save();
        if (colorPicker != null) colorPicker.dispose();
        super.method_25419();
    }

    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {}
}
