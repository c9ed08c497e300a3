/*
 * Shows a fixed-size settings screen for the FPS counter: an enabled toggle, a hex colour field, a
 * colour picker, a background opacity slider and a draggable preview of the counter box, all
 * editing the one shared FpsCounterConfigProcedure instance in place. The hex field and the picker
 * stay in step through lastPickerColor: render copies picker changes into the config and the
 * field, and the field's responder pushes typed colours into the picker. A mouse press picks one
 * drag target, drag events move only that target, and releasing the button ends every drag and
 * saves the config to disk. Closing the screen also saves and disposes the picker.
 */
package fr.branonix.chapochapo.feature.fps;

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
 * Custom config screen for the FPS Counter.
 */
public class ConfigFpsCounterScreen extends class_465<ConfigFpsCounterMenu>
        implements ChapochapoModScreens.FabricScreenAccessor {

    /**
     * At most one of these drag flags is set by a press, and every release clears them all.
     */
    private boolean draggingHud = false;
    private boolean draggingSlider = false;
    private boolean draggingColor = false;
    /**
     * Cursor offset from the preview's top-left corner at the moment of the press, so the box does
     * not jump to put its corner under the cursor.
     */
    private int dragOffsetX, dragOffsetY;

    private static final int SLIDER_W = 150;
    private static final int SLIDER_H = 8;
    /**
     * Written during render and read by isOverSlider, so a click before the first frame tests
     * against Y 0.
     */
    private int sliderAbsY = 0;

    private ColorPickerWidget colorPicker;
    private class_342 hexField;
    /**
     * Last colour seen from the picker; render compares against it to detect a change made in the
     * picker rather than by typing.
     */
    private int lastPickerColor = -1;

    // Fixed screen size
    private static final int SW = 400, SH = 260;

    /**
     * The title argument is not used; the superclass receives class_2561.method_43473() instead.
     */
    public ConfigFpsCounterScreen(ConfigFpsCounterMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43473());
        this.field_2792 = SW;
        this.field_2779 = SH;
    }

    // Left column: controls (enabled button, hex field, back button)
    private int leftX()  { return (this.field_22789 / 2) - 180; }
    // Right column: color picker
    private int pickerX() { return (this.field_22789 / 2) + 10; }
    /**
     * Centres a 160-pixel-tall block vertically, then moves it down 5 pixels.
     */
    private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
    // Start Y of left column controls — vertically centered
    private int startY() { return (this.field_22790 / 2) - 90; }

    @Override
    protected void method_25426() {
        super.method_25426();
        FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();

        // Color picker on the right
        colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
        lastPickerColor = colorPicker.getColor();

        int lx = leftX();
        int sy = startY();

        // Toggle enabled
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
                btn -> {
                    config.enabled = !config.enabled;
                    FpsCounterConfigProcedure.save();
                    this.method_37067();
                    // Setup is rerun after method_37067 so the button is rebuilt with the label
                    // for the new enabled value.
                    this.method_25426();
                })
                .method_46434(lx, sy, 140, 20)
                .method_46431());

        // HEX input field — positioned below the enabled button
        hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16,
                class_2561.method_43470("HEX"));
        // Seven characters fit a leading # plus six hex digits.
        hexField.method_1880(7); // max "#RRGGBB"
        hexField.method_1858(true);
        hexField.method_1852(toHex(config.textColor));
        // Accepts an optional # and up to six hex digits, so partial input can be typed; only a
        // full six-digit value is applied below.
        hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
        hexField.method_1863(text -> {
            String clean = text.startsWith("#") ? text.substring(1) : text;
            if (clean.length() == 6) {
                try {
                    // Parsing as long and ORing in 0xFF000000 forces full alpha, e.g. "ff8000"
                    // becomes 0xFFFF8000.
                    int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
                    FpsCounterConfigProcedure.get().textColor = color;
                    if (colorPicker != null) colorPicker.setColor(color);
                    // Keeps the next render from seeing the picker's new colour as a picker edit
                    // and rewriting the field.
                    this.lastPickerColor = color;
                } catch (NumberFormatException ignored) {}
            }
        });
        this.method_37063(hexField);

        // Back button
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§c← Back"),
                btn -> {
                    this.method_25419();
                    // Closes this screen first, then opens a grid menu screen whose menu is built
                    // from the player's inventory and a buffer written with
                    // class_2338.field_10980.
                    class_1661 inv = this.field_22787.field_1724.method_31548();
                    this.field_22787.method_1507(new ModulesGridMenuScreen(
                            new ModulesGridMenuMenu(0, inv,
                                    new class_2540(Unpooled.buffer())
                                            .method_10807(class_2338.field_10980)),
                            inv,
                            class_2561.method_43473()));
                })
                .method_46434(lx, this.field_22790 - 35, 140, 20)
                .method_46431());
    }

    protected void method_2389(class_332 g, float pt, int mx, int my) {}
    protected void method_2388(class_332 g, int mx, int my) {}

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
        // Translucent backdrop over the whole window, drawn before everything else.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

        FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();
        int lx = leftX();
        int sy = startY();

        // ── Left column ───────────────────────────────────────────────────
        // Title above enabled button
        g.method_51439(this.field_22793,
                class_2561.method_43470("§6§lFPS Counter Config"),
                lx, sy - 18, 0xFFFFFFFF, true);

        // "Text color:" label between enabled button and hex field
        g.method_51439(this.field_22793,
                class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
        g.method_51439(this.field_22793,
                class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

        // ── Right column: color picker ─────────────────────────────────────
        if (colorPicker != null) {
            colorPicker.render(g, mouseX, mouseY);
            int newColor = colorPicker.getColor();
            if (newColor != lastPickerColor) {
                lastPickerColor = newColor;
                config.textColor = newColor;
                // The field is only rewritten while it is not focused, so text the user is typing
                // is not replaced mid-edit.
                if (hexField != null && !hexField.method_25370())
                    hexField.method_1852(toHex(newColor));
            }
        }

        // ── Below left column: opacity slider ─────────────────────────────
        int sliderY = sy + 105;
        this.sliderAbsY = sliderY;
        g.method_51439(this.field_22793,
                class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"),
                lx, sliderY - 13, 0xFFFFFFFF, false);
        g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
        // Fill width scales opacity to the 150-pixel track, e.g. 80% gives 120 pixels.
        int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
        g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
        // A 4-pixel-wide knob centred on the fill edge, 2 pixels taller than the track on each
        // side.
        g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

        // ── HUD preview at its configured position ────────────────────────
        int px = config.hudX;
        int py = config.hudY;
        // Preview box is a fixed 80 by 24 at the configured position, drawn without hudScale.
        g.method_25294(px, py, px + 80, py + 24, config.getBgColor());
        g.method_51439(this.field_22793,
                class_2561.method_43470("FPS: 60"), px + 6, py + 8,
                config.textColor, false);

        // Widgets are drawn after the backdrop and preview so they appear on top.
        super.method_25394(g, mouseX, mouseY, pt);

        g.method_51439(this.field_22793,
                class_2561.method_43470("§7Drag preview to reposition"),
                lx, this.field_22790 - 58, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        double mx = event.comp_4798();
        double my = event.comp_4799();
        int button = event.method_74245();
        int lx = leftX();

        // Checks run in order and the first hit wins: hex field, slider, picker, HUD preview, then
        // the superclass. A click anywhere else unfocuses the hex field so keys go back to the
        // screen.
        if (hexField != null && hexField.method_25405(mx, my)) {
            hexField.method_25365(true);
            return true;
        } else if (hexField != null) {
            hexField.method_25365(false);
        }
        if (isOverSlider(mx, my, lx)) {
            draggingSlider = true;
            applySlider(mx, lx);
            return true;
        }
        if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {
            draggingColor = true;
            colorPicker.mouseClicked(mx, my, button);
            return true;
        }
        FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();

        // Drag HUD preview

        if (mx >= config.hudX && mx <= config.hudX + FpsCounterOverlay.getWidth()
                && my >= config.hudY && my <= config.hudY + FpsCounterOverlay.getHeight()) {
            draggingHud = true;
            dragOffsetX = (int)(mx - config.hudX);
            dragOffsetY = (int)(my - config.hudY);
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        if (draggingSlider) draggingSlider = false;
        if (colorPicker != null) {
            colorPicker.mouseReleased();
        }
        draggingColor = false;
        draggingHud = false;
        // Saving on every release persists slider, picker, hex and preview changes made since the
        // last save.
        FpsCounterConfigProcedure.save();
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798();
        double my = event.comp_4799();
        int button = event.method_74245();
        int lx = leftX();

        if (draggingSlider) { applySlider(mx, lx); return true; }
        if (draggingColor && colorPicker != null) { colorPicker.mouseDragged(mx, my, button); return true; }
        if (draggingHud) {
            FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();
            // Subtracting the press offset keeps the same point of the box under the cursor while
            // it moves.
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
        if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
        return super.method_25400(chr);
    }

    private boolean isOverSlider(double mx, double my, int sliderX) {
        // A 4-pixel margin around the track makes the thin slider easier to grab.
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
                && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
    }

    private void applySlider(double mx, int sliderX) {
        // Cursor position is turned into a clamped 0 to 1 fraction of the track, e.g. 75 pixels in
        // gives 0.5 and 50%; positions left or right of the track give 0 or 100.
        double ratio = Math.max(0.0, Math.min(1.0, (mx - sliderX) / SLIDER_W));
        FpsCounterConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100.0);
    }

    private String toHex(int color) {
        // Masks off alpha so the result is always six digits, e.g. 0xFFFF8000 gives "#FF8000".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    @Override
    public void method_25419() {
        FpsCounterConfigProcedure.save();
        if (colorPicker != null) colorPicker.dispose();
        super.method_25419();
    }

    public boolean method_25421() { return false; }

    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {}
}
