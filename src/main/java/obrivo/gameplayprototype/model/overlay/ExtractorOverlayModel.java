package obrivo.gameplayprototype.model.overlay;

// Overlay that shows when the user wants to place an extractor over a vent
public class ExtractorOverlayModel {

    // Origin of the overlay
    public float x;
    /**
     * Not an OverlayModel, so the container's pointer updates never move this.
     */
    public float y;

}
