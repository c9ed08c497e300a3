/*
 * Shows a full-screen editor for the booster HUD settings held by BoosterConfigProcedure: an
 * enable toggle, a text colour set through a picker or a hex field, a background-opacity slider
 * and a draggable preview of the overlay. Setup builds the widgets from the current config, and
 * every change is written straight into that shared config object. A press goes to the first
 * control it hits, in the order hex field, slider, picker, preview, and later drag events continue
 * with that control. Each frame, rendering also polls the picker and copies a new colour into the
 * config and the hex field. The config is saved on the toggle, on every mouse release and on
 * close.
 */
package fr.branonix.chapochapo.feature.booster;

import fr.branonix.chapochapo.hud.ColorPickerWidget;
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

public class ConfigBoosterScreen extends class_465<ConfigBoosterMenu> {

    /**
     * These flags are set on press by the control that was hit and are all cleared on release;
     * drag events check them in slider, picker, HUD order.
     */
    private boolean draggingHud = false;
    private boolean draggingSlider = false;
    private boolean draggingColor = false;
    /**
     * This is the distance from the preview's top-left corner to the press point, so the box keeps
     * that offset under the cursor while dragged instead of snapping its corner to it.
     */
    private int dragOffsetX, dragOffsetY;

    // Slider — stocke aussi Y pour la détection
    private static final int SLIDER_W = 150;
    private static final int SLIDER_H = 8;
    /**
     * This is the slider top as last drawn. Render writes it and the click hit-test reads it, so
     * it stays 0 until the first frame has been drawn.
     */
    private int sliderAbsY = 0;

    // Color picker — widget custom
    private ColorPickerWidget colorPicker;
    private class_342 hexField;
    /**
     * This is the last colour seen from the picker. Render compares against it to notice picker
     * changes, and the hex listener updates it so its own edit is not echoed back into the field.
     */
    private int lastPickerColor = 0xFFFFFFFF;

    // Screen size
    private static final int SW = 400;
    private static final int SH = 260;

