package fr.branonix.chapochapo.feature.speedometer;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class SpeedometerOverlay {

	// ── Internals ────────────────────────────────────────────────────
	private static double lastX = 0;
	private static double lastZ = 0;
	private static boolean initialized = false;
	private static double currentSpeed = 0;
	private static long lastMoveMs = 0;

	/**
	 * Renders the speedometer HUD.
	 *
	 * @param g            GuiGraphics
	 * @param deltaTracker Frame delta
	 */
	public static void render(class_332 g, class_9779 deltaTracker) {
		SpeedometerConfigProcedure config = SpeedometerConfigProcedure.get();
		if (!config.enabled) return;

		class_310 mc = class_310.method_1551();
		// Without a player the tracker resets, so the next world does not measure a jump from the
		// old position.
		if (mc.field_1724 == null) {
			currentSpeed = 0;
			initialized = false;
			return;
		}

		// ── Speed calculation ────────────────────────────────────────
		double x = mc.field_1724.method_23317();
		double z = mc.field_1724.method_23321();

		// The first sample sets the reference point, making the first delta zero instead of the
		// distance from the origin.
		if (!initialized) {
			lastX = x;
			lastZ = z;
			initialized = true;
		}

		double dx = x - lastX;
		double dz = z - lastZ;
		lastX = x;
		lastZ = z;

		// Horizontal distance is multiplied by 20, treating each call as one tick; if render runs
		// more than once per tick, the figure scales with frame rate.
		double rawSpeed = Math.sqrt(dx * dx + dz * dz) * 20.0;
		// Frames without noticeable movement keep the last measured speed, as the position moves
		// once a tick; after 100 ms (two ticks) without movement the speed drops to zero.
		if (rawSpeed > 0.02) {
			currentSpeed = rawSpeed;
			lastMoveMs = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - lastMoveMs > 100) {
			currentSpeed = 0;
		}

		// ── Drawing ──────────────────────────────────────────────────
		String speedText = String.format("%.1f m/s", currentSpeed);
		int textWidth = mc.field_1772.method_1727(speedText);
		int boxWidth = textWidth + 20;
		int boxHeight = 25;

		HudScaleUtil.begin(g, config.hudX, config.hudY, config.hudScale);

		// Background plate
		g.method_25294(config.hudX, config.hudY,
				config.hudX + boxWidth, config.hudY + boxHeight,
				config.getBgColor());

		// Text drawn on top of the plate
		g.method_51433(mc.field_1772, speedText, config.hudX + 10, config.hudY + 8,
				config.textColor, false);

		HudScaleUtil.end(g, config.hudScale);
	}

	/**
	 * @return Width of the speedometer HUD element.
	 */
	public static int getWidth() {
		class_310 mc = class_310.method_1551();
		// Width is measured on a fixed template rather than the live text, so the drag hit box
		// stays stable as digits change.
		return mc.field_1772.method_1727("00.0 m/s") + 20;
	}

	/**
	 * @return Height of the speedometer HUD element.
	 */
	public static int getHeight() {
		return 25;
	}
}
