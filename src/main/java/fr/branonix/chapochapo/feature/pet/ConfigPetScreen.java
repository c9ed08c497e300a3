/*
 * Shows a scrollable table for editing the pet stat ranges of one tier at a time, legendary or
 * mythic, backed by the shared ConfigPetProcedure instance. Init adds the tab and footer buttons,
 * then buildRows makes one row of three numeric boxes per stat, whose responders write parsed
 * numbers straight into that stat's StatGroup and record problems in errors. Scrolling only
 * changes an offset; repositionBoxes then moves the boxes and shows just those fully inside the
 * clip area, while render draws labels and aliases under a scissor. Save writes to disk only when
 * errors is empty.
 */
package fr.branonix.chapochapo.feature.pet;

import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuMenu;
import fr.branonix.chapochapo.modulesmenu.ModulesGridMenuScreen;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

public class ConfigPetScreen extends class_465<ConfigPetMenu> {

    /**
     * leftX and topY centre the panel by halving what is left of field_22789 and field_22790,
     * going negative when those are smaller than 600 and 340.
     */
    private static final int SW = 600;
    private static final int SH = 340;
    private static final int COL_STAT = 110;
    private static final int COL_VAL = 70;
    private static final int ROW_H = 20;
    private static final int HEADER_H = 28; // hauteur fixe du header
    private static final int TABLE_Y = 78; // commence juste sous les onglets
    private static final int TABLE_BOTTOM_MARGIN = 46; // espace réservé boutons + footer

    private int leftX() {
        return (this.field_22789 - SW) / 2;
    }

    private int topY() {
        return (this.field_22790 - SH) / 2;
    }

    /** Y absolu du haut de la zone scrollable (après header) */
    private int clipTop() {
        return topY() + TABLE_Y + HEADER_H;
    }

    /** Y absolu du bas de la zone scrollable */
    private int clipBottom() {
        return topY() + SH - TABLE_BOTTOM_MARGIN;
    }

    /** Hauteur visible de la zone scrollable */
    private int tableAreaH() {
        // From topY the area runs from 106 (78 + 28) to 294 (340 - 46), so 188 pixels: nine full
        // 20-pixel rows and part of a tenth.
        return clipBottom() - clipTop();
    }

    /** Y absolu d'une ligne (scrollé, peut être hors-clip) */
    private int getRowY(int rowIndex) {
        // Row 0 sits at clipTop when scrollOffset is 0; each row is 20 lower and the whole table
        // moves up by the offset.
        return clipTop() + rowIndex * ROW_H - this.scrollOffset;
    }

    // ─── État ────────────────────────────────────────────────────────────────
    private int activeTab = 0; // 0 = Légendaire, 1 = Mythique
    /**
     * Kept between 0 and max(0, rows.size() * 20 - 188); with the 11 default stats that is 0 to
     * 32.
     */
    private int scrollOffset = 0; // en pixels
    private final List<StatRow> rows = new ArrayList<>();
    /**
     * Keys carry the tab: "1 Vie" holds an order error, "1 Vie min" an unparseable field; save is
     * refused while any key exists, on either tab.
     */
    private final Map<String, String> errors = new HashMap<>();

    public ConfigPetScreen(ConfigPetMenu menu, class_1661 inventory, class_2561 text) {
        super(menu, inventory, class_2561.method_43473());
        this.field_2792 = SW;
        this.field_2779 = SH;
    }

    // ─── Init ────────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        // init also runs again on tab switch and reset, so state is cleared here to avoid
        // duplicate rows and stale errors: the rebuilt boxes drop unparseable text, while an order
        // error stays as long as its values stay in the shared config (resetToDefault clears it).
        super.method_25426();
        this.rows.clear();
        this.errors.values().removeIf("invalide"::equals);
        this.scrollOffset = 0;

        int lx = leftX();
        int ty = topY();