    /**
     * The title argument is ignored and an empty text is passed instead; the panel size is fixed
     * at 400 by 260.
     */
    public ConfigBoosterScreen(ConfigBoosterMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43473());
        this.field_2792  = SW;
        this.field_2779 = SH;
    }

    // Calcul dynamique des positions basé sur la taille réelle de l'écran
    private int leftX()  { return field_22789 / 2 - 180; }
    /**
     * For example, a 480 by 270 screen puts the left column at x 60, the picker at 250, 60 and the
     * first row at y 45.
     */
    private int pickerX(){ return field_22789 / 2 + 10; }
    private int pickerY(){ return (field_22790 - 160) / 2 + 5; }
    private int startY() { return field_22790 / 2 - 90; }

    @Override
    protected void method_25426() {
        // The base setup runs first, then the picker is rebuilt from the saved colour. The toggle
        // button re-enters this method, so every widget is recreated from the config.
        super.method_25426();
        BoosterConfigProcedure config = BoosterConfigProcedure.get();
        colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
        // This is seeded from the picker so the first frame does not treat the starting colour as
        // a user change.
        lastPickerColor = colorPicker.getColor();
        int lx = leftX(), sy = startY();

        // The toggle flips and saves the flag, then clears the widgets and reruns this setup; that
        // is how its label switches between Enabled and Disabled.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(
                        config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
                b -> {
                    config.enabled = !config.enabled;
                    BoosterConfigProcedure.save();
                    method_37067();
                    method_25426();
                }).method_46434(lx, sy, 140, 20).method_46431());

        // Hex field
        hexField = new class_342(field_22793, lx, sy + 55, 90, 16,
                class_2561.method_43470("HEX"));
        // Seven characters fit a leading '#' plus six hex digits.
        hexField.method_1880(7);
        hexField.method_1858(true);
        hexField.method_1852(toHex(config.textColor));
        // The filter lets partial input through, such as '#', '#f' or 'ff8', but refuses anything
        // other than hex digits after one optional '#'.
        hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
        hexField.method_1863(text -> {
            // Only a complete six-digit value is applied. For example, 'ff8800' parses to 0xFF8800
            // and gains an opaque alpha, giving 0xFFFF8800, which goes to the config and the
            // picker.
            String clean = text.startsWith("#") ? text.substring(1) : text;
            if (clean.length() == 6) {
                try {
                    int c = (int) Long.parseLong(clean, 16) | 0xFF000000;
                    BoosterConfigProcedure.get().textColor = c;
                    if (colorPicker != null) colorPicker.setColor(c);
                    lastPickerColor = c;
                } catch (NumberFormatException ignored) {}
            }
        });
        this.method_37063(hexField);

        // Back first closes this screen, which saves and disposes the picker. It then opens the
        // modules grid with a new menu built from the player's inventory and a fresh buffer
        // holding a fixed block position, so a client player must exist.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§c← Back"),
                b -> {
                    method_25419();
                    class_1661 inv = field_22787.field_1724.method_31548();
                    field_22787.method_1507(new ModulesGridMenuScreen(
                            new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                            inv, class_2561.method_43473()));
                }).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
    }

    /**
     * Background and label drawing are both left empty; the overridden render below draws
     * everything itself.
     */
    @Override protected void method_2389(class_332 g, float pt, int mx, int my) {}
    @Override protected void method_2388(class_332 g, int mx, int my) {}

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
        // Dims the whole screen with a translucent black before anything else is drawn.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

        BoosterConfigProcedure config = BoosterConfigProcedure.get();
        int lx = leftX(), sy = startY();

        // Title
        g.method_51439(field_22793, class_2561.method_43470("§6§lBoosters Config"),
                lx, sy - 18, 0xFFFFFFFF, true);

        // Color section label
        g.method_51439(field_22793, class_2561.method_43470("§eText color:"),
                lx, sy + 30, 0xFFFFFFFF, false);
        g.method_51439(field_22793, class_2561.method_43470("§7HEX:"),
                lx, sy + 43, 0xFFFFFFFF, false);

        // Color picker
        if (colorPicker != null) {
            // The picker is polled every frame. A changed colour goes to the config, and into the
            // hex field only while that field is not focused, so typing there is not overwritten.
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
        // Records where the slider was drawn, for the next click hit-test.
        sliderAbsY = sliderY;
        g.method_51439(field_22793, class_2561.method_43470(
                        "§eBg Opacity: §f" + config.bgOpacity + "%"),
                lx, sliderY - 13, 0xFFFFFFFF, false);
        g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
        // The fill width scales opacity to the track: 80% gives 120 of 150 pixels, and the 4-pixel
        // white handle is centred on that edge.
        int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
        g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
        g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

        // Preview HUD
        int px = config.hudX, py = config.hudY;
        // The preview box takes its size from the overlay's reported width and height, which the
        // press hit-test also uses.
        int bw = BoosterOverlay.getWidth(), bh = BoosterOverlay.getHeight();
        g.method_25294(px, py, px + bw, py + bh, config.getBgColor());
        g.method_51439(field_22793, class_2561.method_43470("§6§lBoosters"),
                px + 6, py + 6, 0xFFFFFFFF, false);
        int lineY = py + 20;
        // These are sample rows only. The second column starts after the width of 'Jobs Money'
        // plus 8, and the third is right-aligned using the width of '59:59'.
        String[][] previewRows = {
                {"§aProfile Exp", "+30%", "19:45"},
                {"§bJobs Exp",    "+80%", "59:12"},
                {"§6Jobs Money",  "+80%", "45:00"},
        };
        for (String[] row : previewRows) {
            g.method_51439(field_22793, class_2561.method_43470(row[0]), px + 6, lineY, config.textColor, false);
            g.method_51439(field_22793, class_2561.method_43470("§e" + row[1]),
                    px + 6 + field_22793.method_1727("Jobs Money") + 8, lineY, 0xFFFFFFFF, false);
            g.method_51439(field_22793, class_2561.method_43470("§a" + row[2]),
                    px + bw - 6 - field_22793.method_1727("59:59"), lineY, 0xFF55FF55, false);
            lineY += 12;
        }

        // Widgets are drawn after the custom content, so buttons and the hex field appear on top
        // of it.
        super.method_25394(g, mouseX, mouseY, pt);
        g.method_51439(field_22793, class_2561.method_43470("§7Drag preview to reposition"),
                lx, this.field_22790 - 58, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Hit order decides what a press does. The hex field takes focus, and any other press
        // unfocuses it; the press is then checked against the slider, the picker and the preview
        // box, and only if none claims it does the base handling run.
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();

        // HexField prioritaire
        if (hexField != null && hexField.method_25405(mx, my)) { hexField.method_25365(true); return true; }
        if (hexField != null) hexField.method_25365(false);

        // Slider
        if (isOverSlider(mx, my, leftX())) { draggingSlider = true; applySlider(mx, leftX()); return true; }

        // Color picker
        if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {
            draggingColor = true;
            return true;
        }

        // Drag HUD
        BoosterConfigProcedure config = BoosterConfigProcedure.get();
        // The hit-test is inclusive on all four edges. The stored offset keeps the grab point
        // under the cursor during the drag.
        if (mx >= config.hudX && mx <= config.hudX + BoosterOverlay.getWidth()
                && my >= config.hudY && my <= config.hudY + BoosterOverlay.getHeight()) {
            draggingHud = true; dragOffsetX = (int)(mx - config.hudX); dragOffsetY = (int)(my - config.hudY); return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Every release ends all drags and saves, even when nothing was being dragged.
        draggingSlider = false;
        if (colorPicker != null) colorPicker.mouseReleased();
        draggingColor  = false;
        draggingHud    = false;
        BoosterConfigProcedure.save();
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798(), my = event.comp_4799();
        int button = event.method_74245();
        // Only one drag is active per press, so the first set flag wins. The preview position is
        // the cursor minus the stored grab offset and is not clamped to the screen.
        if (draggingSlider) { applySlider(mx, leftX()); return true; }
        if (draggingColor && colorPicker != null) { colorPicker.mouseDragged(mx, my, button); return true; }
        if (draggingHud) {
            BoosterConfigProcedure config = BoosterConfigProcedure.get();
            config.hudX = (int)(mx - dragOffsetX); config.hudY = (int)(my - dragOffsetY); return true;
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
        // Typed characters go only to the focused hex field; otherwise the base handling gets
        // them.
        if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
        return super.method_25400(chr);
    }

    private boolean isOverSlider(double mx, double my, int sliderX) {
        // The hit area pads the track by 4 pixels on every side, so the handle, which overhangs by
        // 2, can still be grabbed.
        return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
                && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
    }

    private void applySlider(double mx, int sliderX) {
        // Cursor x becomes a fraction of the track clamped to 0 to 1, so dragging past either end
        // pins the value at 0 or 100. For example, 75 pixels in gives 0.5 and an opacity of 50.
        double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
        BoosterConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
    }

    /**
     * Alpha is dropped and the rest is printed as six upper-case hex digits, so 0xFFFF8800 becomes
     * '#FF8800'.
     */
    private String toHex(int color) { return String.format("#%06X", color & 0xFFFFFF); }

    @Override
    public void method_25419() {
        // Saving happens before the base close so edits survive however the screen is left; the
        // picker's resources are then released.
        BoosterConfigProcedure.save();
        if (colorPicker != null) colorPicker.dispose();
        super.method_25419();
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override public boolean method_25421() { return false; }
}
