/*
 * Gives the memory usage overlay the same settings page as the FPS counter: a colour picker kept
 * in step with a hex field, an opacity slider, an enable toggle and a draggable preview, all
 * editing the shared MemoryHudConfigProcedure object. The preview is 160 by 46 and shows fixed
 * sample text and a sample bar. Render reads the picker each frame and copies new colours into the
 * config and the unfocused hex field. The press, drag and release handlers share the dragging
 * flags and the grab offset. Saves happen on toggle, at the end of a slider or preview drag, and
 * when the screen closes.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.feature.memory.ConfigMemoryHudMenu;
import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.procedures.MemoryHudConfigProcedure;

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

public class ConfigMemoryHudScreen extends class_465<ConfigMemoryHudMenu> implements ChapochapoModScreens.FabricScreenAccessor {

    /**
     * A press on the slider or the preview sets one of these; the drag handler acts on whichever
     * is set, and release clears both.
     */
    private boolean draggingHud = false;
    private boolean draggingSlider = false;
    private int dragOffsetX, dragOffsetY;

    private static final int SLIDER_W = 150;
    private static final int SLIDER_H = 8;
    /**
     * Written by render and read by isOverSlider, so clicks are tested against the slider position
     * from the last frame.
     */
    private int sliderAbsY = 0;

    private ColorPickerWidget colorPicker;
    private class_342 hexField;
    private int lastPickerColor = 0xFFFFFFFF;

    private static final int SW = 400;
    private static final int SH = 260;

    public ConfigMemoryHudScreen(ConfigMemoryHudMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43473());
        this.field_2792 = SW;
        this.field_2779 = SH;
    }

    /**
     * Layout from the middle of the area: with field_22789 1000 and field_22790 600, leftX is 320,
     * pickerX 510, pickerY 225 and startY 210.
     */
    private int leftX() { return this.field_22789 / 2 - 180; }
    private int pickerX() { return this.field_22789 / 2 + 10; }
    private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
    private int startY() { return this.field_22790 / 2 - 90; }

    @Override
    protected void method_25426() {
        super.method_25426();
        MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();
        // Rebuilt from the stored colour every time this method runs; syncing lastPickerColor
        // stops render from treating the new picker as an edit.
        colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
        lastPickerColor = colorPicker.getColor();
        int lx = leftX();
        int sy = startY();

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
            btn -> { config.enabled = !config.enabled; MemoryHudConfigProcedure.save(); this.method_37067(); this.method_25426(); }
        ).method_46434(lx, sy, 140, 20).method_46431());

        hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
        hexField.method_1880(7);
        hexField.method_1858(true);
        hexField.method_1852(toHex(config.textColor));
        // The pattern lets an optional # and up to six hex digits through, so half-typed values
        // stay editable.
        hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
        // Only a full six-digit value is applied, with alpha forced on: "#40C0FF" becomes
        // 0xFF40C0FF. It updates the config, the picker and lastPickerColor, but does not save.
        hexField.method_1863(text -> {
            String clean = text.startsWith("#") ? text.substring(1) : text;
            if (clean.length() == 6) {
                try {
                    int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
                    MemoryHudConfigProcedure.get().textColor = color;
                    if (colorPicker != null) colorPicker.setColor(color);
                    lastPickerColor = color;
                } catch (NumberFormatException ignored) {}
            }
        });
        this.method_37063(hexField);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("§c← Back"),
            btn -> {
                // Saves and disposes the picker through the close path, then opens the module grid
                // screen with a fresh menu.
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

        MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();
        int lx = leftX();
        int sy = startY();

        g.method_51439(this.field_22793, class_2561.method_43470("§6§lMemory Usage Config"), lx, sy - 18, 0xFFFFFFFF, true);
        g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
        g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);
        // A colour that differs from lastPickerColor came from the picker, so it goes to the
        // config and to the hex field, unless the user is typing there.
        if (colorPicker != null) {
            colorPicker.render(g, mouseX, mouseY);
            int newColor = colorPicker.getColor();
            if (newColor != lastPickerColor) {
                lastPickerColor = newColor;
                config.textColor = newColor;
                if (hexField != null && !hexField.method_25370()) hexField.method_1852(toHex(newColor));
            }
        }

        int sliderY = sy + 105;
        sliderAbsY = sliderY;
        g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
        g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
        // 80% opacity fills 120 of the 150 pixels, and the white knob straddles x = lx + 120.
        int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
        g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
        g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

        // The sample bar fills 91 of its 148 pixels, about the 62% shown. The 160 by 46 box must
        // match the click test below.
        int px = config.hudX, py = config.hudY;
        g.method_25294(px, py, px + 160, py + 46, config.getBgColor());
        g.method_51439(this.field_22793, class_2561.method_43470("Mem: 2.5/4.0GB"), px + 6, py + 6, config.textColor, false);
        g.method_51439(this.field_22793, class_2561.method_43470("(62%)"), px + 6, py + 18, config.textColor, false);
        g.method_25294(px + 6, py + 32, px + 154, py + 37, 0xFF333333);
        g.method_25294(px + 6, py + 32, px + 6 + 91, py + 37, 0xFF55FF55);

        super.method_25394(g, mouseX, mouseY, pt);
        g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"), lx, this.field_22790 - 58, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        // The hex field, the picker, the slider and the preview get the click in that order. Focus
        // follows whether the click hit the field.
        if (hexField != null) { boolean over = hexField.method_25405(mx, my); hexField.method_25365(over); if (over) { hexField.method_25402(event, doubleClick); return true; } }
        if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) return true;
        int lx = leftX();
        if (isOverSlider(mx, my, lx)) { draggingSlider = true; applySlider(mx, lx); return true; }
        MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();
        if (mx >= config.hudX && mx <= config.hudX + 160 && my >= config.hudY && my <= config.hudY + 46) {
            // The grab offset is kept so the box moves with the pointer: a press at (110, 60) on a
            // box at (100, 50) stores 10 and 10.
            draggingHud = true; dragOffsetX = (int)(mx - config.hudX); dragOffsetY = (int)(my - config.hudY); return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Only the end of a slider or preview drag triggers a save; picker drags are saved on
        // close.
        if (colorPicker != null) colorPicker.mouseReleased();
        if (draggingSlider || draggingHud) MemoryHudConfigProcedure.save();
        draggingSlider = false; draggingHud = false;
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        // The picker claims a drag first; otherwise the flags set on press decide whether opacity
        // or position changes.
        if (colorPicker != null && colorPicker.mouseDragged(mx, my, button)) return true;
        int lx = leftX();
        if (draggingSlider) { applySlider(mx, lx); return true; }
        if (draggingHud) {
            MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();
            config.hudX = (int)(mx - dragOffsetX); config.hudY = (int)(my - dragOffsetY); return true;
        }
        return super.method_25403(event, dx, dy);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // A focused hex field takes all keys but Escape so typing does not trigger screen shortcuts.
        if (hexField != null && hexField.method_25370() && event.comp_4795() != GLFW.GLFW_KEY_ESCAPE) return hexField.method_25404(event) || hexField.method_20315();
        // Swallow the inventory key so it does not close the screen
        if (this.field_22787.field_1690.field_1822.method_1417(event)) return true;
        return super.method_25404(event);
    }

    @Override
    public boolean method_25400(class_11905 chr) {
        // Typed characters go to the hex field only while it is focused.
        if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
        return super.method_25400(chr);
    }

    private boolean isOverSlider(double mx, double my, int sliderX) {
        // The slider's hit area is 4 pixels larger on each side than the drawn bar.
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4 && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
    }

    private void applySlider(double mx, int sliderX) {
        // The position along the bar is clamped to 0..1 and rounded to a percent: x 190 with the
        // bar at 220 gives 0, and x 445 gives 100.
        double ratio = Math.max(0.0, Math.min(1.0, (mx - sliderX) / SLIDER_W));
        MemoryHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100.0);
    }

    /**
     * Masks off alpha and prints six upper-case digits, so 0xFF0000FF gives #0000FF.
     */
    private String toHex(int color) { return String.format("#%06X", 0xFFFFFF & color); }

    @Override
    public void method_25419() {
        // Saves pending colour edits, which have no other save path, and disposes the picker
        // before the superclass close.
        MemoryHudConfigProcedure.save();
        if (colorPicker != null) colorPicker.dispose();
        super.method_25419();
    }

    public boolean method_25421() { return false; }
    @Override public void updateMenuState(int elementType, String name, Object elementState) {}
}
