/*
 * Lets the player edit the shared clock HUD settings from ClockHudConfigProcedure.get(). The
 * player can toggle it on or off, set the text color through a HEX field or a color picker, set
 * background opacity with a slider, choose the display mode, and move the HUD by dragging a live
 * preview. Every edit writes straight into that shared object, which is saved on toggle, on mode
 * buttons, when a slider or preview drag ends, and on close. Picker and HEX field stay in step
 * through lastPickerColor. Mouse presses are offered to the HEX field, then the picker, slider,
 * preview and finally the superclass.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.feature.clock.ConfigClockHudMenu;
import fr.branonix.chapochapo.init.ChapochapoModScreens;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.procedures.ClockHudConfigProcedure;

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
 * Clock HUD configuration screen.
 *
 * Layout (400×260 panel):
 *
 *   Column 1 (x = panel left)          Column 2 (x = panel center + 10)
 *   ┌──────────────────────────────┐   ┌──────────────────────────────┐
 *   │ Toggle button                │   │ MS Paint color picker        │
 *   │ HEX field                    │   │ 96×96 SV square + hue bar    │
 *   │ Bg opacity slider            │   │ + color preview strip        │
 *   │ Mode buttons                 │   └──────────────────────────────┘
 *   │                              │
 *   │ [←  Back]                    │
 *   └──────────────────────────────┘
 *
 * HUD preview is drawn live, draggable to any position.
 */
public class ConfigClockHudScreen extends class_465<ConfigClockHudMenu> implements ChapochapoModScreens.FabricScreenAccessor {

	/**
	 * True from a press on the preview box until release; drag moves subtract dragOffsetX/Y so the
	 * box keeps the point where it was grabbed.
	 */
	private boolean draggingHud = false;
	/**
	 * Set when a press lands on the slider, so later drags keep changing opacity even after the
	 * cursor leaves the slider's hit area.
	 */
	private boolean draggingSlider = false;
	private int dragOffsetX, dragOffsetY;
	private static final int SLIDER_W = 150;
	private static final int SLIDER_H = 8;
	/**
	 * Slider top y, rewritten on every render frame and read by isOverSlider; it stays 0 until the
	 * first frame is drawn.
	 */
	private int sliderAbsY = 0;

	// Color picker widget (paint/blender style)
	private ColorPickerWidget colorPicker;
	// HEX field
	private class_342 hexField;
	/**
	 * Last color taken from the picker or typed in the HEX field; render compares the picker
	 * against it so config and field are only touched when the color changes.
	 */
	private int lastPickerColor = -1;

	/**
	 * Panel size handed to the superclass in the constructor; the layout helpers below place
	 * controls from the screen center instead.
	 */
	private static final int SW = 400;
	private static final int SH = 260;

	/**
	 * Each mode change is saved at once; the preview in render reads clockMode every frame, so it
	 * follows on the next frame.
	 */
	private void setMode(int mode) {
		ClockHudConfigProcedure.get().clockMode = mode;
		ClockHudConfigProcedure.save();
	}

	/**
	 * The title argument is not used; class_2561.method_43473() is passed to the superclass in its
	 * place.
	 */
	public ConfigClockHudScreen(ConfigClockHudMenu menu, class_1661 inv, class_2561 title) {
		super(menu, inv, class_2561.method_43473());
		this.field_2792 = SW;
		this.field_2779 = SH;
	}

	// Left column X used by all controls
	private int leftX() { return (this.field_22789 / 2) - 180; }
	// Right column X for the color picker
	private int pickerX() { return (this.field_22789 / 2) + 10; }
	// Vertical center offset
	private int pickerY() { return (this.field_22790 - 160) / 2 + 5; }
	/**
	 * Top of the left column, 90 px above the vertical center; every left-column control and label
	 * is offset from this value.
	 */
	private int startY() { return (this.field_22790 / 2) - 90; }

