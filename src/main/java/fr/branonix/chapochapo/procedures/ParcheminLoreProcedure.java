/*
 * Each call rebuilds public static lore summaries from the local client player and not from the
 * entity passed in. Every inventory slot holding one item kind whose seventh lore line has two
 * numbers adds a formatted line to LoreParchemins. Slot 8 gives LoreFruit. The main hand and
 * offhand weapons give LoreWeapon and LoreWeapon1 plus their levels, read from lore lines seven
 * and eight. Other code reads these fields between ticks. All of them are cleared when there is no
 * client player.
 */
package fr.branonix.chapochapo.procedures;

import fr.branonix.chapochapo.event.PlayerEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class ParcheminLoreProcedure {

    public static boolean eventResult = true;

    // Listes et variables globales pour les autres classes
    public static List<String> LoreParchemins = new ArrayList<>();
    /**
     * Null unless index 8 holds the expected item with at least four lore lines and an XP pair on
     * the fourth.
     */
    public static String LoreFruit = null;
    public static String LoreWeapon = null;
    /**
     * Offhand counterpart of LoreWeapon; LoreWeapon1Level likewise mirrors LoreWeaponLevel.
     */
    public static String LoreWeapon1 = null;
    public static String LoreWeaponLevel = null;
    public static String LoreWeapon1Level = null;

    /**
     * Constructeur qui enregistre le callback de tick de manière indépendante
     */
    public ParcheminLoreProcedure() {
        // Each construction adds one more registration of the same static handler.
        PlayerEvents.END_PLAYER_TICK.register(ParcheminLoreProcedure::execute);
    }

    /**
     * Méthode exécutée à chaque tick du joueur
     */
    public static void execute(class_1297 entity) {
        // The entity is only checked for null; everything below reads the client player.
        if (entity == null)
            return;

        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;

        // Clearing here keeps the fields from showing values from an earlier session once the
        // player is gone.
        if (player == null) {
            LoreParchemins.clear();
            LoreFruit = null;
            LoreWeapon = null;
            LoreWeapon1 = null;
            LoreWeaponLevel = null;
            LoreWeapon1Level = null;
            return;
        }

        // Effacer la liste des parchemins
        LoreParchemins.clear();

        // Parcourir tous les slots de l'inventaire
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            // The list is rebuilt from scratch on every call, so stacks that have left the
            // inventory disappear from it.
            class_1799 stack = player.method_31548().method_5438(i);

            if (!stack.method_7960() && stack.method_31574(class_1802.field_8891)) {
                class_9290 itemLore = stack.method_58694(class_9334.field_49632);

                // Index 6 is the seventh line; shorter lore is skipped silently.
                if (itemLore != null && itemLore.comp_2400().size() >= 7) {
                    String loreLine = itemLore.comp_2400().get(6).getString();
                    String xp = extractContract(loreLine);

                    // Null when the seventh line holds fewer than two numbers, and then the stack
                    // adds nothing.
                    if (xp != null) {
                        // Cuts the line by the formatted length minus 5, to nothing when it is
                        // shorter, and appends the reformatted pair; the displayed count order is
                        // swapped by extractContract.
                        String displayLine = loreLine.substring(0, Math.max(0, loreLine.length() - xp.length() + 5)) + " (" + xp + ")";
                        LoreParchemins.add(displayLine);
                    }
                }
            }
        }

        // Traiter l'item au slot 8
        class_1799 fruitItem = player.method_31548().method_5438(8);
        // Only the stack at index 8 is checked for this item kind; the same item elsewhere is
        // ignored.
        if (!fruitItem.method_7960() && fruitItem.method_31574(class_1802.field_43202)) {
            class_9290 itemLore = fruitItem.method_58694(class_9334.field_49632);

            if (itemLore != null && itemLore.comp_2400().size() >= 4) {
                String line4 = itemLore.comp_2400().get(3).getString();
                String xp = extractXp(line4);

                // With a fourth line "XP 120/500" the pair becomes "§a120§7/§a500§r", shown after
                // the item name as " - §r(…)".
                LoreFruit = xp != null ? fruitItem.method_7964().getString() + " - §r(" + xp + ")" : null;
            } else {
                LoreFruit = null;
            }
        } else {
            LoreFruit = null;
        }

        // Traiter l'item en main
        class_1799 mainItem = player.method_6047();
        // The held item must be one of the three kinds listed in isWeapon and have at least eight
        // lore lines.
        if (!mainItem.method_7960() && (isWeapon(mainItem))) {
            class_9290 itemLore = mainItem.method_58694(class_9334.field_49632);

            if (itemLore != null && itemLore.comp_2400().size() >= 8) {
                String line7 = itemLore.comp_2400().get(6).getString();
                String line8 = itemLore.comp_2400().get(7).getString();

                // The level is set from line seven even when line eight yields no XP, so
                // LoreWeaponLevel can be non-null while LoreWeapon is null.
                LoreWeaponLevel = extractLevel(line7);

                // getString never returns null here in practice; the check skips lore whose text
                // is literally "null".
                if (line8 != null && !line8.equals("null")) {
                    String xp = extractXp(line8);
                    // With no level the name is followed directly by the XP part, e.g. "Name
                    // §r(…)".
                    String level = LoreWeaponLevel != null ? " " + LoreWeaponLevel : "";
                    LoreWeapon = xp != null ? mainItem.method_7964().getString() + level + " §r(" + xp + ")" : null;
                } else {
                    LoreWeapon = null;
                }
            } else {
                LoreWeapon = null;
                LoreWeaponLevel = null;
            }
        } else {
            LoreWeapon = null;
            LoreWeaponLevel = null;
        }

        // Traiter l'item en offhand
        class_1799 offhandItem = player.method_6079();
        if (!offhandItem.method_7960() && (isWeapon(offhandItem))) {
            class_9290 itemLore = offhandItem.method_58694(class_9334.field_49632);

            if (itemLore != null && itemLore.comp_2400().size() >= 8) {
                String line7 = itemLore.comp_2400().get(6).getString();
                String line8 = itemLore.comp_2400().get(7).getString();

                // Same steps as the main hand, written to the offhand fields.
                LoreWeapon1Level = extractLevel(line7);

                if (line8 != null && !line8.equals("null")) {
                    String xp = extractXp(line8);
                    String level = LoreWeapon1Level != null ? " " + LoreWeapon1Level : "";
                    LoreWeapon1 = xp != null ? offhandItem.method_7964().getString() + level + " §r(" + xp + ")" : null;
                } else {
                    LoreWeapon1 = null;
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

    private static boolean isWeapon(class_1799 stack) {
        // True for any one of three fixed item kinds; all other items give false.
        return stack.method_31574(class_1802.field_22022) || stack.method_31574(class_1802.field_8102)
                || stack.method_31574(class_1802.field_22026);
    }

    /**
     * Takes the first run of digits anywhere in the line: "Niveau 12 sur 50" gives "§eLvl §a12§r".
     */
    private static String extractLevel(String text) {
        if (text == null || text.isEmpty()) return null;
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("(\\d+)");
        java.util.regex.Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return "§eLvl §a" + matcher.group(1) + "§r";
        }
        return null;
    }

    private static String extractXp(String text) {
        if (text == null || text.isEmpty()) return null;
        // Every non-digit, including a comma inside a number, becomes a space, so "120/500 XP"
        // becomes "120 500" and only the first two numbers count.
        text = text.replaceAll("[^0-9]", " ");
        text = text.replaceAll("\\s+", " ").trim();
        if (text.isEmpty()) return null;
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("(\\d+)\\s+(\\d+)");
        java.util.regex.Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return "§a" + matcher.group(1) + "§7/§a" + matcher.group(2) + "§r";
        }
        return null;
    }

    /**
     * Same parsing as extractXp, but it prints the two numbers in reverse order: "3/10" gives
     * "§a10§7/§a3§r". A single number gives null.
     */
    private static String extractContract(String text) {
        if (text == null || text.isEmpty()) return null;
        text = text.replaceAll("[^0-9]", " ");
        text = text.replaceAll("\\s+", " ").trim();
        if (text.isEmpty()) return null;
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("(\\d+)\\s+(\\d+)");
        java.util.regex.Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return "§a" + matcher.group(2) + "§7/§a" + matcher.group(1) + "§r";
        }
        return null;
    }
}
