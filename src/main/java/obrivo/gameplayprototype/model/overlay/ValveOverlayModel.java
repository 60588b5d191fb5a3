package obrivo.gameplayprototype.model.overlay;

// Overlay for when the user selects "valve" from the side menu
// Overlay model for ValveOverlay
public class ValveOverlayModel extends OverlayModel {

  // The origin point of the overlay is the inherited x and y, which the container's setPointer
  // moves.

}
