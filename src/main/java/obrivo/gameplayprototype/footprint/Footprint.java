/*
 * Base for footprints that keep a list of Box2D shapes, which subclasses fill and replace, plus a
 * query for the nearest point on the footprint to a position.
 */
package obrivo.gameplayprototype.footprint;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.ArrayList;
import java.util.List;

public abstract class Footprint<T extends Shape> {
  protected final List<T> shapes;

  public Footprint() {
    shapes = new ArrayList<T>();
  }

  /**
   * Returns the live list, so callers see later replacements of the shapes.
   */
  public Iterable<T> getShapes() {
    return shapes;
  }

  public abstract Vector2 getClosestPoint(float x, float y);
}
