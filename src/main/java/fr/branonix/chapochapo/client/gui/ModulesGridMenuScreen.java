/*
 * Shows every listed module as a card in a four-column, scrollable grid under a fixed header with
 * a search box, an Edit Layout button and a Close button. The constructor builds allModules once.
 * updateFilteredModules derives filteredModules from the search text and category and clamps
 * scrollOffset; it runs from method_25426 and after every search edit. Rendering and click
 * handling each recompute the same card positions from filteredModules and scrollOffset, so the
 * two layouts must change together. Each card reads and writes its module's enabled flag through
 * lambdas and can open that module's own config screen in place of this one.
 */
package fr.branonix.chapochapo.client.gui;

import fr.branonix.chapochapo.feature.clock.ConfigClockHudMenu;
import fr.branonix.chapochapo.feature.coordinates.ConfigCoordinatesHudMenu;
import fr.branonix.chapochapo.feature.cps.ConfigCpsCounterMenu;
import fr.branonix.chapochapo.feature.fps.ConfigFpsCounterMenu;
import fr.branonix.chapochapo.feature.memory.ConfigMemoryHudMenu;
import fr.branonix.chapochapo.feature.ping.ConfigPingHudMenu;
import fr.branonix.chapochapo.feature.speedometer.ConfigSpeedometerMenu;
import fr.branonix.chapochapo.feature.speedometer.SpeedometerConfigProcedure;
import fr.branonix.chapochapo.hud.OverlayEditorMenu;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.procedures.ClockHudConfigProcedure;
import fr.branonix.chapochapo.procedures.CoordinatesHudConfigProcedure;
import fr.branonix.chapochapo.procedures.CpsCounterConfigProcedure;
import fr.branonix.chapochapo.procedures.FpsCounterConfigProcedure;
import fr.branonix.chapochapo.procedures.MemoryHudConfigProcedure;
import fr.branonix.chapochapo.procedures.PingHudConfigProcedure;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_11905;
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

public class ModulesGridMenuScreen extends class_465<ModulesGridMenuMenu> {
	private final class_1937 world;
	private final int x, y, z;
	private final class_1657 entity;
	
	/**
	 * Recreated by each method_25426 call; the key and character handlers check it for null before
	 * use.
	 */
	private class_342 searchBox;
	/**
	 * Compared exactly against a card's category; "All" lets every category through.
	 */
	private String currentFilter = "All";
	/**
	 * Kept apart from the box so a recreated box can be refilled with the last query; an empty
	 * string matches every name.
	 */
	private String searchText = "";
	/**
	 * Pixels the grid is shifted up, kept between 0 and the maxScroll computed from the filtered
	 * row count.
	 */
	private int scrollOffset = 0;
	/**
	 * Pixels moved per unit of scroll input.
	 */
	private static final int SCROLL_SPEED = 20;
	
	/**
	 * Layout sizes in pixels: one row step is CARD_HEIGHT + CARD_PADDING = 195, and a full row is
	 * 4 × 140 + 3 × 15 = 605 wide.
	 */
	private static final int HEADER_HEIGHT = 120;
	private static final int CARD_WIDTH = 140;
	private static final int CARD_HEIGHT = 180;
	private static final int CARDS_PER_ROW = 4;
	private static final int CARD_PADDING = 15;
	
	private static final class_2960 CHAPO_EMOTE = class_2960.method_60655(
		"chapochapo", "textures/screens/chapo_emote.png"
	);
	
	/**
	 * Filled once in the constructor; filteredModules holds the same ModuleCard objects in the
	 * same order, not copies.
	 */
	private List<ModuleCard> allModules = new ArrayList<>();
	private List<ModuleCard> filteredModules = new ArrayList<>();
	
	public ModulesGridMenuScreen(ModulesGridMenuMenu container, class_1661 inventory, class_2561 text) {
		super(container, inventory, class_2561.method_43473());
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Both inherited size fields are zeroed; placement here is computed from field_22789 and
		// field_22790 instead.
		this.field_2792 = 0;
		this.field_2779 = 0;
		
		// Runs before method_25426, which needs allModules for its first filter pass.
		initializeModules();
	}

	/**
	 * Left empty, as is the method below; all drawing is done in method_25394 and the helpers it
	 * calls.
	 */
	@Override
	protected void method_2389(class_332 guiGraphics, float partialTicks, int mouseX, int mouseY) {}

	@Override
	protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {}

