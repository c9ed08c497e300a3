/*
 * Builds the client screen for the speedometer HUD settings kept in
 * SpeedometerConfigProcedure.get(). It has a toggle, a color picker mirrored by a hex field, a
 * hand-drawn opacity slider and a preview box the user drags to set hudX/hudY. Widgets are built
 * in method_25426, while the picker-to-config sync, slider and preview are drawn in method_25394,
 * and the mouse handlers reuse that geometry. Values are written into the shared config at once
 * and persisted by save() on toggle, at the end of a slider or preview drag, and on close.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.feature.speedometer.ConfigSpeedometerMenu;
import fr.branonix.chapochapo.feature.speedometer.SpeedometerConfigProcedure;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;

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

	/**
	 * Drag modes started by a press on the slider or the preview; they route later drag events and
	 * are cleared on release.
	 */
	private boolean draggingHud = false;
	private boolean draggingSlider = false;
	/**
	 * Grab point relative to the preview's corner, kept so the box moves with the cursor without
	 * snapping.
	 */
	private int dragOffsetX, dragOffsetY;

	private static final int SLIDER_W = 150;
	private static final int SLIDER_H = 8;
	/**
	 * Refreshed each frame from the slider's drawn position and read by isOverSlider, so clicks
	 * before the first render test against y 0.
	 */
	private int sliderAbsY = 0;

	private ColorPickerWidget colorPicker;
	private class_342 hexField;
	/**
	 * Prevents feedback between picker and hex field: render acts only when the picker's color
	 * differs from this value, and a valid typed hex value sets it first.
	 */
	private int lastPickerColor = 0xFFFFFFFF;

	public ConfigSpeedometerScreen(ConfigSpeedometerMenu container, class_1661 inventory, class_2561 text) {
		// The incoming title argument is discarded; field_2792 and field_2779 are fixed at 400 and
		// 260.
		super(container, inventory, class_2561.method_43473());
		this.field_2792 = 400;
		this.field_2779 = 260;
	}

	// Layout
	private int leftX() { return this.field_22789 / 2 - 180; }
	/**
	 * The picker sits right of center and is vertically centered for a 160-pixel-tall area,
	 * shifted down 5; a 480-pixel-tall screen puts it at 165.
	 */
	private int pickerX() { return this.field_22789 / 2 + 10; }
	private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
	private int startY() { return this.field_22790 / 2 - 90; }

	@Override
	protected void method_25426() {
		super.method_25426();
		SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();

		// Seeded from the stored color on every build, so a rebuild after toggling starts from the
		// config rather than from the previous widget.
		colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
		lastPickerColor = colorPicker.getColor();

		int lx = leftX();
		int sy = startY();

		// ON/OFF
		this.method_37063(class_4185.method_46430(
			class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
			btn -> {
				config.enabled = !config.enabled;
				SpeedometerConfigProcedure.save();
				// Button text is chosen only at build time, so the widget list is cleared and
				// rebuilt to show the flipped state.
				this.method_37067();
				this.method_25426();
			}
		).method_46434(lx, sy, 140, 20).method_46431());

		// HEX field
		hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
		hexField.method_1880(7);
		hexField.method_1858(true);
		hexField.method_1852(toHex(config.textColor));
		// The filter accepts an optional '#' followed by at most six hex digits, so any prefix of
		// a valid value can be typed.
		hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
		hexField.method_1863(text -> {
			String clean = text.startsWith("#") ? text.substring(1) : text;
			// Shorter input is ignored until all six digits are present. The result is made fully
			// opaque, so '#00FF00' becomes 0xFF00FF00, and the picker is moved to match.
			if (clean.length() == 6) {
				try {
					int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
					SpeedometerConfigProcedure.get().textColor = color;
					if (colorPicker != null) colorPicker.setColor(color);
					lastPickerColor = color;
				} catch (NumberFormatException ignored) {}
			}
		});
		this.method_37063(hexField);

		// Back button
		this.method_37063(class_4185.method_46430(class_2561.method_43470("§c← Back"), btn -> {
			// Goes through this screen's close path first, so settings are saved and the picker
			// disposed before the modules grid screen replaces it.
			this.method_25419();
			class_1661 playerInv = this.field_22787.field_1724.method_31548();
			this.field_22787.method_1507(new ModulesGridMenuScreen(new ModulesGridMenuMenu(0, playerInv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)), playerInv, class_2561.method_43473()));
		}).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
	}

	/**
	 * Both inherited drawing hooks are overridden to do nothing, because method_25394 draws
	 * everything.
	 */
	@Override
	protected void method_2389(class_332 g, float pt, int mx, int my) {}

	@Override
	protected void method_2388(class_332 g, int mx, int my) {}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
		// Darkens the whole screen with a translucent black overlay before anything else is drawn.
		g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

		SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();
		int lx = leftX();
		int sy = startY();

		// Labels
		g.method_51439(this.field_22793, class_2561.method_43470("§6§lSpeedometer Config"), lx, sy - 18, 0xFFFFFFFF, true);
		g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
		g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

		// Color picker
		if (colorPicker != null) {
			// Rendering the picker first lets its color for this frame be compared right away. The
			// hex text is updated only when the field does not report method_25370, so it is not
			// rewritten while being edited.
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
		sliderAbsY = sliderY;
		g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
		g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
		// The fill is the opacity percentage of 150 pixels, truncated; 70 gives 105.
		int filled = (int)(config.bgOpacity / 100.0 * SLIDER_W);
		g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
		g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

		// Preview
		int px = config.hudX;
		int py = config.hudY;
		// Preview width is the sample text width plus 10 pixels of padding on each side. The click
		// test recomputes the same value, so both must change together.
		int boxW = this.field_22793.method_1727("5.2 m/s") + 20;
		g.method_25294(px, py, px + boxW, py + 25, config.getBgColor());
		g.method_51439(this.field_22793, class_2561.method_43470("5.2 m/s"), px + 10, py + 8, config.textColor, false);

		// Widgets are drawn over the custom content, and the hint line is drawn last.
		super.method_25394(g, mouseX, mouseY, pt);
		g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"), lx, this.field_22790 - 58, 0xFFFFFFFF, false);
	}

	// Mouse
	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int button = event.method_74245();
		// Clicking anywhere updates hex field focus; a hit on the field is handled there and stops
		// the search before the picker, slider and preview.
		if (hexField != null) {
			boolean overHex = hexField.method_25405(mx, my);
			hexField.method_25365(overHex);
			if (overHex) { hexField.method_25402(event, doubleClick); return true; }
		}
		if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) return true;

		int lx = leftX();
		if (isOverSlider(mx, my, lx)) { draggingSlider = true; applySlider(mx, lx); return true; }

		SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();
		int boxW = this.field_22793.method_1727("5.2 m/s") + 20;
		// An inclusive rectangle of boxW by 25 pixels, matching the drawn preview.
		if (mx >= config.hudX && mx <= config.hudX + boxW && my >= config.hudY && my <= config.hudY + 25) {
			draggingHud = true;
			dragOffsetX = (int)(mx - config.hudX);
			dragOffsetY = (int)(my - config.hudY);
			return true;
		}
		return super.method_25402(event, doubleClick);
	}

	@Override
	public boolean method_25406(class_11909 event) {
		// The picker is always told about the release; saving happens only if a slider or preview
		// drag was in progress.
		if (colorPicker != null) colorPicker.mouseReleased();
		if (draggingSlider || draggingHud) SpeedometerConfigProcedure.save();
		draggingSlider = false;
		draggingHud = false;
		return super.method_25406(event);
	}

	@Override
	public boolean method_25403(class_11909 event, double dx, double dy) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int button = event.method_74245();
		// The picker gets first claim on drags, ahead of the slider and the preview.
		if (colorPicker != null && colorPicker.mouseDragged(mx, my, button)) return true;

		int lx = leftX();
		if (draggingSlider) { applySlider(mx, lx); return true; }
		if (draggingHud) {
			SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();
			// Position follows the cursor minus the grab offset with no bounds check and is saved
			// on release.
			config.hudX = (int)(mx - dragOffsetX);
			config.hudY = (int)(my - dragOffsetY);
			return true;
		}
		return super.method_25403(event, dx, dy);
	}

	@Override
	public boolean method_25404(class_11908 event) {
		// A focused hex field takes every key except Escape and the event counts as handled, so
		// keys bound elsewhere do nothing while typing.
		if (hexField != null && hexField.method_25370() && event.comp_4795() != GLFW.GLFW_KEY_ESCAPE)
			return hexField.method_25404(event) || hexField.method_20315();
		if (this.field_22787.field_1690.field_1822.method_1417(event)) return true;
		return super.method_25404(event);
	}

	@Override
	public boolean method_25400(class_11905 chr) {
		// Typed characters go only to the focused hex field; otherwise the default handling
		// applies.
		if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
		return super.method_25400(chr);
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	private boolean isOverSlider(double mx, double my, int sliderX) {
		// The hit box is the bar grown by 4 pixels on every side.
		return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4 && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
	}

	private void applySlider(double mx, int sliderX) {
		// Maps cursor x to 0..1 over the bar width and rounds to a whole percent, so any x left of
		// the bar gives 0 and any x right of it gives 100.
		double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
		SpeedometerConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
	}

	private String toHex(int color) {
		// Drops the alpha byte and pads to six uppercase digits, so 0xFF00FF00 prints '#00FF00'.
		return String.format("#%06X", (0xFFFFFF & color));
	}

	@Override
	public void method_25419() {
		// Persists edits from the picker and hex field, which have no save of their own, then
		// releases the picker.
		SpeedometerConfigProcedure.save();
		if (colorPicker != null) colorPicker.dispose();
		super.method_25419();
	}
}
