/*
 * Holds the editor's current extension tool, which starts at NORMAL_ACTION. setAction rejects
 * null, so getAction never returns null.
 */
package obrivo.gameplayprototype.editor;

public class InputModelExt {

  public static enum ActionExt {
    NORMAL_ACTION,
    WALL,
    VENT,
    SPAWN
  }

  public static enum BuildActionExt {
    NORMAL_ACTION,
    WALL,
    VENT,
    SPAWN
  }

  private ActionExt action = ActionExt.NORMAL_ACTION;

  public ActionExt getAction() {
    return action;
  }

  public void setAction(ActionExt action) {
    if (action == null) {
      throw new NullPointerException();
    }
    this.action = action;
  }
}
