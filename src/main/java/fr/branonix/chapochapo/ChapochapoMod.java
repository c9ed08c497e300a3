package fr.branonix.chapochapo;

import fr.branonix.chapochapo.init.ChapochapoModKeyMappingsServer;
import fr.branonix.chapochapo.init.ChapochapoModProcedures;
import fr.branonix.chapochapo.init.ChapochapoModSounds;
import fr.branonix.chapochapo.network.ChapochapoModVariables;

import net.fabricmc.api.ModInitializer;

/**
 * Common entrypoint; the client-only setup lives in ChapochapoModClient.
 */
public class ChapochapoMod implements ModInitializer {
	/**
	 * Runs on both the client and the dedicated server, so only common-side setup belongs here.
	 */
	@Override
	public void onInitialize() {
		// Sounds first, so the procedures below can play them.
		ChapochapoModSounds.load();
		ChapochapoModProcedures.load();
		// Key payloads sent by the client key mappings
		ChapochapoModKeyMappingsServer.serverLoad();
		// Loaded last; the calls above do not depend on it here.
		ChapochapoModVariables.variablesLoad();
	}
}
