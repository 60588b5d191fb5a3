/*
 * Holds the player's selected action, the optional start of a two-step action and two mode flags.
 * The start is either a building or a point, never both: each setter clears the other, and
 * setAction clears both.
 */
package obrivo.gameplayprototype.input;

import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.container.PhysicalModel;

public class InputModel {
  public enum Action {
    SELECT,
    BUILD_TOWER,
    BUILD_EXTRACTOR,
    BUILD_PIPE,
    BUILD_VALVE,
    DELETE
  }

  private Action action = Action.SELECT;
  private PhysicalModel startEndpoint = null;
  private Vector2 startPoint;
  private boolean multiBuild, fastForward;

  public void setAction(Action action) {
    this.action = action;
    clearActionStart();
  }

  public Action getAction() {
    return action;
  }

  public void setActionStart(BuildingModel startEndpoint) {
    this.startEndpoint = startEndpoint;
    startPoint = null;
  }

  public void setActionStart(float x, float y) {
    this.startEndpoint = null;
    startPoint = new Vector2(x, y);
  }

  public void clearActionStart() {
    this.startEndpoint = null;
    startPoint = null;
  }

  /**
   * True once either form of start has been set.
   */
  public boolean isMultiActionStarted() {
    return startEndpoint != null || startPoint != null;
  }
  
  public boolean isFastForwarding() {
    return fastForward;
  }

  public PhysicalModel getStartEndpoint() {
    return startEndpoint;
  }

  /**
   * Valid only after setActionStart(float, float); startPoint is null otherwise.
   */
  public float getStartPointX() {
    return startPoint.x;
  }

  public float getStartPointY() {
    return startPoint.y;
  }

  public void setMultiBuild(boolean multiBuild) {
    this.multiBuild = multiBuild;
  }
  
  public void setFastForwarding(boolean fastForward) {
    this.fastForward = fastForward;

  }

  public boolean isMultiBuild() {
    return multiBuild;
  }
}
