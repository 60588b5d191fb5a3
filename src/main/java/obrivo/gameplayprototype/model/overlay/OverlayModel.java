package obrivo.gameplayprototype.model.overlay;

/**
 * Model for the overlays over the game.
 * Other overlay models extend this.
 */
public class OverlayModel {

    /**
     * The x and y coordinates in meters.
     */
    public float x;
    public float y;

    {
        // Stays at the origin until the first setPointer call.
        x = 0;
        y = 0;
    }

    /**
     * Set the pointer to a consistent location across all the overlays.
     * @param x the x coordinate in meters
     * @param y the y coordinate in meters
     */
    public void setPointer(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
