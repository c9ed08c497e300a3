/*
 * Builds a client configuration screen for the coordinates HUD that edits the shared
 * CoordinatesHudConfigProcedure instance in place. method_25426 lays out the toggle buttons, the
 * hex field and the color picker. Each frame, method_25394 draws the panel, an opacity slider and
 * a live preview box at the saved HUD position. The mouse handlers route a press to the hex field,
 * the slider, the picker or the preview, in that order, and keep a drag flag set until release.
 * The hex field and the picker update each other through lastPickerColor. The config is written to
 * disk on toggle presses, on every mouse release and when the screen closes.
 */
package fr.branonix.chapochapo.feature.coordinates;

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

public class ConfigCoordinatesHudScreen extends class_465<ConfigCoordinatesHudMenu>
        implements ChapochapoModScreens.FabricScreenAccessor {

    // Drag state
    private boolean draggingHud     = false;
    private boolean draggingSlider  = false;
    private boolean draggingColor   = false;
    /**
     * Distance from the preview's top-left corner to the press point, kept so the box does not
     * jump to the cursor while it is dragged.
     */
    private int dragOffsetX, dragOffsetY;

    // Slider absolute Y — set during render, used for hit detection
    private static final int SLIDER_W = 150;
    private static final int SLIDER_H = 8;
    /**
     * Stays zero until the first render, so a press before then is tested against a slider band
     * near the top of the screen.
     */
    private int sliderAbsY = 0; // updated in render

    // Color picker widget
    private ColorPickerWidget colorPicker;
    private class_342 hexField;
    /**
     * Last color seen from the picker or typed in hex; render compares against it so only real
     * picker changes are copied into the config and the hex field.
     */
    private int lastPickerColor = 0xFFFFFFFF;

    // Menu backdrop — compact panel
    private static final int SW = 400;
    private static final int SH = 260;

    public ConfigCoordinatesHudScreen(ConfigCoordinatesHudMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43473());
        this.field_2792  = SW;
        this.field_2779 = SH;
    }

    /**
     * Left column x is the centred panel's left edge plus a 20 px inset; a screen 854 wide gives
     * 427 - 200 + 20 = 247.
     */
    private int leftX() { return this.field_22789 / 2 - SW / 2 + 20; }

    // Picker sits on the right side of panel
    private int pickerX() { return this.field_22789 / 2 + 10; }
    /**
     * pickerY centres a 160 px tall area vertically and moves it 5 px down; startY puts the left
     * column 90 px above the vertical centre.
     */
    private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
    private int startY() { return this.field_22790 / 2 - 90; }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Every widget reads and writes this shared instance; get loads it from disk on first use.
        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();

        // Color picker init
        colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
        // Seeded from the picker rather than from config.textColor, so render does not treat its
        // first reading as a change.
        lastPickerColor = colorPicker.getColor();

        int lx = leftX();
        int sy = startY();

        // ── Enabled toggle ──────────────────────────────────────────────────
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
                b -> {
                    // Flips the flag and saves at once, then re-runs this method so the button
                    // label is rebuilt from the new state.
                    config.enabled = !config.enabled;
                    CoordinatesHudConfigProcedure.save();
                    method_37067();
                    method_25426();
                })
                .method_46434(lx, sy, 140, 20).method_46431());

        // ── Hex color field (synced with color picker) ──────────────────────
        hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
        // Seven characters fit a leading # plus six hex digits.
        hexField.method_1880(7);
        hexField.method_1858(true);
        hexField.method_1852(toHex(config.textColor));
        // The filter rejects any edit that would leave anything but an optional # and up to six
        // hex digits, so the parse below only ever sees hex.
        hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
        hexField.method_1863(text -> {
            String clean = text.startsWith("#") ? text.substring(1) : text;
            // Partial input is ignored until exactly six digits are present, and alpha is forced
            // opaque, so #00FF00 becomes 0xFF00FF00. The value is not saved here; it reaches disk
            // on the next mouse release or on close.
            if (clean.length() == 6) {
                try {
                    int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
                    CoordinatesHudConfigProcedure.get().textColor = color;
                    if (colorPicker != null) colorPicker.setColor(color);
                    // Keeps render from seeing the picker change just made here and writing it
                    // back into the field.
                    lastPickerColor = color;
                } catch (NumberFormatException ignored) {}
            }
        });
        this.method_37063(hexField);

        // ── Show Spawn toggle ───────────────────────────────────────────────
        int checkY = sy + 130;
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470(config.showSpawn ? "§a☑ Show Spawn" : "§7☐ Show Spawn"),
                b -> {
                    config.showSpawn = !config.showSpawn;
                    CoordinatesHudConfigProcedure.save();
                    method_37067();
                    method_25426();
                })
                .method_46434(lx, checkY, 130, 18).method_46431());

        // ── Back ────────────────────────────────────────────────────────────
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§c← Back"), b -> {
            // Closes this screen, then opens the module grid with a new menu built from id 0, the
            // player's inventory and a fresh buffer.
            this.method_25419();
            class_1661 inv = this.field_22787.field_1724.method_31548();
            this.field_22787.method_1507(new ModulesGridMenuScreen(
                new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                inv, class_2561.method_43473()));
        })
        .method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
    }

    /**
     * Both of these overrides draw nothing; all drawing for this screen is done in method_25394.
     */
    @Override
    protected void method_2389(class_332 guiGraphics, float partialTicks, int gx, int gy) {}

    @Override
    protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {}

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTicks) {
        // ── Full-screen semi-transparent overlay so world is visible ─────────
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
        int lx = leftX();
        int sy = startY();

        // Title
        g.method_51439(this.field_22793, class_2561.method_43470("§6§lCoordinates HUD Config"), lx, sy - 18, 0xFFFFFFFF, true);

        // Color picker label & widget
        g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
        g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);
        if (colorPicker != null) {
            colorPicker.render(g, mouseX, mouseY);
            // Sync picker → hex + config
            int newColor = colorPicker.getColor();
            // The hex field is rewritten only when it is not focused, so a user typing in it is
            // not overwritten mid-edit.
            if (newColor != lastPickerColor) {
                lastPickerColor = newColor;
                config.textColor = newColor;
                if (hexField != null && !hexField.method_25370())
                    hexField.method_1852(toHex(newColor));
            }
        }

        // Opacity slider — placed below hex field
        int sliderX = lx;
        int sliderY = sy + 105;
        // Stored so the mouse handlers hit-test the slider where it was last drawn.
        sliderAbsY = sliderY; // save for hit detection
        g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
        g.method_25294(sliderX, sliderY, sliderX + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
        // The fill width scales the 150 px track by the percentage, so 80 gives 120 px, and the 4
        // px knob is centred on that end.
        int filled = (int)(SLIDER_W * (config.bgOpacity / 100.0));
        g.method_25294(sliderX, sliderY, sliderX + filled, sliderY + SLIDER_H, 0xFF55FFFF);
        // Knob
        int knobX = sliderX + filled;
        g.method_25294(knobX - 2, sliderY - 2, knobX + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

        // Live preview of HUD at current position
        int px = config.hudX, py = config.hudY;
        int cw = CoordinatesHudOverlay.getWidth(), ch = CoordinatesHudOverlay.getHeight();
        g.method_25294(px, py, px + cw, py + ch, config.getBgColor());
        int lY = py + 6;
        g.method_51439(this.field_22793, class_2561.method_43470("X: 123 +"), px + 6, lY,           config.textColor, false); lY += 12;
        g.method_51439(this.field_22793, class_2561.method_43470("Y: 96 N"),  px + 6, lY,           config.textColor, false); lY += 12;
        g.method_51439(this.field_22793, class_2561.method_43470("Z: -456 -"),px + 6, lY,           config.textColor, false); lY += 12;
        if (config.showSpawn) g.method_51439(this.field_22793, class_2561.method_43470("Spawn: Default"), px + 6, lY, config.textColor, false);

        super.method_25394(g, mouseX, mouseY, partialTicks);

        g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"), lx, this.field_22790 - 58, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        int lx = leftX();

        // A press is claimed in this order: hex field, slider, color picker, HUD preview; a press
        // outside the hex field passes false to it before the other checks.
        if (hexField != null && hexField.method_25405(mx, my)) {
            hexField.method_25365(true);
            return true;
        } else if (hexField != null) {
            hexField.method_25365(false);
        }

        // Slider click
        if (isOverSlider(mx, my, lx)) {
            draggingSlider = true;
            applySlider(mx, lx);
            return true;
        }

        // Color picker click
        if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {
            draggingColor = true;
            colorPicker.mouseClicked(mx, my, button);
            return true;
        }

        // Drag HUD preview
        CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
        // The bounds include both edges and use the sample-text size from CoordinatesHudOverlay.
        if (mx >= config.hudX && mx <= config.hudX + CoordinatesHudOverlay.getWidth()
                && my >= config.hudY && my <= config.hudY + CoordinatesHudOverlay.getHeight()) {
            draggingHud  = true;
            // Example: a box at (10,10) pressed at (30,25) stores offsets 20 and 15.
            dragOffsetX  = (int)(mx - config.hudX);
            dragOffsetY  = (int)(my - config.hudY);
            return true;
        }

        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Every release clears all drags and saves, even if nothing changed; this is when slider,
        // picker, hex and drag edits reach the file.
        if (draggingSlider) { draggingSlider = false; }
        if (colorPicker != null) colorPicker.mouseReleased();
        draggingColor = false;
        draggingHud   = false;
        CoordinatesHudConfigProcedure.save();
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double deltaX, double deltaY) {
        double mx = event.comp_4798(), my = event.comp_4799();
        int    button = event.method_74245();
        int lx = leftX();

        if (draggingSlider) { applySlider(mx, lx); return true; }
        if (draggingColor && colorPicker != null) {
            colorPicker.mouseDragged(mx, my, button);
            return true;
        }
        if (draggingHud) {
            CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
            // With offsets 20 and 15 and the cursor at (100,80), the box moves to (80,65); the
            // position is not clamped to the screen.
            config.hudX = (int)(mx - dragOffsetX);
            config.hudY = (int)(my - dragOffsetY);
            return true;
        }

        return super.method_25403(event, deltaX, deltaY);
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
        // Typed characters go to the hex field only while it is focused, the same rule the key
        // handler applies.
        if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
        return super.method_25400(chr);
    }
    @Override public boolean method_25421() { return false; }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean isOverSlider(double mx, double my, int sliderX) {
        // The hit area is the track padded by 4 px on every side: x from sliderX - 4 to sliderX +
        // 154, and y from sliderAbsY - 4 to sliderAbsY + 12.
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
            && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
    }

    private void applySlider(double mx, int sliderX) {
        // The ratio is clamped to 0..1, so dragging past either end pins the value at 0 or 100; a
        // cursor 75 px into the track gives 0.5 and an opacity of 50.
        double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
        CoordinatesHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
    }

    private String toHex(int color) {
        // Drops the alpha byte, so 0xFF00FF00 formats as #00FF00.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    @Override
    public void method_25419() {
        // Saves before tearing down the picker, so edits made since the last mouse release are
        // kept.
        CoordinatesHudConfigProcedure.save();
        if (colorPicker != null) colorPicker.dispose();
        super.method_25419();
    }

    /**
     * Required by the accessor interface; this screen keeps no menu state to update.
     */
    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {}
}
