package obrivo.gameplayprototype.model.overlay;

// Overlay for when the user selects "valve" from the side menu
// Overlay model for ValveOverlay
public class ValveOverlayModel{

  // The origin point of the overlay.
  public float x;
  /**
   * Not an OverlayModel, so the container's setPointer never updates these fields.
   */
  public float y;

}
