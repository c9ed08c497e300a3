/*
 * Lets the player edit the coordinates HUD settings returned by
 * CoordinatesHudConfigProcedure.get(). The text colour is kept in step between a hex text field
 * and a ColorPickerWidget, alongside a hand-drawn opacity slider, enable and spawn toggles, and a
 * live preview that is dragged to set hudX and hudY. method_25426 builds the widgets from the
 * config, and the toggles run it again. Each frame, method_25394 copies picker changes into the
 * config and the hex field and records the slider's y for hit tests. Mouse presses set drag flags
 * that the release handler clears after saving, and closing saves once more.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.client.screens.CoordinatesHudOverlay;
import fr.branonix.chapochapo.feature.coordinates.ConfigCoordinatesHudMenu;
import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.procedures.CoordinatesHudConfigProcedure;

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
 * Coordinates HUD config screen.
 * Colour picker (hex field + picker widget), opacity slider, drag preview, spawn toggle.
 */
public class ConfigCoordinatesHudScreen extends class_465<ConfigCoordinatesHudMenu>
        implements ChapochapoModScreens.FabricScreenAccessor {

	// ===== Drag state =====
	private boolean draggingHud    = false;
	/**
	 * Set by a press over the slider or the preview and cleared on every release; while set, drag
	 * events change the opacity or the HUD position instead of going to super.
	 */
	private boolean draggingSlider = false;
	private int     dragOffsetX, dragOffsetY;

	// ===== Layout =====
	private static final int SLIDER_W   = 150;
	private static final int SLIDER_H   = 8;
	/**
	 * Top edge of the slider, written by each render and read by isOverSlider; it stays 0 until
	 * the first frame is drawn.
	 */
	private int               sliderAbsY = 0;

	// ===== Colour picker =====
	private ColorPickerWidget colorPicker;
	private class_342           hexField;
	// Track when picker changes to sync hex field
	private int               lastPickerColor = -1;

	// ===== Screen dimensions =====
	private static final int SW = 400;
	private static final int SH = 260;

	/**
	 * The passed title is ignored; super receives class_2561.method_43473() instead, and the
	 * inherited field_2792 and field_2779 receive SW and SH.
	 */
	public ConfigCoordinatesHudScreen(ConfigCoordinatesHudMenu menu, class_1661 inventory, class_2561 text) {
		super(menu, inventory, class_2561.method_43473());
		this.field_2792 = SW;
		this.field_2779 = SH;
	}

	private int leftX()  { return this.field_22789 / 2 - 180; }
	// Picker starts at x = centre + 10
	private int pickerX() { return this.field_22789 / 2 + 10; }
	/**
	 * Picker band: a 160 px tall area centred vertically and moved down 5 px; a height of 300
	 * gives (300-160)/2+5 = 75.
	 */
	private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
	private int startY() { return this.field_22790 / 2 - 90; }

	// ================================================================
	// Init
	// ================================================================
	@Override
	protected void method_25426() {
		super.method_25426();
		CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();

		colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
		this.lastPickerColor = colorPicker.getColor();

		int lx = leftX(), sy = startY();

		// ── Enable toggle ──────────────────────────────────────────
		this.method_37063(class_4185.method_46430(
				class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"), btn -> {
					// Flips the flag and saves it, then clears with method_37067 and runs this
					// method again, so every widget is rebuilt and the button label matches the
					// new state.
					config.enabled = !config.enabled;
					CoordinatesHudConfigProcedure.save();
					this.method_37067();
					this.method_25426();
				})
				.method_46434(lx, sy, 140, 20).method_46431());

		// ── Hex field ──────────────────────────────────────────────
		hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
		hexField.method_1880(7);
		hexField.method_1858(true);
		hexField.method_1852(toHex(config.textColor));
		// Accepts only an optional # followed by up to six hex digits, so partial input such as
		// #1A is allowed while typing.
		hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
		hexField.method_1863(text -> {
			String clean = text.startsWith("#") ? text.substring(1) : text;
			// Only a full six-digit value is applied, so shorter input leaves the config
			// unchanged. Example: #1A2B3C parses to 0x1A2B3C, and OR-ing 0xFF000000 forces full
			// alpha, giving 0xFF1A2B3C.
			if (clean.length() == 6) {
				try {
					int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
					CoordinatesHudConfigProcedure.get().textColor = color;
					if (colorPicker != null) colorPicker.setColor(color);
					// Recording the colour here stops the next render from treating this hex edit
					// as a picker change, provided getColor returns the value just set.
					this.lastPickerColor = color;
				} catch (NumberFormatException ignored) {}
			}
		});
		this.method_37063(hexField);

		// ── Show spawn toggle ──────────────────────────────────────
		int checkY = sy + 130;
		this.method_37063(class_4185.method_46430(
				class_2561.method_43470(config.showSpawn ? "§a☑ Show Spawn" : "§7☐ Show Spawn"), btn -> {
					config.showSpawn = !config.showSpawn;
					CoordinatesHudConfigProcedure.save();
					this.method_37067();
					this.method_25426();
				})
				.method_46434(lx, checkY, 130, 18).method_46431());

		// ── Back button ────────────────────────────────────────────
		this.method_37063(class_4185.method_46430(
				class_2561.method_43470("§c← Back"), btn -> {
					// Calls method_25419 below first, which saves and disposes the picker. Then it
					// opens a ModulesGridMenuScreen with menu id 0 and a fresh buffer holding
					// class_2338.field_10980.
					this.method_25419();
					class_1661 inv = this.field_22787.field_1724.method_31548();
					this.field_22787.method_1507(new ModulesGridMenuScreen(
							new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
							inv, class_2561.method_43473()));
				})
				.method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
	}

	// Suppress vanilla background
	@Override
	protected void method_2389(class_332 g, float pt, int mx, int my) {}
	@Override
	protected void method_2388(class_332 g, int mx, int my) {}

	// ================================================================
	// Render
	// ================================================================
	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
		g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

		CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
		int lx = leftX(), sy = startY();

		// Title
		g.method_51439(this.field_22793, class_2561.method_43470("§6§lCoordinates HUD Config"), lx, sy - 18, 0xFFFFFFFF, true);

		// HEX label
		g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
		g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

		// Colour picker
		if (colorPicker != null) {
			colorPicker.render(g, mouseX, mouseY);
			// Sync: if picker changed, update hex field and apply
			int newColor = colorPicker.getColor();
			// A picker change is written to the config at once but not saved here. The hex text is
			// rewritten only while method_25370 is false, the same state the key and char handlers
			// use to send input to the field, so text being typed is not overwritten.
			if (newColor != lastPickerColor) {
				lastPickerColor = newColor;
				config.textColor = newColor;
				if (hexField != null && !hexField.method_25370())
					hexField.method_1852(toHex(newColor));
			}
		}

		// ── Opacity slider ─────────────────────────────────────────
		int sliderY = sy + 105;
		// Stored for the mouse handlers, which run between frames and need the y the slider was
		// last drawn at.
		this.sliderAbsY = sliderY;
		g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
		g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
		// Fill width scales the opacity to the 150 px track, so 40% gives 60 px; the 4 px white
		// knob is centred on the end of the fill.
		int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
		g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
		g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

		// ── HUD preview ────────────────────────────────────────────
		int px = config.hudX, py = config.hudY;
		final int cw = CoordinatesHudOverlay.getWidth();
		final int ch = CoordinatesHudOverlay.getHeight();
		g.method_25294(px, py, px + cw, py + ch, config.getBgColor());
		// Fixed sample lines placed 12 px apart, starting 6 px below the top; a fourth line
		// appears only when showSpawn is set.
		int lY = py + 6;
		g.method_51439(this.field_22793, class_2561.method_43470("X: 123 +"), px + 6, lY, config.textColor, false); lY += 12;
		g.method_51439(this.field_22793, class_2561.method_43470("Y: 96 N"), px + 6, lY, config.textColor, false); lY += 12;
		g.method_51439(this.field_22793, class_2561.method_43470("Z: -456 -"), px + 6, lY, config.textColor, false); lY += 12;
		if (config.showSpawn) {
			g.method_51439(this.field_22793, class_2561.method_43470("Spawn: Default"), px + 6, lY, config.textColor, false);
			lY += 12;
		}

		// Render widgets (buttons + hex field)
		super.method_25394(g, mouseX, mouseY, partialTick);

		g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"),
				lx, this.field_22790 - 58, 0xFFFFFFFF, false);
	}

	// ================================================================
	// Mouse
	// ================================================================
	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		// Presses are checked in a fixed priority: hex field, picker, slider, preview, then super;
		// the first hit consumes the press.
		double mx = event.comp_4798(), my = event.comp_4799();
		int btn = event.method_74245();
		// 1. Hex field
		if (hexField != null) {
			boolean hit = hexField.method_25405(mx, my);
			// method_25365 receives the hit result on every press, so a press outside the field
			// clears that state.
			hexField.method_25365(hit);
			if (hit) {
				hexField.method_25402(event, doubleClick);
				return true;
			}
		}
		// 2. Colour picker
		if (colorPicker != null && colorPicker.mouseClicked(mx, my, btn)) return true;

		// 3. Opacity slider
		int lx = leftX();
		if (isOverSlider(mx, my, lx)) {
			draggingSlider = true;
			applySlider(mx, lx);
			return true;
		}

		// 4. HUD preview drag
		CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
		// Bounds are inclusive and use the overlay's size, the same size used to draw the preview.
		// A press at (hudX+10, hudY+5) stores an offset of (10, 5).
		if (mx >= config.hudX && mx <= config.hudX + CoordinatesHudOverlay.getWidth() && my >= config.hudY && my <= config.hudY + CoordinatesHudOverlay.getHeight()) {
			draggingHud = true;
			dragOffsetX = (int)(mx - config.hudX);
			dragOffsetY = (int)(my - config.hudY);
			return true;
		}
		return super.method_25402(event, doubleClick);
	}

	@Override
	public boolean method_25406(class_11909 event) {
		// The picker is always told about the release. The config is saved only if a slider or
		// preview drag was in progress, so plain clicks cause no save.
		if (colorPicker != null) colorPicker.mouseReleased();
		if (draggingSlider || draggingHud) CoordinatesHudConfigProcedure.save();
		draggingSlider = false;
		draggingHud    = false;
		return super.method_25406(event);
	}

	@Override
	public boolean method_25403(class_11909 event, double dx, double dy) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int btn = event.method_74245();
		if (colorPicker != null && colorPicker.mouseDragged(mx, my, btn)) return true;
		int lx = leftX();
		if (draggingSlider) {
			applySlider(mx, lx);
			return true;
		}
		if (draggingHud) {
			CoordinatesHudConfigProcedure config = CoordinatesHudConfigProcedure.get();
			// Subtracting the offset keeps the grabbed point under the cursor: with offset (10,
			// 5), a cursor at (200, 100) puts the HUD at (190, 95). No bounds are applied.
			config.hudX = (int)(mx - dragOffsetX);
			config.hudY = (int)(my - dragOffsetY);
			return true;
		}
		return super.method_25403(event, dx, dy);
	}

	// ================================================================
	// Keyboard
	// ================================================================
	@Override
	public boolean method_25404(class_11908 event) {
		// While method_25370 is true, every key except Escape goes to the hex field so typing
		// triggers no shortcuts; Escape falls through to the checks below.
		if (hexField != null && hexField.method_25370() && event.comp_4795() != GLFW.GLFW_KEY_ESCAPE)
			return hexField.method_25404(event) || hexField.method_20315();
		// A key matching the field_1822 binding of field_1690 is consumed here and never reaches
		// super.
		if (this.field_22787.field_1690.field_1822.method_1417(event)) return true;
		return super.method_25404(event);
	}

	@Override
	public boolean method_25400(class_11905 chr) {
		if (hexField != null && hexField.method_25370())
			return hexField.method_25400(chr);
		return super.method_25400(chr);
	}

	// Don't pause the game

	@Override
	public boolean method_25421() { return false; }

	// ================================================================
	// Helpers
	// ================================================================
	private boolean isOverSlider(double mx, double my, int sliderX) {
		return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4 && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
	}

	private void applySlider(double mx, int sliderX) {
		// The ratio is clamped to 0..1, so dragging past either end pins the value to 0 or 100; mx
		// = sliderX + 75 gives 0.5, which is 50%.
		double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
		CoordinatesHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100.0);
	}

	private String toHex(int color) {
		// Drops the alpha byte and pads to six uppercase digits: 0xFF1A2B3C gives #1A2B3C.
		return String.format("#%06X", 0xFFFFFF & color);
	}

	// ================================================================
	// Close
	// ================================================================
	@Override
	public void method_25419() {
		// Saves every time, which also covers colour edits from the hex field and the picker,
		// since those change the config without saving.
		CoordinatesHudConfigProcedure.save();
		if (colorPicker != null) colorPicker.dispose();
		super.method_25419();
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {}
}
