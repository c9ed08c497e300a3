/*
 * Shows a scrollable grid of module cards under a fixed header, so each module can be turned on or
 * off or have its settings screen opened. The constructor builds the full card list once;
 * method_25426 builds the header widgets and then filters. Each category button and each
 * search-box edit rebuilds the filtered list, which renderCards lays out and handleClick hit-tests
 * with the same grid arithmetic. Both read scrollOffset, which is clamped after every wheel step
 * and every refilter. A card reads its enabled state live through its Supplier each frame, so a
 * toggle shows on the next frame.
 */
package fr.branonix.chapochapo.modulesmenu;

import fr.branonix.chapochapo.feature.booster.BoosterConfigProcedure;
import fr.branonix.chapochapo.feature.booster.ConfigBoosterMenu;
import fr.branonix.chapochapo.feature.booster.ConfigBoosterScreen;
import fr.branonix.chapochapo.feature.clock.ClockHudConfigProcedure;
import fr.branonix.chapochapo.feature.clock.ConfigClockHudMenu;
import fr.branonix.chapochapo.feature.clock.ConfigClockHudScreen;
import fr.branonix.chapochapo.feature.coordinates.ConfigCoordinatesHudMenu;
import fr.branonix.chapochapo.feature.coordinates.ConfigCoordinatesHudScreen;
import fr.branonix.chapochapo.feature.coordinates.CoordinatesHudConfigProcedure;
import fr.branonix.chapochapo.feature.cps.ConfigCpsCounterMenu;
import fr.branonix.chapochapo.feature.cps.ConfigCpsCounterScreen;
import fr.branonix.chapochapo.feature.cps.CpsCounterConfigProcedure;
import fr.branonix.chapochapo.feature.exptrack.ConfigExpTrackMenu;
import fr.branonix.chapochapo.feature.exptrack.ConfigExpTrackScreen;
import fr.branonix.chapochapo.feature.exptrack.ExpTrackerConfigProcedure;
import fr.branonix.chapochapo.feature.fps.ConfigFpsCounterMenu;
import fr.branonix.chapochapo.feature.fps.ConfigFpsCounterScreen;
import fr.branonix.chapochapo.feature.fps.FpsCounterConfigProcedure;
import fr.branonix.chapochapo.feature.haki.ConfigHakiMenu;
import fr.branonix.chapochapo.feature.haki.ConfigHakiScreen;
import fr.branonix.chapochapo.feature.haki.HakiConfigProcedure;
import fr.branonix.chapochapo.feature.impel.ConfigImpelHudMenu;
import fr.branonix.chapochapo.feature.impel.ConfigImpelHudScreen;
import fr.branonix.chapochapo.feature.impel.ImpelHudConfigProcedure;
import fr.branonix.chapochapo.feature.lore.ConfigParcheminMenu;
import fr.branonix.chapochapo.feature.lore.ConfigParcheminScreen;
import fr.branonix.chapochapo.feature.memory.ConfigMemoryHudMenu;
import fr.branonix.chapochapo.feature.memory.ConfigMemoryHudScreen;
import fr.branonix.chapochapo.feature.memory.MemoryHudConfigProcedure;
import fr.branonix.chapochapo.feature.pet.ConfigPetMenu;
import fr.branonix.chapochapo.feature.pet.ConfigPetScreen;
import fr.branonix.chapochapo.feature.ping.ConfigPingHudMenu;
import fr.branonix.chapochapo.feature.ping.ConfigPingHudScreen;
import fr.branonix.chapochapo.feature.ping.PingHudConfigProcedure;
import fr.branonix.chapochapo.feature.speedometer.ConfigSpeedometerMenu;
import fr.branonix.chapochapo.feature.speedometer.ConfigSpeedometerScreen;
import fr.branonix.chapochapo.feature.speedometer.SpeedometerConfigProcedure;
import fr.branonix.chapochapo.feature.weapon.ConfigWeaponMenu;
import fr.branonix.chapochapo.feature.weapon.ConfigWeaponScreen;
import fr.branonix.chapochapo.hud.OverlayEditorMenu;
import fr.branonix.chapochapo.hud.OverlayEditorScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;

public class ModulesGridMenuScreen extends class_465<ModulesGridMenuMenu> {
	private final class_1937 world;
	private final int x, y, z;
	private final class_1657 entity;
	
