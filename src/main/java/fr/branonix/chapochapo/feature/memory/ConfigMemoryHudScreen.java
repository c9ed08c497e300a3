/*
 * Edits the shared MemoryHudConfigProcedure settings live. It offers an enable toggle, a text
 * colour set by a colour picker or a hex field, a background opacity slider, and a preview box
 * that is dragged to move the HUD. Setup, render and input methods all write straight into the
 * config instance, which is written to disk on every mouse release and on close. The picker and
 * hex field stay in step through lastPickerColor. The click handler relies on the slider position
 * stored by the last render.
 */
package fr.branonix.chapochapo.feature.memory;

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

public class ConfigMemoryHudScreen extends class_465<ConfigMemoryHudMenu> implements ChapochapoModScreens.FabricScreenAccessor {

	/**
	 * A press sets at most one of the three drag flags and returns, and a release clears them all,
	 * so drag events go to one target at a time.
	 */
	private boolean draggingHud = false;
	private boolean draggingSlider = false;
	private int dragOffsetX, dragOffsetY;
	private boolean draggingColor = false;
	private static final int SLIDER_W = 150;
	private static final int SLIDER_H = 8;
	/**
	 * Top edge of the slider as drawn by the last render. The click handler tests against it, so
	 * it stays 0 until a frame has been drawn.
	 */
	private int sliderAbsY = 0;

	private ColorPickerWidget colorPicker;
	private class_342 hexField;
	/**
	 * Last colour read from the picker. Render compares against it to spot picker changes, and the
	 * hex responder updates it so a typed colour is not echoed back into the field.
	 */
	private int lastPickerColor = 0xFFFFFFFF;

	private static final int SW = 400;
	private static final int SH = 260;

	public ConfigMemoryHudScreen(ConfigMemoryHudMenu menu, class_1661 inv, class_2561 title) {
		// The title argument is not used; an empty text is passed instead, and the size fields are
		// set from the 400 by 260 constants.
		super(menu, inv, class_2561.method_43473());
		this.field_2792 = SW;
		this.field_2779 = SH;
	}

	/**
	 * Layout is measured from the screen centre on every call. The left column starts 180 pixels
	 * left of centre and the picker 10 pixels right of it.
	 */
	private int leftX()    { return this.field_22789 / 2 - 180; }
	private int pickerX()  { return this.field_22789 / 2 + 10; }
	private int pickerY()  { return (this.field_22790 - 160) / 2 + 5; }
	private int startY()   { return this.field_22790 / 2 - 90; }

	@Override
	protected void method_25426() {
		super.method_25426();
		MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();

		// Color picker — right side
		colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
		// Seeded from the picker so the first render does not treat the initial colour as a
		// change.
		lastPickerColor = colorPicker.getColor();

		int lx = leftX();
		int sy = startY();

		// Toggle enabled
		this.method_37063(class_4185.method_46430(
				class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
				btn -> {
					// The toggle saves at once, then re-runs this setup so a new button is built
					// with the label for the new state.
					config.enabled = !config.enabled;
					MemoryHudConfigProcedure.save();
					this.method_37067();
					this.method_25426();
				})
				.method_46434(lx, sy, 140, 20).method_46431());

		// Hex field
		hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
		hexField.method_1880(7);
		hexField.method_1858(true);
		hexField.method_1852(toHex(config.textColor));
		// The filter accepts an optional leading # and up to six hex digits, so partial input is
		// allowed while typing.
		hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
		hexField.method_1863(text -> {
			String clean = text.startsWith("#") ? text.substring(1) : text;
			// Only a complete six-digit value is applied, with the alpha byte forced opaque:
			// #FF8800 gives 0xFFFF8800. The config is saved on the next release or on close, not
			// here.
			if (clean.length() == 6) {
				try {
					int color = ((int) Long.parseLong(clean, 16)) | 0xFF000000;
					MemoryHudConfigProcedure.get().textColor = color;
					if (colorPicker != null) colorPicker.setColor(color);
					lastPickerColor = color;
				} catch (NumberFormatException ignored) {}
			}
		});
		this.method_37063(hexField);

		// Back
		this.method_37063(class_4185.method_46430(class_2561.method_43470("§c← Back"), btn -> {
			// Closing first runs the close override, which saves and disposes the picker, before
			// the module grid screen is opened.
			this.method_25419();
			class_1661 inv = this.field_22787.field_1724.method_31548();
			this.field_22787.method_1507(new ModulesGridMenuScreen(
					new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
					inv, class_2561.method_43473()));
		}).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
	}

	protected void method_2389(class_332 g, float pt, int mx, int my) {}
	protected void method_2388(class_332 g, int mx, int my) {}

	@Override
	public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
		guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);
		MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();

		int lx = leftX();
		int sy = startY();

		// Title
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§6§lMemory Usage Config"), lx, sy - 18, 0xFFFFFFFF, true);

		// Color label + hex label
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