        // Boutons onglets
        method_37063(class_4185
            .method_46430(
                class_2561.method_43470(activeTab == 0 ? "§e§lLegendary" : "§7Legendary"),
                btn -> switchTab(0))
            .method_46434(lx + 10, ty + 38, 120, 18)
            .method_46431()
        );
        // Both tab labels are fixed when built, so switchTab rebuilds the screen to move the
        // highlight.
        method_37063(class_4185
            .method_46430(
                class_2561.method_43470(activeTab == 1 ? "§d§lMythic" : "§7Mythic"),
                btn -> switchTab(1))
            .method_46434(lx + 140, ty + 38, 120, 18)
            .method_46431()
        );

        // Footer
        int btnY = ty + SH - 24;
        method_37063(class_4185
            .method_46430(class_2561.method_43470("§a✓ Save"), btn -> saveConfig())
            .method_46434(lx + SW - 80, btnY, 70, 20)
            .method_46431()
        );
        method_37063(class_4185
            .method_46430(class_2561.method_43470("§cReset"), btn -> resetToDefault())
            .method_46434(lx + SW - 160, btnY, 70, 20)
            .method_46431()
        );
        method_37063(class_4185
            .method_46430(class_2561.method_43470("§c← Back"), btn -> {
                // Leaving this way keeps any edits in the shared config in memory, but they reach
                // the file only through Save.
                class_1661 inv = this.field_22787.field_1724.method_31548();
                this.field_22787.method_1507(new ModulesGridMenuScreen(
                        new ModulesGridMenuMenu(0, inv,
                                new class_2540(Unpooled.buffer()).method_10807(class_2338.field_10980)),
                        inv, class_2561.method_43473()));
            })
            .method_46434(lx + 10, btnY, 80, 20)
            .method_46431()
        );

