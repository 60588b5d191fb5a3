/*
 * Registers four editor event categories with the shared event-type manager, all under
 * EventType.EVENT and each typed by its payload. ActionExt carries tool changes, and PhysicalModel
 * carries item selection, deselection and deletion. The private constructor leaves only the
 * constants.
 */
package obrivo.gameplayprototype.editor;

import obrivo.gameplayprototype.editor.InputModelExt.ActionExt;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.type.Category;

public class EventTypeExt {
  public static final Category<ActionExt> ACTION_CHANGED_EXT =
      EventType.typeManager.register("ACTION_CHANGED_EXT", EventType.EVENT);
  public static final Category<PhysicalModel> ITEM_SELECTED =
      EventType.typeManager.register("ITEM_SELECTED", EventType.EVENT);
  public static final Category<PhysicalModel> ITEM_DESELECTED =
      EventType.typeManager.register("ITEM_DESELECTED", EventType.EVENT);
  public static final Category<PhysicalModel> DELETE_EXT =
      EventType.typeManager.register("DELETE_EXT", EventType.EVENT);

  private EventTypeExt() {}
}
