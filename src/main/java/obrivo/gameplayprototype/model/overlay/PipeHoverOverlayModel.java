package obrivo.gameplayprototype.model.overlay;

/**
 * Overlay model for pipe hover (after the user makes the first click, but before he releases the mouse).
 * Model because it is updated.
 */
public class PipeHoverOverlayModel extends OverlayModel {

  /**
   * A fixed size; the position still follows the shared pointer.
   */
  public final float PIPE_HOVER_SIZE = .25f;

}