        buildRows();
    }

    private void switchTab(int tab) {
        this.activeTab = tab;
        // Same pair as resetToDefault: init then clears rows and invalid-field errors, resets
        // scrolling to 0 and builds rows for the new tab.
        this.method_37067();
        this.method_25426();
    }

    // ─── Construction des lignes ─────────────────────────────────────────────

    private void buildRows() {
        // The groups shown are the live objects in the config, so every accepted edit changes the
        // in-memory config immediately.
        ConfigPetProcedure cfg = ConfigPetProcedure.get();
        Map<String, ConfigPetProcedure.StatGroup> stats = activeTab == 0 ? cfg.legendaire : cfg.mythique;
        int lx = leftX();

        int idx = 0;
        for (var entry : stats.entrySet()) {
            String statKey = entry.getKey();
            ConfigPetProcedure.StatGroup group = entry.getValue();
            StatRow row = new StatRow(statKey, group);

            String[] fieldNames = { "min", "mid", "max" };
            double[] values = { group.min, group.mid, group.max };
            int rowY = getRowY(idx);

            for (int f = 0; f < 3; f++) {
                final String fieldName = fieldNames[f];
                final int fi = f;
                // Columns start 120, 194 and 268 pixels from leftX: 110 + 10 plus 74 per field,
                // each box 66 wide.
                int fieldX = lx + COL_STAT + 10 + fi * (COL_VAL + 4);

                class_342 box = new class_342(this.field_22793, fieldX, rowY, COL_VAL - 4, 18,
                        class_2561.method_43470(fieldName));
                box.method_1880(12);
                box.method_1858(true);
                box.method_1852(formatVal(values[fi]));
                // The filter lets through partial input such as "-", "." or "3,"; the responder
                // then decides: "3," parses as 3 once the comma becomes a dot, while "-" marks the
                // field invalid.
                box.method_1890(s -> s.matches("^-?[0-9]*[.,]?[0-9]*$"));
                box.method_1863(text -> {
                    String norm = text.replace(',', '.');
                    // The key joins tab and stat, for example "0 Force", and the field name, such
                    // as "mid", goes alongside.
                    validateAndApply(activeTab + " " + statKey, fieldName, norm, group);
                });

                // Masquer immédiatement si hors zone
                boolean visible = rowY >= clipTop() && rowY + ROW_H <= clipBottom();
                // Same rule as repositionBoxes: both flags are true only when the whole row lies
                // inside the clip area; at offset 0 that is rows 0 to 8, row 8 spanning 160 to 180
                // of the 188 pixels.
                box.field_22764 = visible;
                box.field_22763 = visible;

                method_37063(box);
                row.boxes[fi] = box;
            }
            rows.add(row);
            idx++;
        }
    }

    // ─── Rendu ───────────────────────────────────────────────────────────────

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mx, int my) {
    }

    /**
     * Both this and the method above are left empty; the whole panel is drawn in method_25394.
     */
    @Override
    protected void method_2388(class_332 graphics, int mx, int my) {
    }

    /**
     * Draws panel, header and tab marker outside the scissor and the rows inside it, then calls
     * the inherited render last so whatever it draws lands over the panel fill.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int lx = leftX();
        int ty = topY();

        // Fond
        graphics.method_25294(lx, ty, lx + SW, ty + SH, 0xCC101010);

        // Barre dorée en haut
        graphics.method_25294(lx, ty, lx + SW, ty + 2, 0xFFFFAA00);

        // Titre
        graphics.method_51439(this.field_22793, class_2561.method_43470("§6§lPet Config"),
                lx + 10, ty + 10, 0xFFFFFFFF, true);

        // ── Header fixe du tableau (PAS scrollé, dessiné en dehors du scissor) ──
        int hdrY = ty + TABLE_Y + 6;
        graphics.method_51433(this.field_22793, "§eStat", lx + 10, hdrY, 0xFFFFFFFF, false);
        graphics.method_51433(this.field_22793, "§7Min", lx + COL_STAT + 10, hdrY, 0xFFFFFFFF, false);
        graphics.method_51433(this.field_22793, "§eMid", lx + COL_STAT + 10 + COL_VAL + 4, hdrY, 0xFFFFFFFF, false);
        graphics.method_51433(this.field_22793, "§aMax", lx + COL_STAT + 10 + (COL_VAL + 4) * 2, hdrY, 0xFFFFFFFF, false);
        graphics.method_51433(this.field_22793, "§8Aliases",
                lx + COL_STAT + 10 + (COL_VAL + 4) * 3 + 8, hdrY, 0xFFFFFFFF, false);

        // Ligne séparatrice
        graphics.method_25294(lx + 8, clipTop() - 2, lx + SW - 8, clipTop() - 1, 0x44FFFFFF);

        // ── Lignes scrollées (avec scissor) ──
        graphics.method_44379(lx + 8, clipTop(), lx + SW - 8, clipBottom());

        for (int i = 0; i < rows.size(); i++) {
            StatRow row = rows.get(i);
            // Drawing is looser than box visibility: a partly shown row still gets its label and
            // aliases, cut by the scissor; at offset 32 row 1 (at -12) is drawn cut while its
            // boxes stay hidden.
            int rowY = getRowY(i);

            // Skip si hors zone
            if (rowY + ROW_H < clipTop() || rowY > clipBottom())
                continue;

            // Fond alterné
            if (i % 2 == 0) {
                graphics.method_25294(lx + 8, rowY, lx + SW - 8, rowY + ROW_H, 0x11FFFFFF);
            }

            // Nom stat
            String label = this.field_22793.method_1727(row.statKey) > COL_STAT - 6
                    ? this.field_22793.method_27523(row.statKey, COL_STAT - 14) + "…"
                    : row.statKey;
            // The label was trimmed just above when wider than 104 pixels: cut to 96 pixels and
            // followed by an ellipsis.
            graphics.method_51433(this.field_22793, "§f" + label, lx + 10, rowY + 5, 0xFFFFFFFF, false);

            // Icône erreur: the stat's order or one of its fields; keys carry the tab, as both tabs
            // hold the same stats.
            String key = activeTab + " " + row.statKey;
            if (List.of(key, key + " min", key + " mid", key + " max").stream().anyMatch(errors::containsKey)) {
                graphics.method_51433(this.field_22793, "§c✗",
                        lx + COL_STAT + (COL_VAL + 4) * 3 - 2, rowY + 5, 0xFFFFFFFF, false);
            }

            // Aliases
            if (row.group.aliases != null && !row.group.aliases.isEmpty()) {
                // 238 pixels remain for aliases (600 - 110 - 222 - 30); longer text is cut to 230
                // and an ellipsis added.
                int maxW = SW - COL_STAT - (COL_VAL + 4) * 3 - 30;
                String txt = String.join(", ", row.group.aliases);
                if (this.field_22793.method_1727(txt) > maxW)
                    txt = this.field_22793.method_27523(txt, maxW - 8) + "…";
                graphics.method_51433(this.field_22793, "§8" + txt,
                        lx + COL_STAT + 10 + (COL_VAL + 4) * 3 + 8, rowY + 5, 0xFFFFFFFF, false);
            }
        }

        graphics.method_44380();

        // Scrollbar
        int totalH = rows.size() * ROW_H;
        int areaH = tableAreaH();
        if (totalH > areaH) {
            int sbX = lx + SW - 10;
            int sbH = clipBottom() - clipTop();
            // With 11 rows: 220 total and 188 visible, so thumb = max(16, 188 * 188 / 220) = 160
            // with 28 of travel, and offset 32 puts the thumb 28 below clipTop.
            int thumbH = Math.max(16, sbH * areaH / totalH);
            int maxScr = totalH - areaH;
            int thumbY = clipTop() + (maxScr > 0 ? (int) ((double) scrollOffset / maxScr * (sbH - thumbH)) : 0);
            graphics.method_25294(sbX, clipTop(), sbX + 4, clipBottom(), 0x33FFFFFF);
            graphics.method_25294(sbX, thumbY, sbX + 4, thumbY + thumbH, 0xAAFFFFFF);
        }

        // Ligne active onglets
        int tabColor = activeTab == 0 ? 0xFFFFAA00 : 0xFFFF55FF;
        graphics.method_25294(lx + (activeTab == 0 ? 10 : 140), ty + 56,
                lx + (activeTab == 0 ? 130 : 260), ty + 58, tabColor);

        // Hint
        graphics.method_51433(this.field_22793,
                "§7Values for level 10 — multiplied by (level/10) in-game",
                lx + 10, ty + SH - 36, 0xFFFFFFFF, false);

        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    // ─── Scroll ──────────────────────────────────────────────────────────────

    @Override
    public boolean method_25401(double mx, double my, double scrollX, double scrollY) {
        int totalH = rows.size() * ROW_H;
        int maxScroll = Math.max(0, totalH - tableAreaH());
        // Each notch moves 60 pixels, three rows, and positive scrollY scrolls up; with 11 rows
        // one notch down gives 60, clamped to 32.
        scrollOffset -= (int) (scrollY * ROW_H * 3);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        repositionBoxes();
        return true;
    }

    /** Repositionne et affiche/masque les boxes selon le scroll */
    private void repositionBoxes() {
        int lx = leftX();
        for (int i = 0; i < rows.size(); i++) {
            StatRow row = rows.get(i);
            int rowY = getRowY(i);
            boolean vis = rowY >= clipTop() && rowY + ROW_H <= clipBottom();
            for (int f = 0; f < 3; f++) {
                class_342 box = row.boxes[f];
                if (box != null) {
                    box.method_46421(lx + COL_STAT + 10 + f * (COL_VAL + 4));
                    box.method_46419(rowY);
                    box.field_22764 = vis;
                    box.field_22763 = vis;
                }
            }
        }
    }

    // ─── Input : focus des EditBox au clic ───────────────────────────────────

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Relais des clics souris aux EditBox (focus)
        double mx = event.comp_4798();
        double my = event.comp_4799();
        for (StatRow row : rows) {
            for (class_342 box : row.boxes) {
                if (box != null) {
                    // Focus for each box is set from method_25405 at the click point; the box
                    // rectangles never overlap (18 high every 20 pixels, 66 wide every 74).
                    box.method_25365(box.method_25405(mx, my));
                }
            }
        }
        return super.method_25402(event, doubleClick);
    }

    // ─── Souris ──────────────────────────────────────────────────────────────

    @Override
    public boolean method_25406(net.minecraft.class_11909 event) {
        // Plain pass-through, as is the drag handler below.
        return super.method_25406(event);
    }

    @Override
    public boolean method_25403(net.minecraft.class_11909 event, double dx, double dy) {
        return super.method_25403(event, dx, dy);
    }

    // ─── Validation ──────────────────────────────────────────────────────────

    private void validateAndApply(String statKey, String field, String text, ConfigPetProcedure.StatGroup group) {
        try {
            // Blank text leaves both the stored value and any error already recorded for this
            // field unchanged.
            if (text.isBlank())
                return;
            double val = Double.parseDouble(text);
            switch (field) {
                case "min" -> group.min = val;
                case "mid" -> group.mid = val;
                case "max" -> group.max = val;
            }
            // statKey already carries the tab, so this key reads like "0 Force min".
            errors.remove(statKey + " " + field);
            // The order check runs after every edit, so one order error per stat covers all three
            // fields; the next valid edit clears it.
            if (group.min >= group.mid || group.mid >= group.max) {
                // Equal values count as out of order, so min 5 with mid 5 is flagged; a field left
                // invalid keeps its last parsed value, which is what this check compares.
                errors.put(statKey, "min < mid < max");
            } else {
                errors.remove(statKey);
            }
        } catch (NumberFormatException ignored) {
            // Unparseable text marks its own field. Save is refused until that field is corrected.
            errors.put(statKey + " " + field, "invalide");
        }
    }

    // ─── Save ────────────────────────────────────────────────────────────────

    private void saveConfig() {
        // Order errors survive tab switches, so one on the other tab also blocks saving.
        if (!errors.isEmpty()) {
            this.field_22787.field_1724.method_7353(
                    class_2561.method_43470("§c✗ Corrige les erreurs avant de sauvegarder"), false);
            return;
        }
        ConfigPetProcedure.save();
        this.field_22787.field_1724.method_7353(
                class_2561.method_43470("§a✓ Pet config saved !"), false);
    }

    private void resetToDefault() {
        try {
            // Same path as the config's file; deleting it sends load down its no-file branch,
            // which rebuilds defaults and writes them, and if the delete fails load reads the old
            // file back instead.
            Path file = Path.of("config", "chapochapo", "configpet.json");
            Files.deleteIfExists(file);
        } catch (IOException ignored) {
        }
        ConfigPetProcedure.INSTANCE = null;
        ConfigPetProcedure.load();
        // Cleared in full here, order errors too, since the groups they described went with the
        // old instance.
        this.errors.clear();
        this.method_37067();
        this.method_25426();
        this.field_22787.field_1724.method_7353(
                class_2561.method_43470("§a✓ Reset default succes !"), false);
    }

    // ─── Utils ───────────────────────────────────────────────────────────────

    private String formatVal(double v) {
        // Whole numbers print bare (75.0 → "75"); others go to four decimals with trailing zeros
        // dropped (7.5 → "7.5000" → "7.5").
        if (v == Math.floor(v) && !Double.isInfinite(v))
            return String.valueOf((int) v);
        // String.format follows the default locale, so a decimal comma may come out; the box
        // filter accepts it and the responder turns it back into a dot.
        String s = String.format("%.4f", v);
        s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        return s;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // ─── Structs ─────────────────────────────────────────────────────────────

    private static class StatRow {
        /**
         * boxes holds min, mid and max in that order, matching fieldNames in buildRows; group is
         * the live config object.
         */
        final String statKey;
        final ConfigPetProcedure.StatGroup group;
        final class_342[] boxes = new class_342[3];

        StatRow(String statKey, ConfigPetProcedure.StatGroup group) {
            this.statKey = statKey;
            this.group = group;
        }
    }

}
