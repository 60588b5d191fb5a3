package obrivo.gameplayprototype.model.overlay;

/**
 * Model for the overlay that represents the path of a pipe from the build menu.
 * Model because it needs to be constantly updated.
 */
public class PipeOverlayModel extends OverlayModel {

    /**
     * The origin point in meters.
     */
    public final float initX;
    public final float initY;

    /**
     * Simple constructor that sets the immutable origin of the pipe,
     * which should be the origin node.
     *
     * @param x the x coordinate in meters
     * @param y the y coordinate in meters
     */
    public PipeOverlayModel(float x, float y) {
        // The origin stays fixed while the inherited x and y follow the pointer, so the preview
        // runs from origin to pointer.
        initX = x;
        initY = y;
    }

}
