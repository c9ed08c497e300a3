/*
 * Creates one instance each of five procedure classes and keeps no reference to any of them, so
 * anything they set up must happen in their constructors.
 */
package fr.branonix.chapochapo.init;

import fr.branonix.chapochapo.feature.haki.HakiListenerProcedure;
import fr.branonix.chapochapo.feature.lore.ParcheminLoreProcedure;
import fr.branonix.chapochapo.feature.pet.ConfigPetProcedure;
import fr.branonix.chapochapo.feature.pet.PetProcedure;
import fr.branonix.chapochapo.feature.priceah.PriceAHProcedure;

public class ChapochapoModProcedures {
	public static void load() {
		new ParcheminLoreProcedure();
		new PetProcedure();
		new ConfigPetProcedure();
		new PriceAHProcedure();
		new HakiListenerProcedure();


	}
}
