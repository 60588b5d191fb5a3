package obrivo.gameplayprototype.model.overlay;

// Overlay for when the user selects "tower" from the side menu
// Overlay model for TowerOverlay.
public class TowerOverlayModel extends OverlayModel {

  // The origin point of the overlay is the inherited x and y, which the container's setPointer
  // moves.

}
