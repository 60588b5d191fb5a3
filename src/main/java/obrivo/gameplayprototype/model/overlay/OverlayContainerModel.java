package obrivo.gameplayprototype.model.overlay;

/**
 * The model for the container of overlays.
 * Model because the overlays need to be dynamic.
 */
public class OverlayContainerModel {

  /**
   * The overlays over the different types of elements that can be drawn.
   */
  public OverlayModel tower;
  public PipeOverlayModel pipe;
  public OverlayModel extractor;
  public OverlayModel valve;
  public OverlayModel delete;
  public PipeHoverOverlayModel pipeHover;

  private float pointerX;
  private float pointerY;

  /**
   * Starts with no overlays shown.
   */
  public OverlayContainerModel() {
    clearOverlays();
  }

  public void clearOverlays() {
    tower = null;
    pipe = null;
    extractor = null;
    valve = null;
    delete = null;
    pipeHover = null;
  }

  /**
   * Sets all the overlays to have the given pointer.
   * @param x is the x coordinate in meters
   * @param y is the y coordinate in meters
   */
  public void setPointer(float x, float y) {
    pointerX = x;
    pointerY = y;
    // The pointer is stored first, so an overlay assigned later can be brought to the same spot by
    // calling addedOverlay.
    addedOverlay();
  }

  /**
   * @return the pointer x coordinate in meters
   */
  public float getPointerX() {
      return pointerX;
  }

  /**
   * @return the pointer y coordinate in meters
   */
  public float getPointerY() {
      return pointerY;
  }

  /**
   * Pushes the last stored pointer to every non-null overlay. Call this after assigning an overlay
   * so it doesn't sit at its old position.
   */
  public void addedOverlay() {
    float x = pointerX;
    float y = pointerY;
    if (tower != null) {
      tower.setPointer(x, y);
    }
    if (pipe != null) {
      pipe.setPointer(x, y);
    }
    if (extractor != null) {
      extractor.setPointer(x, y);
    }
    if (valve != null) {
      valve.setPointer(x, y);
    }
    if (delete != null) {
      delete.setPointer(x, y);
    }
    if (pipeHover != null) {
      pipeHover.setPointer(x, y);
    }
  }

}
