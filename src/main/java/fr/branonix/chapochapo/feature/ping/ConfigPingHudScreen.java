/*
 * Builds the settings screen for the ping display: an enable toggle, a hex field and a color
 * picker that both edit the text color, an opacity slider and a draggable preview. Each control
 * writes straight into the shared PingHudConfigProcedure.get() instance, which is saved on toggle,
 * mouse release and close. Render keeps the picker and the hex field in step through
 * lastPickerColor and records the slider position the mouse handlers hit-test. A press is routed
 * in turn to the hex field, slider, picker and preview, and the flag it sets steers drags until
 * release.
 */
package fr.branonix.chapochapo.feature.ping;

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

public class ConfigPingHudScreen extends class_465<ConfigPingHudMenu>
		implements ChapochapoModScreens.FabricScreenAccessor {

	/**
	 * Flags set on press choose which control receives later drag events; release clears them all.
	 */
	private boolean draggingHud = false;
	private boolean draggingSlider = false;
	private int dragOffsetX, dragOffsetY;
	private boolean draggingColor = false;

	private static final int SLIDER_W = 150;
	private static final int SLIDER_H = 8;
	/**
	 * Holds the slider's top edge as last drawn by render, which isOverSlider tests against;
	 * before the first frame it is 0.
	 */
	private int sliderAbsY = 0;

	private ColorPickerWidget colorPicker;
	private class_342 hexField;
	/**
	 * Holds the last color seen from the picker, used to detect picker changes each frame. The hex
	 * field also updates it, so its own edits are not mistaken for picker changes.
	 */
	private int lastPickerColor = 0xFFFFFFFF;

	private static final int SW = 400;
	private static final int SH = 260;

	public ConfigPingHudScreen(ConfigPingHudMenu menu, class_1661 inv, class_2561 title) {
		super(menu, inv, class_2561.method_43473());
		this.field_2792 = SW;
		this.field_2779 = SH;
	}

	/**
	 * The layout is anchored on the horizontal center: the left column starts 180 px left of it
	 * and the picker 10 px right of it.
	 */
	private int leftX() {
		return this.field_22789 / 2 - 180;
	}

	private int pickerX() {
		return this.field_22789 / 2 + 10;
	}

	private int pickerY() {
		return (this.field_22790 - 160) / 2 + 5;
	}

	private int startY() {
		return this.field_22790 / 2 - 90;
	}

	@Override
	protected void method_25426() {
		super.method_25426();

		PingHudConfigProcedure config = PingHudConfigProcedure.get();

		this.colorPicker = new ColorPickerWidget(pickerX(), pickerY(), config.textColor);
		this.lastPickerColor = this.colorPicker.getColor();

		int lx = leftX();
		int sy = startY();

		this.method_37063(class_4185.method_46430(
				class_2561.method_43470(config.enabled ? "§a✓ Enabled" : "§c✗ Disabled"),
				btn -> {
					// Flips and saves the flag, then re-runs this setup method so the button is
					// rebuilt with the new label.
					config.enabled = !config.enabled;
					PingHudConfigProcedure.save();
					this.method_37067();
					this.method_25426();
				}).method_46434(lx, sy, 140, 20).method_46431());

		this.hexField = new class_342(this.field_22793, lx, sy + 55, 90, 16, class_2561.method_43470("HEX"));

		this.hexField.method_1880(7);
		this.hexField.method_1858(true);
		this.hexField.method_1852(toHex(config.textColor));
		// The filter accepts only an optional '#' and up to six hex digits, so the responder below
		// sees at most seven characters.
		this.hexField.method_1890(s -> s.matches("^#?[0-9a-fA-F]{0,6}$"));

		this.hexField.method_1863(text -> {

			String clean = text.startsWith("#") ? text.substring(1) : text;

			// Only a complete six-digit value is applied, with alpha forced opaque: '#FF8800'
			// gives 0xFFFF8800. Partial input leaves the color unchanged.
			if (clean.length() == 6) {

				try {

					int color = (int) Long.parseLong(clean, 16) | 0xFF000000;

					PingHudConfigProcedure.get().textColor = color;

					if (colorPicker != null)
						colorPicker.setColor(color);

					this.lastPickerColor = color;

				} catch (NumberFormatException ignored) {
				}

			}

		});

		this.method_37063(this.hexField);

		this.method_37063(class_4185.method_46430(
				class_2561.method_43470("§c← Back"),
				btn -> {
					// Closing first runs this screen's own close, which saves, before the modules
					// grid screen is opened.
					this.method_25419();
					class_1661 playerInventory = this.field_22787.field_1724.method_31548();
					field_22787.method_1507(new ModulesGridMenuScreen(
							new ModulesGridMenuMenu(0, playerInventory, new class_2540(Unpooled.buffer())
									.method_10807(class_2338.field_10980)),
							playerInventory,
							class_2561.method_43473()));

				}).method_46434(lx, this.field_22790 - 35, 140, 20).method_46431());

	}

	@Override
	protected void method_2389(class_332 graphics, float partialTick, int mx, int my) {
	}

	@Override
	protected void method_2388(class_332 graphics, int mx, int my) {
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {

		// A translucent black fill covers the whole screen before anything else is drawn.
		graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xBB000000);

		PingHudConfigProcedure config = PingHudConfigProcedure.get();

		int lx = leftX();
		int sy = startY();

		graphics.method_51439(this.field_22793,
				class_2561.method_43470("§6§lPing Display Config"),
				lx,
				sy - 18,
				0xFFFFFFFF,
				true);

		graphics.method_51439(this.field_22793,
				class_2561.method_43470("§eText color:"),
				lx,
				sy + 30,
				0xFFFFFFFF,
				false);

		graphics.method_51439(this.field_22793,
				class_2561.method_43470("§7HEX:"),
				lx,
				sy + 43,
				0xFFFFFFFF,
				false);

		// Color picker
		if (colorPicker != null) {

			colorPicker.render(graphics, mouseX, mouseY);

			int newColor = colorPicker.getColor();

			// A picker change updates the config and the hex text. The text is left alone while
			// the field is focused, so typing is not overwritten.
			if (newColor != this.lastPickerColor) {

				this.lastPickerColor = newColor;
				config.textColor = newColor;

				if (hexField != null && !hexField.method_25370())
					hexField.method_1852(toHex(newColor));

			}

		}

		// Slider
		int sliderY = sy + 105;
		this.sliderAbsY = sliderY;

		graphics.method_51439(this.field_22793,
				class_2561.method_43470("§eBg Opacity: §f" + config.bgOpacity + "%"),
				lx,
				sliderY - 13,
				0xFFFFFFFF,
				false);

		graphics.method_25294(lx, sliderY, lx + SLIDER_W, sliderY + SLIDER_H, 0xFF333333);

		// The fill width is the opacity share of SLIDER_W, so 80% gives 120 of 150 px. The white
		// handle spans 2 px on either side of that edge.
		int filled = (int) ((config.bgOpacity / 100.0) * SLIDER_W);

		graphics.method_25294(
				lx,
				sliderY,
				lx + filled,
				sliderY + SLIDER_H,
				0xFF55FFFF);

		graphics.method_25294(
				lx + filled - 2,
				sliderY - 2,
				lx + filled + 2,
				sliderY + SLIDER_H + 2,
				0xFFFFFFFF);

		// Drag preview
		int px = config.hudX;
		int py = config.hudY;

		// The preview draws fixed sample text using the saved position, background and text color.
		graphics.method_25294(px, py, px + 90, py + 24, config.getBgColor());

		graphics.method_51439(this.field_22793,
				class_2561.method_43470("Ping: 45ms"),
				px + 6,
				py + 8,
				config.textColor,
				false);

		// Widgets are drawn after the preview so they appear on top of it.
		super.method_25394(graphics, mouseX, mouseY, partialTick);

		graphics.method_51439(this.field_22793,
				class_2561.method_43470("§7Drag preview to reposition"),
				lx,
				this.field_22790 - 58,
				0xFFFFFFFF,
				false);

	}

	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {

		double mx = event.comp_4798();
		double my = event.comp_4799();
		int button = event.method_74245();

		int lx = leftX();

		// A click on the hex field focuses it and consumes the click; any other click unfocuses it
		// before the other controls are tried.
		if (this.hexField != null && this.hexField.method_25405(mx, my)) {

			this.hexField.method_25365(true);

			return true;

		} else if (this.hexField != null) {

			this.hexField.method_25365(false);

		}

		// The slider is tested before the picker, using a 4 px margin around the bar.
		if (isOverSlider(mx, my, lx)) {

			this.draggingSlider = true;

			applySlider(mx, lx);

			return true;

		}

		if (colorPicker != null && colorPicker.mouseClicked(mx, my, button)) {

			this.draggingColor = true;

			colorPicker.mouseClicked(mx, my, button);

			return true;

		}

		PingHudConfigProcedure config = PingHudConfigProcedure.get();

		// The hit area takes its size from PingHudOverlay.getWidth and getHeight.
		if (mx >= config.hudX && mx <= config.hudX + PingHudOverlay.getWidth()
				&& my >= config.hudY && my <= config.hudY + PingHudOverlay.getHeight()) {

			this.draggingHud = true;

			// The grab offset keeps the same point of the box under the cursor: pressing 20 px
			// right of hudX keeps hudX 20 px left of the mouse while dragging.
			this.dragOffsetX = (int) (mx - config.hudX);
			this.dragOffsetY = (int) (my - config.hudY);

			return true;

		}

		return super.method_25402(event, doubleClick);

	}

	@Override
	public boolean method_25406(class_11909 event) {

		if (this.draggingSlider) {
			this.draggingSlider = false;
		}

		if (colorPicker != null)
			colorPicker.mouseReleased();

		this.draggingColor = false;

		this.draggingHud = false;

		// Saving on every release writes out slider, picker and drag changes, including the
		// position set while dragging.
		PingHudConfigProcedure.save();

		return super.method_25406(event);

	}

	@Override
	public boolean method_25403(class_11909 event, double dx, double dy) {

		double mx = event.comp_4798();
		double my = event.comp_4799();
		int button = event.method_74245();

		if (this.draggingSlider) {

			applySlider(mx, leftX());

			return true;

		}

		if (this.draggingColor && colorPicker != null) {

			colorPicker.mouseDragged(mx, my, button);

			return true;

		}

		if (this.draggingHud) {

			PingHudConfigProcedure config = PingHudConfigProcedure.get();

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
		// While the hex field is focused, typed characters go only to it.
		if (hexField != null && hexField.method_25370()) return hexField.method_25400(chr);
		return super.method_25400(chr);
	}

	private boolean isOverSlider(double mx, double my, int sliderX) {

		return mx >= sliderX - 4 && mx <= sliderX + SLIDER_W + 4
				&& my >= sliderAbsY - 4 && my <= sliderAbsY + SLIDER_H + 4;

	}

	private void applySlider(double mx, int sliderX) {

		// Mouse x is mapped across the bar and clamped to 0..1: at sliderX + 75 the ratio is 0.5
		// and the opacity becomes 50.
		double ratio = Math.max(0.0, Math.min(1.0, (mx - sliderX) / SLIDER_W));

		PingHudConfigProcedure.get().bgOpacity = (int) Math.round(ratio * 100.0);

	}

	private String toHex(int color) {

		// Alpha is masked off, so 0xFFFF8800 prints as '#FF8800'.
		return String.format("#%06X", 0xFFFFFF & color);

	}

	@Override
	public void method_25419() {

		// Closing saves the config and disposes of the picker before the default close runs.
		PingHudConfigProcedure.save();

		if (colorPicker != null)
			colorPicker.dispose();

		super.method_25419();

	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {

	}

}
