/*
 * Builds the speedometer settings screen: an enable toggle, a hex text field and a color picker
 * that both edit the text color, an opacity slider, and a draggable preview of the HUD box. Every
 * widget writes straight into the shared config object returned by
 * SpeedometerConfigProcedure.get(). On each frame, render draws the preview from that config and
 * copies picker changes back into it and into the hex field. A mouse press picks one drag mode in
 * a fixed priority, later drags update only that mode, and releasing or closing saves the config
 * to disk.
 */
package fr.branonix.chapochapo.feature.speedometer;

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

public class ConfigSpeedometerScreen extends class_465<ConfigSpeedometerMenu> {

	// ── Drag state ──────────────────────────────────────────────────
	private boolean draggingHud = false;
	private boolean draggingSlider = false;
	private int dragOffsetX;
	private int dragOffsetY;
	private boolean draggingColor = false;

	// Opacity slider
	private static final int SLIDER_W = 150;
	private static final int SLIDER_H = 8;
	/**
	 * Screen y of the slider track. It is written on every render and read by isOverSlider, so
	 * hit-testing uses the last drawn frame (0 before the first frame).
	 */
	private int sliderAbsY = 0;

	// ── Color picker ────────────────────────────────────────────────
	private ColorPickerWidget colorPicker;
	private class_342 hexField;
	/**
	 * Last color seen from the picker. Render compares against it to detect picker changes, and
	 * the hex responder updates it so its own write is not read back as a picker change.
	 */
	private int lastPickerColor = -1;

	// ── Layout constants ─────────────────────────────────────────────
	private static final int SW = 400;
	private static final int SH = 260;

	/**
	 * Layout anchors follow the window size: an 854x480 window puts the left column at x 247, the
	 * picker at x 437 and the first row at y 150.
	 */
	private int leftX() { return this.field_22789 / 2 - 180; }
	private int pickerX() { return this.field_22789 / 2 + 10; }
	private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
	private int startY() { return this.field_22790 / 2 - 90; }

