/*
 * Edits the Impel HUD's position, visibility and background texture in the shared
 * ImpelHudConfigProcedure instance. The layout method centres a W by H panel, copies the stored
 * position into hudPreviewX/hudPreviewY, and adds the Save, Reset, Preview and Reset Run buttons,
 * a Hide HUD checkbox, one checkbox per texture and a Back button. When preview is on, render
 * draws a mock HUD at the preview position, and left drags move it within the window. Save copies
 * the preview position and the Hide HUD tick into the config. A texture pick or Reset writes the
 * config at once and rebuilds the widgets.
 */
package fr.branonix.chapochapo.feature.impel;

import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuScreen;

import io.netty.buffer.Unpooled;

import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_465;

public class ConfigImpelHudScreen extends class_465<ConfigImpelHudMenu> {

    /**
     * Panel size in GUI pixels; the layout centres it, so on a screen 854 wide and 480 high the
     * panel's top-left corner is (227, 130).
     */
    private static final int W = 400;
    private static final int H = 220;

    /**
     * Index i puts both the thumbnail and its checkbox at x = left + 10 + 35*i, and each name maps
     * to chapochapo:textures/screens/<name>.png; the seventh thumbnail ends at offset 250, inside
     * the 400 px panel.
     */
    private static final String[] TEXTURE_IDS = {
        "awake_epic_background",
        "awake_mythic_background",
        "christmas_background",
        "awake_rare_background",
        "nightmare_background",
        "lunar_background",
        "valentine_background"
    };

    /**
     * True while preview mode is on; it gates drawing of the mock HUD, makes every left drag and
     * every release be handled here, and swallows left clicks over the mock HUD.
     */
    private boolean isDraggingHud = false;
    /**
     * Position being edited; reloaded from the config on every layout run and copied back into the
     * config only by saveConfig.
     */
    private int hudPreviewX;
    private int hudPreviewY;
    private class_4286 hideHudCheckbox;
    private class_4185 button_preview;

    /**
     * The title argument is ignored; section headings are drawn in the foreground pass instead.
     */
    public ConfigImpelHudScreen(ConfigImpelHudMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43473());
        this.field_2792 = W;
        this.field_2779 = H;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the panel; integer division rounds down, so an odd spare pixel goes to the right
        // or bottom.
        this.field_2776 = (this.field_22789 - W) / 2;
        this.field_2800 = (this.field_22790 - H) / 2;

        // Re-reading the config on every rebuild (texture pick, Reset) puts the preview position
        // and the Hide HUD tick back to the stored values, so an unsaved drag or tick is
        // discarded.
        ImpelHudConfigProcedure cfg = ImpelHudConfigProcedure.get();
        this.hudPreviewX = cfg.hudX;
        this.hudPreviewY = cfg.hudY;

        int left = this.field_2776;
        int top  = this.field_2800;
        // sx and sp must match the thumbnail loop in the background pass so each checkbox sits
        // under its own image.
        int sx   = left + 10;
        int sp   = 35;