	@Override
	public void method_25426() {
		// The box and buttons are recreated on each call, so state that must survive lives in
		// fields such as searchText and scrollOffset.
		super.method_25426();
		
		searchBox = new class_342(this.field_22793, this.field_22789 / 2 - 150, 45, 300, 20, class_2561.method_43470("Search"));
		searchBox.method_1880(32767);
		// Refills the new box with the last query so a recreated screen keeps its current filter.
		searchBox.method_1852(searchText);
		// Each edit re-filters the list at once, which also clamps scrollOffset.
		searchBox.method_1863(text -> {
			searchText = text;
			updateFilteredModules();
		});
		this.method_37063(searchBox);
		
		int filterY = 75;
		int editWidth = 100;
		int closeWidth = 80;
		int spacing = 10;
		// The two buttons are centred as one 190-pixel group: on an 854-pixel screen startX is 427
		// - 95 = 332, Edit Layout spans 332 to 432 and Close starts at 442.
		int totalWidth = editWidth + spacing + closeWidth;
		int startX = this.field_22789 / 2 - totalWidth / 2;
		
		this.method_37063(class_4185.method_46430(class_2561.method_43470("§6✎ Edit Layout"), btn -> {
			// Builds the editor's menu with id 0 over the local player's inventory and shows its
			// screen in place of this one.
			class_1661 inv = this.field_22787.field_1724.method_31548();
			this.field_22787.method_1507(new OverlayEditorScreen(
				new OverlayEditorMenu(0, inv), inv, class_2561.method_43473()));
		}).method_46434(startX, filterY, editWidth, 20).method_46431());
		
		this.method_37063(class_4185.method_46430(class_2561.method_43470("§c✕ Close"), btn -> 
			this.field_22787.method_1507(null))
			.method_46434(startX + editWidth + spacing, filterY, closeWidth, 20).method_46431());
		
		// Runs after the box exists so the count and grid match its text on first display.
		updateFilteredModules();
	}
	
	/**
	 * Each card's lambdas call get() on every use rather than holding a config object, so a card
	 * always shows and changes the current config. Insertion order here is grid order.
	 */
	private void initializeModules() {
		allModules.clear();
		
		// HUD Modules
		allModules.add(new ModuleCard("Coordinates", "HUD", "Display position and direction",
			() -> CoordinatesHudConfigProcedure.get().enabled,
			enabled -> CoordinatesHudConfigProcedure.get().setEnabled(enabled),
			this::openCoordinatesConfig));
		
		allModules.add(new ModuleCard("FPS Counter", "HUD", "Show current frames per second",
			() -> FpsCounterConfigProcedure.get().enabled,
			enabled -> FpsCounterConfigProcedure.get().setEnabled(enabled),
			this::openFpsConfig));
		
		allModules.add(new ModuleCard("Clock", "HUD", "Display game and real time",
			() -> ClockHudConfigProcedure.get().enabled,
			enabled -> ClockHudConfigProcedure.get().setEnabled(enabled),
			this::openClockConfig));
		
		allModules.add(new ModuleCard("Ping Display", "HUD", "Show server latency",
			() -> PingHudConfigProcedure.get().enabled,
			enabled -> PingHudConfigProcedure.get().setEnabled(enabled),
			this::openPingConfig));
		
		allModules.add(new ModuleCard("Memory Usage", "HUD", "Monitor RAM consumption",
			() -> MemoryHudConfigProcedure.get().enabled,
			enabled -> MemoryHudConfigProcedure.get().setEnabled(enabled),
			this::openMemoryConfig));
		
		allModules.add(new ModuleCard("CPS Counter", "HUD", "Track clicks per second",
			() -> CpsCounterConfigProcedure.get().enabled,
			enabled -> CpsCounterConfigProcedure.get().setEnabled(enabled),
			this::openCpsConfig));
		
		allModules.add(new ModuleCard("Speedometer", "HUD", "Display movement speed",
			() -> SpeedometerConfigProcedure.get().enabled,
			enabled -> SpeedometerConfigProcedure.get().setEnabled(enabled),
			this::openSpeedometerConfig));
	}
	
	/**
	 * Keeps the order of allModules; the name test is a case-insensitive substring match, so "fps"
	 * selects "FPS Counter".
	 */
	private void updateFilteredModules() {
		filteredModules.clear();
		for (ModuleCard module : allModules) {
			boolean matchesFilter = currentFilter.equals("All") || module.category.equals(currentFilter);
			boolean matchesSearch = searchText.isEmpty() || 
				module.name.toLowerCase().contains(searchText.toLowerCase());
			
			if (matchesFilter && matchesSearch) {
				filteredModules.add(module);
			}
		}
		// A shorter list may end above the offset, so it is clamped again at once.
		int maxScroll = Math.max(0, (filteredModules.size() + CARDS_PER_ROW - 1) / CARDS_PER_ROW * (CARD_HEIGHT + CARD_PADDING) - (this.field_22790 - HEADER_HEIGHT - 70));
		scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
	}
	