	public ConfigSpeedometerScreen(ConfigSpeedometerMenu menu, class_1661 inv, class_2561 title) {
		// The given title is ignored in favor of empty text, and the inherited panel size fields
		// are set to 400x260.
		super(menu, inv, class_2561.method_43473());
		this.field_2792 = SW;
		this.field_2779 = SH;
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();

		colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
		lastPickerColor = colorPicker.getColor();

		int lx = leftX();
		int sy = startY();

		// Enable/disable
		this.method_37063(
				class_4185.method_46430(
						class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
						btn -> {
							// The toggle saves at once, then clears the widgets and runs init
							// again so the button is rebuilt with a label matching the new state.
							config.enabled = !config.enabled;
							SpeedometerConfigProcedure.save();
							method_37067();
							method_25426();
						}
				).method_46434(lx, sy, 140, 20).method_46431()
		);

		// Hex text field
		this.hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
		this.hexField.method_1880(7);
		this.hexField.method_1858(true);
		this.hexField.method_1852(toHex(config.textColor));
		// The filter accepts an optional leading # and at most six hex digits, so partial entries
		// such as "#A" are allowed while typing.
		this.hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
		this.hexField.method_1863(text -> {
			String clean = text.startsWith("#") ? text.substring(1) : text;
			// Only a full six-digit entry is applied. Parsing as a long and ORing with 0xFF000000
			// forces full opacity, so "FF8000" gives 0xFFFF8000. The picker and lastPickerColor
			// are updated to keep render from treating this as a picker change.
			if(clean.length() == 6) {
				try {
					int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
					SpeedometerConfigProcedure.get().textColor = color;
					if(colorPicker != null) colorPicker.setColor(color);
					lastPickerColor = color;
				} catch (NumberFormatException ignored) {}
			}
		});
		this.method_37063(hexField);

		// Back button
		this.method_37063(
				class_4185.method_46430(class_2561.method_43470("§c← Back"), btn -> {
					this.method_25419();
					// Reopens the modules grid with a fresh menu whose buffer carries the origin
					// block position.
					class_1661 playerInv = this.field_22787.field_1724.method_31548();
					this.field_22787.method_1507(
							new ModulesGridMenuScreen(
									new ModulesGridMenuMenu(
											0, playerInv,
											new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)
									),
									playerInv,
									class_2561.method_43473()
							)
					);
				}).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431()
		);
	}

	// ── No dim, no "Inventory" title ────────────────────────────────
	protected void method_2389(class_332 g, float pt, int mx, int my) {}

	protected void method_2388(class_332 g, int mx, int my) {}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
		// Draws its own translucent backdrop over the whole window, because the inherited
		// background and label methods above are left empty.
		g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

		SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();
		int lx = leftX();
		int sy = startY();

		g.method_51439(this.field_22793, class_2561.method_43470("§6§lSpeedometer Config"), lx, sy - 18, 0xFFFFFFFF, true);
		g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
		g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

		if(colorPicker != null) {
			colorPicker.render(g, mouseX, mouseY);
			int newColor = colorPicker.getColor();
			if(newColor != lastPickerColor) {
				lastPickerColor = newColor;
				config.textColor = newColor;
				// This is skipped while the hex field has focus, so a picker change cannot
				// overwrite text the user is typing.
				if(hexField != null && !hexField.method_25370()) {
					hexField.method_1852(toHex(newColor));
				}
			}
		}

		// Opacity slider
		int sliderY = sy + 105;
		sliderAbsY = sliderY;
		g.method_51439(this.field_22793,
				class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"),
				lx, sliderY - 13, 0xFFFFFFFF, false);
		g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
		// The fill width follows the opacity: 50% on the 150-pixel track gives 75 pixels. The
		// white knob is 4 pixels wide and centered on the end of the fill.
		int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
		g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
		g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

		// HUD preview
		int px = config.hudX;
		int py = config.hudY;
		// The preview box is sized from the sample text plus 20 pixels and drawn at the config
		// position without hudScale. It uses the same 25-pixel height and 10,8 text offset as the
		// real overlay.
		int boxW = this.field_22793.method_1727("5.2 m/s") + 20;
		g.method_25294(px, py, px + boxW, py + 25, config.getBgColor());
		g.method_51439(this.field_22793, class_2561.method_43470("5.2 m/s"), px + 10, py + 8, config.textColor, false);

		// Widgets are drawn after the preview so they sit on top of it, and the hint text is drawn
		// last.
		super.method_25394(g, mouseX, mouseY, pt);

		g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"),
				lx, this.field_22790 - 58, 0xFFFFFFFF, false);
	}

	// ── Input ────────────────────────────────────────────────────────

	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		double mx = event.comp_4798();
		double my = event.comp_4799();
		int button = event.method_74245();
		int lx = leftX();

		// HEX field
		if(hexField != null && hexField.method_25405(mx, my)) {
			hexField.method_25365(true);
			return true;
		}
		if(hexField != null) hexField.method_25365(false);

		// Opacity slider
		if(isOverSlider(mx, my, lx)) {
			draggingSlider = true;
			applySlider(mx, lx);
			return true;
		}

		// Color picker
		if(colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {
			draggingColor = true;
			colorPicker.mouseClicked(mx, my, button);
			return true;
		}

		// HUD drag
		SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();
		// The hit box uses the overlay's width for "00.0 m/s" and its fixed height, without scale.
		if(mx >= config.hudX && mx <= config.hudX + SpeedometerOverlay.getWidth()
				&& my >= config.hudY && my <= config.hudY + SpeedometerOverlay.getHeight()) {
			draggingHud = true;
			// The offset keeps the grab point under the cursor. If the click lands 5 pixels right
			// of hudX, the box's left edge then stays 5 pixels left of the cursor.
			dragOffsetX = (int) (mx - config.hudX);
			dragOffsetY = (int) (my - config.hudY);
			return true;
		}

		return super.method_25402(event, doubleClick);
	}

	@Override
	public boolean method_25406(class_11909 event) {
		if(draggingSlider) draggingSlider = false;
		if(colorPicker != null) colorPicker.mouseReleased();
		draggingColor = false;
		draggingHud = false;
		// Slider and HUD drags change the config only in memory, so the save on each release is
		// what writes them to disk.
		SpeedometerConfigProcedure.save();
		return super.method_25406(event);
	}

	@Override
	public boolean method_25403(class_11909 event, double dx, double dy) {
		double mx = event.comp_4798();
		double my = event.comp_4799();
		int button = event.method_74245();

		// Only the drag mode chosen on mouse press reacts; other drags pass to the parent screen.
		if(draggingSlider) {
			applySlider(mx, leftX());
			return true;
		}

		if(draggingColor && colorPicker != null) {
			colorPicker.mouseDragged(mx, my, button);
			return true;
		}

		if(draggingHud) {
			SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();
			config.hudX = (int) (mx - dragOffsetX);
			config.hudY = (int) (my - dragOffsetY);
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

	// ── Helpers ──────────────────────────────────────────────────────

	private boolean isOverSlider(double mx, double my, int lx) {
		return mx >= lx - 4 && mx <= lx + SLIDER_W + 4
				&& my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
	}

	private void applySlider(double mx, int lx) {
		// The ratio is clamped to 0..1. For example, lx 100 and mx 175 give 0.5 and thus 50%,
		// while positions past either end give 0 or 100.
		double ratio = Math.max(0.0, Math.min(1.0, (mx - lx) / SLIDER_W));
		SpeedometerConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
	}

	private String toHex(int color) {
		// Alpha is dropped, so 0xFFFF8000 becomes "#FF8000".
		return String.format("#%06X", color & 0x00FFFFFF);
	}

	@Override
	public void method_25419() {
		// Saves before the picker is disposed and the screen is closed, so edits are kept even
		// without a mouse release.
		SpeedometerConfigProcedure.save();
		if(colorPicker != null) colorPicker.dispose();
		super.method_25419();
	}

	public boolean method_25421() { return false; }
}