	@Override
	protected void method_25426() {
		super.method_25426();
		ClockHudConfigProcedure config = ClockHudConfigProcedure.get();

		// Init the paint color picker
		colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
		// Taken from the picker right after it is built, so render only treats later picker moves
		// as new picks.
		lastPickerColor = colorPicker.getColor();

		int lx = leftX();
		int sy = startY();

		// Toggle
		this.method_37063(class_4185.method_46430(
			class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
			btn -> {
				// Flips, saves, then calls method_37067 and re-runs this init, which builds every
				// widget again from config so the button label shows the new state.
				config.enabled = !config.enabled;
				ClockHudConfigProcedure.save();
				this.method_37067();
				this.method_25426();
			}
		).method_46434(lx, sy, 140, 20).method_46431());

		// HEX field positioned below toggle
		hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));
		// Seven characters fit a leading '#' plus six hex digits.
		hexField.method_1880(7);
		hexField.method_1858(true);
		hexField.method_1852(toHex(config.textColor));
		// Partial input passes while typing, e.g. "#1A" is accepted, but "#1AG" or a seventh digit
		// is rejected.
		hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));
		hexField.method_1863(text -> {
			String clean = text.startsWith("#") ? text.substring(1) : text;
			// Only a complete six-digit value is applied; shorter text leaves config and picker
			// unchanged.
			if (clean.length() == 6) {
				try {
					// Alpha is forced to full: "00FF00" gives 0xFF00FF00.
					int color = (int) Long.parseLong(clean, 16) | 0xFF000000;
					ClockHudConfigProcedure.get().textColor = color;
					// Sync picker widget
					if (colorPicker != null) colorPicker.setColor(color);
					// Recording the typed color stops render from reading the picker's new color
					// as a fresh pick and rewriting the field.
					lastPickerColor = color;
				} catch (NumberFormatException ignored) {}
			}
		});
		this.method_37063(hexField);

		// Mode buttons below HEX
		int modeY = sy + 130;
		// Mode values: 0 MC, 1 Real, 2 Day, 3 MC+Day, 5 All; each button saves immediately through
		// setMode.
		this.method_37063(class_4185.method_46430(class_2561.method_43470("MC"), btn -> setMode(0))
			.method_46434(lx, modeY, 50, 18).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Real"), btn -> setMode(1))
			.method_46434(lx + 55, modeY, 50, 18).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Day"), btn -> setMode(2))
			.method_46434(lx, modeY + 22, 50, 18).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("MC+Day"), btn -> setMode(3))
			.method_46434(lx + 55, modeY + 22, 60, 18).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("All"), btn -> setMode(5))
			.method_46434(lx, modeY + 44, 50, 18).method_46431());

		// Back
		this.method_37063(class_4185.method_46430(
			class_2561.method_43470("§c← Back"),
			btn -> {
				// Closing first runs the method_25419 override below, which saves config and
				// disposes the picker, before the modules grid screen opens with window id 0 and a
				// buffer holding class_2338.field_10980.
				this.method_25419();
				class_1661 inv = this.field_22787.field_1724.method_31548();
				this.field_22787.method_1507(new ModulesGridMenuScreen(
					new ModulesGridMenuMenu(0, inv, new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
					inv, class_2561.method_43473()
				));
			}
		).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());
	}

	/**
	 * Both left empty; method_25394 below draws everything this screen shows.
	 */
	@Override protected void method_2389(class_332 g, float pt, int mx, int my) {}
	@Override protected void method_2388(class_332 g, int mx, int my) {}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float pt) {
		// Translucent black overlay (alpha 0xBB) over the whole screen, drawn before anything
		// else.
		g.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);
		ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
		int lx = leftX();
		int sy = startY();

		// Title
		g.method_51439(this.field_22793, class_2561.method_43470("§6§lClock HUD Config"), lx, sy - 18, 0xFFFFFFFF, true);

		// Color picker label
		g.method_51439(this.field_22793, class_2561.method_43470("§eText color:"), lx, sy + 30, 0xFFFFFFFF, false);
		g.method_51439(this.field_22793, class_2561.method_43470("§7HEX:"), lx, sy + 43, 0xFFFFFFFF, false);

		// Color picker widget
		if (colorPicker != null) {
			colorPicker.render(g, mouseX, mouseY);

			// A picker change goes into config.textColor but is only saved on close. The HEX text
			// is replaced only while the field lacks focus, so the player's typing is never
			// overwritten.
			int newColor = colorPicker.getColor();
			if (newColor != lastPickerColor) {
				lastPickerColor = newColor;
				config.textColor = newColor;
				if (hexField != null && !hexField.method_25370()) {
					hexField.method_1852(toHex(newColor));
				}
			}
		}

		// Bg opacity label + slider
		int sliderY = sy + 105;
		// Stored so the mouse handlers hit-test the slider where it was last drawn.
		this.sliderAbsY = sliderY;
		g.method_51439(this.field_22793, class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"),
			lx, sliderY - 13, 0xFFFFFFFF, false);

		// Slider track
		g.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);
		// Maps 0–100 onto the 150 px track: 40% gives (int)(0.4 * 150) = 60 px filled, and the 4
		// px handle is centered on the fill's end.
		int filled = (int)((config.bgOpacity / 100.0) * SLIDER_W);
		g.method_25294(lx, sliderY, lx + filled, sliderY + SLIDER_H, 0xFF55FFFF);
		g.method_25294(lx + filled - 2, sliderY - 2, lx + filled + 2, sliderY + SLIDER_H + 2, 0xFFFFFFFF);

		// HUD live preview (draggable)
		int px = config.hudX, py = config.hudY;
		// A 120×46 box at the saved HUD position, the same size method_25402 uses to start a drag.
		g.method_25294(px, py, px + 120, py + 46, config.getBgColor());
		int lY = py + 6;
		// Lines stack 12 px apart in the order MC, Day, Real: mode 5 shows all three, mode 3 shows
		// MC and Day, mode 4 shows Day and Real.
		if (config.clockMode == 0 || config.clockMode == 3 || config.clockMode == 5) {
			g.method_51439(this.field_22793, class_2561.method_43470("MC: 12:00"), px + 6, lY, config.textColor, false); lY += 12;
		}
		if (config.clockMode == 2 || config.clockMode == 3 || config.clockMode == 4 || config.clockMode == 5) {
			g.method_51439(this.field_22793, class_2561.method_43470("Day: 5"), px + 6, lY, config.textColor, false); lY += 12;
		}
		if (config.clockMode == 1 || config.clockMode == 4 || config.clockMode == 5) {
			g.method_51439(this.field_22793, class_2561.method_43470("Real: 14:30"), px + 6, lY, config.textColor, false);
		}

		// Widgets are drawn after the preview, so they appear on top where they overlap; the hint
		// text is drawn last.
		super.method_25394(g, mouseX, mouseY, pt);
		g.method_51439(this.field_22793, class_2561.method_43470("§7Drag preview to reposition"), lx, this.field_22790 - 58, 0xFFFFFFFF, false);
	}

	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int button = event.method_74245();
		// HEX field has priority
		if (hexField != null) {
			boolean over = hexField.method_25405(mx, my);
			// Focus follows the click: a press elsewhere unfocuses the field and goes on to the
			// other handlers, while a press inside focuses it and is consumed.
			hexField.method_25365(over);
			if (over) { hexField.method_25402(event, doubleClick); return true; }
		}
		// Color picker
		if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {
			return true;
		}
		int lx = leftX();
		// Opacity slider
		if (isOverSlider(mx, my, lx)) {
			draggingSlider = true;
			applySlider(mx, lx);
			return true;
		}
		// HUD drag
		ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
		if (mx >= config.hudX && mx <= config.hudX + 120 && my >= config.hudY && my <= config.hudY + 46) {
			draggingHud = true;
			// Offset between the cursor and the box corner, so the box does not jump under the
			// cursor while dragging.
			dragOffsetX = (int)(mx - config.hudX);
			dragOffsetY = (int)(my - config.hudY);
			return true;
		}
		return super.method_25402(event, doubleClick);
	}

	@Override
	public boolean method_25406(class_11909 event) {
		// Any release ends picker drags, but saving happens only after a slider or HUD drag;
		// picker color changes wait for close.
		if (colorPicker != null) colorPicker.mouseReleased();
		if (draggingSlider || draggingHud) ClockHudConfigProcedure.save();
		draggingSlider = false;
		draggingHud = false;
		return super.method_25406(event);
	}

	@Override
	public boolean method_25403(class_11909 event, double dx, double dy) {
		double mx = event.comp_4798(), my = event.comp_4799();
		int button = event.method_74245();
		// Picker drags take priority over the slider and preview while active.
		if (colorPicker != null && colorPicker.mouseDragged(mx, my, button)) return true;
		int lx = leftX();
		if (draggingSlider) { applySlider(mx, lx); return true; }
		if (draggingHud) {
			ClockHudConfigProcedure config = ClockHudConfigProcedure.get();
			// No clamping, so the preview can be dragged partly off screen.
			config.hudX = (int)(mx - dragOffsetX);
			config.hudY = (int)(my - dragOffsetY);
			return true;
		}
		return super.method_25403(event, dx, dy);
	}

	@Override
	public boolean method_25404(class_11908 event) {
		// Escape is let through so the screen can still close while the field is focused.
		if (hexField != null && hexField.method_25370() && event.comp_4795() != GLFW.GLFW_KEY_ESCAPE) {
			// While the field is focused, keys other than Escape never reach the screen's own handling.
			return hexField.method_25404(event) || hexField.method_20315();
		}
		// Keys for which field_1822's method_1417 returns true are consumed here and never reach
		// the superclass.
		if (field_22787.field_1690.field_1822.method_1417(event)) return true;
		return super.method_25404(event);
	}

	@Override
	public boolean method_25400(class_11905 chr) {
		// While focused, typed characters go only to the HEX field.
		if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
		return super.method_25400(chr);
	}

	private boolean isOverSlider(double mx, double my, int sliderX) {
		// Hit area is padded by 4 px on each side of the 150×8 track.
		return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
			&& my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;
	}

	private void applySlider(double mx, int sliderX) {
		// A cursor 75 px past the track start gives 0.5, so 50%; clamping makes drags beyond
		// either end give 0 or 100.
		double ratio = Math.max(0, Math.min(1, (mx - sliderX) / SLIDER_W));
		ClockHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100);
	}

	private String toHex(int color) {
		// Drops alpha and prints six uppercase digits: 0xFF1A2B3C becomes "#1A2B3C".
		return String.format("#%06X", 0xFFFFFF & color);
	}

	@Override
	public void method_25419() {
		// Saves picker colors that were only written to config, then releases the picker's cached
		// square.
		ClockHudConfigProcedure.save();
		if (colorPicker != null) colorPicker.dispose();
		super.method_25419();
	}

	@Override public boolean method_25421() { return false; }
	/**
	 * Left empty; menu state updates do nothing on this screen.
	 */
	@Override public void updateMenuState(int elementType, String name, Object elementState) {}
}
