/*
 * Keeps an editable polygon outline as a vertex list and re-triangulates it by ear clipping after
 * each edit, replacing the Box2D shapes with one triangle each and recording each triangle's
 * vertex indices. getClosestPoint returns the query point itself when it lies inside the outline,
 * and otherwise the nearest point on the edges. getPoint walks the perimeter by fractional vertex
 * index. The Vector2 fields are scratch space shared by these methods.
 */
package obrivo.gameplayprototype.footprint;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

public class PolygonFootprint extends Footprint<PolygonShape> {
  private static final float EPSILON = 0.01f;
  private final EarClippingTriangulator triangulator = new EarClippingTriangulator();
  private final List<Vector2> vertices = new ArrayList<>();
  private final List<Integer[]> triVerts = new ArrayList<>();
  private Vector2 tempVert = new Vector2();
  private Vector2 dir = new Vector2();
  private Vector2 target = new Vector2();
  private Vector2 proj = new Vector2();
  private Vector2 closest = new Vector2();
  private Vector2 tmp = new Vector2();
  private Vector2 last = new Vector2();

  public PolygonFootprint(Vector2... initPoints) {
    super();
    for (int i = 0; i < initPoints.length; i++) {
      // Each point's coordinates are copied into a new vertex, so the caller's vectors are not
      // kept.
      addVert(initPoints[i].x, initPoints[i].y);
    }
  }

  @Override
  public Vector2 getClosestPoint(float x, float y) {
    closest.set(0, 0);
    float dist = Float.POSITIVE_INFINITY;
    float totalAngle = 0;
    for (int i = 0; i < vertices.size(); i++) {
      tempVert.set(vertices.get(i));
      target.set(x, y).sub(tempVert);
      int inxt = (i + 1) < vertices.size() ? (i + 1) : 0;
      dir.set(vertices.get(inxt));

      // Adds the signed angle in degrees, seen from the query point, swept from vertex i to vertex
      // i+1. Around the whole outline this sums to about ±360 for a point inside and to 0 for a
      // point outside.
      totalAngle += target.angle(tmp.set(x, y).sub(dir));

      dir.sub(tempVert);
      proj.set(dir);
      // Clamping the parameter to [0, 1] keeps the projection on the edge. For edge (0,0)-(4,0)
      // and point (6,2), the raw value 1.5 becomes 1, giving (4,0).
      float scale = proj.dot(target) / proj.len2();
      if (scale > 1) {
        scale = 1;
      } else if (scale < 0) {
        scale = 0;
      }
      proj.scl(scale).add(tempVert);

      float d = proj.dst(x, y);
      if (d < dist) {
        dist = d;
        closest.set(proj);
      }
    }
    // The absolute value accepts either winding direction, and the tolerance is in degrees.
    if (Math.abs(360 - Math.abs(totalAngle)) < EPSILON) {
      // the edges wind a full turn around the point, so it lies inside the polygon
      return new Vector2(x, y);
    }
    // This is the reused closest field, not a copy, so the next call overwrites it; with no
    // vertices it is (0, 0).
    return closest;
  }

  public int getVertexCount() {
    return vertices.size();
  }

  public Vector2 getPoint(float vertIndex) {
    int vertCount = vertices.size();
    // The index wraps both ways. With 4 vertices, 5.25 becomes 1.25, a quarter of the way from
    // vertex 1 to 2, and -0.5 becomes 3.5, halfway from vertex 3 back to vertex 0.
    vertIndex %= vertCount;
    if (vertIndex < 0) {
      vertIndex += vertCount;
    }
    int index1 = (int) vertIndex;
    int index2 = (index1 + 1) % vertCount;
    float percent = vertIndex - index1;
    tempVert.set(vertices.get(index1));
    tmp.set(vertices.get(index2));
    return new Vector2(tempVert).add(tmp.sub(tempVert).scl(percent));
  }

  private boolean triangulate() {
    // With fewer than three vertices no triangle exists, so the current shapes and triangle list
    // are left as they are.
    if (vertices.size() < 3) return true;
    // Old shapes are disposed before the list is rebuilt, so shapes obtained earlier from
    // getShapes must not be used afterwards.
    shapes.forEach(PolygonShape::dispose);
    shapes.clear();
    triVerts.clear();
    float[] verts = new float[vertices.size() * 2];
    for (int i = 0; i < vertices.size(); i++) {
      verts[2 * i + 0] = vertices.get(i).x;
      verts[2 * i + 1] = vertices.get(i).y;
    }
    ShortArray tris = triangulator.computeTriangles(verts);
    // computeTriangles returns three vertex indices per triangle; each triple is stored and builds
    // one PolygonShape.
    for (int i = 0; i < tris.size / 3; i++) {
      Integer[] vertInds = new Integer[]{
              (int) tris.get(3 * i + 0),
              (int) tris.get(3 * i + 1),
              (int) tris.get(3 * i + 2)
      };
      triVerts.add(vertInds);
      PolygonShape shape = new PolygonShape();
      shape.set(
              new Vector2[]{
                      vertices.get(vertInds[0]),
                      vertices.get(vertInds[1]),
                      vertices.get(vertInds[2])
              });
      shapes.add(shape);
    }
    return true;
  }

  public void addVert(int index, float x, float y) {
    vertices.add(index, new Vector2(x, y));
    // If triangulation reports failure, the insertion is undone and the previous outline is
    // rebuilt; removeVert and moveVert follow the same pattern.
    if (!triangulate()) {
      vertices.remove(index);
      triangulate();
    }
  }

  public void addVert(float x, float y) {
    addVert(vertices.size(), x, y);
  }

  public void removeVert(int index) {
    Vector2 vert = vertices.remove(index);
    if (!triangulate()) {
      vertices.add(index, vert);
      triangulate();
    }
  }

  public void moveVert(int index, float x, float y) {
    // last saves the old position because the vertex object is changed in place.
    last.set(vertices.get(index));
    vertices.get(index).set(x, y);
    if (!triangulate()) {
      vertices.get(index).set(last);
      triangulate();
    }
  }

  public void moveBy(float dx, float dy) {
    for (Vector2 vert : vertices) {
      vert.add(dx, dy);
    }
    triangulate();
  }

  /**
   * Returns the live list, which triangulate clears and refills on each edit.
   */
  public List<Integer[]> getTriangleVertices() {
    return triVerts;
  }
}
