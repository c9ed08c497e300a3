/*
 * Runs a full-screen editor where the player drags boxes standing for each enabled HUD overlay to
 * new positions and then saves them into each overlay's config. The box list is built from the
 * config singletons, holding each position's x and y plus a callback that writes them back. Mouse
 * press, drag and release events share the draggingOverlay field and its drag offset, which decide
 * which box moves and by how much. While dragging, a proposed position is clamped to the screen,
 * snapped to other boxes and the screen edges, and rounded to a 4-pixel step. Nothing reaches the
 * configs until Done writes every box back and saves.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.client.screens.ClockHudOverlay;
import fr.branonix.chapochapo.client.screens.CoordinatesHudOverlay;
import fr.branonix.chapochapo.client.screens.CpsCounterOverlay;
import fr.branonix.chapochapo.client.screens.FpsCounterOverlay;
import fr.branonix.chapochapo.client.screens.MemoryHudOverlay;
import fr.branonix.chapochapo.client.screens.PingHudOverlay;
import fr.branonix.chapochapo.client.screens.SpeedometerOverlay;
import fr.branonix.chapochapo.feature.speedometer.SpeedometerConfigProcedure;
import fr.branonix.chapochapo.hud.OverlayEditorMenu;
import fr.branonix.chapochapo.procedures.ClockHudConfigProcedure;
import fr.branonix.chapochapo.procedures.CoordinatesHudConfigProcedure;
import fr.branonix.chapochapo.procedures.CpsCounterConfigProcedure;
import fr.branonix.chapochapo.procedures.FpsCounterConfigProcedure;
import fr.branonix.chapochapo.procedures.MemoryHudConfigProcedure;
import fr.branonix.chapochapo.procedures.PingHudConfigProcedure;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.class_11909;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

public class OverlayEditorScreen extends class_465<OverlayEditorMenu> {
    private final class_1937 world;
    private final int x, y, z;
    private final class_1657 entity;

    private static final int SNAP_DISTANCE = 8;
    private static final int GRID_SIZE = 4;

    private List<EditableOverlay> overlays = new ArrayList<>();
    private EditableOverlay draggingOverlay = null;
    private int dragOffsetX, dragOffsetY;
    private boolean showGrid = true;
    private boolean snapEnabled = true;

    /**
     * The text argument is ignored and an empty component goes to the superclass instead. Boxes
     * are built here and built again on every initialisation.
     */
    public OverlayEditorScreen(OverlayEditorMenu container, class_1661 inventory, class_2561 text) {
        super(container, inventory, class_2561.method_43473());
        this.world = container.world;
        this.x = container.x;
        this.y = container.y;
        this.z = container.z;
        this.entity = container.entity;
        initializeOverlays();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Rebuilds the list from the saved config each time the screen initialises, for example on
        // resize. Moves that have not been saved yet are carried over by name.
        List<EditableOverlay> moved = new ArrayList<>(overlays);
        // A box whose overlay was disabled meanwhile is simply absent after the rebuild, and one
        // enabled meanwhile starts at its saved position. Names are distinct literals, so each new
        // box takes its position from at most one old box.
        initializeOverlays();
        for (EditableOverlay overlay : overlays)
            for (EditableOverlay old : moved)
                if (old.name.equals(overlay.name)) { overlay.x = old.x; overlay.y = old.y; }

        // Toolbar buttons at the bottom
        int buttonY = this.field_22790 - 30;

        // The starting label reads the current flag, so a rebuild after a resize keeps showing the
        // state the player chose.
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470(showGrid ? "§aGrid: ON" : "§7Grid: OFF"),
            btn -> {
                showGrid = !showGrid;
                // The label is replaced after each toggle so the button text always matches the
                // flag.
                btn.method_25355(class_2561.method_43470(showGrid ? "§aGrid: ON" : "§7Grid: OFF"));
            }
        ).method_46434(10, buttonY, 80, 20).method_46431());

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470(snapEnabled ? "§aSnap: ON" : "§7Snap: OFF"),
            btn -> {
                snapEnabled = !snapEnabled;
                btn.method_25355(class_2561.method_43470(snapEnabled ? "§aSnap: ON" : "§7Snap: OFF"));
            }
        ).method_46434(100, buttonY, 80, 20).method_46431());

        // Reset only moves the boxes in memory; the new positions reach the configs only if Done
        // is pressed afterwards.
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("§6Reset All"),
            btn -> resetAllPositions()
        ).method_46434(190, buttonY, 80, 20).method_46431());

        // Done button
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("§a✓ Done"),
            btn -> {
                // Positions are written and saved before the null call leaves this screen.
                saveAllPositions();
                this.field_22787.method_1507(null);
            }
        ).method_46434(this.field_22789 - 90, buttonY, 80, 20).method_46431());
    }

    /**
     * Each block below reads its config's enabled flag, takes the box size from the overlay class
     * at build time, and seeds the box with the saved hudX and hudY. List order here decides which
     * box wins a click on overlapping boxes and which box's snap is applied last.
     */
    private void initializeOverlays() {
        overlays.clear();

        // Add only enabled overlays
        if (CoordinatesHudConfigProcedure.get().enabled) {
            int width = CoordinatesHudOverlay.getWidth();
            int height = CoordinatesHudOverlay.getHeight();
            overlays.add(new EditableOverlay("Coordinates",
                CoordinatesHudConfigProcedure.get().hudX,
                CoordinatesHudConfigProcedure.get().hudY,
                width, height, 0xFF3A7CA5,
                (x, y) -> {
                    CoordinatesHudConfigProcedure.get().hudX = x;
                    CoordinatesHudConfigProcedure.get().hudY = y;
                }
            ));
        }

        if (FpsCounterConfigProcedure.get().enabled) {
            int width = FpsCounterOverlay.getWidth();
            int height = FpsCounterOverlay.getHeight();
            overlays.add(new EditableOverlay("FPS",
                FpsCounterConfigProcedure.get().hudX,
                FpsCounterConfigProcedure.get().hudY,
                width, height, 0xFF3A7CA5,
                (x, y) -> {
                    FpsCounterConfigProcedure.get().hudX = x;
                    FpsCounterConfigProcedure.get().hudY = y;
                }
            ));
        }

        if (ClockHudConfigProcedure.get().enabled) {
            int width = ClockHudOverlay.getWidth();
            int height = ClockHudOverlay.getHeight();
            overlays.add(new EditableOverlay("Clock",
                ClockHudConfigProcedure.get().hudX,
                ClockHudConfigProcedure.get().hudY,
                width, height, 0xFF3A7CA5,
                (x, y) -> {
                    ClockHudConfigProcedure.get().hudX = x;
                    ClockHudConfigProcedure.get().hudY = y;
                }
            ));
        }

        if (PingHudConfigProcedure.get().enabled) {
            int width = PingHudOverlay.getWidth();
            int height = PingHudOverlay.getHeight();
            overlays.add(new EditableOverlay("Ping",
                PingHudConfigProcedure.get().hudX,
                PingHudConfigProcedure.get().hudY,
                width, height, 0xFF3A7CA5,
                (x, y) -> {
                    PingHudConfigProcedure.get().hudX = x;
                    PingHudConfigProcedure.get().hudY = y;
                }
            ));
        }

        if (MemoryHudConfigProcedure.get().enabled) {
            int width = MemoryHudOverlay.getWidth();
            int height = MemoryHudOverlay.getHeight();
            overlays.add(new EditableOverlay("Memory",
                MemoryHudConfigProcedure.get().hudX,
                MemoryHudConfigProcedure.get().hudY,
                width, height, 0xFF3A7CA5,
                (x, y) -> {
                    MemoryHudConfigProcedure.get().hudX = x;
                    MemoryHudConfigProcedure.get().hudY = y;
                }
            ));
        }

        if (CpsCounterConfigProcedure.get().enabled) {
            int width = CpsCounterOverlay.getWidth();
            int height = CpsCounterOverlay.getHeight();
            overlays.add(new EditableOverlay("CPS",
                CpsCounterConfigProcedure.get().hudX,
                CpsCounterConfigProcedure.get().hudY,
                width, height, 0xFF3A7CA5,
                (x, y) -> {
                    CpsCounterConfigProcedure.get().hudX = x;
                    CpsCounterConfigProcedure.get().hudY = y;
                }
            ));
        }

        if (SpeedometerConfigProcedure.get().enabled) {
            int width = SpeedometerOverlay.getWidth();
            int height = SpeedometerOverlay.getHeight();
            overlays.add(new EditableOverlay("Speed",
                SpeedometerConfigProcedure.get().hudX,
                SpeedometerConfigProcedure.get().hudY,
                width, height, 0xFF3A7CA5,
                (x, y) -> {
                    SpeedometerConfigProcedure.get().hudX = x;
                    SpeedometerConfigProcedure.get().hudY = y;
                }
            ));
        }
    }

    @Override
    protected void method_2389(class_332 guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // Empty override to prevent default background
    }

    @Override
    protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
        // Empty override to prevent default title rendering
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Dark semi-transparent background for better visibility
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        // Draw grid if enabled
        if (showGrid) {
            renderGrid(guiGraphics);
        }

        // Draw snap guides if dragging
        if (draggingOverlay != null && snapEnabled) {
            renderSnapGuides(guiGraphics);
        }

        // Draw all editable overlays
        for (EditableOverlay overlay : overlays) {
            // Hover highlighting is turned off during a drag so only the dragged box shows as
            // highlighted.
            boolean isHovered = !isDraggingOverlay() && isMouseOver(overlay, mouseX, mouseY);
            renderOverlay(guiGraphics, overlay, isHovered || overlay == draggingOverlay);
        }

        // Draw instructions
        String instructions = "§7Drag overlays to reposition • §aSnap: " + (snapEnabled ? "ON" : "OFF") + " §7• §6Grid: " + (showGrid ? "ON" : "OFF");
        // The instruction text is centred by subtracting half its measured width from the screen's
        // midpoint.
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470(instructions),
            this.field_22789 / 2 - this.field_22793.method_1727(instructions) / 2, 10, 0xFFFFFFFF, true);

        super.method_25394(guiGraphics, mouseX, mouseY, partialTicks);
    }

    private void renderGrid(class_332 guiGraphics) {
        // Grid lines are drawn 20 pixels apart, while drag positions round to GRID_SIZE of 4, so a
        // snapped box does not always sit on a drawn line.
        int gridSize = 20;
        int color = 0x22FFFFFF;

        for (int x = 0; x < this.field_22789; x += gridSize) {
            guiGraphics.method_25294(x, 0, x + 1, this.field_22790, color);
        }
        for (int y = 0; y < this.field_22790; y += gridSize) {
            guiGraphics.method_25294(0, y, this.field_22789, y + 1, color);
        }
    }

    /**
     * Snap state is recomputed each frame from the dragged box's current position rather than kept
     * from the drag event. When an axis snaps, 2-pixel guides run the full screen along both edges
     * of the box on that axis.
     */
    private void renderSnapGuides(class_332 guiGraphics) {
        if (draggingOverlay == null) return;

        int color = 0xFF55FF55;
        SnapInfo snapInfo = calculateSnap(draggingOverlay);

        if (snapInfo.snappedX) {
            int x = draggingOverlay.x;
            guiGraphics.method_25294(x, 0, x + 2, this.field_22790, color);
            guiGraphics.method_25294(x + draggingOverlay.width - 2, 0, x + draggingOverlay.width, this.field_22790, color);
        }

        if (snapInfo.snappedY) {
            int y = draggingOverlay.y;
            guiGraphics.method_25294(0, y, this.field_22789, y + 2, color);
            guiGraphics.method_25294(0, y + draggingOverlay.height - 2, this.field_22789, y + draggingOverlay.height, color);
        }
    }

    private void renderOverlay(class_332 guiGraphics, EditableOverlay overlay, boolean highlight) {
        int x = overlay.x;
        int y = overlay.y;
        int w = overlay.width;
        int h = overlay.height;

        // Highlighted boxes get a green fill and green border; others use a dark fill and the
        // box's own colour for the border.
        int bgColor = highlight ? 0xCC2A5F2A : 0xCC1A1A1A;
        guiGraphics.method_25294(x, y, x + w, y + h, bgColor);

        int borderColor = highlight ? 0xFF55FF55 : overlay.color;
        guiGraphics.method_25294(x, y, x + w, y + 2, borderColor);
        guiGraphics.method_25294(x, y, x + 2, y + h, borderColor);
        guiGraphics.method_25294(x + w - 2, y, x + w, y + h, borderColor);
        guiGraphics.method_25294(x, y + h - 2, x + w, y + h, borderColor);

        String label = overlay.name;
        // The label is centred horizontally by measured width and vertically using a text height
        // of 8.
        guiGraphics.method_51433(this.field_22793, label,
            x + (w - this.field_22793.method_1727(label)) / 2, y + (h - 8) / 2,
            0xFFFFFFFF, true);

        if (highlight) {
            // Shown only while highlighted, this reports the live position, which may differ from
            // the saved config until Done is pressed.
            String posInfo = "X: " + x + " Y: " + y;
            guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§7" + posInfo),
                x + 4, y + h - 12, 0xFFFFFFFF, true);
        }
    }

    /**
     * A press of button 0 grabs the first box in list order whose bounds contain the pointer, so
     * with overlapping boxes the earlier one is taken even though later ones are drawn above it.
     * Any other press, or a press on empty space, goes to the superclass.
     */
    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        double mouseX = event.comp_4798(), mouseY = event.comp_4799();
        int button = event.method_74245();
        if (button == 0) {
            for (EditableOverlay overlay : overlays) {
                if (isMouseOver(overlay, (int)mouseX, (int)mouseY)) {
                    draggingOverlay = overlay;
                    // The offset keeps the grab point fixed under the pointer: a box at x 100
                    // clicked at x 130 keeps an offset of 30, so moving the pointer to 200 puts
                    // the box at 170.
                    dragOffsetX = (int)(mouseX - overlay.x);
                    dragOffsetY = (int)(mouseY - overlay.y);
                    return true;
                }
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        int button = event.method_74245();
        // Only a release of button 0 while dragging ends the drag and consumes the event; the box
        // keeps its last dragged position.
        if (button == 0 && draggingOverlay != null) {
            draggingOverlay = null;
            return true;
        }
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        double mouseX = event.comp_4798(), mouseY = event.comp_4799();
        if (draggingOverlay != null) {
            int newX = (int)(mouseX - dragOffsetX);
            int newY = (int)(mouseY - dragOffsetY);

            // Clamp to screen bounds
            newX = Math.max(0, Math.min(this.field_22789 - draggingOverlay.width, newX));
            newY = Math.max(0, Math.min(this.field_22790 - draggingOverlay.height, newY));

            // Apply snapping
            if (snapEnabled) {
                SnapInfo snapInfo = calculateSnapForPosition(draggingOverlay, newX, newY);
                newX = snapInfo.x;
                newY = snapInfo.y;
            }

            // Apply grid
            if (showGrid) {
                // Math.round rounds halves up: x 102 gives 102 / 4 = 25.5, which rounds to 26, so
                // x becomes 104.
                newX = Math.round(newX / (float)GRID_SIZE) * GRID_SIZE;
                newY = Math.round(newY / (float)GRID_SIZE) * GRID_SIZE;
            }

            draggingOverlay.x = newX;
            draggingOverlay.y = newY;

            return true;
        }
        return super.method_25403(event, dragX, dragY);
    }

    /**
     * Bounds are inclusive on both ends, so a box at x 100 with width 50 answers true for x 100
     * through 150.
     */
    private boolean isMouseOver(EditableOverlay overlay, int mouseX, int mouseY) {
        return mouseX >= overlay.x && mouseX <= overlay.x + overlay.width &&
               mouseY >= overlay.y && mouseY <= overlay.y + overlay.height;
    }

    private boolean isDraggingOverlay() {
        return draggingOverlay != null;
    }

    private SnapInfo calculateSnap(EditableOverlay target) {
        return calculateSnapForPosition(target, target.x, target.y);
    }

    /**
     * Checks are measured from the proposed x and y, not from an earlier adjusted result. For each
     * other box only the first matching check per axis applies, and a later box in the list
     * overwrites an earlier box's result. Example: target at x 95 width 50, other at x 100: left
     * to left differs by 5, within 8, so x becomes 95 + 5 = 100.
     */
    private SnapInfo calculateSnapForPosition(EditableOverlay target, int x, int y) {
        SnapInfo info = new SnapInfo(x, y, false, false);

        for (EditableOverlay other : overlays) {
            if (other == target) continue;

            // Horizontal snapping
            int[][] xChecks = {
                {x, other.x}, // left to left
                {x + target.width, other.x + other.width}, // right to right
                {x + target.width, other.x}, // right to left
                {x, other.x + other.width}, // left to right
                {x + target.width/2, other.x + other.width/2} // center to center
            };

            for (int[] check : xChecks) {
                if (Math.abs(check[0] - check[1]) <= SNAP_DISTANCE) {
                    // Shifting by the gap aligns the checked edge or centre exactly; the centre
                    // check uses integer halves, so odd widths round down.
                    info.x = x + (check[1] - check[0]);
                    info.snappedX = true;
                    break;
                }
            }

            // Vertical snapping
            int[][] yChecks = {
                {y, other.y}, // top to top
                {y + target.height, other.y + other.height}, // bottom to bottom
                {y + target.height, other.y}, // bottom to top
                {y, other.y + other.height}, // top to bottom
                {y + target.height/2, other.y + other.height/2} // center to center
            };

            for (int[] check : yChecks) {
                if (Math.abs(check[0] - check[1]) <= SNAP_DISTANCE) {
                    info.y = y + (check[1] - check[0]);
                    info.snappedY = true;
                    break;
                }
            }
        }

        // Edge snapping
        if (Math.abs(x) <= SNAP_DISTANCE) {
            info.x = 0;
            info.snappedX = true;
        }
        // With a screen 320 wide and a box 60 wide, x 255 gives |255 + 60 - 320| = 5, so x snaps
        // to 260.
        if (Math.abs(x + target.width - this.field_22789) <= SNAP_DISTANCE) {
            info.x = this.field_22789 - target.width;
            info.snappedX = true;
        }
        if (Math.abs(y) <= SNAP_DISTANCE) {
            info.y = 0;
            info.snappedY = true;
        }
        if (Math.abs(y + target.height - this.field_22790) <= SNAP_DISTANCE) {
            info.y = this.field_22790 - target.height;
            info.snappedY = true;
        }

        return info;
    }

    /**
     * All seven configs are saved, including those whose overlay is disabled and so has no box
     * here.
     */
    private void saveAllPositions() {
        for (EditableOverlay overlay : overlays) {
            overlay.onPositionChanged.accept(overlay.x, overlay.y);
        }

        CoordinatesHudConfigProcedure.save();
        FpsCounterConfigProcedure.save();
        ClockHudConfigProcedure.save();
        PingHudConfigProcedure.save();
        MemoryHudConfigProcedure.save();
        CpsCounterConfigProcedure.save();
        SpeedometerConfigProcedure.save();
    }

    /**
     * Boxes are stacked down the left side in list order with a 10-pixel gap: heights 20 and 30
     * give y 10, 40 and 80. Tall lists can run past the bottom, since no clamping is applied here.
     */
    private void resetAllPositions() {
        int x = 10;
        int y = 10;
        for (EditableOverlay overlay : overlays) {
            overlay.x = x;
            overlay.y = y;
            y += overlay.height + 10;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Holds a box's live, unsaved position apart from its config; the name doubles as the label
     * and as the key for keeping positions across a rebuild.
     */
    private static class EditableOverlay {
        String name;
        int x, y;
        int width, height;
        int color;
        BiConsumer<Integer, Integer> onPositionChanged;

        EditableOverlay(String name, int x, int y, int width, int height, int color,
                       BiConsumer<Integer, Integer> onPositionChanged) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.color = color;
            this.onPositionChanged = onPositionChanged;
        }
    }

    /**
     * Result of a snap calculation: the adjusted position and, per axis, whether any snap fired,
     * which decides whether guides are drawn.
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
