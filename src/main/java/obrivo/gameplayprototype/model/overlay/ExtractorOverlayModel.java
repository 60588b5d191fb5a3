package obrivo.gameplayprototype.model.overlay;

// Overlay that shows when the user wants to place an extractor over a vent
public class ExtractorOverlayModel extends OverlayModel {

    // Origin of the overlay: the inherited x and y, which the container's setPointer moves.

}
