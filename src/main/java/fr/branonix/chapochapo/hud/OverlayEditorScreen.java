/*
 * Lets the user drag, rescale and snap the HUD panels on screen, then writes the new layout back
 * to each feature's config. initializeOverlays builds one EditableOverlay per enabled panel; it
 * reads its start position and scale from that feature's config and gets callbacks that write
 * changes back. Each frame, method_25394 refreshes dynamic sizes, draws the grid and snap guides,
 * and then draws each panel's live preview. The mouse press, drag and release handlers share
 * draggingOverlay and the drag offsets, and drag moves pass through calculateSnapForPosition.
 * Nothing reaches the configs until the Done button runs saveAllPositions.
 */
package fr.branonix.chapochapo.hud;

import fr.branonix.chapochapo.feature.booster.BoosterConfigProcedure;
import fr.branonix.chapochapo.feature.booster.BoosterOverlay;
import fr.branonix.chapochapo.feature.clock.ClockHudConfigProcedure;
import fr.branonix.chapochapo.feature.clock.ClockHudOverlay;
import fr.branonix.chapochapo.feature.coordinates.CoordinatesHudConfigProcedure;
import fr.branonix.chapochapo.feature.coordinates.CoordinatesHudOverlay;
import fr.branonix.chapochapo.feature.cps.CpsCounterConfigProcedure;
import fr.branonix.chapochapo.feature.cps.CpsCounterOverlay;
import fr.branonix.chapochapo.feature.exptrack.ExpTrackOverlay;
import fr.branonix.chapochapo.feature.exptrack.ExpTrackerConfigProcedure;
import fr.branonix.chapochapo.feature.fps.FpsCounterConfigProcedure;
import fr.branonix.chapochapo.feature.fps.FpsCounterOverlay;
import fr.branonix.chapochapo.feature.haki.HakiConfigProcedure;
import fr.branonix.chapochapo.feature.haki.HakiTimerOverlay;
import fr.branonix.chapochapo.feature.lore.ParcheminHudConfigProcedure;
import fr.branonix.chapochapo.feature.lore.ParcheminOverlay;
import fr.branonix.chapochapo.feature.memory.MemoryHudConfigProcedure;
import fr.branonix.chapochapo.feature.memory.MemoryHudOverlay;
import fr.branonix.chapochapo.feature.ping.PingHudConfigProcedure;
import fr.branonix.chapochapo.feature.ping.PingHudOverlay;
import fr.branonix.chapochapo.feature.speedometer.SpeedometerConfigProcedure;
import fr.branonix.chapochapo.feature.speedometer.SpeedometerOverlay;
import fr.branonix.chapochapo.feature.weapon.WeaponConfigProcedure;
import fr.branonix.chapochapo.feature.weapon.WeaponOverlay;
import fr.branonix.chapochapo.misc.ServerInfoPrecedureProcedure;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_11909;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_640;

/**
 * The edits live only in the overlays list until saveAllPositions pushes them through each
 * overlay's callbacks and saves every config.
 */
public class OverlayEditorScreen extends class_465<OverlayEditorMenu> {

    private final class_1937 world;
    private final int x;
    private final int y;
    private final int z;
    private final class_1657 entity;

