/*
 * Attaches 14 HUD render callbacks to Fabric's HudElementRegistry, each directly after the vanilla
 * MISC_OVERLAYS element, under the id chapochapo:<name>. Every overlay class supplies a static
 * render method that matches HudElement and is passed as a method reference, so nothing in this
 * file holds state. clientLoad must run once on the client, as the Environment annotation limits
 * the class to that side. To add an overlay, add one more register call with a new, unique name.
 */
package fr.branonix.chapochapo.init;

import fr.branonix.chapochapo.feature.booster.BoosterOverlay;
import fr.branonix.chapochapo.feature.clock.ClockHudOverlay;
import fr.branonix.chapochapo.feature.coordinates.CoordinatesHudOverlay;
import fr.branonix.chapochapo.feature.cps.CpsCounterOverlay;
import fr.branonix.chapochapo.feature.exptrack.ExpTrackOverlay;
import fr.branonix.chapochapo.feature.fps.FpsCounterOverlay;
import fr.branonix.chapochapo.feature.haki.HakiTimerOverlay;
import fr.branonix.chapochapo.feature.impel.ImpelHudOverlay;
import fr.branonix.chapochapo.feature.lore.ParcheminOverlay;
import fr.branonix.chapochapo.feature.memory.MemoryHudOverlay;
import fr.branonix.chapochapo.feature.ping.PingHudOverlay;
import fr.branonix.chapochapo.feature.speedometer.SpeedometerOverlay;
import fr.branonix.chapochapo.feature.weapon.WeaponOverlay;
import fr.branonix.chapochapo.rarity.RarityHotbarOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public class ChapochapoModOverlays {
	public static void clientLoad() {
		register("parchemin", ParcheminOverlay::render);
		register("weapon_fruit", WeaponOverlay::render);
		register("haki_timer", HakiTimerOverlay::render);
		// HUD overlays
		register("coordinates_hud",  CoordinatesHudOverlay::render);
		register("fps_counter",      FpsCounterOverlay::render);
		register("clock_hud",        ClockHudOverlay::render);
		register("ping_hud",         PingHudOverlay::render);
		register("memory_hud",       MemoryHudOverlay::render);
		register("cps_counter",      CpsCounterOverlay::render);
		register("speedometer",      SpeedometerOverlay::render);
		register("exp_track",        ExpTrackOverlay::render);
		register("booster",          BoosterOverlay::render);
		register("rarity_hotbar",    RarityHotbarOverlay::render);
		register("impel_hud",        ImpelHudOverlay::render);

	}

	private static void register(String registryname, HudElement element) {
		// method_60655 joins the chapochapo namespace and registryname into the element id; the
		// names above use only lowercase letters and underscores, which identifier paths accept.
		HudElementRegistry.attachElementAfter(VanillaHudElements.MISC_OVERLAYS, class_2960.method_60655("chapochapo", registryname), element);
	}

}
