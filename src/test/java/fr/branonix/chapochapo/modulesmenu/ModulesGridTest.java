package fr.branonix.chapochapo.modulesmenu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.branonix.chapochapo.Part;
import fr.branonix.chapochapo.Play;

class ModulesGridTest {
	/** Job 2: the open-menu key opens the modules grid with every module shown. */
	@Test
	void openMenuKeyOpensTheGrid() throws Exception {
		String out = Play.fresh("window 854 480", "presskey key.chapochapo.openguikey", "screen", "render");
		assertTrue(out.contains("screen fr.branonix.chapochapo.modulesmenu.ModulesGridMenuScreen"), out);
		assertTrue(out.contains("Showing 14 / 14 modules"), out);
	}

	/** Job 3: category filter, search, Settings, scroll, toggle (saved), a filter over a card scrolled under the header, Edit Layout and Close. */
	@Test
	void gridFiltersScrollsTogglesAndOpensScreens() throws Exception {
		// Header row at y 85: 187 Close, 327 HUD, 397 Timer, 477 Gameplay, 647 Edit Layout; 427,55
		// is the search box.
		String out = Play.fresh("window 854 480", "presskey key.chapochapo.openguikey",
				"echo @timer", "click 397 85", "render",
				"echo @search", "click 257 85", "click 427 55", "type clock", "render", "click 194 300", "screen",
				"echo @scroll", "close", "presskey key.chapochapo.openguikey", "scroll 427 300 -1", "click 194 250", "render",
				"echo @hidden", "scroll 427 300 -8", "click 397 85", "render",
				"echo @layout", "click 647 85", "screen",
				"echo @close", "presskey key.chapochapo.openguikey", "click 187 85", "screen");
		String timer = Part.of(out, "@timer"), search = Part.of(out, "@search"), scroll = Part.of(out, "@scroll");
		assertTrue(timer.contains("Showing 1 / 14 modules") && timer.contains("§f§lImpel Down"), timer);
		assertTrue(search.contains("Showing 1 / 14 modules") && search.contains("§f§lClock"), search);
		// 194,300 is the Clock card's Settings button.
		assertTrue(search.contains("screen fr.branonix.chapochapo.feature.clock.ConfigClockHudScreen"), search);
		// One notch down moves the cards up 20 px; the first card's toggle then reads Enable.
		assertTrue(scroll.contains("text 161,140 #FFFFFFFF §f§lCoordinates") && scroll.contains(",251 #FFFFFFFF Enable\n"), scroll);
		// The toggle click at 194,250 wrote the disabled state to the module's file.
		assertTrue(Play.config("coordinates_hud.json").contains("\"enabled\": false"));
		// 180 px down, the FPS card's toggle lies under the Timer button; the button takes the click.
		assertTrue(Part.of(out, "@hidden").contains("Showing 1 / 14 modules"), out);
		assertTrue(Part.of(out, "@layout").contains("screen fr.branonix.chapochapo.hud.OverlayEditorScreen"), out);
		assertTrue(Part.of(out, "@close").contains("screen none"), out);
	}

	/** The search is case-insensitive and combines with the category; an empty search hides nothing. */
	@Test
	void searchAndCategoryCombine() throws Exception {
		String out = Play.fresh("window 854 480", "presskey key.chapochapo.openguikey", "click 427 55", "type COUNTER",
				"echo @hud", "click 327 85", "render",
				"echo @gameplay", "click 477 85", "render",
				"echo @empty", "click 427 55", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "render");
		// COUNTER in capitals still matches two HUD modules.
		assertTrue(Part.of(out, "@hud").contains("Showing 2 / 14 modules"), out);
		// Search and category both apply: no Gameplay module matches COUNTER.
		assertTrue(Part.of(out, "@gameplay").contains("Showing 0 / 14 modules"), out);
		// Seven backspaces empty the seven-letter COUNTER, so only the Gameplay category filters,
		// showing its one module.
		assertTrue(Part.of(out, "@empty").contains("Showing 1 / 14 modules"), out);
	}
}
