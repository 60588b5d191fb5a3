/*
 * Declares each event category as a public constant registered under the root category of one
 * shared TypeManager. Its generic argument is the payload type that EventQueue's push and
 * addHandler overloads accept; Tuple and Tuple3 payloads take two or three values through the
 * matching overloads. Registration runs in field order during class initialization. The static
 * block at the end then loads one more class by name, so that class's own static code runs as
 * well.
 */
package obrivo.gameplayprototype.input;

import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.StructureModel;
import obrivo.gameplayprototype.model.ValveModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.type.Category;
import obrivo.gameplayprototype.type.TypeManager;
import obrivo.gameplayprototype.util.Tuple;
import obrivo.gameplayprototype.util.Tuple3;

public class EventType {

  /**
   * EventQueue reads numCategories from this manager in its constructor. Touching typeManager
   * there first runs this whole initializer, static block included, so every category registered
   * here has a bucket.
   */
  public static final TypeManager<Object> typeManager = new TypeManager<>("NO_EVENT", "EVENT");

  public static final Category<Object> EVENT = typeManager.ROOT_CATEGORY;
  public static final Category<Integer> KEY_PRESSED = typeManager.register("KEY_PRESSED", EVENT);
  public static final Category<Integer> KEY_RELEASED = typeManager.register("KEY_RELEASED", EVENT);
  /**
   * Carries screen x and y as ints.
   */
  public static final Category<Tuple<Integer, Integer>> MOUSE_MOVED = typeManager.register("MOUSE_MOVED", EVENT);
  /**
   * InputController pushes these, and MOUSE_RELEASED, as button, screen x and screen y.
   */
  public static final Category<Tuple3<Integer, Integer, Integer>> MOUSE_PRESSED = typeManager.register("MOUSE_PRESSED", EVENT);
  public static final Category<Tuple3<Integer, Integer, Integer>> MOUSE_RELEASED = typeManager.register("MOUSE_RELEASED", EVENT);
  public static final Category<Tuple<Integer, Integer>> MOUSE_DRAG_START = typeManager.register("MOUSE_DRAG_START", EVENT);
  public static final Category<Tuple<Integer, Integer>> MOUSE_DRAG_END = typeManager.register("MOUSE_DRAG_END", EVENT);
  public static final Category<Integer> MOUSE_SCROLLED = typeManager.register("MOUSE_SCROLLED", EVENT);

  /**
   * Carries no payload (Void).
   */
  public static final Category<Void> VIEWPORT_CHANGED = typeManager.register("VIEWPORT_CHANGED", EVENT);

  public static final Category<InputModel.Action> ACTION_CHANGED = typeManager.register("ACTION_CHANGED", EVENT);
  public static final Category<Tuple3<Integer, Float, Float>> ACTION_OCCURED = typeManager.register("ACTION_OCCURED", EVENT);
  public static final Category<Tuple<Float, Float>> POINTER_MOVED = typeManager.register("POINTER_MOVED", EVENT);
  public static final Category<Tuple<Float, Float>> POINTER_DRAG_START = typeManager.register("POINTER_DRAG_START", EVENT);
  public static final Category<Tuple<Float, Float>> POINTER_DRAG_END = typeManager.register("POINTER_DRAG_END", EVENT);

  public static final Category<Tuple<Float, Float>> BUILD_TOWER = typeManager.register("BUILD_TOWER", EVENT);
  public static final Category<VentModel> BUILD_EXTRACTOR = typeManager.register("BUILD_EXTRACTOR", EVENT);
  public static final Category<Tuple<BuildingModel, BuildingModel>> BUILD_PIPE = typeManager.register("BUILD_PIPE", EVENT);
  public static final Category<Tuple<PipeModel, Float>> BUILD_VALVE = typeManager.register("BUILD_VALVE", EVENT);
  public static final Category<ValveModel> SWITCH_VALVE = typeManager.register("SWITCH_VALVE", EVENT);
  public static final Category<StructureModel> DELETE = typeManager.register("DELETE", EVENT);
  public static final Category<Tuple3<Float, Float, BuildingModel>> BUILD_TOWER_PIPE = typeManager
      .register("BUILD_TOWER_PIPE", EVENT);
  public static final Category<Tuple<VentModel, BuildingModel>> BUILD_EXTRACTOR_PIPE = typeManager
      .register("BUILD_EXTRACTOR_PIPE", EVENT);
  public static final Category<Tuple<BuildingModel, BuildingModel>> BUILD_PIPE_PIPE = typeManager
      .register("BUILD_PIPE_PIPE", EVENT);

  static {
    try {
      // Class.forName initializes the named class, running its static initializers. If the class
      // is absent, the stack trace is printed and initialization continues.
      Class.forName("obrivo.gameplayprototype.editor.EventTypeExt");
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }
}
