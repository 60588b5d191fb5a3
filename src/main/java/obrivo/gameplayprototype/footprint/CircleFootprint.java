/*
 * Holds one Box2D circle as its footprint and finds the nearest point on it for an offset measured
 * from the circle's centre.
 */
package obrivo.gameplayprototype.footprint;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;

public class CircleFootprint extends Footprint<CircleShape> {
  public CircleFootprint(float radius) {
    setRadius(radius);
  }

  @Override
  public Vector2 getClosestPoint(float x, float y) {
    // The offset (x, y) is shortened to at most the radius: with radius 5 the offset (6, 8)
    // becomes (3, 4), while (1, 1) comes back unchanged.
    return new Vector2(x, y).clamp(0f, shapes.get(0).getRadius());
  }

  public void setRadius(float radius) {
    shapes.clear();
    CircleShape shape = new CircleShape();
    shapes.add(shape);
    shape.setRadius(radius);
  }
}
