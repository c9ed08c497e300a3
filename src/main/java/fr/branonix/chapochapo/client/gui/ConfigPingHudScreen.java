/*
 * Builds a client screen that edits the ping HUD settings held in PingHudConfigProcedure.get(). It
 * offers an enable toggle, a text color set through a ColorPickerWidget or a hex field, a
 * background opacity slider, and a preview box the user drags to set hudX/hudY. Widgets are
 * created in method_25426. The picker sync, slider and preview are drawn by hand in method_25394,
 * and the mouse handlers hit-test the same rectangles. Edits go straight into the shared config
 * object, and save() runs on toggle, at the end of a slider or preview drag, and in method_25419.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.feature.ping.ConfigPingHudMenu;
import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.procedures.PingHudConfigProcedure;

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

public class ConfigPingHudScreen extends class_465<ConfigPingHudMenu> implements ChapochapoModScreens.FabricScreenAccessor {

	/**
	 * Set by a press on the preview or the slider and cleared on any release; a release while
	 * either is set triggers a save.
	 */
	private boolean draggingHud = false;
	private boolean draggingSlider = false;
	/**
	 * Distance from the preview's top-left corner to the grab point, so the box keeps that offset
	 * under the cursor instead of jumping its corner to it.
	 */
	private int dragOffsetX, dragOffsetY;

	private static final int SLIDER_W = 150;
	private static final int SLIDER_H = 8;
	/**
	 * Slider top edge, written on every render and read by isOverSlider; it stays 0 until the
	 * first frame is drawn.
	 */
	private int sliderAbsY = 0;

	private ColorPickerWidget colorPicker;
	private class_342 hexField;
	/**
	 * Last color seen from the picker. Render compares against it to detect picker changes, and
	 * the hex listener updates it so its own change is not echoed back into the field.
	 */
	private int lastPickerColor = 0xFFFFFFFF;

	public ConfigPingHudScreen(ConfigPingHudMenu container, class_1661 inventory, class_2561 text) {
		// The passed title is ignored in favor of method_43473(); field_2792 and field_2779 are
		// set to 400 by 260.
		super(container, inventory, class_2561.method_43473());
		this.field_2792 = 400;
		this.field_2779 = 260;
	}

	/**
	 * Layout positions come from halves of field_22789 and field_22790; with 800 by 480, leftX is
	 * 220, pickerX 410, pickerY 165 and startY 150.
	 */
	private int leftX() { return this.field_22789 / 2 - 180; }
	private int pickerX() { return this.field_22789 / 2 + 10; }
	private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
	private int startY() { return this.field_22790 / 2 - 90; }

	@Override
	protected void method_25426() {
		super.method_25426();
		PingHudConfigProcedure config = PingHudConfigProcedure.get();

		// The picker is recreated from the stored color each time this method runs, including
		// after the toggle rebuild.
		colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
		lastPickerColor = colorPicker.getColor();

		int lx = leftX();
		int sy = startY();

		this.method_37063(class_4185.method_46430(
			class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
			btn -> {
				// The label is fixed when the button is built, so after flipping and saving,
				// method_37067 and a second method_25426 call recreate every widget to show the
				// new state.
				config.enabled = !config.enabled;
				PingHudConfigProcedure.save();
				this.method_37067();
				this.method_25426();
			}
		).method_46434(lx, sy, 140, 20).method_46431());

		hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
		// Seven characters leave room for a leading '#' plus six digits; the filter below accepts
		// partial input such as '#FF8' while typing.
		hexField.method_1880(7);
		hexField.method_1858(true);
		hexField.method_1852(toHex(config.textColor));
		hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
		hexField.method_1863(text -> {
			String clean = text.startsWith("#") ? text.substring(1) : text;
			// Only a complete six-digit value is applied, with alpha forced opaque, so '#FF8000'
			// becomes 0xFFFF8000; it is stored here but saved only later, for example on close.
			if (clean.length() == 6) {
				try {
					int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
					PingHudConfigProcedure.get().textColor = color;
					if (colorPicker != null) colorPicker.setColor(color);
					lastPickerColor = color;
				} catch (NumberFormatException ignored) {}
			}
		});
		this.method_37063(hexField);

		this.method_37063(class_4185.method_46430(class_2561.method_43470("§c← Back"), btn -> {
			// Closing first saves and disposes the picker, then a new modules grid screen is
			// opened with window id 0 and a fresh buffer holding class_2338.field_10980.
			this.method_25419();
			class_1661 playerInv = this.field_22787.field_1724.method_31548();
			this.field_22787.method_1507(new ModulesGridMenuScreen(new ModulesGridMenuMenu(0, playerInv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)), playerInv, class_2561.method_43473()));
		}).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
	}

	/**
	 * Left empty; all drawing happens in method_25394.
	 */
	@Override
	protected void method_2389(class_332 g, float pt, int mx, int my) {}

	@Override
	protected void method_2388(class_332 g, int mx, int my) {}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
		g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

		PingHudConfigProcedure config = PingHudConfigProcedure.get();
		int lx = leftX();
		int sy = startY();

		g.method_51439(this.field_22793, class_2561.method_43470("§6§lPing Display Config"), lx, sy - 18, 0xFFFFFFFF, true);
		g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
		g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

		// Picker changes flow into the config here, once per frame. The hex text is not rewritten
		// while the field reports method_25370, the same check the key handlers use to route
		// typing to it.
		if (colorPicker != null) {
			colorPicker.render(g, mouseX, mouseY);
			int newColor = colorPicker.getColor();
			if (newColor != lastPickerColor) {
				lastPickerColor = newColor;
				config.textColor = newColor;
				if (hexField != null && !hexField.method_25370())
					hexField.method_1852(toHex(newColor));
			}
		}

		int sliderY = sy + 105;
		sliderAbsY = sliderY;
		g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"), lx, sliderY - 13, 0xFFFFFFFF, false);
		g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
		// Fill width scales bgOpacity onto the 150-pixel bar, so 40 gives 60 pixels; the 4-pixel
		// handle is centered on the end of the fill.
		int filled = (int)(config.bgOpacity / 100.0 * SLIDER_W);
		g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
		g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

		int px = config.hudX;
		int py = config.hudY;
		g.method_25294(px, py, px + 90, py + 24, config.getBgColor());
		g.method_51439(this.field_22793, class_2561.method_43470("Ping: 45ms"), px + 6, py + 8, config.textColor, false);

		// Widgets are drawn after the custom content so they sit on top, and the hint is drawn
		// after them.
		super.method_25394(g, mouseX, mouseY, pt);
		g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"), lx, this.field_22790 - 58, 0xFFFFFFFF, false);
	}

	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int button = event.method_74245();
		// Any click moves focus to or from the hex field; a click on the field is consumed there
		// before the picker, slider or preview are tested.
		if (hexField != null) {
			boolean over = hexField.method_25405(mx, my);
			hexField.method_25365(over);
			if (over) { hexField.method_25402(event, doubleClick); return true; }
		}
		if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) return true;

		int lx = leftX();
		if (isOverSlider(mx, my, lx)) { draggingSlider = true; applySlider(mx, lx); return true; }

		PingHudConfigProcedure config = PingHudConfigProcedure.get();
		// Hit test matches the 90 by 24 preview rectangle drawn in render, edges included.
		if (mx >= config.hudX && mx <= config.hudX + 90 && my >= config.hudY && my <= config.hudY + 24) {
			draggingHud = true;
			dragOffsetX = (int)(mx - config.hudX);
			dragOffsetY = (int)(my - config.hudY);
			return true;
		}
		return super.method_25402(event, doubleClick);
	}

	@Override
	public boolean method_25406(class_11909 event) {
		if (colorPicker != null) colorPicker.mouseReleased();
		// Picker and hex changes are not saved here; method_25419 writes them.
		if (draggingSlider || draggingHud) PingHudConfigProcedure.save();
		draggingSlider = false;
		draggingHud = false;
		return super.method_25406(event);
	}

	@Override
	public boolean method_25403(class_11909 event, double dx, double dy) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int button = event.method_74245();
		if (colorPicker != null && colorPicker.mouseDragged(mx, my, button)) return true;

		int lx = leftX();
		if (draggingSlider) { applySlider(mx, lx); return true; }
		if (draggingHud) {
			PingHudConfigProcedure config = PingHudConfigProcedure.get();
			// No clamping, so the preview can be dragged partly or wholly off screen.
			config.hudX = (int)(mx - dragOffsetX);
			config.hudY = (int)(my - dragOffsetY);
			return true;
		}
		return super.method_25403(event, dx, dy);
	}

	@Override
	public boolean method_25404(class_11908 event) {
		// While the hex field has focus, every key except Escape goes to it and is reported as
		// handled, so typing cannot trigger the checks below.
		if (hexField != null && hexField.method_25370() && event.comp_4795() != GLFW.GLFW_KEY_ESCAPE)
			return hexField.method_25404(event) || hexField.method_20315();
		// A key matching the field_1822 binding from the client options is swallowed rather than
		// passed to super.
		if (this.field_22787.field_1690.field_1822.method_1417(event)) return true;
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

	private boolean isOverSlider(double mx, double my, int sliderX) {
		// The hit area extends 4 pixels beyond the 8-pixel bar on each side.
		return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4 && my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
	}

	private void applySlider(double mx, int sliderX) {
		// Cursor position along the bar is clamped to 0..1 and rounded to a percentage; with the
		// bar at 220, an mx of 295 gives 0.5 and bgOpacity 50.
		double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
		PingHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
	}

	private String toHex(int color) {
		// Alpha is masked off so only the six RGB digits are printed; 0xFFFF8000 gives '#FF8000'.
		return String.format("#%06X", (0xFFFFFF & color));
	}

	@Override
	public void method_25419() {
		// Saves before disposing, so edits made only through the picker or hex field, which do not
		// save themselves, are kept.
		PingHudConfigProcedure.save();
		if (colorPicker != null) colorPicker.dispose();
		super.method_25419();
	}

	@Override public void updateMenuState(int elementType, String name, Object value) {}
}