        // ── Save & Reset ──────────────────────────────────────────────
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§a✓ Save"), b -> saveConfig())
                .method_46434(left + W - 70, top + 6, 60, 20).method_46431());
        // Save sits at x = W - 70 and Reset at W - 140, both 60 wide, leaving 10 px between them
        // and at the right edge.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§cReset"), b -> resetConfig())
                .method_46434(left + W - 140, top + 6, 60, 20).method_46431());

        // ── Preview & Reset Run ───────────────────────────────────────
        // y=37 = juste sous le titre "Position HUD" à y=25
        this.button_preview = class_4185.method_46430(
                class_2561.method_43470(isDraggingHud ? "§a✓ Preview ON" : "§ePreview"),
                b -> togglePreview())
                .method_46434(left + 10, top + 37, 60, 15).method_46431();
        // Kept in a field so togglePreview and saveConfig can relabel it; its label is chosen from
        // isDraggingHud at build time, so a rebuild during preview still shows Preview ON.
        this.method_37063(button_preview);
        // Only calls ImpelStateProcedure.resetRun(); the HUD config is left untouched.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§7Reset Run"),
                b -> ImpelStateProcedure.resetRun())
                .method_46434(left + 80, top + 37, 70, 15).method_46431());

        // ── Hide HUD ─────────────────────────────────────────────────
        // y=65 = juste sous le titre "Options" à y=53
        this.hideHudCheckbox = class_4286.method_54787(class_2561.method_43470("Hide HUD"), this.field_22793)
                .method_54789(left + 10, top + 65).method_54794(!cfg.hudEnabled).method_54788();
        // The starting tick is the inverse of cfg.hudEnabled; the tick is read only in saveConfig,
        // so toggling it has no effect until Save.
        this.method_37063(this.hideHudCheckbox);

        // ── Background checkboxes ─────────────────────────────────────
        // Une checkbox par texture, sous sa miniature (miniatures à y=120, checkboxes à y=155).
        int tcy = top + 155;
        String texture = cfg.selectedTexture;

        for (int i = 0; i < TEXTURE_IDS.length; i++) {
            final String texId = TEXTURE_IDS[i];
            // Each checkbox captures its own texId and starts ticked only when that id equals the
            // stored texture, so a stored name not in TEXTURE_IDS leaves every box unticked.
            this.method_37063(
                    class_4286.method_54787(class_2561.method_43470(""), this.field_22793)
                            .method_54789(sx + sp * i, tcy)
                            .method_54794(texId.equals(texture))
                            .method_54791((cb, selected) -> {
                                // Ticking or unticking selects this texture, so the selection
                                // never becomes empty; the rebuild ticks only its box.
                                selectTexture(texId);
                            })
                            .method_54788()
            );
        }

        // ── Back ──────────────────────────────────────────────────────
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§c← Back"), b -> {
            // Closing first runs the close override, which saves the config; then the modules grid
            // screen opens with a new menu of sync id 0 and the player's inventory.
            method_25419();
            class_1661 inv = class_310.method_1551().field_1724.method_31548();
            class_310.method_1551().method_1507(new ModulesGridMenuScreen(
                    new ModulesGridMenuMenu(
                            0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                    inv, class_2561.method_43473()));
        }).method_46434(left + 10, top + H - 22, 60, 14).method_46431());
    }

    @Override
    protected void method_2389(class_332 gg, float pt, int mx, int my) {
        int left = this.field_2776;
        int top  = this.field_2800;

        // Fond sombre semi-transparent
        gg.method_25294(left, top, left + W, top + H, 0xC0101010);

        // Miniatures à y=120, checkboxes à y=155.
        int py   = top + 120;
        // Must match the checkbox loop: 30 px thumbnails on a 35 px pitch leave 5 px gaps.
        int size = 30;
        int sp   = 35;
        int sx   = left + 10;
        for (int i = 0; i < TEXTURE_IDS.length; i++) {
            // Region size and texture size are both 30, so each image is drawn whole at 30 by 30.
            gg.method_25290(class_10799.field_56883,
                    class_2960.method_60654("chapochapo:textures/screens/" + TEXTURE_IDS[i] + ".png"),
                    sx + sp * i, py, 0f, 0f, size, size, size, size);
        }

    }

    /**
     * Coordinates here are relative to the panel corner, unlike the background pass, which adds
     * left and top itself; the y values 25, 53 and 108 are the headings the widgets are placed
     * under.
     */
    @Override
    protected void method_2388(class_332 gg, int mx, int my) {
        // Titres des sections
        gg.method_51439(this.field_22793, class_2561.method_43470("§6§lConfig HUD Impel Down"), 10, 6,  0xFFFFFFFF, false);
        gg.method_51439(this.field_22793, class_2561.method_43470("§ePosition HUD"),            10, 25, 0xFFFFFFFF, false);
        gg.method_51439(this.field_22793, class_2561.method_43470("§eOptions"),                 10, 53, 0xFFFFFFFF, false);
        gg.method_51439(this.field_22793, class_2561.method_43470("§eBackground"),              10, 108, 0xFFFFFFFF, false);
    }

    @Override
    public void method_25394(class_332 gg, int mx, int my, float pt) {
        super.method_25394(gg, mx, my, pt);
        // The mock HUD is drawn after the base render, so it sits above the panel and its widgets.
        if (isDraggingHud) renderHudPreview(gg);
        this.method_2380(gg, mx, my);
    }

    /**
     * Draws the same box as ImpelHudOverlay.render from fixed sample rows, with every main row and
     * the stats block present; the texture is read from the config on each frame, so a texture
     * pick shows at once.
     */
    private void renderHudPreview(class_332 gg) {
        // Lignes statiques simulées
        String[] mainLines = {
            "Flame Hell (Expert)", "Stage: 3/7", "Mobs: 18",
            "Timer:  1:24.36", "Best:   1:18.42", "Loot: Legendary"
        };
        int[] mainColors = { 0xFFFFFFFF, 0xFFFFAA00, 0xFF55FF55, 0xFFFFFFFF, 0xFFFFD700, 0xFFFFFF55 };
        String[] statsLines = { "Runs: 12", "Common:    3", "Rare:      5", "Epic:      3", "Legendary: 1" };
        int[] statsColors = { 0xFFAAAAAA, 0xFF55FF55, 0xFF5555FF, 0xFFAA00AA, 0xFFFFFF55 };

        // Copies of ImpelHudOverlay's constants; changing one side alone makes the preview and the
        // real HUD disagree.
        int PADDING_H = 14, PADDING_TOP = 8, LINE_HEIGHT = 13, MIN_WIDTH = 130;

        int maxW = this.field_22793.method_1727("IMPEL DOWN") + PADDING_H * 2;
        for (String s : mainLines)  { int w = this.field_22793.method_1727(s) + PADDING_H*2; if (w > maxW) maxW = w; }
        for (String s : statsLines) { int w = this.field_22793.method_1727(s) + PADDING_H*2; if (w > maxW) maxW = w; }

        int hudWidth  = Math.max(MIN_WIDTH, maxW);
        // Title, six main rows, the separator row and five stats rows make 13 rows, so hudHeight =
        // 8 + 13*13 + 8 = 185, the approxH used for dragging and hit tests.
        int lineCount = 1 + mainLines.length + 1 + statsLines.length;
        int hudHeight = PADDING_TOP + lineCount * LINE_HEIGHT + 8;

        int originX = hudPreviewX, originY = hudPreviewY;

        // Lays a translucent layer over the whole window before the preview box is drawn on it.
        gg.method_25294(0, 0, this.field_22789, this.field_22790, 0x40000000);

        ImpelHudConfigProcedure cfg = ImpelHudConfigProcedure.get();
        class_2960 bg = class_2960.method_60654(
                "chapochapo:textures/screens/" + cfg.selectedTexture + ".png");
        gg.method_25290(class_10799.field_56883, bg, originX, originY,
                0f, 0f, hudWidth, hudHeight, hudWidth, hudHeight);

        int textY = originY + PADDING_TOP;
        gg.method_51439(this.field_22793, class_2561.method_43470("§6§lIMPEL DOWN"),
                originX + PADDING_H, textY, 0xFFFFFFFF, true);
        // The title row advances 2 px more than the other rows.
        textY += LINE_HEIGHT + 2;

        for (int i = 0; i < mainLines.length; i++) {
            gg.method_51439(this.field_22793, class_2561.method_43470(mainLines[i]),
                    originX + PADDING_H, textY, mainColors[i], false);
            textY += LINE_HEIGHT;
        }
        gg.method_25294(originX + PADDING_H, textY+3, originX + hudWidth - PADDING_H,
                textY+4, 0x55FFFFFF);
        textY += LINE_HEIGHT;
        for (int i = 0; i < statsLines.length; i++) {
            gg.method_51439(this.field_22793, class_2561.method_43470(statsLines[i]),
                    originX + PADDING_H, textY, statsColors[i], false);
            textY += LINE_HEIGHT;
        }

        // Coordonnées
        gg.method_51439(this.field_22793,
                class_2561.method_43470("§ePos: §f" + originX + ", " + originY),
                originX + PADDING_H, originY + hudHeight + 3, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Only left clicks (button 0) that land on the mock HUD are swallowed, so widgets outside
        // it still receive clicks in preview mode.
        if (isDraggingHud && click.method_74245() == 0 &&
                isOverHud(click.comp_4798(), click.comp_4799())) return true;
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (isDraggingHud && click.method_74245() == 0) {
            // Width is the drawn one: the widest line, "Flame Hell (Expert)", plus both 14 px
            // paddings, and at least MIN_WIDTH.
            int approxW = Math.max(130, this.field_22793.method_1727("Flame Hell (Expert)") + 28);
            int approxH = 185;
            // The clamp keeps the box inside the window; in a window 480 high, the top edge is
            // held within 0..295 (480 - 185). Deltas are cast to int, so each movement under one
            // pixel is dropped.
            hudPreviewX = Math.max(0, Math.min(this.field_22789  - approxW, hudPreviewX + (int) dx));
            hudPreviewY = Math.max(0, Math.min(this.field_22790 - approxH, hudPreviewY + (int) dy));
            return true;
        }
        return super.method_25403(click, dx, dy);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // In preview mode, every release (of any button) is consumed and the config file is
        // rewritten; the dragged position is still held only in hudPreviewX/hudPreviewY.
        if (isDraggingHud) {
            ImpelHudConfigProcedure.save();
            return true;
        }
        return super.method_25406(click);
    }

    private boolean isOverHud(double mx, double my) {
        // Uses the same width formula and 185 px height as the drag clamp; both edges count as
        // inside.
        int approxW = Math.max(130, this.field_22793.method_1727("Flame Hell (Expert)") + 28);
        int approxH = 185;
        return mx >= hudPreviewX && mx <= hudPreviewX + approxW
                && my >= hudPreviewY && my <= hudPreviewY + approxH;
    }

    private void togglePreview() {
        isDraggingHud = !isDraggingHud;
        button_preview.method_25355(
                class_2561.method_43470(isDraggingHud ? "§a✓ Preview ON" : "§ePreview"));
    }

    /**
     * The texture is written to the config at once, unlike the position and the Hide HUD tick,
     * which wait for Save.
     */
    private void selectTexture(String texId) {
        ImpelHudConfigProcedure.get().selectedTexture = texId;
        ImpelHudConfigProcedure.save();
        this.method_37067();
        this.method_25426();
    }

    private void saveConfig() {
        ImpelHudConfigProcedure cfg = ImpelHudConfigProcedure.get();
        cfg.hudX = hudPreviewX;
        cfg.hudY = hudPreviewY;
        // A ticked box means hidden, so its value is inverted.
        cfg.hudEnabled = !hideHudCheckbox.method_20372();
        ImpelHudConfigProcedure.save();
        // Leaves preview mode and relabels the button directly, since no rebuild follows.
        isDraggingHud = false;
        button_preview.method_25355(class_2561.method_43470("§ePreview"));
        class_310.method_1551().field_1724.method_7353(
                class_2561.method_43470("§a✓ Impel HUD config saved!"), false);
    }

    private void resetConfig() {
        ImpelHudConfigProcedure cfg = ImpelHudConfigProcedure.get();
        // These values must stay in step with the field defaults and createDefault in
        // ImpelHudConfigProcedure.
        cfg.hudX = 10;
        cfg.hudY = 200;
        cfg.hudEnabled = true;
        cfg.selectedTexture = "awake_mythic_background";
        ImpelHudConfigProcedure.save();
        hudPreviewX = cfg.hudX;
        hudPreviewY = cfg.hudY;
        // Cleared before the rebuild, so the new preview button gets the plain Preview label.
        isDraggingHud = false;
        // The rebuild re-ticks the default texture and clears the Hide HUD box from the reset
        // config.
        this.method_37067();
        this.method_25426();
        class_310.method_1551().field_1724.method_7353(
                class_2561.method_43470("§a✓ Impel HUD config reset!"), false);
    }

    @Override
    public void method_25419() {
        // Every close writes the shared config, including the close on the Back path.
        ImpelHudConfigProcedure.save();
        super.method_25419();
    }

    @Override public boolean method_25421() { return false; }
}
