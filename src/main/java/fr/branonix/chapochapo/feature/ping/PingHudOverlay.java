/*
 * Draws the ping display each frame while a player is present and the display is enabled: a
 * background box sized to the text, showing the current latency at the configured position.
 * Drawing is scaled between HudScaleUtil.begin and end. getWidth and getHeight give a fixed size
 * based on a three-digit sample, which the config screen uses to hit-test drags.
 */
package fr.branonix.chapochapo.feature.ping;

import fr.branonix.chapochapo.hud.HudScaleUtil;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_9779;

public class PingHudOverlay {

	public static void render(class_332 graphics, class_9779 deltaTracker) {

		class_310 mc = class_310.method_1551();

		if (mc.field_1724 == null)
			return;

		PingHudConfigProcedure config = PingHudConfigProcedure.get();
		if (!config.enabled)
			return;

		int ping = getPing(mc);

		String pingText = "Ping: " + ping + "ms";

		int padding = 6;
		int lineHeight = 12;

		int x = config.hudX;
		int y = config.hudY;

		HudScaleUtil.begin(graphics, x, y, config.hudScale);

		int width = mc.field_1772.method_1727(pingText) + padding * 2;
		int height = lineHeight + padding * 2;

		graphics.method_25294(x, y, x + width, y + height, config.getBgColor());

		graphics.method_51439(
				mc.field_1772,
				class_2561.method_43470(pingText),
				x + padding,
				y + padding,
				config.textColor,
				false);

		HudScaleUtil.end(graphics, config.hudScale);

	}

	private static int getPing(class_310 mc) {

		// Ping falls back to 0 when there is no connection or no player-list entry for this
		// player.
		if (mc.method_1562() == null)
			return 0;

		class_634 connection = mc.method_1562();

		class_640 info = connection.method_2871(mc.field_1724.method_5667());

		return info != null ? info.method_2959() : 0;
	}

	public static int getWidth() {
		class_310 mc = class_310.method_1551();
		int padding = 6;
		return mc.field_1772.method_1727("Ping: 999ms") + padding * 2;
	}

	public static int getHeight() {
		int padding = 6;
		int lineHeight = 12;
		return lineHeight + padding * 2;
	}
}
