package obrivo.gameplayprototype.model.overlay;

// Overlay model for the delete overlay
public class DeleteOverlayModel extends OverlayModel {

    /**
     * A fixed size; the position still follows the shared pointer.
     */
    public final float DELETE_OVERLAY_SIZE = 1f;

}
