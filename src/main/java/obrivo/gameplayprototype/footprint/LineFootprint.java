/*
 * Models a thick line segment as one rotated Box2D box that can be shortened to a fraction t of
 * its length, and projects points onto it. getClosestSnapPoint leaves the snapped point in proj,
 * and getClosestPoint reads it right after, so the two methods share scratch and proj and must not
 * interleave.
 */
package obrivo.gameplayprototype.footprint;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class LineFootprint extends Footprint<PolygonShape> {
  private final Vector2 start, dir, scratch, proj;
  private final float thickness;
  private float t;

  public LineFootprint(float x1, float y1, float x2, float y2, float thickness) {
    float dx = x2 - x1;
    float dy = y2 - y1;
    this.start = new Vector2(x1, y1);
    this.dir = new Vector2(dx, dy);
    this.thickness = thickness;
    this.scratch = new Vector2();
    this.proj = new Vector2();
    // Slot 0 is reserved so that setT can always replace the shape at index 0.
    shapes.add(null);
    setT(1f);
  }

  public void setT(float t) {
    this.t = t;
    PolygonShape shape = new PolygonShape();
    Vector2 center = scratch;
    // The box centre is offset from the segment midpoint by dir*(t/2 - 0.5). At t = 1 the offset
    // is zero and the box spans the whole line; at t = 0.5 it is -dir/4 and the box covers the
    // half nearest the start.
    center.set(dir).scl((float) (t / 2. - 0.5));
    shape.setAsBox((float) Math.hypot(dir.x, dir.y) * t / 2, thickness / 2, center, (float) Math.atan2(dir.y, dir.x));
    // The replaced shape is released; fixtures keep their own copies.
    if (shapes.get(0) != null) shapes.get(0).dispose();
    shapes.set(0, shape);
  }

  public Vector2 getClosestSnapPoint(float x, float y) {
    Vector2 target = scratch;
    target.set(x, y);
    target.sub(start);
    proj.set(dir);
    // scale is the projection parameter along dir, clamped to [0, t]. With start (0,0), dir
    // (10,0), t = 0.5 and point (8,3), it is 0.8, clamped to 0.5, giving (5,0).
    float scale = proj.dot(target) / proj.len2();
    if (scale > t) {
      scale = t;
    } else if (scale < 0) {
      scale = 0;
    }
    proj.scl(scale).add(start);

    return new Vector2(proj);
  }

  @Override
  public Vector2 getClosestPoint(float x, float y) {
    Vector2 target = scratch;
    getClosestSnapPoint(x, y);
    // The offset from the snapped point is capped at half the thickness, the box's extent on
    // each side.
    target.set(x, y).sub(proj).clamp(0, thickness / 2);
    proj.add(target);
    return new Vector2(proj);
  }
}
