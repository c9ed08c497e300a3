package fr.branonix.chapochapo.procedures;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Lists the main-hand item's lore lines in chat and on the console, numbered from 1; it reads the
 * client player, not the passed entity.
 */
public class ItemLoreProcedure {

    public static boolean eventResult = true;

    public static void execute(class_1297 entity) {
        if (entity == null)
            return;
        // The "Message" line goes only to a player entity whose world is not client-side, and ends
        // there; the lore output below needs a client player.
        if (entity instanceof class_1657 playerEntity && !playerEntity.method_73183().method_8608()) {
            playerEntity.method_7353(class_2561.method_43470("Message"), false);
            return;
        }
        // Obtenir le joueur client
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;

        // No client player means nothing to read; it returns after logging only.
        if (player == null) {
            System.out.println("[ChapoChapo] Aucun joueur trouvé !");
            return;
        }

        // Obtenir l'item en main principale
        class_1799 itemStack = player.method_6047();

        if (itemStack.method_7960()) {
            player.method_7353(class_2561.method_43470("§cAucun item en main !"), false);
            return;
        }

        // Obtenir le lore
        class_9290 itemLore = itemStack.method_58694(class_9334.field_49632);

        // A missing lore component and an empty line list are treated alike: one notice, no
        // header.
        if (itemLore == null || itemLore.comp_2400().isEmpty()) {
            player.method_7353(class_2561.method_43470("§eCet item n'a pas de lore."), false);
            System.out.println("[ChapoChapo] Item sans lore: " + itemStack.method_7954().getString());
            return;
        }

        // Obtenir le nom de l'item
        String itemName = itemStack.method_7954().getString();

        player.method_7353(class_2561.method_43470("§6=== Lore de: §e" + itemName + " §6==="), false);
        System.out.println("[ChapoChapo] === Lore de: " + itemName + " ===");

        // Afficher chaque ligne du lore
        List<class_2561> loreLines = itemLore.comp_2400();
        // Numbering is i + 1, so the first lore line shows as "1.".
        for (int i = 0; i < loreLines.size(); i++) {
            String loreLine = loreLines.get(i).getString();

            // Afficher dans le chat du joueur
            player.method_7353(class_2561.method_43470("§7" + (i + 1) + ". §f" + loreLine), false);

            // Afficher aussi dans la console
            System.out.println("[ChapoChapo] Ligne " + (i + 1) + ": " + loreLine);
        }
    }
}
