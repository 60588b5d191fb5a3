package obrivo.gameplayprototype.model.overlay;

// Overlay model for the delete overlay
public class DeleteOverlayModel {

    /**
     * A fixed size shared by every instance; x and y are set directly by callers.
     */
    public final float DELETE_OVERLAY_SIZE = 1f;

    public float x;
    public float y;

}
