/*
 * Registers the mod's command through Fabric's CommandRegistrationCallback, passing the
 * dispatcher, build context and environment on to CommandConfigCommand.register each time the
 * event fires.
 */
package fr.branonix.chapochapo.init;

import fr.branonix.chapochapo.command.CommandConfigCommand;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class ChapochapoModCommands {
    @Environment(EnvType.CLIENT)
    public static void clientLoad() {
        CommandRegistrationCallback.EVENT.register((dispatcher, commandBuildContext, environment) ->
                CommandConfigCommand.register(dispatcher, commandBuildContext, environment)
        );
    }
}
