/*
 * Provides a variablesLoad hook whose body is empty, so calling it has no effect.
 */
package fr.branonix.chapochapo.network;

public class ChapochapoModVariables {
	public static void variablesLoad() {
	}
}