	private class_342 searchBox;
	/**
	 * Category name compared exactly against each card's category; "All" disables the category
	 * test.
	 */
	private String currentFilter = "All";
	/**
	 * Kept across method_25426 calls so a rebuilt search box starts with the last query and the
	 * filter survives.
	 */
	private String searchText = "";
	/**
	 * Pixels the card grid is shifted up; kept within [0, maxScroll] by updateFilteredModules and
	 * method_25401.
	 */
	private int scrollOffset = 0;
	private static final int SCROLL_SPEED = 20;
	
	/**
	 * Cards start 20 px below this line and are clipped above it, while the header is drawn over
	 * them.
	 */
	private static final int HEADER_HEIGHT = 120;
	private static final int CARD_WIDTH = 140;
	private static final int CARD_HEIGHT = 180;
	/**
	 * Grid stride is CARD_WIDTH + CARD_PADDING = 155 px across and CARD_HEIGHT + CARD_PADDING =
	 * 195 px down.
	 */
	private static final int CARDS_PER_ROW = 4;
	private static final int CARD_PADDING = 15;
	
	/**
	 * Filled once in the constructor and never filtered in place; filteredModules holds the
	 * visible subset in the same order.
	 */
	private List<ModuleCard> allModules = new ArrayList<>();
	private List<ModuleCard> filteredModules = new ArrayList<>();
	
	/**
	 * The text argument is not used; class_2561.method_43473() is passed to super instead.
	 */
	public ModulesGridMenuScreen(ModulesGridMenuMenu container, class_1661 inventory, class_2561 text) {
		super(container, inventory, class_2561.method_43473());
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Both field_2792 and field_2779 are set to 0 here, before the card list is built.
		this.field_2792 = 0;
		this.field_2779 = 0;
		
		// Runs before method_25426, so allModules is already full when the first
		// updateFilteredModules call happens there.
		initializeModules();
	}
	
	@Override
	protected void method_2389(class_332 guiGraphics, float partialTicks, int mouseX, int mouseY) {
	}
	
