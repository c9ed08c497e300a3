package fr.branonix.chapochapo.rarity;

import fr.branonix.chapochapo.mixin.HandledScreenAccessor;
import fr.branonix.chapochapo.mixin.ScreenInvoker;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_10799;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_476;
import net.minecraft.class_490;

/**
 * Handles all rarity-related rendering and screen interaction for both
 * the player inventory screen and generic container screens.
 *
 * <h2>What it draws</h2>
 * <ul>
 *   <li>8x8 rarity icon in the top-left corner of every non-empty slot</li>
 *   <li>Dark overlay on slots filtered out by the active filter/search</li>
 * </ul>
 *
 * <h2>What it adds</h2>
 * <ul>
 *   <li>Right-side panel with search box + one rarity filter toggle per panel rarity + sort button + clear button</li>
 * </ul>
 */
public class RarityScreenOverlay {

    private static final int ICON_SIZE  = 8;
    private static final String TEX_BASE = "chapochapo:textures/rarity/";

    /** Panel button dimensions. */
    private static final int BTN_W   = 64;
    private static final int BTN_H   = 14;
    private static final int BTN_GAP = 2;

    /** Rarities shown in the filter panel, in display order. */
    private static final ItemRarity[] PANEL_RARITIES = {
            ItemRarity.COMMON,
            ItemRarity.RARE,
            ItemRarity.EPIC,
            ItemRarity.LEGENDARY,
            ItemRarity.MYTHIC,
            ItemRarity.LUNAR,
            ItemRarity.NIGHTMARE,
            ItemRarity.VALENTINE,
            ItemRarity.EASTER,
            ItemRarity.AWAKENED,
            ItemRarity.PRIMORDIAL
    };

    // Panel widget injection

    /** Call this once on client startup to register panel injection for both screen types. */
    public static void registerScreenEvents() {
        // The hook runs after every screen init, so the panel is rebuilt each time a screen is
        // opened or resized.
        ScreenEvents.AFTER_INIT.register((mc, screen, w, h) -> onScreenInit(mc, screen, w, h));
    }

    private static void onScreenInit(class_310 mc, class_437 screen, int w, int h) {
        // Only inject panel into inventory-style screens
        if (!(screen instanceof class_490) && !(screen instanceof class_476)) return;
        // The accessor casts below need a handled screen, and this binding also supplies cs for
        // the sort callback.
        if (!(screen instanceof class_465<?> cs)) return;

        HandledScreenAccessor acc = (HandledScreenAccessor) cs;
        ScreenInvoker invoker     = (ScreenInvoker) screen;

        // Panel X = just right of the inventory background
        int bx = acc.chapochapo$getBgX() + acc.chapochapo$getImageWidth() + 4;
        int by = acc.chapochapo$getBgY();

        // Search box
        class_342 searchBox = new class_342(mc.field_1772, bx, by, BTN_W, BTN_H,
                class_2561.method_43470("Recherche"));
        // The search box accepts at most 32 characters.
        searchBox.method_1880(32);
        searchBox.method_47404(class_2561.method_43470("§7Rechercher..."));
        // Seeded from the stored state so the search text survives reopening a screen.
        searchBox.method_1852(RarityFilterState.getSearchText());
        // Each edit updates the filter state at once, so dimming follows typing live.
        searchBox.method_1863(RarityFilterState::setSearchText);
        invoker.chapochapo$addRenderableWidget(searchBox);

        by +=  BTN_H + 6;

        // Rarity toggles
        List<class_4185> rarityButtons = new ArrayList<>();
        for (ItemRarity rarity : PANEL_RARITIES) {
            // Each button's y must be captured in a final copy, because the loop variable by keeps
            // changing.
            final int finalBy = by;
            final ItemRarity r = rarity;
            class_4185 btn = class_4185.method_46430(
                            class_2561.method_43470(buildRarityLabel(r)),
                            b -> {
                                RarityFilterState.toggle(r);
                                // The label is rebuilt after the toggle so the checkmark shows the
                                // new state.
                                b.method_25355(class_2561.method_43470(buildRarityLabel(r)));
                            })
                    .method_46434(bx, finalBy, BTN_W, BTN_H)
                    .method_46431();
            invoker.chapochapo$addRenderableWidget(btn);
            rarityButtons.add(btn);
            by += BTN_H + BTN_GAP;
        }

        by += 6;

        // Sort button
        final int sortY = by;
        class_4185 sortBtn = class_4185.method_46430(
                        class_2561.method_43470("§e⇅ " + RaritySortState.getModeLabel()),
                        b -> {
                            RaritySortState.cycleMode();
                            b.method_25355(class_2561.method_43470("§e⇅ " + RaritySortState.getModeLabel()));
                            // Pressing cycles the mode first and then sorts with the new mode, so
                            // each press sorts differently.
                            RaritySorter.sort(cs, RaritySortState.getMode());
                        })
                .method_46434(bx, sortY, BTN_W, BTN_H)
                .method_46431();
        invoker.chapochapo$addRenderableWidget(sortBtn);

        by += BTN_H + BTN_GAP;

        // Clear filters button
        final int clearY = by;
        class_4185 clearBtn = class_4185.method_46430(
                        class_2561.method_43470("§c✕ Effacer"),
                        b -> {
                            // The rarity buttons' labels are rebuilt too, so their checkmarks go.
                            RarityFilterState.clearAll();
                            for (int i = 0; i < PANEL_RARITIES.length; i++)
                                rarityButtons.get(i).method_25355(class_2561.method_43470(buildRarityLabel(PANEL_RARITIES[i])));
                        })
                .method_46434(bx, clearY, BTN_W, BTN_H)
                .method_46431();
        invoker.chapochapo$addRenderableWidget(clearBtn);
    }

    /** Toggle button label showing active/inactive state with a checkmark. */
    private static String buildRarityLabel(ItemRarity r) {
        boolean active = RarityFilterState.isActive(r);
        // The "§" codes are formatting codes: bold plus a check when active, grey when off.
        return (active ? "§l✓ " : "§7") + r.label;
    }

    // Slot rendering

    /**
     * Draws the rarity icon for every non-empty slot and dims filtered-out slots.
     */
    public static void render(class_465<?> screen, class_332 g,
                              int mouseX, int mouseY, int bgX, int bgY) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        boolean filterActive = RarityFilterState.isAnyFilterActive();

        for (class_1735 slot : screen.method_17577().field_7761) {
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) continue;

            int slotX = bgX + slot.field_7873;
            int slotY = bgY + slot.field_7872;

            // Dim slot if outside active filter
            if (filterActive && !RarityFilterState.matches(stack)) {
                // The 16x16 area matches one item slot; the colour is black at alpha 0xAA.
                g.method_25294(slotX, slotY, slotX + 16, slotY + 16, 0xAA000000);
                // Dimmed slots skip the icon, so a filtered-out stack shows only the overlay.
                continue; // no icon on dimmed slots
            }

            // Draw rarity icon
            ItemRarity rarity = RarityDetector.detect(stack);
            if (rarity != null) {
                renderIcon(g, rarity, slotX, slotY);
            }
        }
    }

    private static void renderIcon(class_332 g, ItemRarity rarity, int slotX, int slotY) {
        class_2960 tex = class_2960.method_60654(TEX_BASE + rarity.key + ".png");
        g.method_25290(class_10799.field_56883, tex,
                slotX, slotY,
                0.0F, 0.0F,
                ICON_SIZE, ICON_SIZE,
                ICON_SIZE, ICON_SIZE);
    }
}
