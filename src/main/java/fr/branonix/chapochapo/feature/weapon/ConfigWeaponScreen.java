/*
 * Draws and drives the weapon HUD settings screen on top of the shared WeaponConfigProcedure
 * instance: init builds the enable toggle, a hex colour field and a back button, while render
 * draws a colour picker, an opacity slider and a live preview box at the configured HUD position.
 * The picker, the hex field and the slider all write straight into the config. The mouse handlers
 * route a press to the hex field, the slider, the picker or the HUD preview, in that order, and
 * remember which one is being dragged. Changes reach disk on every mouse release and when the
 * screen closes.
 */
package fr.branonix.chapochapo.feature.weapon;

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

public class ConfigWeaponScreen extends class_465<ConfigWeaponMenu> {

	// --- HUD drag state ---
	private boolean draggingHud = false;
	private boolean draggingSlider = false;
	private int dragOffsetX, dragOffsetY;
	private boolean draggingColor = false;

	// --- Opacity slider geometry (relative to panel) ---
	private static final int SLIDER_W = 150;
	private static final int SLIDER_H = 8;
	/**
	 * Stays 0 until the first render, so a click before any frame tests the slider against the top
	 * of the screen.
	 */
	private int sliderAbsY = 0; // set during render so mouse handlers can use it

	// --- Widgets ---
	private ColorPickerWidget colorPicker;
	private class_342 hexField;
	/**
	 * Last picker colour seen by render; comparing against it lets render tell picker changes
	 * apart from hex field edits, which also update it.
	 */
	private int lastPickerColor = 0xFFFFFFFF;

	// --- Screen size ---
	private static final int SW = 400, SH = 260;

	public ConfigWeaponScreen(ConfigWeaponMenu menu, class_1661 inventory, class_2561 ignored) {
		// The given title is ignored, and the two size fields take SW by SH, 400 by 260.
		super(menu, inventory, class_2561.method_43473());
		this.field_2792 = SW;
		this.field_2779 = SH;
	}

	/* ══════════════ Layout helpers ══════════════ */
	private int leftX() {
		return (this.field_22789 / 2) - 180;
	}

	private int pickerX() {
		return (this.field_22789 / 2) + 10;
	}

	private int pickerY() {
		// On a 480-pixel-high screen this gives (480 - 160) / 2 + 5 = 165.
		return (this.field_22790 - 160) / 2 + 5;
	} // centré + 5px

	private int startY() {
		return this.field_22790 / 2 - 90;
	}

	/* ══════════════ init ══════════════ */
	@Override
	protected void method_25426() {
		super.method_25426();
		WeaponConfigProcedure config = WeaponConfigProcedure.get();

		colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
		lastPickerColor = colorPicker.getColor();

		int lx = leftX();
		int sy = startY();

		this.method_37063(class_4185.method_46430(class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"), btn -> {
			config.enabled = !config.enabled;
			WeaponConfigProcedure.save();
			// Clearing the widgets and re-running init rebuilds the button so its label shows the
			// new state.
			this.method_37067();
			this.method_25426();
		}).method_46434(lx, sy, 140, 20).method_46431());

		hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
		hexField.method_1880(7);
		hexField.method_1858(true);
		hexField.method_1852(toHex(config.textColor));
		// The filter accepts partial input while typing, so the responder below must check for a
		// full six digits.
		hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
		hexField.method_1863(text -> {
			String clean = text.startsWith("#") ? text.substring(1) : text;
			if (clean.length() == 6) {
				try {
					// The OR forces full alpha, so #FF8800 becomes 0xFFFF8800; the value is not
					// saved here but on the next mouse release or close.
					int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
					WeaponConfigProcedure.get().textColor = color;
					if (colorPicker != null) colorPicker.setColor(color);
					// Updating lastPickerColor keeps render from treating the picker change as new
					// and rewriting the field.
					lastPickerColor = color;
				} catch (NumberFormatException ignoredException) {
				}
			}
		});
		this.method_37063(hexField);

		this.method_37063(class_4185.method_46430(class_2561.method_43470("§c← Back"), btn -> {
			// Closing first runs method_25419, which saves the config; the modules grid screen is
			// then opened with menu id 0 and a buffer holding class_2338.field_10980.
			this.method_25419();
			class_1661 inv = this.field_22787.field_1724.method_31548();
			this.field_22787.method_1507(new ModulesGridMenuScreen(
				new ModulesGridMenuMenu(0, inv,
					new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
				inv, class_2561.method_43473()));
		}).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
	}

	/* ══════════════ Render ══════════════ */
	@Override
	protected void method_2389(class_332 g, float pt, int mx, int my) {
	}

	@Override
	protected void method_2388(class_332 g, int mx, int my) {
	}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
		g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);
		WeaponConfigProcedure config = WeaponConfigProcedure.get();
		int lx = leftX();
		int sy = startY();

