// Stand-in for Fabric API's client command source (the mod reads nothing from it).
package net.fabricmc.fabric.api.client.command.v2;

/**
 * No methods here, unlike Fabric API's source.
 */
public interface FabricClientCommandSource {
}