	@Override
	protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
	}
	
	@Override
	public void method_25426() {
		super.method_25426();
		
		// Search box at top
		this.searchBox = new class_342(this.field_22793, this.field_22789 / 2 - 150, 45, 300, 20, class_2561.method_43470("Search"));
		this.searchBox.method_1880(32767);
		this.searchBox.method_1852(searchText);
		// Each edit stores the new text and refilters at once, so the grid follows typing with no
		// separate submit step.
		this.searchBox.method_1863(text -> {
			searchText = text;
			updateFilteredModules();
		});
		this.method_37063(this.searchBox);
		
		// Filter buttons
		int filterY = 75;
		// Buttons sit at offsets 0, 70, 140, 210, 300 and 370 from this x, with Close at -70; the
		// Gameplay button is 80 wide and Edit Layout 100.
		int filterStartX = this.field_22789 / 2 - 200;
		
		this.method_37063(class_4185.method_46430(class_2561.method_43470("All"), btn -> {
			currentFilter = "All";
			updateFilteredModules();
		}).method_46434(filterStartX, filterY, 60, 20).method_46431());
		
		this.method_37063(class_4185.method_46430(class_2561.method_43470("HUD"), btn -> {
			currentFilter = "HUD";
			updateFilteredModules();
		}).method_46434(filterStartX + 70, filterY, 60, 20).method_46431());
		
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Timer"), btn -> {
			currentFilter = "Timer";
			updateFilteredModules();
		}).method_46434(filterStartX + 140, filterY, 60, 20).method_46431());
		
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Gameplay"), btn -> {
			currentFilter = "Gameplay";
			updateFilteredModules();
		}).method_46434(filterStartX + 210, filterY, 80, 20).method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Chat"), btn -> {
			currentFilter = "Chat";
			updateFilteredModules();
		}).method_46434(filterStartX + 300, filterY, 60, 20).method_46431());
		
		// Close button
		this.method_37063(class_4185.method_46430(class_2561.method_43470("§c✕ Close"), btn -> 
			this.field_22787.method_1507(null)).method_46434(filterStartX - 70, filterY, 60, 20).method_46431());

		// Edit Layout button
		this.method_37063(class_4185.method_46430(class_2561.method_43470("§6✎ Edit Layout"), btn -> {
			// The new screen gets a fresh OverlayEditorMenu with id 0 built on the player
			// inventory taken from field_22787.field_1724.
			class_1661 inv = this.field_22787.field_1724.method_31548();
			this.field_22787.method_1507(new OverlayEditorScreen(new OverlayEditorMenu(0, inv), inv, class_2561.method_43473()));
		}).method_46434(filterStartX + 370, filterY, 100, 20).method_46431());
		
		// Called last so the first frame already shows a filtered list with a clamped offset.
		updateFilteredModules();
	}
	
	/**
	 * Each card pairs a getter and a setter for one config flag with a settings opener. Cards
	 * whose getter returns true and whose setter does nothing always show "Disable", and clicking
	 * toggle has no effect. Of the 14 cards, 12 are HUD, one is Gameplay and one is Timer, so the
	 * Chat filter shows none.
	 */
	private void initializeModules() {
		allModules.clear();
		
		// HUD Modules
		allModules.add(new ModuleCard("Coordinates", "HUD", "Display position and direction",
			() -> CoordinatesHudConfigProcedure.get().enabled,
			enabled -> CoordinatesHudConfigProcedure.get().setEnabled(enabled),
			() -> openCoordinatesConfig()));
		
		// Like Coordinates, this card toggles through setEnabled on the config object rather than
		// writing the field.
		allModules.add(new ModuleCard("FPS Counter", "HUD", "Show current frames per second",
			() -> FpsCounterConfigProcedure.get().enabled,
			enabled -> FpsCounterConfigProcedure.get().setEnabled(enabled),
			() -> openFpsConfig()));
		
		allModules.add(new ModuleCard("Clock", "HUD", "Display game and real time",
			() -> ClockHudConfigProcedure.get().enabled,
			enabled -> ClockHudConfigProcedure.get().setEnabled(enabled),
			() -> openClockConfig()));
		
		allModules.add(new ModuleCard("Ping Display", "HUD", "Show server latency",
			() -> PingHudConfigProcedure.get().enabled,
			enabled -> PingHudConfigProcedure.get().setEnabled(enabled),
			() -> openPingConfig()));
		
		allModules.add(new ModuleCard("Memory Usage", "HUD", "Monitor RAM consumption",
			() -> MemoryHudConfigProcedure.get().enabled,
			enabled -> MemoryHudConfigProcedure.get().setEnabled(enabled),
			() -> openMemoryConfig()));
		
		allModules.add(new ModuleCard("CPS Counter", "HUD", "Track clicks per second",
			() -> CpsCounterConfigProcedure.get().enabled,
			enabled -> CpsCounterConfigProcedure.get().setEnabled(enabled),
			() -> openCpsConfig()));
		
		allModules.add(new ModuleCard("Speedometer", "HUD", "Display movement speed",
			() -> SpeedometerConfigProcedure.get().enabled,
			enabled -> SpeedometerConfigProcedure.get().setEnabled(enabled),
			() -> openSpeedometerConfig()));
		
		// Modules whose toggle writes the config directly and saves it
		allModules.add(new ModuleCard("Exp Tracker", "HUD", "Track EXP % gain per hour and time to level up",
				() -> ExpTrackerConfigProcedure.get().enabled, enabled -> { ExpTrackerConfigProcedure.get().enabled = enabled; ExpTrackerConfigProcedure.save(); },
				() -> openExpTrackConfig()));

		allModules.add(new ModuleCard("Haki", "HUD", "Configure haki",
				() -> HakiConfigProcedure.get().enabled, enabled -> { HakiConfigProcedure.get().enabled = enabled; HakiConfigProcedure.save(); },
				() -> openHakiConfig()));

		allModules.add(new ModuleCard("Boosters", "HUD", "Track active XP & money booster timers",
				() -> BoosterConfigProcedure.get().enabled, enabled -> { BoosterConfigProcedure.get().enabled = enabled; BoosterConfigProcedure.save(); },
				() -> openBoosterConfig()));

		// Always-on modules, settings only
		allModules.add(new ModuleCard("Pet Stats", "Gameplay", "Configure pet stat ranges (min/mid/max)",
				() -> true, enabled -> {},
				() -> openPetConfig()));

		allModules.add(new ModuleCard("Scroll", "HUD", "Scroll HUD, positions overlays",
				() -> true, enabled -> {},
				() -> openScrollConfig()));

		allModules.add(new ModuleCard("Weapon & Fruit", "HUD", "Weapon & fruit HUD, positions overlays",
				() -> true, enabled -> {},
				() -> openWeaponConfig()));

		// Timer Modules
		allModules.add(new ModuleCard("Impel Down", "Timer",
			"Dungeon tracker: stage, mobs, chrono, loot rarity",
			() -> ImpelHudConfigProcedure.get().hudEnabled,
			enabled -> { ImpelHudConfigProcedure.get().hudEnabled = enabled; ImpelHudConfigProcedure.save(); },
			() -> openImpelHudConfig()));
	}
	
	/**
	 * Keeps a card when both tests pass: the category must match currentFilter exactly, and the
	 * name, ignoring case, must contain the search text. Descriptions are not searched. For
	 * example "sp" keeps Speedometer and Ping Display ("Di-sp-lay").
	 */
	private void updateFilteredModules() {
		filteredModules.clear();
		
		for (ModuleCard module : allModules) {
			// Filter by category
			boolean matchesFilter = currentFilter.equals("All") || module.category.equals(currentFilter);
			
			// Filter by search
			boolean matchesSearch = searchText.isEmpty() || 
				module.name.toLowerCase().contains(searchText.toLowerCase());
			
			if (matchesFilter && matchesSearch) {
				filteredModules.add(module);
			}
		}
		// A shorter list may end above the offset, so it is clamped again at once.
		int maxScroll = Math.max(0, ((filteredModules.size() + CARDS_PER_ROW - 1) / CARDS_PER_ROW) * (CARD_HEIGHT + CARD_PADDING)
			- (this.field_22790 - HEADER_HEIGHT - 70));
		// With 14 cards the grid is 4 rows, 780 px tall. If field_22790 is 480, the visible area
		// is 480 − 190 = 290, so maxScroll = 490. With 3 cards (1 row, 195 px), maxScroll = 0.
		scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
	}
	
	/**
	 * Draw order matters: the dim backdrop first, then the scrolled cards, then the opaque header
	 * on top so cards moved under it are hidden, then super's widgets (search box and buttons)
	 * over everything.
	 */
	@Override
	public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// Background
		guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
		
		// Render modules
		renderCards(guiGraphics, mouseX, mouseY);
		
		// Render header on top
		renderHeader(guiGraphics);
		
		super.method_25394(guiGraphics, mouseX, mouseY, partialTicks);
	}
	
	/**
	 * The bar is drawn opaque from y 0 to HEADER_HEIGHT, so it hides any card drawn earlier in
	 * that band. The orange strip at 120–122 marks where the card area begins.
	 */
	private void renderHeader(class_332 g) {
		// Header background
		g.method_25294(0, 0, this.field_22789, HEADER_HEIGHT, 0xFF101010);
		
		// Title Logo
		g.method_25290(
				class_10799.field_56883,
				class_2960.method_60654("chapochapo:textures/chapo_emote.png"),
				10, 10,
				0, 0,
				128, 128,
				128, 128
		);
		
		// Title
		String title = "§6§lMODULES";
		g.method_51439(this.field_22793, class_2561.method_43470(title),
				this.field_22789 / 2 - this.field_22793.method_1727(title) / 2, 15, 0xFFFFFFFF, true);
		
		// Search label
		g.method_51439(this.field_22793, class_2561.method_43470("§7Search:"),
				this.field_22789 / 2 - 150, 35, 0xFFFFFFFF, false);
		
		// Stats
		String stats = String.format("§7Showing %d / %d modules", filteredModules.size(), allModules.size());
		// Counts come from both lists, so the HUD filter with no search reads "Showing 12 / 14
		// modules".
		g.method_51439(this.field_22793, class_2561.method_43470(stats),
				this.field_22789 / 2 - this.field_22793.method_1727(stats) / 2, 105, 0xFFFFFFFF, false);
		
		// Separator
		g.method_25294(0, HEADER_HEIGHT, this.field_22789, HEADER_HEIGHT + 2, 0xFFFFAA00);
	}
	
	/**
	 * Positions depend only on the index in filteredModules and scrollOffset. handleClick repeats
	 * this exact arithmetic, so any layout change here must be made there too.
	 */
	private void renderCards(class_332 g, int mouseX, int mouseY) {
		// Centres the 605 px grid (4 × 155 − 15 trailing padding); with field_22789 = 855, startX
		// = (855 − 605) / 2 = 125.
		int startX = (this.field_22789 - ((CARDS_PER_ROW * (CARD_WIDTH + CARD_PADDING)) - CARD_PADDING)) / 2;
		int startY = HEADER_HEIGHT + 20 - scrollOffset;
		
		// Enable scissor for cards area
		g.method_44379(0, HEADER_HEIGHT, this.field_22789, this.field_22790 - 50);
		
		for (int i = 0; i < filteredModules.size(); i++) {
			ModuleCard module = filteredModules.get(i);
			// Index 5 gives col 1, row 1, so the card is at startX + 155, startY + 195.
			int col = i % CARDS_PER_ROW;
			int row = i / CARDS_PER_ROW;
			
			int cardX = startX + col * (CARD_WIDTH + CARD_PADDING);
			int cardY = startY + row * (CARD_HEIGHT + CARD_PADDING);
			
			// Hover counts the whole card, but only within the clipped band, so a card part hidden
			// under the header never lights up.
			boolean isHovered = mouseX >= cardX && mouseX <= cardX + CARD_WIDTH &&
							   mouseY >= cardY && mouseY <= cardY + CARD_HEIGHT &&
							   mouseY >= HEADER_HEIGHT && mouseY <= this.field_22790 - 50;
			
			renderModuleCard(g, module, cardX, cardY, isHovered);
		}
		
		g.method_44380();
	}
	
	/**
	 * Layout from the card top: name at +20, badge from +45 to +60, description from +75 at 10 px
	 * per line, toggle from +125 to +145, settings from +150 to +170.
	 */
	private void renderModuleCard(class_332 g, ModuleCard module, int x, int y, boolean hovered) {
		// Read each frame, so the border and toggle label follow config changes made elsewhere.
		boolean enabled = module.isEnabled.get();
		
		// Card background
		int bgColor = hovered ? 0xFF2A2A2A : 0xFF1A1A1A;
		g.method_25294(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, bgColor);
		
		// Border (enabled = green, disabled = gray)
		int borderColor = enabled ? 0xFF55FF55 : 0xFF555555;
		g.method_25294(x, y, x + CARD_WIDTH, y + 3, borderColor);
		
		// Module name
		String name = module.name;
		// Names wider than 120 px are cut to 110 px before "..." is appended, which keeps the
		// result within the 120 px the check allows.
		if (this.field_22793.method_1727(name) > CARD_WIDTH - 20) {
			name = this.field_22793.method_27523(name, CARD_WIDTH - 30) + "...";
		}
		g.method_51439(this.field_22793, class_2561.method_43470("§f§l" + name),
				x + (CARD_WIDTH - this.field_22793.method_1727(name)) / 2, y + 20, 0xFFFFFFFF, false);
		
		// Category badge
		int badgeColor = getCategoryColor(module.category);
		g.method_25294(x + 10, y + 45, x + CARD_WIDTH - 10, y + 60, badgeColor);
		g.method_51439(this.field_22793, class_2561.method_43470(module.category),
				x + (CARD_WIDTH - this.field_22793.method_1727(module.category)) / 2, y + 50, 0xFFFFFFFF, false);
		
		// Description
		String desc = module.description;
		int descY = y + 75;
		// Wrapped to 120 px; starting at +75 with 10 px steps, lines begin at +75, +85, +95, +105
		// and +115 before the toggle at +125.
		List<String> lines = wrapText(desc, CARD_WIDTH - 20);
		for (String line : lines) {
			g.method_51439(this.field_22793, class_2561.method_43470("§7" + line),
					x + 10, descY, 0xFFFFFFFF, false);
			descY += 10;
		}
		
		// Toggle button
		int btnY = y + CARD_HEIGHT - 55;
		// The label names the action, not the state: a red "Disable" when on and a green "Enable"
		// when off.
		String toggleText = enabled ? "Disable" : "Enable";
		int toggleColor = enabled ? 0xFFFF5555 : 0xFF55FF55;
		
		g.method_25294(x + 10, btnY, x + CARD_WIDTH - 10, btnY + 20, toggleColor);
		g.method_51439(this.field_22793, class_2561.method_43470(toggleText),
				x + (CARD_WIDTH - this.field_22793.method_1727(toggleText)) / 2, btnY + 6, 0xFFFFFFFF, false);
		
		// Settings button (if available)
		if (module.openSettings != null) {
			// Drawn 5 px below the toggle. handleClick tests the same rectangle and the same null
			// check, so a card without a Runnable has neither the drawing nor the click area.
			int settingsY = btnY + 25;
			g.method_25294(x + 10, settingsY, x + CARD_WIDTH - 10, settingsY + 20, 0xFF4A4A4A);
			String settingsText = "⚙ Settings";
			g.method_51439(this.field_22793, class_2561.method_43470(settingsText),
					x + (CARD_WIDTH - this.field_22793.method_1727(settingsText)) / 2, settingsY + 6, 0xFFFFFFFF, false);
		}
	}
	
	/**
	 * Greedy wrap: each word is added to the current line while the text width stays within
	 * maxWidth, otherwise the line is closed and the word starts a new one. A single word wider
	 * than maxWidth on an empty line is emitted alone, and the empty builder is kept for the next
	 * word.
	 */
	private List<String> wrapText(String text, int maxWidth) {
		List<String> lines = new ArrayList<>();
		String[] words = text.split(" ");
		StringBuilder currentLine = new StringBuilder();
		
		for (String word : words) {
			String testLine = currentLine.length() == 0 ? word : currentLine + " " + word;
			if (this.field_22793.method_1727(testLine) <= maxWidth) {
				if (currentLine.length() > 0) currentLine.append(" ");
				currentLine.append(word);
			} else {
				if (currentLine.length() > 0) {
					lines.add(currentLine.toString());
					currentLine = new StringBuilder(word);
				} else {
					lines.add(word);
				}
			}
		}
		
		// Flushes the last partial line; with an empty text this adds the single empty word as one
		// empty line.
		if (currentLine.length() > 0) {
			lines.add(currentLine.toString());
		}
		
		return lines;
	}
	
	/**
	 * Wheel input is taken only below the header. scrollY is scaled by 20 px, and a positive
	 * scrollY lowers the offset, moving the grid down. The header area goes to super.
	 */
	@Override
	public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (mouseY >= HEADER_HEIGHT) {
			scrollOffset -= (int) (scrollY * SCROLL_SPEED);
			// Same bound as in updateFilteredModules: rows × 195 minus the visible height
			// field_22790 − 190, floored at 0.
			int maxScroll = Math.max(0, ((filteredModules.size() + CARDS_PER_ROW - 1) / CARDS_PER_ROW) * (CARD_HEIGHT + CARD_PADDING) 
				- (this.field_22790 - HEADER_HEIGHT - 70));
			// Clamped to [0, maxScroll] after every wheel step; a filter clamps it as well.
			scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
			return true;
		}
		return super.method_25401(mouseX, mouseY, scrollX, scrollY);
	}
	
	/**
	 * handleClick returns false when a card button acted, and the event then stops here with true.
	 * Other clicks reach super, which lets the header widgets receive them.
	 */
	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		double mouseX = event.comp_4798();
		double mouseY = event.comp_4799();
		int button = event.method_74245();
		
		// A click on a card button is consumed here
		if (this.handleClick(mouseX, mouseY, button) == false) {
			return true;
		}
		
		return super.method_25402(event, doubleClick);
	}
	
	/**
	 * Returns false as soon as one card button is hit, so at most one toggle or settings action
	 * runs per click. Button rectangles use the same offsets as renderModuleCard.
	 */
	private boolean handleClick(double mouseX, double mouseY, int button) {
		// Every click updates the search box focus, so clicking anywhere outside it removes focus
		// before the cards are checked.
		if (this.searchBox != null) {
			this.searchBox.method_25365(this.searchBox.method_25405(mouseX, mouseY));
		}
		
		int startX = (this.field_22789 - ((CARDS_PER_ROW * (CARD_WIDTH + CARD_PADDING)) - CARD_PADDING)) / 2;
		int startY = HEADER_HEIGHT + 20 - scrollOffset;
		
		for (int i = 0; i < filteredModules.size(); i++) {
			ModuleCard module = filteredModules.get(i);
			int col = i % CARDS_PER_ROW;
			int row = i / CARDS_PER_ROW;
			
			int cardX = startX + col * (CARD_WIDTH + CARD_PADDING);
			int cardY = startY + row * (CARD_HEIGHT + CARD_PADDING);
			
			// Only clicks inside the clipped area between the header and 50 px above the bottom,
			// on cards at least partly inside it, reach the cards, so a card part scrolled under
			// the header cannot be toggled through it.
			if (cardY + CARD_HEIGHT >= HEADER_HEIGHT && cardY <= this.field_22790 - 50 &&
				mouseY >= HEADER_HEIGHT && mouseY <= this.field_22790 - 50) {
				int btnY = cardY + CARD_HEIGHT - 55;
				
				// Toggle button
				if (mouseX >= cardX + 10 && mouseX <= cardX + CARD_WIDTH - 10 &&
					mouseY >= btnY && mouseY <= btnY + 20) {
					// Flips whatever the getter reports. For an always-on card this calls the
					// empty setter, so nothing changes.
					module.setEnabled.accept(!module.isEnabled.get());
					return false;
				}
				
				// Settings button
				if (module.openSettings != null) {
					int settingsY = btnY + 25;
					if (mouseX >= cardX + 10 && mouseX <= cardX + CARD_WIDTH - 10 &&
						mouseY >= settingsY && mouseY <= settingsY + 20) {
						// The Runnable replaces the current screen, so the loop is left at once
						// with false.
						module.openSettings.run();
						return false;
					}
				}
			}
		}
		
		// No card button was hit, so the caller passes the click on to super.
		return true;
	}
	
	/**
	 * A key matching the binding at field_1690.field_1822 is consumed with true, so it does not
	 * reach super. Escape calls method_25419. Every other key goes to super, which covers typing
	 * in the search box.
	 */
	@Override
	public boolean method_25404(class_11908 event) {
		if (this.field_22787.field_1690.field_1822.method_1417(event)) {
			return true;
		}
		if (event.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
			this.method_25419();
			return true;
		}
		return super.method_25404(event);
	}
	
	/**
	 * Answers false on every call.
	 */
	@Override
	public boolean method_25421() {
		return false;
	}
	
	/**
	 * Maps a category to its badge fill. "Timer" has no case here, so the Impel Down badge falls
	 * to the default grey, and "Visual" has a colour though no card uses it.
	 */
	private int getCategoryColor(String category) {
		switch (category) {
			case "HUD": return 0xFF3A7CA5;
			case "Visual": return 0xFF9B59B6;
			case "Gameplay": return 0xFFE67E22;
			case "Chat": return 0xFF27AE60;
			default: return 0xFF7F8C8D;
		}
	}
	
	/**
	 * Each open*Config helper follows one pattern: a new menu with id 0 on the player inventory,
	 * wrapped in its screen and passed to field_22787.method_1507, which takes the place of this
	 * grid.
	 */
	private void openCoordinatesConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigCoordinatesHudScreen(new ConfigCoordinatesHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openFpsConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigFpsCounterScreen(new ConfigFpsCounterMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openClockConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigClockHudScreen(new ConfigClockHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openPingConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigPingHudScreen(new ConfigPingHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openMemoryConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigMemoryHudScreen(new ConfigMemoryHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openCpsConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigCpsCounterScreen(new ConfigCpsCounterMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openSpeedometerConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigSpeedometerScreen(new ConfigSpeedometerMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openExpTrackConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigExpTrackScreen(new ConfigExpTrackMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openHakiConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigHakiScreen(new ConfigHakiMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openBoosterConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigBoosterScreen(new ConfigBoosterMenu(0, inv), inv, class_2561.method_43473()));
	}

	private void openPetConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigPetScreen(new ConfigPetMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openScrollConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigParcheminScreen(new ConfigParcheminMenu(0, inv), inv, class_2561.method_43473()));
	}

	private void openWeaponConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigWeaponScreen(new ConfigWeaponMenu(0, inv), inv, class_2561.method_43473()));
	}

	private void openImpelHudConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigImpelHudScreen(new ConfigImpelHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	// Module card data class
	private static class ModuleCard {
		/**
		 * Shown name; also the only field searched, in lower case.
		 */
		String name;
		String category;
		String description;
		Supplier<Boolean> isEnabled;
		Consumer<Boolean> setEnabled;
		/**
		 * When null, the card has no settings button drawn and no settings click area; every card
		 * built in initializeModules passes a non-null Runnable.
		 */
		Runnable openSettings;
		
		ModuleCard(String name, String category, String description, Supplier<Boolean> isEnabled, 
				   Consumer<Boolean> setEnabled, Runnable openSettings) {
			this.name = name;
			this.category = category;
			this.description = description;
			this.isEnabled = isEnabled;
			this.setEnabled = setEnabled;
			this.openSettings = openSettings;
		}
	}
}
