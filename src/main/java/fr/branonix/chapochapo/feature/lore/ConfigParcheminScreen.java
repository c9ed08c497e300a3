/*
 * Draws a Parchemin HUD settings screen over a dark backdrop, with an enable toggle, a
 * background-opacity slider, a hint line and a Back button that opens ModulesGridMenuScreen. Every
 * setting lives in the shared ParcheminHudConfigProcedure instance: the toggle saves at once, and
 * slider clicks and drags rewrite bgOpacity, which is saved on each mouse release and on close.
 * Render stores the slider row in sliderAbsY, and the mouse hit test reads that value, so a frame
 * must be drawn before the test lines up with the visible bar.
 */
package fr.branonix.chapochapo.feature.lore;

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

public class ConfigParcheminScreen extends class_465<ConfigParcheminMenu> {

    /**
     * These fill the inherited size fields, while the controls are placed from the screen centre
     * through leftX and startY.
     */
    private static final int SW = 400;
    private static final int SH = 200;

    public ConfigParcheminScreen(ConfigParcheminMenu container, class_1661 inventory, class_2561 message) {
        super(container, inventory, class_2561.method_43473());
        this.field_2792 = SW;
        this.field_2779 = SH;
    }

    /**
     * Controls sit 180 px left of the centre and 70 px above it: on an 854x480 screen, leftX is
     * 247 and startY is 170.
     */
    private int leftX() { return this.field_22789 / 2 - 180; }
    private int startY() { return this.field_22790 / 2 - 70; }

    @Override
    protected void method_25426() {
        super.method_25426();

        final ParcheminHudConfigProcedure config = ParcheminHudConfigProcedure.get();
        final int lx = leftX();
        final int sy = startY();

        // Enable / Disable
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
                btn -> {
                    // After the value is flipped and saved, method_37067 runs and init is entered
                    // again, so the button is rebuilt with the new label.
                    config.enabled = !config.enabled;
                    ParcheminHudConfigProcedure.save();
                    this.method_37067();
                    this.method_25426();
                }
        ).method_46434(lx, sy, 140, 20).method_46431());

        // Back
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§c← Back"), btn -> {
            // Closing first saves through the method_25419 override; the grid menu then gets id 0
            // and a buffer holding field_10980 as its position.
            this.method_25419();
            class_1661 inv = this.field_22787.field_1724.method_31548();
            this.field_22787.method_1507(new ModulesGridMenuScreen(
                    new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                    inv, class_2561.method_43473()));
        }).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
    }

    @Override
    protected void method_2389(class_332 guiGraphics, float partialTick, int gx, int gy) {}
    @Override
    protected void method_2388(class_332 guiGraphics, int gx, int gy) {}

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Covers the full screen with black at alpha 0xBB, which is 187 of 255, before anything
        // else is drawn.
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

        final ParcheminHudConfigProcedure config = ParcheminHudConfigProcedure.get();
        final int lx = leftX();
        final int sy = startY();

        // Title
        guiGraphics.method_51439(this.field_22793,
                class_2561.method_43470("§6§lParchemin Config"),
                lx, sy - 18, 0xFFFFFFFF, true);

        int sliderY = sy + 40;
        // Refreshed on every frame, so isOverSlider tests against the drawn row, 40 px below
        // startY, which is 210 on a 480-high screen.
        sliderAbsY = sliderY;

        // Slider
        guiGraphics.method_51439(this.field_22793,
                class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"),
                lx, sliderY - 13, 0xFFFFFFFF, false);

        guiGraphics.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);

        // Maps 0-100 onto the 150 px track: a value of 50 gives 75 px, and the white knob spans 2
        // px either side of that edge.
        int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);

        guiGraphics.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);

        guiGraphics.method_25294(
                lx + filled - 2,
                sliderY - 2,
                lx + filled + 2,
                sliderY + SLIDER_H + 2,
                0xFFFFFFFF
        );

        // Info text
        guiGraphics.method_51439(this.field_22793,
                class_2561.method_43470("§7Position and size : see Edit Layout"),
                lx, sliderY + 25, 0xFFFFFFFF, false);

        // Called last, so the widgets are painted over the custom layers.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    // Does not pause the game while open
    @Override
    public boolean method_25421() { return false; }

    // Slider and drag&drop
    private boolean draggingHud = false;
    private boolean draggingSlider = false;
    private int dragOffsetX, dragOffsetY;
    private static final int SLIDER_W = 150;
    private static final int SLIDER_H = 8;
    private int sliderAbsY = 0; // set during render

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        double mx = event.comp_4798();
        int lx = leftX();
        // A hit starts a drag and sets the value at once; returning true skips the superclass
        // handling.
        if (isOverSlider(mx, event.comp_4799(), lx)) {
            draggingSlider = true;
            applySlider(mx, lx);
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override public boolean method_25406(class_11909 event) {
        // Any release ends both drags and writes the config, even when nothing changed.
        draggingSlider = false; draggingHud = false;
        ParcheminHudConfigProcedure.save();
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        double mx = event.comp_4798();
        if (draggingSlider) { applySlider(mx, leftX()); return true; }
        return super.method_25403(event, dx, dy);
    }

    private boolean isOverSlider(double mx, double my, int sliderX) {
        // The 150x8 track gets a 4 px margin on every side, giving a 158x16 hit area.
        return mx >= sliderX-4 && mx <= sliderX+SLIDER_W+4
                && my >= sliderAbsY-4 && my <= sliderAbsY+SLIDER_H+4;
    }
    private void applySlider(double mx, int sliderX) {
        // The ratio is clamped to 0..1 and then rounded to a whole percent: a press 37 px right of
        // lx gives 37/150 = 0.247 and a bgOpacity of 25. Dragging past either end pins the value
        // at 0 or 100.
        double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
        ParcheminHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
    }

    @Override
    public void method_25419() {
        // Saving here also covers the Back button, which closes this screen before switching.
        ParcheminHudConfigProcedure.save();
        super.method_25419();
    }
}
