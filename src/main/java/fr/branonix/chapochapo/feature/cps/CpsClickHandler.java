package fr.branonix.chapochapo.feature.cps;

/**
 * Point d'entrée appelé à chaque clic gauche ou droit.
 * Délègue à {@link CpsCounterOverlay} pour l'enregistrement des timestamps.
 */
public class CpsClickHandler {
  /**
   * Appelé à chaque clic gauche.
   */
  public static void onLeftClick() {
    // Forwards the click to the overlay, which records the timestamp.
    CpsCounterOverlay.onLeftClick();
  }

  /**
   * Appelé à chaque clic droit.
   */
  public static void onRightClick() {
    CpsCounterOverlay.onRightClick();
  }
}
