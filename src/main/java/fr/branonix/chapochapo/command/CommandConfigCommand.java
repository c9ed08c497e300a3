/*
 * Registers a "chapochapo reload" command on a server-style command dispatcher. Its handler sends
 * the translated "config.reload" message to the current player, if any, and then reloads the pet
 * config. Unlike the client command in ChapochapoModClient, this path reloads only the pet config.
 */
package fr.branonix.chapochapo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import fr.branonix.chapochapo.feature.pet.ConfigPetProcedure;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public class CommandConfigCommand {

    @Environment(EnvType.CLIENT)
    public static void register(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 context,
            class_2170.class_5364 environment
    ) {
        dispatcher.register(
                class_2170.method_9247("chapochapo")
                        .then(class_2170.method_9247("reload")
                                .executes(CommandConfigCommand::executeReload)
                        )
        );
    }

    /**
     * Returns 1 as Brigadier's success value regardless of outcome. The chat message is sent
     * before the pet config is re-read, so it appears ahead of the reload rather than after it.
     */
    @Environment(EnvType.CLIENT)
    private static int executeReload(CommandContext<class_2168> ctx) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 != null) {
            minecraft.field_1724.method_7353(
                    class_2561.method_43471("config.reload"),
                    false
            );
        }

        // Finally, reload your pet's config
        ConfigPetProcedure.load();
        ConfigPetProcedure.load();
        ConfigPetProcedure.get();
        ConfigPetProcedure.get();

        return 1;
    }
}