	@Override
	public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// Dark overlay background
		guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
		
		// Cards go first so the header painted after them covers any card part scrolled under it;
		// super then draws the widgets over both.
		renderCards(guiGraphics, mouseX, mouseY);
		renderHeader(guiGraphics);
		
		super.method_25394(guiGraphics, mouseX, mouseY, partialTicks);
	}
	
	private void renderHeader(class_332 guiGraphics) {
		// Header background
		guiGraphics.method_25294(0, 0, this.field_22789, HEADER_HEIGHT, 0xFF101010);
		
		// Chapo chapo on the left side
		guiGraphics.method_25290(class_10799.field_56883, CHAPO_EMOTE, 10, 10, 0.0F, 0.0F, 128, 128, 128, 128);
		
		// Title
		String title = "§6§lMODULES";
		// Centred by subtracting half the measured title width from the screen centre.
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470(title), 
			this.field_22789 / 2 - this.field_22793.method_1727(title) / 2, 15, 0xFFFFFFFF, true);
		
		// Search box label
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§7Search:"), 
			this.field_22789 / 2 - 150, 35, 0xFFFFFFFF, false);
		
		// Count
		String count = String.format("§7Showing %d / %d modules", 
			filteredModules.size(), allModules.size());
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470(count), 
			this.field_22789 / 2 - this.field_22793.method_1727(count) / 2, 105, 0xFFFFFFFF, false);
		
		// Separator line
		guiGraphics.method_25294(0, HEADER_HEIGHT, this.field_22789, HEADER_HEIGHT + 2, 0xFFFFAA00);
	}
	
	private void renderCards(class_332 guiGraphics, int mouseX, int mouseY) {
		// Centres the 605-pixel grid; on an 854-pixel screen startX is (854 - 605) / 2 = 124.
		int startX = (this.field_22789 - (CARDS_PER_ROW * CARD_WIDTH + (CARDS_PER_ROW - 1) * CARD_PADDING)) / 2;
		// The first row sits 20 pixels below the header and moves up as scrollOffset grows.
		int startY = HEADER_HEIGHT + 20 - scrollOffset;
		
		// Limits card drawing to the band from HEADER_HEIGHT to 50 pixels above the bottom; the
		// call after the loop ends that limit.
		guiGraphics.method_44379(0, HEADER_HEIGHT, this.field_22789, this.field_22790 - 50);
		
		for (int i = 0; i < filteredModules.size(); i++) {
			ModuleCard module = filteredModules.get(i);
			// Row-major placement: index 5 is column 1 of row 1, drawn at startX + 155 and startY
			// + 195.
			int col = i % CARDS_PER_ROW;
			int row = i / CARDS_PER_ROW;
			
			int cardX = startX + col * (CARD_WIDTH + CARD_PADDING);
			int cardY = startY + row * (CARD_HEIGHT + CARD_PADDING);
			
			// The band test keeps a card from looking hovered while the pointer is over the header
			// or bottom margin, matching the click rules.
			boolean isHovered = mouseX >= cardX && mouseX <= cardX + CARD_WIDTH &&
							   mouseY >= cardY && mouseY <= cardY + CARD_HEIGHT &&
							   mouseY >= HEADER_HEIGHT && mouseY <= this.field_22790 - 50;
			
			renderModuleCard(guiGraphics, module, cardX, cardY, isHovered);
		}
		
		guiGraphics.method_44380();
	}
	
	private void renderModuleCard(class_332 guiGraphics, ModuleCard module, int x, int y, boolean hovered) {
		// Read anew each frame, so a toggle shows on the next frame without rebuilding the card.
		boolean enabled = module.isEnabled.get();
		
		// Card background
		int bgColor = hovered ? 0xFF2A2A2A : 0xFF1A1A1A;
		guiGraphics.method_25294(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, bgColor);
		
		// Border (top accent line)
		int borderColor = enabled ? 0xFF55FF55 : 0xFF555555;
		guiGraphics.method_25294(x, y, x + CARD_WIDTH, y + 3, borderColor);
		
		// Module name
		String name = module.name;
		// Names wider than 120 pixels are cut with a 110-pixel limit, leaving 10 pixels for the
		// three dots.
		if (this.field_22793.method_1727(name) > CARD_WIDTH - 20) {
			name = this.field_22793.method_27523(name, CARD_WIDTH - 30) + "...";
		}
		// Centring measures the cut name without its style prefix.
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§f§l" + name), 
			x + (CARD_WIDTH - this.field_22793.method_1727(name)) / 2, y + 20, 0xFFFFFFFF, false);
		
		// Category badge
		int badgeColor = getCategoryColor(module.category);
		guiGraphics.method_25294(x + 10, y + 45, x + CARD_WIDTH - 10, y + 60, badgeColor);
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470(module.category), 
			x + (CARD_WIDTH - this.field_22793.method_1727(module.category)) / 2, y + 50, 0xFFFFFFFF, false);
		
		// Description
		String desc = module.description;
		int descY = y + 75;
		// Lines are drawn 10 pixels apart from y + 75; with the toggle at y + 125, five lines fit
		// before they reach it.
		List<String> lines = wrapText(desc, CARD_WIDTH - 20);
		for (String line : lines) {
			guiGraphics.method_51439(this.field_22793, class_2561.method_43470("§7" + line), 
				x + 10, descY, 0xFFFFFFFF, false);
			descY += 10;
		}
		
		// Toggle button
		int btnY = y + CARD_HEIGHT - 55;
		String toggleText = enabled ? "Disable" : "Enable";
		int toggleColor = enabled ? 0xFFFF5555 : 0xFF55FF55;
		guiGraphics.method_25294(x + 10, btnY, x + CARD_WIDTH - 10, btnY + 20, toggleColor);
		guiGraphics.method_51439(this.field_22793, class_2561.method_43470(toggleText), 
			x + (CARD_WIDTH - this.field_22793.method_1727(toggleText)) / 2, btnY + 6, 0xFFFFFFFF, false);
		
		// Settings button (if available)
		if (module.openSettings != null) {
			int settingsY = btnY + 25;
			guiGraphics.method_25294(x + 10, settingsY, x + CARD_WIDTH - 10, settingsY + 20, 0xFF4A4A4A);
			String settingsText = "⚙ Settings";
			guiGraphics.method_51439(this.field_22793, class_2561.method_43470(settingsText), 
				x + (CARD_WIDTH - this.field_22793.method_1727(settingsText)) / 2, settingsY + 6, 0xFFFFFFFF, false);
		}
	}
	
	/**
	 * Greedy wrapping: words are joined while the measured line fits maxWidth, and a word that
	 * does not fit starts a new line. A word too wide on its own gets a line by itself, even
	 * though it exceeds maxWidth. An empty text yields an empty list, because the single empty
	 * word never makes currentLine non-empty.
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
		
		if (currentLine.length() > 0) {
			lines.add(currentLine.toString());
		}
		
		return lines;
	}
	
	@Override
	public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Only scroll input below the header moves the grid; elsewhere it goes to the inherited
		// handler.
		if (mouseY >= HEADER_HEIGHT) {
			// Positive scrollY lowers the offset, moving toward the top: one unit from 60 gives
			// 40.
			scrollOffset -= (int)(scrollY * SCROLL_SPEED);
			// Same formula as in updateFilteredModules; the two must change together.
			int maxScroll = Math.max(0, (filteredModules.size() + CARDS_PER_ROW - 1) / CARDS_PER_ROW * (CARD_HEIGHT + CARD_PADDING) - (this.field_22790 - HEADER_HEIGHT - 70));
			scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
			return true;
		}
		return super.method_25401(mouseX, mouseY, scrollX, scrollY);
	}
	
	@Override
	public boolean method_25402(class_11909 event, boolean doubleClick) {
		double mouseX = event.comp_4798(), mouseY = event.comp_4799();
		if (searchBox != null) {
			// Focus follows the click, so a click anywhere outside the box drops its focus before
			// the cards are tested.
			boolean focused = searchBox.method_25405(mouseX, mouseY);
			searchBox.method_25365(focused);
			if (focused) {
				searchBox.method_25402(event, doubleClick);
				return true;
			}
		}
		
		// Repeats the grid placement of renderCards so hit areas line up with what was drawn.
		int startX = (this.field_22789 - (CARDS_PER_ROW * CARD_WIDTH + (CARDS_PER_ROW - 1) * CARD_PADDING)) / 2;
		int startY = HEADER_HEIGHT + 20 - scrollOffset;
		
		for (int i = 0; i < filteredModules.size(); i++) {
			ModuleCard module = filteredModules.get(i);
			int col = i % CARDS_PER_ROW;
			int row = i / CARDS_PER_ROW;
			
			int cardX = startX + col * (CARD_WIDTH + CARD_PADDING);
			int cardY = startY + row * (CARD_HEIGHT + CARD_PADDING);
			
			// Only clicks inside the clipped card area, on cards that overlap it, reach the cards.
			// A card part scrolled under the header or past the bottom margin cannot be toggled
			// through the header or footer.
			if (cardY + CARD_HEIGHT >= HEADER_HEIGHT && cardY <= this.field_22790 - 50 &&
				mouseY >= HEADER_HEIGHT && mouseY <= this.field_22790 - 50) {
				int btnY = cardY + CARD_HEIGHT - 55;
				// The toggle flips the value read at click time. The 5-pixel gap between toggle
				// and settings matches neither button and falls through to super.
				if (mouseX >= cardX + 10 && mouseX <= cardX + CARD_WIDTH - 10 &&
					mouseY >= btnY && mouseY <= btnY + 20) {
					boolean current = module.isEnabled.get();
					module.setEnabled.accept(!current);
					return true;
				}
				
				if (module.openSettings != null) {
					int settingsY = btnY + 25;
					if (mouseX >= cardX + 10 && mouseX <= cardX + CARD_WIDTH - 10 &&
						mouseY >= settingsY && mouseY <= settingsY + 20) {
						module.openSettings.run();
						return true;
					}
				}
			}
		}
		
		// Reached when no card button was hit, including clicks in the bottom 50 pixels.
		return super.method_25402(event, doubleClick);
	}
	
	@Override
	public boolean method_25404(class_11908 event) {
		// With the box focused, keys go to it first and reach the inherited handler only if the
		// box does not use them.
		if (searchBox != null && searchBox.method_25370()) {
			// Keep the inventory key from closing the screen while typing
			if (this.field_22787.field_1690.field_1822.method_1417(event)) {
				return true;
			}
			if (searchBox.method_25404(event)) {
				return true;
			}
		}
		return super.method_25404(event);
	}
	
	@Override
	public boolean method_25400(class_11905 chr) {
		if (searchBox != null && searchBox.method_25370()) {
			// While focused, the box's answer is returned even when false, so typed characters
			// never reach the inherited handler.
			return searchBox.method_25400(chr);
		}
		return super.method_25400(chr);
	}
	
	/**
	 * Every card built here uses "HUD"; the other listed names get fixed colors, and any other
	 * name falls back to gray.
	 */
	private int getCategoryColor(String category) {
		return switch (category) {
			case "HUD" -> 0xFF3A7CA5;
			case "Visual" -> 0xFF9B59B6;
			case "Gameplay" -> 0xFFE67E22;
			case "Chat" -> 0xFF27AE60;
			default -> 0xFF7F8C8D;
		};
	}
	
	/**
	 * Like each open method below, builds the matching config menu with id 0 over the local
	 * player's inventory and shows its screen in place of this one.
	 */
	private void openCoordinatesConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigCoordinatesHudScreen(
			new ConfigCoordinatesHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openFpsConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigFpsCounterScreen(
			new ConfigFpsCounterMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openClockConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigClockHudScreen(
			new ConfigClockHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openPingConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigPingHudScreen(
			new ConfigPingHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openMemoryConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigMemoryHudScreen(
			new ConfigMemoryHudMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openCpsConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigCpsCounterScreen(
			new ConfigCpsCounterMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	private void openSpeedometerConfig() {
		class_1661 inv = this.field_22787.field_1724.method_31548();
		this.field_22787.method_1507(new ConfigSpeedometerScreen(
			new ConfigSpeedometerMenu(0, inv), inv, class_2561.method_43473()));
	}
	
	@Override
	public boolean method_25421() {
		return false;
	}
	
	/**
	 * Holds one module's labels and callbacks; the fields are package-visible and set only by the
	 * constructor.
	 */
	private static class ModuleCard {
		String name;
		String category;
		String description;
		/**
		 * Read on every frame and click; setEnabled receives the negated value when the toggle is
		 * clicked.
		 */
		Supplier<Boolean> isEnabled;
		Consumer<Boolean> setEnabled;
		Runnable openSettings;
		
		ModuleCard(String name, String category, String description,
				   Supplier<Boolean> isEnabled, Consumer<Boolean> setEnabled, Runnable openSettings) {
			this.name = name;
			this.category = category;
			this.description = description;
			this.isEnabled = isEnabled;
			this.setEnabled = setEnabled;
			this.openSettings = openSettings;
		}
	}
}