		// Color picker
		if (colorPicker != null) {
			colorPicker.render(guiGraphics, mouseX, mouseY);
			int newColor = colorPicker.getColor();
			if (newColor != lastPickerColor) {
				lastPickerColor = newColor;
				config.textColor = newColor;
				// The hex text is updated only while the field lacks focus, so a value being typed
				// is not overwritten.
				if (hexField != null && !hexField.method_25370()) hexField.method_1852(toHex(newColor));
			}
		}

		// Opacity slider
		int sliderY = sy + 105;
		// Stored for isOverSlider, which the click handler calls between frames.
		this.sliderAbsY = sliderY;
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
		guiGraphics.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
		// The fill is the opacity share of 150 pixels, so 80% gives 120. The knob is a 4-pixel bar
		// centred on the end of the fill.
		int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
		guiGraphics.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
		guiGraphics.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

		// Live HUD preview
		int px = config.hudX, py = config.hudY;
		int pw = 160, ph = 46;
		guiGraphics.method_25294(px, py, px + pw, py + ph, config.getBgColor());
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("Mem: 2.5/4.0GB"), px + 6, py + 6,  config.textColor, false);
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("(62%)"),          px + 6, py + 18, config.textColor, false);
		int bw = pw - 6 * 2;
		guiGraphics.method_25294(px + 6, py + 32, px + 6 + bw, py + 37, 0xFF333333);
		guiGraphics.method_25294(px + 6, py + 32, px + 6 + (int)(bw * 0.62), py + 37, 0xFF55FF55);

		super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"), lx, this.field_22790 - 58, 0xFFFFFFFF, false);
	}

	// ---- Input ----

	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int lx = leftX();

		// Targets are tried in order: hex field, slider, picker, then preview, and the first hit
		// takes the click. A click outside the hex field removes its focus.
		if (hexField != null && hexField.method_25405(mx, my)) { hexField.method_25365(true); return true; }
		if (hexField != null) hexField.method_25365(false);

		if (isOverSlider(mx, my, lx)) { draggingSlider = true; applySlider(mx, lx); return true; }

		if (colorPicker != null && colorPicker.mouseClicked(mx, my, event.method_74245())) {
			draggingColor = true;
			colorPicker.mouseClicked(mx, my, event.method_74245());
			return true;
		}

		MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();
		// The hit box uses the overlay's reported size. The grab offset is kept so the box does
		// not jump to the cursor while dragged.
		if (mx >= config.hudX && mx <= config.hudX + MemoryHudOverlay.getWidth()
				&& my >= config.hudY && my <= config.hudY + MemoryHudOverlay.getHeight()) {
			draggingHud = true;
			dragOffsetX = (int)(mx - config.hudX);
			dragOffsetY = (int)(my - config.hudY);
			return true;
		}

		return super.method_25402(event, doubleClick);
	}

	@Override
	public boolean method_25406(class_11909 event) {
		if (draggingSlider) { draggingSlider = false; }
		if (colorPicker != null) colorPicker.mouseReleased();
		draggingColor = false;
		draggingHud = false;
		// Saves on every release, dragged or not, so slider, picker, hex and position edits all
		// reach the file here.
		MemoryHudConfigProcedure.save();
		return super.method_25406(event);
	}

	@Override
	public boolean method_25403(class_11909 event, double dx, double dy) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int lx = leftX();
		if (draggingSlider) { applySlider(mx, lx); return true; }
		if (draggingColor && colorPicker != null) { colorPicker.mouseDragged(mx, my, event.method_74245()); return true; }
		if (draggingHud) {
			MemoryHudConfigProcedure config = MemoryHudConfigProcedure.get();
			// The new position is the cursor minus the grab offset taken at press time.
			config.hudX = (int)(mx - dragOffsetX);
			config.hudY = (int)(my - dragOffsetY);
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
		// While the hex field has focus, it receives every typed character.
		if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
		return super.method_25400(chr);
	}

	private boolean isOverSlider(double mx, double my, int sliderX) {
		// The hit area extends 4 pixels beyond the drawn bar on each side.
		return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
				&& my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
	}

	private void applySlider(double mx, int sliderX) {
		// The cursor's place along the bar maps to 0–100, clamped at both ends. 75 pixels right of
		// the bar start gives 50, and left of the bar gives 0.
		double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
		MemoryHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
	}

	/**
	 * Drops the alpha byte and prints six upper-case digits, so 0xFFFF8800 becomes #FF8800.
	 */
	private String toHex(int color) { return String.format("#%06X", (0xFFFFFF & color)); }

	@Override public void method_25419() {
		// Saving comes before the picker is disposed, so the back button path saves too.
		MemoryHudConfigProcedure.save();
		if (colorPicker != null) colorPicker.dispose();
		super.method_25419();
	}
	public boolean method_25421() { return false; }
	@Override public void updateMenuState(int elementType, String name, Object elementState) {}
}
