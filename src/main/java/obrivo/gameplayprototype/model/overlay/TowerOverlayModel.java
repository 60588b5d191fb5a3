package obrivo.gameplayprototype.model.overlay;

// Overlay for when the user selects "tower" from the side menu
// Overlay model for TowerOverlay.
public class TowerOverlayModel{

  // The origin point of the overlay.
  public float x;
  /**
   * Not an OverlayModel, so the container's setPointer never updates these fields.
   */
  public float y;

}
