/*
 * Lists the lore of the item held by class_310.method_1551().field_1724, writing it to that
 * player's chat and to standard output and numbering the lines from 1. A player entity whose world
 * returns false from method_8608 instead gets a single fixed line. Every other non-null entity
 * falls through to the listing, which ignores the entity and reads the field_1724 player.
 */
package fr.branonix.chapochapo.feature.lore;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class ItemLoreProcedure {
    public static boolean eventResult = true;

    public static void execute(class_1297 entity) {
        if (entity == null)
            return;

        // The "Message" chat line is sent only on the server side, which stops there; the lore
        // listing below uses the client player.
        if (entity instanceof class_1657 playerEntity && !playerEntity.method_73183().method_8608()) {
            playerEntity.method_7353(class_2561.method_43470("Message"), false);
            return;
        }

        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        // When there is no such player, the only output is a console line.
        if (player == null) {
            System.out.println("[ChapoChapo] Aucun joueur trouvé !");
            return;
        }
        class_1799 itemStack = player.method_6047();
        if (itemStack.method_7960()) {
            player.method_7353(class_2561.method_43470("§cAucun item en main !"), false);
            return;
        }
        class_9290 itemLore = itemStack.method_58694(class_9334.field_49632);
        // A missing lore component and an empty line list get the same chat reply.
        if (itemLore == null || itemLore.comp_2400().isEmpty()) {
            player.method_7353(class_2561.method_43470("§eCet item n'a pas de lore."), false);
            System.out.println("[ChapoChapo] Item sans lore: " + itemStack.method_7954().getString());
            return;
        }
        String itemName = itemStack.method_7954().getString();
        player.method_7353(class_2561.method_43470("§6=== Lore de: §e" + itemName + " §6==="), false);
        System.out.println("[ChapoChapo] === Lore de: " + itemName + " ===");
        
        List<class_2561> loreLines = itemLore.comp_2400();
        // Numbering starts at 1: two lore lines show as "1. ..." and "2. ..." in chat, and as
        // Ligne 1 and Ligne 2 on the console.
        for (int i = 0; i < loreLines.size(); i++) {
            String loreLine = loreLines.get(i).getString();
            player.method_7353(class_2561.method_43470("§7" + (i + 1) + ". §f" + loreLine), false);
            System.out.println("[ChapoChapo] Ligne " + (i + 1) + ": " + loreLine);
        }
    }
}