    /**
     * The same distance serves as the snap tolerance while dragging and as the attachment
     * tolerance in detectAttachment.
     */
    private static final int SNAP_DISTANCE = 8; // Distance in pixels to trigger snap
    private static final int GRID_SIZE = 4; // Grid alignment step
    private static final DateTimeFormatter REAL_TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    /**
     * Order matters: later entries are drawn on top, and the press handlers search from the end so
     * the topmost panel wins a hit test.
     */
    private List<EditableOverlay> overlays = new ArrayList<>();
    /**
     * Non-null only between a left press on a panel and the matching left release; while it is
     * set, hover highlighting is turned off and snap guides are drawn.
     */
    private EditableOverlay draggingOverlay = null;
    /**
     * Pointer position minus the panel's top-left at press time, so the panel keeps its grip point
     * instead of jumping its corner to the pointer.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private boolean showGrid = true;
    private boolean snapEnabled = true;

    /**
     * Builds the list once here and again in method_25426, so the overlays list is never empty of
     * enabled panels before the first draw.
     */
    public OverlayEditorScreen(OverlayEditorMenu container, class_1661 inventory, class_2561 text) {
        super(container, inventory, class_2561.method_43473());
        this.world = container.world;
        this.x = container.x;
        this.y = container.y;
        this.z = container.z;
        this.entity = container.entity;
        this.initializeOverlays();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Rebuilding reloads positions from the configs, so moves not yet saved are replaced by
        // the stored values whenever this hook runs again.
        this.initializeOverlays();

        // The four buttons share one row 30 units above the bottom bound field_22790; the first
        // three sit at fixed x offsets and Done is centred on field_22789.
        int buttonY = this.field_22790 - 30;
        // Button: Toggle grid
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(showGrid ? "§aGrid: ON" : "§7Grid: OFF"), btn -> {
                    // The label is rebuilt from the new value so the button text always matches
                    // the flag that render and drag read.
                    showGrid = !showGrid;
                    btn.method_25355(class_2561.method_43470(showGrid ? "§aGrid: ON" : "§7Grid: OFF"));
                }).method_46434(10, buttonY, 80, 20).method_46431());

        // Button: Toggle snap
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470(snapEnabled ? "§aSnap: ON" : "§7Snap: OFF"), btn -> {
                    snapEnabled = !snapEnabled;
                    btn.method_25355(class_2561.method_43470(snapEnabled ? "§aSnap: ON" : "§7Snap: OFF"));
                }).method_46434(100, buttonY, 80, 20).method_46431());

        // Button: Reset all positions
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§6Reset All"), btn -> resetAllPositions())
                .method_46434(190, buttonY, 80, 20).method_46431());

        // Button: Done
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§a✓ Done"), btn -> {
                    // Saving must come before method_1507(null); the overlays hold the only copy
                    // of the edits.
                    saveAllPositions();
                    this.field_22787.method_1507(null);
                }).method_46434(this.field_22789 / 2 - 40, buttonY, 80, 20).method_46431());
    }

    /**
     * Each block reads the feature config once and captures that config instance in lambdas, so
     * the callbacks write straight into the object that save() later persists.
     */
    private void initializeOverlays() {
        this.overlays.clear();

        // Coordinates
        if (CoordinatesHudConfigProcedure.get().enabled) {
            CoordinatesHudConfigProcedure c = CoordinatesHudConfigProcedure.get();
            // Coordinates is the only panel given real padding and line height, which switches
            // renderOverlay to its scaled, header-free layout and lets refreshDynamicSize resize
            // it from its preview lines.
            EditableOverlay coordOv = new EditableOverlay("Coordinates", c.hudX, c.hudY, CoordinatesHudOverlay.getWidth(), CoordinatesHudOverlay.getHeight(), c.hudScale, 0xFF3A7CA5, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, this::previewCoordinates);
            // Use real panel metrics from feature
            // Padding and line height used by Coordinates overlay
            coordOv.realPadding = 6;
            coordOv.realLineHeight = 12;
            // Without this flag refreshDynamicSize returns early and the size from
            // CoordinatesHudOverlay.getWidth/getHeight stays fixed.
            coordOv.dynamicSize = true;
            this.overlays.add(coordOv);
        }

        // FPS
        if (FpsCounterConfigProcedure.get().enabled) {
            FpsCounterConfigProcedure c = FpsCounterConfigProcedure.get();
            // Uses the short constructor, so id, onCornerChanged and attachSetter are null: the
            // stored position is the raw top-left, and this panel can neither attach nor be an
            // attach target.
            this.overlays.add(new EditableOverlay("FPS", c.hudX, c.hudY,
                    FpsCounterOverlay.getWidth(), FpsCounterOverlay.getHeight(), c.hudScale, 0xFF3A7CA5, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, () -> List.of(class_310.method_1551().method_47599() + " FPS")));
        }

        // Clock
        if (ClockHudConfigProcedure.get().enabled) {
            ClockHudConfigProcedure c = ClockHudConfigProcedure.get();
            this.overlays.add(new EditableOverlay("Clock", c.hudX, c.hudY,
                    ClockHudOverlay.getWidth(), ClockHudOverlay.getHeight(), c.hudScale, 0xFF3A7CA5, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, this::previewClock));
        }

        // Ping
        if (PingHudConfigProcedure.get().enabled) {
            PingHudConfigProcedure c = PingHudConfigProcedure.get();
            this.overlays.add(new EditableOverlay("Ping", c.hudX, c.hudY,
                    PingHudOverlay.getWidth(), PingHudOverlay.getHeight(), c.hudScale, 0xFF3A7CA5, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, this::previewPing));
        }

        // Memory
        if (MemoryHudConfigProcedure.get().enabled) {
            MemoryHudConfigProcedure c = MemoryHudConfigProcedure.get();
            this.overlays.add(new EditableOverlay("Memory", c.hudX, c.hudY,
                    MemoryHudOverlay.getWidth(), MemoryHudOverlay.getHeight(), c.hudScale, 0xFF3A7CA5, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, this::previewMemory));
        }

        // CPS Counter
        if (CpsCounterConfigProcedure.get().enabled) {
            CpsCounterConfigProcedure c = CpsCounterConfigProcedure.get();
            this.overlays.add(new EditableOverlay("CPS", c.hudX, c.hudY,
                    CpsCounterOverlay.getWidth(), CpsCounterOverlay.getHeight(), c.hudScale, 0xFF3A7CA5, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, () -> List.of("CPS")));
        }

        // Speedometer
        if (SpeedometerConfigProcedure.get().enabled) {
            SpeedometerConfigProcedure c = SpeedometerConfigProcedure.get();
            this.overlays.add(new EditableOverlay("Speed", c.hudX, c.hudY,
                    SpeedometerOverlay.getWidth(), SpeedometerOverlay.getHeight(), c.hudScale, 0xFF3A7CA5, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, () -> List.of(String.format("%.1f m/s", 0.0))));
        }

        // Experience Tracker
        if (ExpTrackerConfigProcedure.get().enabled) {
            ExpTrackerConfigProcedure c = ExpTrackerConfigProcedure.get();
            this.overlays.add(new EditableOverlay("Exp Tracker", c.hudX, c.hudY,
                    ExpTrackOverlay.getWidth(), ExpTrackOverlay.getHeight(), c.hudScale, 0xFF27AE60, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, () -> List.of("Exp Tracker")));
        }

        // Booster
        if (BoosterConfigProcedure.get().enabled) {
            BoosterConfigProcedure c = BoosterConfigProcedure.get();
            this.overlays.add(new EditableOverlay("Boosters", c.hudX, c.hudY,
                    BoosterOverlay.getWidth(), BoosterOverlay.getHeight(), c.hudScale, 0xFFFFAA00, (nx, ny) -> {
                c.hudX = nx;
                c.hudY = ny;
            }, ns -> c.hudScale = ns, () -> List.of("Boosters")));
        }

        // Haki Timer (shown always in editor)
        {
            // Unlike the other blocks this one ignores any enabled flag and only checks that the
            // config exists; its scale lives in hakiTimerScale rather than hudScale.
            HakiConfigProcedure mainCfg = HakiConfigProcedure.get();
            if (mainCfg != null) {
                this.overlays.add(new EditableOverlay("Haki", mainCfg.hudX, mainCfg.hudY,
                        HakiTimerOverlay.getWidth(), HakiTimerOverlay.getHeight(), mainCfg.hakiTimerScale, 0xFF1ABC9C, (nx, ny) -> {
                    mainCfg.hudX = nx;
                    mainCfg.hudY = ny;
                }, ns -> mainCfg.hakiTimerScale = ns, HakiTimerOverlay::getPreviewLines));
            }
        }

        // Parchemin HUD
        if (ParcheminHudConfigProcedure.get() != null && ParcheminHudConfigProcedure.get().enabled) {
            // Parchemin stores an anchor point plus a corner, not a top-left, so the editor
            // converts it first and converts back in saveAllPositions.
            ParcheminHudConfigProcedure c = ParcheminHudConfigProcedure.get();
            int pw = ParcheminOverlay.getWidth();
            int ph = ParcheminOverlay.getHeight();

            int[] topLeft;
            // A coordinate of -1 or less means no position was ever saved; e.g. field_22789 of 480
            // and pw of 120 gives x = 480 - 120 - 20 = 340, and Math.max keeps it at 0 or more
            // when the panel is wider than the area.
            if (c.hudX <= -1 || c.hudY <= -1) {
                // Unconfigured — place near bottom-right by default
                topLeft = new int[]{ Math.max(0, this.field_22789 - pw - 20), Math.max(0, this.field_22790 - 20 - ph) };
            } else {
                HudAnchorUtil.Corner corner = HudAnchorUtil.Corner.fromInt(c.anchorCorner);
                topLeft = HudAnchorUtil.resolveTopLeft(c.hudX, c.hudY, corner, pw, ph);
            }

            // The long constructor gives this panel an id, so the weapon panel can attach to it,
            // and a corner callback, so saving stores an anchor; the null attachSetter means it
            // cannot attach itself.
            EditableOverlay po = new EditableOverlay(
                    "parchemin",
                    "Scroll",
                    topLeft[0], topLeft[1],
                    pw, ph,
                    c.hudScale, 0xFFE67E22,
                    (nx, ny) -> {
                        c.hudX = nx;
                        c.hudY = ny;
                    },
                    ns -> c.hudScale = ns,
                    co -> c.anchorCorner = co,
                    null, // no attach
                    ParcheminOverlay::getPreviewLines
            );
            this.overlays.add(po);
        }

        // Weapon & Fruit overlay (editable in the editor)
        if (WeaponConfigProcedure.get() != null && WeaponConfigProcedure.get().enabled) {
            WeaponConfigProcedure c = WeaponConfigProcedure.get();

            int ww = WeaponOverlay.getWidth();
            int wh = WeaponOverlay.getHeight();

            // Derive the top-left position from the stored anchor
            HudAnchorUtil.Corner wc = HudAnchorUtil.Corner.fromInt(c.anchorCorner);
            // No unconfigured branch here: the stored hudX/hudY are always treated as an anchor
            // for the stored corner.
            int[] wTopLeft = HudAnchorUtil.resolveTopLeft(c.hudX, c.hudY, wc, ww, wh);

            EditableOverlay wo = new EditableOverlay(
                    "weapon",
                    "Weapon & fruit",
                    wTopLeft[0], wTopLeft[1],
                    ww, wh,
                    c.hudScale, 0xFF8E44AD,
                    (nx, ny) -> {
                        c.hudX = nx;
                        c.hudY = ny;
                    },
                    ns -> c.hudScale = ns,
                    co -> c.anchorCorner = co,
                    (targetId, side, gap) -> {
                        c.attachedTo = targetId;
                        c.attachSide = side;
                        c.attachGap = gap;
                    },
                    WeaponOverlay::getPreviewLines
            );

            // A saved attachment starts the editor with attachment toggled on, so saving without
            // touching it tries to attach again instead of clearing it.
            wo.forceAttach = c.attachedTo != null;
            this.overlays.add(wo);
        }
    }

    /**
     * Builds the same three or four lines the live panel shows; an empty list when there is no
     * player makes renderOverlay and refreshDynamicSize fall back to the panel name.
     */
    private List<String> previewCoordinates() {
        class_310 mc = class_310.method_1551();
        class_1657 player = mc.field_1724;
        if (player == null) return List.of();

        CoordinatesHudConfigProcedure cfg = CoordinatesHudConfigProcedure.get();
        class_2350 facing = player.method_5735();
        // Facing values mapped to E or W put a + or - after X, those mapped to S or N after Z, and
        // any other value gets a space so every line keeps the same width.
        String xSign = facing == class_2350.field_11034 ? "+" : facing == class_2350.field_11039 ? "-" : " ";
        String zSign = facing == class_2350.field_11035 ? "+" : facing == class_2350.field_11043 ? "-" : " ";
        String directionStr = switch (facing) {
            case field_11043 -> "N";
            case field_11035 -> "S";
            case field_11039 -> "W";
            case field_11034 -> "E";
            default -> "?";
        };

        List<String> lines = new ArrayList<>();
        lines.add("X: " + (int) Math.floor(player.method_23317()) + " " + xSign);
        // The Y line carries the facing letter rather than a sign.
        lines.add("Y: " + (int) Math.floor(player.method_23318()) + " " + directionStr);
        lines.add("Z: " + (int) Math.floor(player.method_23321()) + " " + zSign);

        // The optional spawn line adds one line of height, which refreshDynamicSize picks up on
        // the next frame.
        if (cfg.showSpawn) {
            String spawn = ServerInfoPrecedureProcedure.getTabHeaderParenthesis();
            if (spawn != null) {
                // Strips both parentheses and trims; if nothing is left, the line reads "Unknown".
                spawn = spawn.replace("(", "").replace(")", "").trim();
            }
            lines.add("Spawn: " + (spawn == null || spawn.isEmpty() ? "Unknown" : spawn));
        }

        return lines;
    }

    private List<String> previewClock() {
        return ClockHudOverlay.getLines();
    }

    private List<String> previewPing() {
        class_310 mc = class_310.method_1551();
        // "Ping: --" covers both a missing player and a null method_1562(); a missing entry for
        // this player shows 0ms instead.
        if (mc.field_1724 == null || mc.method_1562() == null) return List.of("Ping: --");
        class_640 playerInfo = mc.method_1562().method_2871(mc.field_1724.method_5667());
        int ping = playerInfo != null ? playerInfo.method_2959() : 0;
        return List.of("Ping: " + ping + "ms");
    }

    /**
     * Works on the JVM's own heap figures: used is total minus free, and the percentage is against
     * the maximum heap, not the currently reserved total.
     */
    private List<String> previewMemory() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long usedMemory = totalMemory - freeMemory;

        double usedGB = usedMemory / (1024.0 * 1024.0 * 1024.0);
        double maxGB = maxMemory / (1024.0 * 1024.0 * 1024.0);
        // E.g. 2 GiB used of a 4 GiB maximum gives 2 * 100.0 / 4 = 50; the guard yields 0 rather
        // than a division by zero when maxMemory is not positive.
        int percentage = maxMemory > 0 ? (int) (usedMemory * 100.0 / maxMemory) : 0;

        return List.of(String.format("Mem: %.1fGB / %.1fGB (%d%%)", usedGB, maxGB, percentage));
    }

    /**
     * Left empty so that everything on screen comes from method_25394.
     */
    @Override
    protected void method_2389(class_332 g, float partialTicks, int mouseX, int mouseY) {
    }

    /**
     * Draw order is dim background, grid, snap guides, panels, instruction line, then super for
     * the buttons, so each layer covers the one before it.
     */
    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTicks) {
        // Fond semi-transparent
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        // Update dynamic overlay sizes to match real panel dimensions
        for (EditableOverlay o : overlays) {
            // Sizes are refreshed before any drawing or hit test in this frame, so the grid
            // guides, borders and hover checks all use the same dimensions.
            refreshDynamicSize(o);
        }

        // Grille d'alignement (optionnelle mais utile)
        if (showGrid) {
            renderGrid(g);
        }

        // Guides de snap si en drag et proche d'autres overlays
        if (draggingOverlay != null && snapEnabled) {
            renderSnapGuides(g);
        }

        // Overlays
        for (EditableOverlay overlay : overlays) {
            // Hover highlighting is off while any panel is dragged, so only the dragged panel
            // shows as selected.
            boolean isHovered = !isDraggingOverlay() && isMouseOver(overlay, mouseX, mouseY);
            renderOverlay(g, overlay, isHovered || overlay == draggingOverlay);
        }

        // Instructions
        String instructions = "§7Drag: Move • §eMiddle click: Size  • §aSnap: " + (snapEnabled ? "ON" : "OFF") + " §7• §6Grid: " + (showGrid ? "ON" : "OFF");
        // Centred by subtracting half the measured string width from the horizontal midpoint of
        // field_22789.
        g.method_51439(this.field_22793, class_2561.method_43470(instructions),
                this.field_22789 / 2 - this.field_22793.method_1727(instructions) / 2, 10, 0xFFFFFFFF, true);

        super.method_25394(g, mouseX, mouseY, partialTicks);
    }

    /**
     * Spacing here is 20 while drag alignment uses GRID_SIZE 4, so positions land on finer steps
     * than the drawn lines.
     */
    private void renderGrid(class_332 g) {
        int gridColor = 0x22FFFFFF;
        int spacing = 20;

        // Lignes verticales
        for (int x = 0; x < this.field_22789; x += spacing) {
            g.method_25294(x, 0, x + 1, this.field_22790, gridColor);
        }

        // Lignes horizontales
        for (int y = 0; y < this.field_22790; y += spacing) {
            g.method_25294(0, y, this.field_22789, y + 1, gridColor);
        }
    }

    /**
     * Recomputes snap for the dragged panel's current position; the guides mark both of its edges
     * on each axis that snapped, not the edge of the other panel.
     */
    private void renderSnapGuides(class_332 g) {
        if (draggingOverlay == null) return;

        int guideColor = 0xFF55FF55;

        // Chercher les alignements possibles
        SnapInfo snapInfo = calculateSnap(draggingOverlay);
        int dw = draggingOverlay.scaledWidth();
        int dh = draggingOverlay.scaledHeight();

        // Two 2-unit-wide lines span the full height at the panel's left and right edges; the
        // horizontal case below does the same for top and bottom.
        if (snapInfo.snappedX) {
            int x = draggingOverlay.x;
            g.method_25294(x, 0, x + 2, field_22790, guideColor);
            g.method_25294(x + dw - 2, 0, x + dw, field_22790, guideColor);
        }

        if (snapInfo.snappedY) {
            int y = draggingOverlay.y;
            g.method_25294(0, y, field_22789, y + 2, guideColor);
            g.method_25294(0, y + dh - 2, field_22789, y + dh, guideColor);
        }
    }

    /**
     * Draws the panel box and border at its scaled size, then its preview text, either in the
     * real-metrics layout or the fallback layout with a name header.
     */
    private void renderOverlay(class_332 g, EditableOverlay overlay, boolean selected) {
        int x = overlay.x;
        int y = overlay.y;
        int w = overlay.scaledWidth();
        int h = overlay.scaledHeight();

        // Fond
        int bgColor = selected ? 0xCC2A5F2A : 0xCC1A1A1A;
        g.method_25294(x, y, x + w, y + h, bgColor);

        // Bordure
        int borderColor = selected ? 0xFF55FF55 : overlay.color;
        g.method_25294(x, y, x + w, y + 2, borderColor);
        g.method_25294(x, y, x + 2, y + h, borderColor);
        g.method_25294(x + w - 2, y, x + w, y + h, borderColor);
        g.method_25294(x, y + h - 2, x + w, y + h, borderColor);

        // Contenu (aperçu fourni par chaque overlay)
        List<String> lines;
        // A failing preview supplier only degrades that panel to its name; the rest of the frame
        // still draws.
        try {
            lines = overlay.preview.get();
        } catch (Exception e) {
            lines = List.of(overlay.name);
        }
        if (lines == null || lines.isEmpty()) {
            lines = List.of(overlay.name);
        }

        // Only panels with both metrics set take this path; the text starts at the padding inside
        // the box, under the same scaling the HUD uses.
        if (overlay.realPadding != null && overlay.realLineHeight != null) {
            // Apply scaling like the HUD overlay for a faithful preview
            HudScaleUtil.begin(g, x, y, overlay.scale);

            int pad = overlay.realPadding;
            int lineH = overlay.realLineHeight;
            int ty = y + pad;
            for (String s : lines) {
                g.method_51433(this.field_22793, s, x + pad, ty, 0xFFFFFFFF, false);
                ty += lineH;
            }

            HudScaleUtil.end(g, overlay.scale);

            // The position and scale label is drawn after HudScaleUtil.end, so it stays unscaled
            // at the bottom-left of the box; e.g. scale 1.25 reads "125%".
            if (selected) {
                String info = "§7X:" + x + " Y:" + y + " §e" + Math.round(overlay.scale * 100f) + "%";
                g.method_51439(this.field_22793, class_2561.method_43470(info), x + 4, y + h - 12, 0xFFFFFFFF, true);
            }
            return;
        }

        // Fallback mode: draw name and then preview lines below with scaling (font line height is 9)
        g.method_51433(this.field_22793, "§l" + overlay.name, x + 4, y + 3, 0xFFFFFFFF, true);
        // Scaling is centred on the area under the header, while the unscaled header stays at y +
        // 3.
        int innerTop = y + 9 + 4;
        HudScaleUtil.begin(g, x, innerTop, overlay.scale);
        // Lines begin just below the header: 3 top margin, 9 header height, 1 gap, then step by 9.
        int ty = y + 3 + 9 + 1;
        for (String line : lines) {
            g.method_51433(this.field_22793, line, x + 4, ty, 0xFFDDDDDD, true);
            ty += 9;
        }
        HudScaleUtil.end(g, overlay.scale);

        if (selected) {
            String info = "§7X:" + x + " Y:" + y + " §e" + Math.round(overlay.scale * 100f) + "%";
            g.method_51439(this.field_22793, class_2561.method_43470(info), x + 4, y + h - 12, 0xFFFFFFFF, true);
        }
    }

    /**
     * Right press toggles attachment and left press starts a drag; both search from the end of the
     * list so the panel drawn on top is chosen, and any other press or miss goes to super.
     */
    @Override
    public boolean method_25402(class_11909 event, boolean isDoubleClick) {
        double mouseX = event.comp_4798(); double mouseY = event.comp_4799();
        // Right click to toggle attach for attach-capable overlays
        if (event.method_74245() == 1) {
            // Only panels that have an attachSetter react, which here means only the weapon panel;
            // the toggle takes effect on the next save.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                EditableOverlay overlay = overlays.get(i);
                if (overlay.attachSetter != null && isMouseOver(overlay, (int) mouseX, (int) mouseY)) {
                    overlay.forceAttach = !overlay.forceAttach;
                    return true;
                }
            }
        }

        if (event.method_74245() == 0) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                EditableOverlay overlay = overlays.get(i);
                if (isMouseOver(overlay, (int) mouseX, (int) mouseY)) {
                    draggingOverlay = overlay;
                    // Truncated to int; e.g. a press at 105.7 on a panel at x 100 stores 5.
                    dragOffsetX = (int) (mouseX - overlay.x);
                    dragOffsetY = (int) (mouseY - overlay.y);
                    return true;
                }
            }
        }
        return super.method_25402(event, isDoubleClick);
    }

    /**
     * Ends a drag only for the left button; the panel keeps whatever position the last drag event
     * gave it.
     */
    @Override
    public boolean method_25406(class_11909 event) {
        if (event.method_74245() == 0 && draggingOverlay != null) {
            draggingOverlay = null;
            return true;
        }
        return super.method_25406(event);
    }

    /**
     * Each drag event repositions the dragged panel in three passes: clamp to the area, snap, then
     * grid rounding; the last pass always has the final say.
     */
    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        if (draggingOverlay != null) {
            int newX = (int) (event.comp_4798() - dragOffsetX);
            int newY = (int) (event.comp_4799() - dragOffsetY);
            // The clamp keeps the whole scaled box inside [0, field_22789 - dw] and [0,
            // field_22790 - dh].
            int dw = draggingOverlay.scaledWidth();
            int dh = draggingOverlay.scaledHeight();

            // Contraintes écran
            newX = Math.max(0, Math.min(this.field_22789 - dw, newX));
            newY = Math.max(0, Math.min(this.field_22790 - dh, newY));

            // Snap
            if (snapEnabled) {
                // Snapping is tested on the clamped position; e.g. newX 102 beside a panel at x
                // 100 becomes 100.
                SnapInfo snap = calculateSnapForPosition(draggingOverlay, newX, newY);
                newX = snap.x;
                newY = snap.y;
            }

            // Alignement grille
            if (showGrid) {
                // Rounds to the nearest multiple of GRID_SIZE, e.g. 37 / 4 = 9.25 rounds to 9,
                // giving 36; this runs after snap and can move a snapped edge by up to 2.
                newX = Math.round(newX / (float) GRID_SIZE) * GRID_SIZE;
                newY = Math.round(newY / (float) GRID_SIZE) * GRID_SIZE;
            }

            draggingOverlay.x = newX;
            draggingOverlay.y = newY;
            return true;
        }
        return super.method_25403(event, dragX, dragY);
    }

    /**
     * Scrolling rescales the dragged panel if there is one, otherwise the first panel under the
     * pointer in list order; the new scale is only stored in the overlay until saveAllPositions.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        EditableOverlay target = draggingOverlay;
        if (target == null) {
            for (EditableOverlay overlay : overlays) {
                if (isMouseOver(overlay, (int) mouseX, (int) mouseY)) {
                    target = overlay;
                    break;
                }
            }
        }

        // A purely horizontal scroll leaves scale unchanged and is passed to super.
        if (target != null && scrollY != 0) {
            target.scale = HudScaleUtil.applyScroll(target.scale, scrollY);
            return true;
        }

        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Lets renderSnapGuides reuse the drag logic on the position already applied.
     */
    private SnapInfo calculateSnap(EditableOverlay target) {
        return calculateSnapForPosition(target, target.x, target.y);
    }

    /**
     * Compares the candidate position against every other panel and then the area edges; within
     * each panel the first matching check wins, but a later panel or an edge overrides an earlier
     * snap on the same axis.
     */
    private SnapInfo calculateSnapForPosition(EditableOverlay target, int newX, int newY) {
        SnapInfo info = new SnapInfo(newX, newY, false, false);
        int dw = target.scaledWidth();
        int dh = target.scaledHeight();

        // All checks use the unsnapped newX/newY, so snapping to one panel never chains into a
        // second snap within the same call.
        for (EditableOverlay other : overlays) {
            if (other == target) continue;
            int ow = other.scaledWidth();
            int oh = other.scaledHeight();

            // Snap horizontal
            int[][] xChecks = {
                    {newX, other.x}, // Left to left
                    {newX + dw, other.x + ow}, // Right to right
                    {newX + dw, other.x}, // Right to left
                    {newX, other.x + ow}, // Left to right
                    {newX + dw / 2, other.x + ow / 2} // Center to center
            };
            // Shifts by the distance between the paired edges; e.g. right edge 198 against left
            // edge 200 gives a difference of 2, so x moves right by 2.
            for (int[] check : xChecks) {
                if (Math.abs(check[0] - check[1]) <= SNAP_DISTANCE) {
                    info.x = newX + (check[1] - check[0]);
                    info.snappedX = true;
                    break;
                }
            }

            // Snap vertical
            int[][] yChecks = {
                    {newY, other.y}, // Top to top
                    {newY + dh, other.y + oh}, // Bottom to bottom
                    {newY + dh, other.y}, // Bottom to top
                    {newY, other.y + oh}, // Top to bottom
                    {newY + dh / 2, other.y + oh / 2} // Center to center
            };
            // The vertical pass mirrors the horizontal one with top, bottom and centre lines.
            for (int[] check : yChecks) {
                if (Math.abs(check[0] - check[1]) <= SNAP_DISTANCE) {
                    info.y = newY + (check[1] - check[0]);
                    info.snappedY = true;
                    break;
                }
            }
        }

        // Snap aux bords de l'écran
        if (Math.abs(newX) <= SNAP_DISTANCE) { // Gauche
            // Edge checks come last and so override any panel snap; when the box is nearly as wide
            // as the area, the right-edge test also overrides the left one.
            info.x = 0;
            info.snappedX = true;
        }
        if (Math.abs(newX + dw - field_22789) <= SNAP_DISTANCE) { // Droite
            info.x = field_22789 - dw;
            info.snappedX = true;
        }
        if (Math.abs(newY) <= SNAP_DISTANCE) { // Haut
            info.y = 0;
            info.snappedY = true;
        }
        if (Math.abs(newY + dh - field_22790) <= SNAP_DISTANCE) { // Bas
            info.y = field_22790 - dh;
            info.snappedY = true;
        }

        return info;
    }

    /**
     * Pushes each overlay's position, scale and attachment into its config through the callbacks,
     * then saves every config.
     */
    private void saveAllPositions() {
        for (EditableOverlay overlay : overlays) {
            int w = overlay.scaledWidth();
            int h = overlay.scaledHeight();
            if (overlay.onCornerChanged != null) {
                // Panels with a corner callback store an anchor for the corner detectCorner picks
                // from their box, so they keep their place relative to that corner; the others
                // store the raw top-left.
                HudAnchorUtil.Corner corner = HudAnchorUtil.detectCorner(overlay.x, overlay.y, w, h, field_22789, field_22790);
                int[] p = HudAnchorUtil.anchorPointFromTopLeft(overlay.x, overlay.y, corner, w, h);
                overlay.onPositionChanged.accept(p[0], p[1]);
                overlay.onCornerChanged.accept(corner.toInt());
            } else {
                overlay.onPositionChanged.accept(overlay.x, overlay.y);
            }
            // Scale is written for every panel, including the value that resetAllPositions set to
            // 1.0.
            overlay.onScaleChanged.accept(overlay.scale);

            // Handle attachments for overlays that support it
            if (overlay.attachSetter != null) {
                // Attachment is recomputed at save time from the final positions, not from where a
                // panel was while dragging.
                if (overlay.forceAttach) {
                    // Detect best target among other overlays
                    AttachResult attach = detectAttachment(overlay);
                    if (attach != null) {
                        overlay.attachSetter.accept(attach.targetId, attach.side, attach.gap);
                    } else {
                        // No suitable attach target; fall back to free mode and reset the toggle
                        overlay.attachSetter.accept(null, 0, 4);
                        // Clearing the toggle here means the panel's right-click state matches
                        // what was saved if the editor stays open.
                        overlay.forceAttach = false;
                    }
                } else {
                    // Explicitly free mode
                    overlay.attachSetter.accept(null, 0, 4);
                }
            }
        }
        // Sauvegarde dans le fichier
        CoordinatesHudConfigProcedure.save();
        // Every feature's config is saved, including features whose panel was disabled and so not
        // edited.
        FpsCounterConfigProcedure.save();
        ClockHudConfigProcedure.save();
        PingHudConfigProcedure.save();
        MemoryHudConfigProcedure.save();
        CpsCounterConfigProcedure.save();
        SpeedometerConfigProcedure.save();
        ExpTrackerConfigProcedure.save();
        BoosterConfigProcedure.save();
        HakiConfigProcedure.save();
        ParcheminHudConfigProcedure.save();
        WeaponConfigProcedure.save();
    }

    /**
     * Returns the first target in list order that has an id and lies within SNAP_DISTANCE of the
     * source; for each target the order tried is below, above, right, then left.
     */
    private AttachResult detectAttachment(EditableOverlay source) {
        int sw = source.scaledWidth();
        int sh = source.scaledHeight();
        for (EditableOverlay target : overlays) {
            if (target == source) continue;
            if (target.id == null) continue; // only attach to serializable ones
            int tw = target.scaledWidth();
            int th = target.scaledHeight();

            // Check below
            boolean xOverlap = source.x < target.x + tw && source.x + sw > target.x;
            // Overlap uses strict comparisons, so boxes that only touch at an edge do not overlap
            // on that axis.
            if (xOverlap) {
                int gap = source.y - (target.y + th);
                if (Math.abs(gap) <= SNAP_DISTANCE) return new AttachResult(target.id, 0, 0);
                gap = target.y - (source.y + sh);
                if (Math.abs(gap) <= SNAP_DISTANCE) return new AttachResult(target.id, 1, 0); // above
            }
            // Check side by side
            boolean yOverlap = source.y < target.y + th && source.y + sh > target.y;
            // E.g. a target spanning x 100 to 180 and a source at x 184 gives a gap of 4, so the
            // result is side 3.
            if (yOverlap) {
                int gap = source.x - (target.x + tw);
                if (Math.abs(gap) <= SNAP_DISTANCE) return new AttachResult(target.id, 3, 0); // right
                gap = target.x - (source.x + sw);
                if (Math.abs(gap) <= SNAP_DISTANCE) return new AttachResult(target.id, 2, 0); // left
            }
        }
        // A null result makes saveAllPositions store free placement and clear forceAttach.
        return null;
    }

    /**
     * Puts every panel at the same spot, 10 from the top-left, at scale 1.0 and detached; nothing
     * is written until Done.
     */
    private void resetAllPositions() {
        int offsetX = 10;
        int offsetY = 10;

        for (EditableOverlay overlay : overlays) {
            overlay.x = offsetX;
            overlay.y = offsetY;
            overlay.scale = 1.0f;
            overlay.forceAttach = false;
        }
    }

    /**
     * Bounds are inclusive on both ends, so a point on the right or bottom border line still
     * counts as inside.
     */
    private boolean isMouseOver(EditableOverlay overlay, int mouseX, int mouseY) {
        return mouseX >= overlay.x && mouseX <= overlay.x + overlay.scaledWidth()
                && mouseY >= overlay.y && mouseY <= overlay.y + overlay.scaledHeight();
    }

    private boolean isDraggingOverlay() {
        return draggingOverlay != null;
    }

    /**
     * Returns false in every case.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Left empty, so nothing is drawn from this hook.
     */
    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
    }

    /**
     * Editor-side copy of one panel: the position and scale are edited in place, and the callbacks
     * carry them back to the feature config.
     */
    private static class EditableOverlay {
        String id;
        String name;
        int x, y;
        int baseWidth, baseHeight;
        int color;
        float scale;
        boolean forceAttach = false; // when true, attaches to an adjacent overlay on next save if one is found
        /**
         * Receives either the top-left or, for panels with onCornerChanged, the anchor point
         * computed in saveAllPositions.
         */
        BiConsumer<Integer, Integer> onPositionChanged;
        Consumer<Float> onScaleChanged;
        Consumer<Integer> onCornerChanged;
        TriConsumer<String, Integer, Integer> attachSetter;
        /**
         * Called on every frame by renderOverlay, and again by refreshDynamicSize for dynamic
         * panels, so it must be cheap and may return live data.
         */
        Supplier<List<String>> preview;
        // Optional real size metadata for accurate preview (e.g., Coordinates panel)
        Integer realPadding = null; // internal padding used by overlay
        Integer realLineHeight = null; // used for multi-line panels
        boolean showNameHeader = true; // whether overlay draws its name header
        boolean dynamicSize = false; // recompute dimensions every frame from preview

        /**
         * Short form for panels without an id, corner or attachment support.
         */
        EditableOverlay(String name, int x, int y, int baseWidth, int baseHeight,
                        float scale, int color,
                        BiConsumer<Integer, Integer> onPositionChanged,
                        Consumer<Float> onScaleChanged,
                        Supplier<List<String>> preview) {
            this(null, name, x, y, baseWidth, baseHeight, scale, color, onPositionChanged, onScaleChanged, null, null, preview);
        }

        /**
         * A non-null id makes the panel eligible as an attach target in detectAttachment.
         */
        EditableOverlay(String id, String name, int x, int y, int baseWidth, int baseHeight,
                        float scale, int color,
                        BiConsumer<Integer, Integer> onPositionChanged,
                        Consumer<Float> onScaleChanged,
                        Consumer<Integer> onCornerChanged,
                        TriConsumer<String, Integer, Integer> attachSetter,
                        Supplier<List<String>> preview) {
            this.id = id;
            this.name = name;
            this.x = x;
            this.y = y;
            this.baseWidth = baseWidth;
            this.baseHeight = baseHeight;
            // A scale of zero or below is treated as 1.0, which keeps the scaled size and the
            // scroll steps meaningful.
            this.scale = scale <= 0 ? 1.0f : scale;
            this.color = color;
            this.onPositionChanged = onPositionChanged;
            this.onScaleChanged = onScaleChanged;
            this.onCornerChanged = onCornerChanged;
            this.attachSetter = attachSetter;
            this.preview = preview;
        }

        /**
         * Never below 20 wide, so tiny scales remain clickable; e.g. base 100 at scale 0.15 rounds
         * to 15 and is raised to 20.
         */
        int scaledWidth() {
            return Math.max(20, Math.round(baseWidth * scale));
        }

        /**
         * Minimum height 14; e.g. base 40 at scale 0.3 rounds to 12 and is raised to 14.
         */
        int scaledHeight() {
            return Math.max(14, Math.round(baseHeight * scale));
        }
    }

    /**
     * Three-argument counterpart to BiConsumer, used to pass the target id, side and gap of an
     * attachment.
     */
    @FunctionalInterface
    private interface TriConsumer<A, B, C> {
        void accept(A a, B b, C c);
    }

    /**
     * Resizes only panels that are dynamic and have both metrics, measuring the current preview
     * with field_22793.
     */
    private void refreshDynamicSize(EditableOverlay o) {
        if (!o.dynamicSize) return;
        if (o.realPadding == null || o.realLineHeight == null) return;
        List<String> lines;
        try {
            lines = o.preview.get();
        } catch (Exception e) {
            lines = List.of(o.name);
        }
        if (lines == null || lines.isEmpty()) lines = List.of(o.name);

        int maxWidth = 0;
        for (String s : lines) {
            int w = this.field_22793.method_1727(s);
            if (w > maxWidth) maxWidth = w;
        }
        int padding = o.realPadding;
        int lineH = o.realLineHeight;
        int totalWidth = maxWidth + padding * 2;
        int totalHeight = lines.size() * lineH + padding * 2;
        o.baseWidth = totalWidth;
        o.baseHeight = totalHeight;
    }

    /**
     * Attachment choice from detectAttachment; the gap is always 0 here because the match already
     * lies within SNAP_DISTANCE.
     */
    private static class AttachResult {
        String targetId;
        int side; // 0=bottom of target,1=top-above,2=left,3=right
        int gap;

        AttachResult(String targetId, int side, int gap) {
            this.targetId = targetId;
            this.side = side;
            this.gap = gap;
        }
    }

    /**
     * Mutable result that calculateSnapForPosition updates as each check matches; the flags tell
     * renderSnapGuides which axes to mark.
     */
    private static class SnapInfo {
        int x, y;
        boolean snappedX, snappedY;

        SnapInfo(int x, int y, boolean snappedX, boolean snappedY) {
            this.x = x;
            this.y = y;
            this.snappedX = snappedX;
            this.snappedY = snappedY;
        }
    }
}