		g.method_51439(this.field_22793, class_2561.method_43470("§6§lArme & fruit Config"), lx, sy - 18, 0xFFFFFFFF, true);

		// ── Color picker section ──────────────────────────────────────────

		g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
		g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

		if (colorPicker != null) {
			colorPicker.render(g, mouseX, mouseY);
			int newColor = colorPicker.getColor();
			if (newColor != lastPickerColor) {
				lastPickerColor = newColor;
				config.textColor = newColor;
				// A focused field is left alone so the picker does not overwrite text the user is
				// typing.
				if (hexField != null && !hexField.method_25370()) hexField.method_1852(toHex(newColor));
			}
		}

		// ── Background opacity slider ─────────────────────────────────────
		int sliderY = sy + 105;
		sliderAbsY = sliderY;

		g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
		// track
		g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
		// filled portion
		int filled = (int) (config.bgOpacity / 100.0 * SLIDER_W);
		// At bgOpacity 80 the fill is (int)(0.8 * 150) = 120 pixels, and the thumb straddles that
		// edge by 2 pixels on each side.
		g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
		// thumb
		g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

		// ── HUD live preview ──────────────────────────────────────────────
		int px = config.hudX, py = config.hudY;
		// The preview is a fixed 25-pixel-high box sized to a sample line, while clicks on it are
		// hit-tested with WeaponOverlay's own width and height.
		int boxW = this.field_22793.method_1727("Weapon lvl 99") + 20;
		g.method_25294(px, py, px + boxW, py + 25, config.getBgColor());
		g.method_51439(this.field_22793, class_2561.method_43470("Weapon lvl 99"), px + 10, py + 8, config.textColor, false);

		super.method_25394(g, mouseX, mouseY, pt);

		g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"), lx, this.field_22790 - 58, 0xFFFFFFFF, false);
	}

	/* ══════════════ Input ══════════════ */
	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int button = event.method_74245();
		int lx = leftX();

		// The hex field is checked first, and any click elsewhere drops its focus so typing stops
		// going to it.
		if (hexField != null && hexField.method_25405(mx, my)) {
			hexField.method_25365(true);
			return true;
		}
		if (hexField != null) hexField.method_25365(false);

		// Slider
		if (isOverSlider(mx, my, lx)) {
			draggingSlider = true;
			applySlider(mx, lx);
			return true;
		}

		// Color picker
		if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {
			draggingColor = true;
			colorPicker.mouseClicked(mx, my, button);
			return true;
		}

		// HUD drag
		WeaponConfigProcedure config = WeaponConfigProcedure.get();
		if (mx >= config.hudX && mx <= config.hudX + WeaponOverlay.getWidth() && my >= config.hudY && my <= config.hudY + WeaponOverlay.getHeight()) {
			draggingHud = true;
			// The offset keeps the grabbed point under the cursor while dragging, instead of
			// snapping the box's corner to it.
			dragOffsetX = (int) (mx - config.hudX);
			dragOffsetY = (int) (my - config.hudY);
			return true;
		}

		return super.method_25402(event, doubleClick);
	}

	@Override
	public boolean method_25406(class_11909 event) {
		if (draggingSlider) draggingSlider = false;
		if (colorPicker != null) colorPicker.mouseReleased();
		draggingColor = false;
		draggingHud = false;
		// Every release saves, whether or not anything was dragged.
		WeaponConfigProcedure.save();
		return super.method_25406(event);
	}

	@Override
	public boolean method_25403(class_11909 event, double dx, double dy) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int button = event.method_74245();
		if (draggingSlider) {
			applySlider(mx, leftX());
			return true;
		}
		if (draggingColor && colorPicker != null) {
			colorPicker.mouseDragged(mx, my, button);
			return true;
		}
		if (draggingHud) {
			WeaponConfigProcedure config = WeaponConfigProcedure.get();
			// Positions are not clamped, so the box can be dragged partly off the screen.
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

	@Override
	public boolean method_25421() {
		return false;
	}

	/* ══════════════ Slider helpers ══════════════ */
	private boolean isOverSlider(double mx, double my, int sliderX) {
		// The hit area extends 4 pixels beyond the track on every side; with sliderX 140 it spans
		// x 136 to 294.
		return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4 && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
	}

	private void applySlider(double mx, int sliderX) {
		// The ratio is clamped to 0..1, so with sliderX 140 a press at 215 gives 0.5 and opacity
		// 50, and any press left of the track gives 0.
		double ratio = Math.max(0.0, Math.min(1.0, (mx - sliderX) / SLIDER_W));
		WeaponConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
	}

	/* ══════════════ Color helpers ══════════════ */
	private String toHex(int color) {
		// Masking off the alpha byte leaves six digits, so 0xFFFF8800 prints as #FF8800.
		return String.format("#%06X", (0xFFFFFF & color));
	}

	@Override
	public void method_25419() {
		WeaponConfigProcedure.save();
		if (colorPicker != null) colorPicker.dispose();
		super.method_25419();
	}
}
