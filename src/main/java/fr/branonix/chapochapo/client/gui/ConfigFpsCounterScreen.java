/*
 * Draws a full-screen settings page for the FPS counter overlay and turns mouse and keyboard input
 * into edits of the shared FpsCounterConfigProcedure object. Text colour can be set from a
 * ColorPickerWidget or a hex text field, and each one updates the other. lastPickerColor holds the
 * colour both last agreed on, so the render pass can tell when the picker has changed. A slider
 * sets background opacity from 0 to 100, and an 80 by 24 preview box can be dragged to move hudX
 * and hudY. Settings are saved when toggled, when a slider or preview drag ends, and on close, so
 * colour edits wait for the close.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.feature.fps.ConfigFpsCounterMenu;
import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.procedures.FpsCounterConfigProcedure;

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

public class ConfigFpsCounterScreen extends class_465<ConfigFpsCounterMenu> implements ChapochapoModScreens.FabricScreenAccessor {

    /**
     * Set when a press lands on the preview or the slider and cleared on release; the drag handler
     * reads them to choose which value to move.
     */
    private boolean draggingHud = false;
    private boolean draggingSlider = false;
    private int dragOffsetX, dragOffsetY;

    private static final int SLIDER_W = 150;
    private static final int SLIDER_H = 8;
    /**
     * Top edge of the slider as last drawn; render rewrites it every frame and isOverSlider tests
     * against it, so it is 0 until the first render.
     */
    private int sliderAbsY = 0;

    private ColorPickerWidget colorPicker;
    private class_342 hexField;
    /**
     * Starts as opaque white and is replaced by the picker's colour in method_25426.
     */
    private int lastPickerColor = 0xFFFFFFFF;

    private static final int SW = 400;
    private static final int SH = 260;

    public ConfigFpsCounterScreen(ConfigFpsCounterMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43473());
        this.field_2792 = SW;
        this.field_2779 = SH;
    }

    /**
     * The left column starts 180 left of the middle of field_22789 and the picker starts 10 right
     * of it: at 800 these give 220 and 410. pickerY centres a 160-tall band in field_22790 (480
     * gives 165), and startY is 90 above the middle (150).
     */
    private int leftX()  { return this.field_22789 / 2 - 180; }
    private int pickerX() { return this.field_22789 / 2 + 10; }
    private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
    private int startY() { return this.field_22790 / 2 - 90; }

    @Override
    protected void method_25426() {
        super.method_25426();
        FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();
        // The picker is rebuilt on each call from the stored colour, and lastPickerColor is set to
        // its colour so the next render does not take the new picker for a user edit.
        colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
        lastPickerColor = colorPicker.getColor();
        int lx = leftX();
        int sy = startY();

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
            btn -> {
                // Flips and saves at once, then clears the widgets and re-runs this method so the
                // button is rebuilt with its new label.
                config.enabled = !config.enabled;
                FpsCounterConfigProcedure.save();
                this.method_37067();
                this.method_25426();
            }
        ).method_46434(lx, sy, 140, 20).method_46431());

        hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
        hexField.method_1880(7);
        hexField.method_1858(true);
        hexField.method_1852(toHex(config.textColor));
        // Accepts partial text such as "" or "#3F" so typing is never blocked; only exactly six
        // digits are applied below.
        hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
        // Six digits are forced to full alpha, so "#FF8800" becomes 0xFFFF8800. The listener also
        // sets lastPickerColor so the next render sees no picker change and leaves the field
        // alone. Nothing is saved here.
        hexField.method_1863(text -> {
            String clean = text.startsWith("#") ? text.substring(1) : text;
            if (clean.length() == 6) {
                try {
                    int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
                    FpsCounterConfigProcedure.get().textColor = color;
                    if (colorPicker != null) colorPicker.setColor(color);
                    lastPickerColor = color;
                } catch (NumberFormatException ignored) {}
            }
        });
        this.method_37063(hexField);

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("§c← Back"),
            btn -> {
                // Closing first saves and disposes the picker; a new module grid screen is then
                // opened with id 0 and a buffer holding class_2338.field_10980.
                this.method_25419();
                class_1661 inv = this.field_22787.field_1724.method_31548();
                this.field_22787.method_1507(new ModulesGridMenuScreen(
                    new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                    inv, class_2561.method_43473()));
            }
        ).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
    }

    protected void method_2389(class_332 g, float pt, int mx, int my) {} // no container background

    protected void method_2388(class_332 g, int mx, int my) {} // no title or inventory labels

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
        // Semi-transparent dark backdrop
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

        FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();
        int lx = leftX();
        int sy = startY();

        g.method_51439(this.field_22793, class_2561.method_43470("§6§lFPS Counter Config"), lx, sy - 18, 0xFFFFFFFF, true);
        g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
        g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);
        // The picker is drawn before its colour is read, so changes from its own input show up in
        // the same frame. The hex field is rewritten only when it is not focused, so text the user
        // is typing is never overwritten.
        if (colorPicker != null) {
            colorPicker.render(g, mouseX, mouseY);
            int newColor = colorPicker.getColor();
            if (newColor != lastPickerColor) {
                lastPickerColor = newColor;
                config.textColor = newColor;
                if (hexField != null && !hexField.method_25370()) {
                    hexField.method_1852(toHex(newColor));
                }
            }
        }

        int sliderY = sy + 105;
        sliderAbsY = sliderY;
        g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
        g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
        // The fill width is the opacity's share of 150, truncated: 37% gives 55 pixels. The knob
        // is 4 wide, centred on the fill's end, and reaches 2 past the bar above and below.
        int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
        g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
        g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

        // The preview's 80 by 24 size must match the hit test in the click handler, or grabbing
        // and drawing will disagree.
        int px = config.hudX, py = config.hudY;
        g.method_25294(px, py, px + 80, py + 24, config.getBgColor());
        g.method_51439(this.field_22793, class_2561.method_43470("FPS: 60"), px + 6, py + 8, config.textColor, false);

        super.method_25394(g, mouseX, mouseY, pt);
        g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"), lx, this.field_22790 - 58, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // The order of checks sets priority: hex field, then picker, then slider, then preview.
        // Every click also sets the field's focus to whether the click was on it, so a click
        // elsewhere unfocuses it.
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        if (hexField != null) {
            boolean over = hexField.method_25405(mx, my);
            hexField.method_25365(over);
            if (over) { hexField.method_25402(event, doubleClick); return true; }
        }
        if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) return true;
        int lx = leftX();
        if (isOverSlider(mx, my, lx)) { draggingSlider = true; applySlider(mx, lx); return true; }
        FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();
        if (mx >= config.hudX && mx <= config.hudX + 80 && my >= config.hudY && my <= config.hudY + 24) {
            // With the box at (100, 40), a press at (130, 45) stores offsets 30 and 5, and a later
            // drag to (200, 90) places the box at (170, 85).
            draggingHud = true; dragOffsetX = (int)(mx - config.hudX); dragOffsetY = (int)(my - config.hudY);
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // The picker always gets the release, but a save happens only after a slider or preview
        // drag, so plain clicks write nothing.
        if (colorPicker != null) colorPicker.mouseReleased();
        if (draggingSlider || draggingHud) FpsCounterConfigProcedure.save();
        draggingSlider = false; draggingHud = false;
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        if (colorPicker != null && colorPicker.mouseDragged(mx, my, button)) return true;
        int lx = leftX();
        if (draggingSlider) { applySlider(mx, lx); return true; }
        if (draggingHud) {
            FpsCounterConfigProcedure config = FpsCounterConfigProcedure.get();
            config.hudX = (int)(mx - dragOffsetX); config.hudY = (int)(my - dragOffsetY);
            return true;
        }
        return super.method_25403(event, dx, dy);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // While the hex field is focused, all keys but Escape go to it so typed characters do
        // not trigger shortcuts; the second check still swallows the key even when the field does
        // not handle it.
        if (hexField != null && hexField.method_25370() && event.comp_4795() != GLFW.GLFW_KEY_ESCAPE) return hexField.method_25404(event) || hexField.method_20315();
        // Swallow the inventory key so it does not close the screen
        if (this.field_22787.field_1690.field_1822.method_1417(event)) return true;
        return super.method_25404(event);
    }

    @Override
    public boolean method_25400(class_11905 chr) {
        if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
        return super.method_25400(chr);
    }

    private boolean isOverSlider(double mx, double my, int sliderX) {
        // The bar is widened by 4 on every side: with lx 220 and sliderAbsY 255, x from 216 to 374
        // and y from 251 to 267 count as hits.
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4 && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
    }

    private void applySlider(double mx, int sliderX) {
        // Clamps the pointer's share of the bar to 0..1 and rounds it to a whole percent. x 295 on
        // a bar at 220 gives 75/150, which is 50%; points past either end give 0 or 100.
        double ratio = Math.max(0.0, Math.min(1.0, (mx - sliderX) / SLIDER_W));
        FpsCounterConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100.0);
    }

    private String toHex(int color) {
        // Drops the alpha byte and pads to six upper-case digits: 0xFF00A0FF becomes #00A0FF.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    @Override
    public void method_25419() {
        // This is the only save of picker and hex colour edits; the picker is disposed before the
        // superclass runs.
        FpsCounterConfigProcedure.save();
        if (colorPicker != null) colorPicker.dispose();
        super.method_25419();
    }

    public boolean method_25421() { return false; }
    @Override public void updateMenuState(int elementType, String name, Object elementState) {}
}
