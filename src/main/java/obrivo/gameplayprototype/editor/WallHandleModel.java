package obrivo.gameplayprototype.editor;

import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.model.WallModel;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.type.Category;

/**
 * Draggable handle on a wall. An integer index marks an existing vertex; a fractional index marks
 * an edge point where a vertex can be inserted.
 */
public class WallHandleModel extends PhysicalModel {
  public static final Category<WallHandleModel> TYPE =
      ElementType.typeManager.register("WALL_HANDLE", ElementType.PHYSICAL);
  public static final float GRASP_RADIUS = 1f;

  private static final float EPSILON = 0.01f;
  private final WallModel wall;

  // If index is an integer, this handle manipulates
  // that vertex. Otherwise, this handle manipulates a
  // new vertex which should be inserted between the two
  // vertices currently at floor(index), floor(index) + 1.
  private float index;

  public WallHandleModel(WallModel wall, float index) {
    super(TYPE, CollisionGroup.NOTHING,
      wall.getPoint(index).x, wall.getPoint(index).y,
      new CircleFootprint(GRASP_RADIUS), true, false);
    this.wall = wall;
    this.index = index;
  }

  // True if a new vertex needs to be created and handled.
  public boolean moveTo(float x, float y) {
    // Moves smaller than EPSILON (0.01) are ignored, so a click without a drag does not insert a
    // vertex.
    if (Math.hypot(x - getX(), y - getY()) < EPSILON) {
      return false;
    }

    setXY(x, y);
    // The first real move of an edge handle inserts a vertex and turns the handle into a vertex
    // handle. For example, 2.5 becomes 3, addVert(3, ...) runs, and later moves go through
    // moveVert.
    if ((int)index != index) {
      index = (int)index + 1;
      wall.addVert((int)index, x, y);
      return true;
    } else {
      wall.moveVert((int) index, x, y);
      return false;
    }
  }

  public void remove() {
    // Only vertex handles can remove; an edge handle has no vertex behind it.
    if (!isVertexHandle()) {
      throw new RuntimeException("Cannot remove this handle");
    }

    wall.removeVert((int)index);
  }

  public void updatePos() {
    // Call after the wall's vertices change to snap the handle back onto its point.
    Vector2 pos = wall.getPoint(index);
    setXY(pos.x, pos.y);
  }

  // True if the handle corresponds to a
  // vertex of the wall.
  public boolean isVertexHandle() {
    return index == (int)index;
  }
}
