/*
 * On every END_PLAYER_TICK, once an instance has registered execute, rebuilds a set of static
 * display strings for other code to read. There is one string per inventory stack matching
 * field_8891, one for inventory slot 8, and one each for the main-hand and off-hand items. Each
 * string joins the item's name or lore text with numbers that extractContract, extractXp or
 * extractLevel pull from fixed lore lines, wrapped in § format codes. The entity argument is only
 * null-checked, and every read goes through class_310.method_1551().field_1724. With no such
 * player every field is cleared; otherwise each pass rewrites every field, setting it to null when
 * its item or lore does not fit.
 */
package fr.branonix.chapochapo.feature.lore;

import fr.branonix.chapochapo.event.PlayerEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class ParcheminLoreProcedure {
    public static boolean eventResult = true;

    /**
     * Filled in inventory index order and cleared at the start of each pass, so lines from an
     * earlier tick do not carry over.
     */
    public static List<String> LoreParchemins = new ArrayList<>();
    public static String LoreFruit = null;
    public static String LoreWeapon = null; // Format: "NomArme Lvl (xp/max)" en mainhand
    public static String LoreWeapon1 = null; // Format: "NomArme Lvl (xp/max)" en offhand
    public static String LoreWeaponLevel = null; // Level de l'arme en mainhand
    public static String LoreWeapon1Level = null; // Level de l'arme en offhand

    public ParcheminLoreProcedure() {
        // Nothing runs until an instance exists, because registration happens only here.
        PlayerEvents.END_PLAYER_TICK.register(entity -> execute(entity));
    }

    public static void execute(class_1297 entity) {
        if (entity == null)
            return;

        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null) {
            LoreParchemins.clear();
            LoreFruit = null;
            LoreWeapon = null;
            LoreWeapon1 = null;
            LoreWeaponLevel = null;
            LoreWeapon1Level = null;
            return;
        }

        // === Parcours de l'inventaire pour trouver les parchemins ===
        LoreParchemins.clear();
        // Only stacks with at least seven lore lines are read, and the seventh line (index 6) must
        // hold two numbers, or the stack is skipped.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(class_1802.field_8891)) {
                class_9290 itemLore = stack.method_58694(class_9334.field_49632);
                if (itemLore != null && itemLore.comp_2400().size() >= 7) {
                    String loreLine = itemLore.comp_2400().get(6).getString();
                    String xp = extractContract(loreLine);
                    if (xp != null) {
                        // Keeps the line minus (xp.length() - 5) trailing characters, none when the
                        // line is shorter, then appends the formatted ratio in brackets.
                        String displayLine = loreLine.substring(0, Math.max(0, loreLine.length() - xp.length() + 5)) + " (" + xp + ")";
                        // With xp = §a100§7/§a500§r, which is 15 characters long, the substring
                        // drops the last 10 characters of the lore line before the bracketed ratio
                        // is appended.
                        LoreParchemins.add(displayLine);
                    }
                }
            }
        }

        // === Slot 8 : fruit ===
        class_1799 fruitItem = player.method_31548().method_5438(8);
        // Only inventory index 8 is checked, and lore index 3 supplies the ratio: a line "30 /
        // 200" gives the name + " - §r(§a30§7/§a200§r)".
        if (!fruitItem.method_7960() && fruitItem.method_31574(class_1802.field_43202)) {
            class_9290 itemLore = fruitItem.method_58694(class_9334.field_49632);
            if (itemLore != null && itemLore.comp_2400().size() >= 4) {
                String line4 = itemLore.comp_2400().get(3).getString();
                String xp = extractXp(line4);
                LoreFruit = (xp != null) ? fruitItem.method_7964().getString() + " - §r(" + xp + ")" : null;
            } else {
                LoreFruit = null;
            }
        } else {
            LoreFruit = null;
        }

        // === Arme mainhand ===
        class_1799 mainItem = player.method_6047();
        if (!mainItem.method_7960() && isWeapon(mainItem)) {
            class_9290 itemLore = mainItem.method_58694(class_9334.field_49632);
            // Both fields are cleared first, so any lore below that fails a check leaves them
            // null.
            LoreWeapon = null;
            LoreWeaponLevel = null;
            if (itemLore != null) {
                List<class_2561> lines = itemLore.comp_2400();

                // Cherche la ligne contenant le level (entre index 5 et 7)
                int levelLineIndex = -1;
                // The upper bound shrinks with the list: six lines try only index 5, and five or
                // fewer lines skip the loop.
                for (int idx = 5; idx <= Math.min(7, lines.size() - 1); idx++) {
                    String txt = lines.get(idx).getString();
                    if (txt.contains("Level:") || txt.contains("Niveau:")) {
                        levelLineIndex = idx;
                        break;
                    }
                }

                // A level line at the last index has no ratio line after it, so both fields stay
                // null.
                if (levelLineIndex != -1 && levelLineIndex + 1 < lines.size()) {
                    String levelLine = lines.get(levelLineIndex).getString();
                    String xpLine   = lines.get(levelLineIndex + 1).getString();
                    LoreWeaponLevel = extractLevel(levelLine); // « Lvl 50 »
                    String xp = extractXp(xpLine);             // « 0/500 » ou null
                    // Format : "NomArme Lvl 50 (0/500)" — le level est intégré au nom
                    String level = (LoreWeaponLevel != null) ? " " + LoreWeaponLevel : "";
                    // For example, "Level: 12" followed by "30 / 200" gives the name + " §eLvl
                    // §a12§r §r(§a30§7/§a200§r)". When no ratio is found, LoreWeapon is null but
                    // LoreWeaponLevel keeps the level.
                    LoreWeapon = xp != null ? mainItem.method_7964().getString() + level + " §r(" + xp + ")" : null;
                }
            }
        } else {
            LoreWeapon = null;
            LoreWeaponLevel = null;
        }

        // === Slot 40 : Arme offhand ===
        class_1799 offhandItem = player.method_6079();
        if (!offhandItem.method_7960() && isWeapon(offhandItem)) {
            class_9290 itemLore = offhandItem.method_58694(class_9334.field_49632);
            // The off-hand uses fixed positions with no keyword search, index 6 for the level and
            // index 7 for the ratio, and needs at least eight lines.
            if (itemLore != null && itemLore.comp_2400().size() >= 8) {
                String levelLine = itemLore.comp_2400().get(6).getString();
                String xpLine = itemLore.comp_2400().get(7).getString();
                LoreWeapon1Level = extractLevel(levelLine); // « Lvl 50 »
                // A ratio line whose text is exactly "null" clears LoreWeapon1 but keeps the level
                // just read.
                if (xpLine == null || xpLine.equals("null")) {
                    LoreWeapon1 = null;
                } else {
                    String xp = extractXp(xpLine);
                    // Format : "NomArme Lvl 50 (0/500)" — le level est intégré au nom
                    String level = (LoreWeapon1Level != null) ? " " + LoreWeapon1Level : "";
                    LoreWeapon1 = xp != null ? offhandItem.method_7964().getString() + level + " §r(" + xp + ")" : null;
                }
            } else {
                LoreWeapon1 = null;
                LoreWeapon1Level = null;
            }
        } else {
            LoreWeapon1 = null;
            LoreWeapon1Level = null;
        }
    }

    // === Helpers ===

    private static boolean isWeapon(class_1799 stack) {
        // Only these three item constants count; any other item clears that hand's fields.
        return stack.method_31574(class_1802.field_22022)
                || stack.method_31574(class_1802.field_8102)
                || stack.method_31574(class_1802.field_22026);
    }

    /**
     * Extrait le niveau depuis une ligne d'arme, ex: "Level: 12" → "Lvl 12"
     */
    private static String extractLevel(String text) {
        if (text == null || text.isEmpty()) return null;
        // The first run of digits wins, so "Level: 12 (50 max)" yields 12.
        Pattern pattern = Pattern.compile("(\\d+)");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find())
            return "§eLvl §a" + matcher.group(1) + "§r";
        return null;
    }

    /**
     * Extrait un ratio xp/max depuis une ligne, ex: "0 / 500" → "0/500"
     */
    private static String extractXp(String text) {
        if (text == null || text.isEmpty()) return null;
        // Non-digits become spaces and runs of spaces collapse, so "XP: 30 / 200" becomes "30 200"
        // and gives §a30§7/§a200§r. A line with only one number has no pair to match and returns
        // null.
        text = text.replaceAll("[^0-9]", " ");
        text = text.replaceAll("\\s+", " ").trim();
        if (text.isEmpty()) return null;
        Pattern pattern = Pattern.compile("(\\d+)\\s+(\\d+)");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find())
            return "§a" + matcher.group(1) + "§7/§a" + matcher.group(2) + "§r";
        return null;
    }

    /**
     * Extrait un ratio contrat depuis une ligne, ET INVERSE xp/max → max/xp
     * Ex: "500 / 100" → "100/500"
     */
    private static String extractContract(String text) {
        if (text == null || text.isEmpty()) return null;
        // Uses the same normalisation as extractXp and only emits the two captured numbers in
        // reverse order. Fewer than two numbers gives null, which makes the caller skip that
        // stack.
        text = text.replaceAll("[^0-9]", " ");
        text = text.replaceAll("\\s+", " ").trim();
        if (text.isEmpty()) return null;
        Pattern pattern = Pattern.compile("(\\d+)\\s+(\\d+)");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return "§a" + matcher.group(2) + "§7/§a" + matcher.group(1) + "§r";
        }
        return null;
    }

}
