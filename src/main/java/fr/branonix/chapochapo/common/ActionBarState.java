package fr.branonix.chapochapo.common;

/**
 * État partagé de l'action bar.
 */
public class ActionBarState {

    /** Texte courant de l'action bar. */
    public static volatile String current = "";
}
