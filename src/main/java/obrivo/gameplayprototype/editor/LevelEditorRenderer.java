/*
 * Draws the editor overlays in one canvas pass: spawn nests with their paths, an outline of the
 * selected element, and the wall vertex and edge handles. render loads the viewport's projection
 * into the canvas before begin, so all coordinates are world units. The canvas belongs to this
 * renderer and is released by dispose.
 */
package obrivo.gameplayprototype.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.WallModel;
import obrivo.gameplayprototype.model.container.ElementCollections;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.view.GameCanvas;

public class LevelEditorRenderer implements Disposable {
  private final GameCanvas canvas = new GameCanvas();
  private final Matrix4 projection = new Matrix4();
  /**
   * Cyan at alpha 0.2, so nest areas and paths stay see-through over the level.
   */
  private Color spawnColor = new Color(0,1,1,0.2f);
  private Color selectColor = Color.BLUE;

  private Color vertexHandleColor = Color.BLUE;
  private Color edgeHandleColor = Color.RED;

  public void render(AssetLoader assetLoader, ViewportModel viewport,
      ElementCollections elements, OverlayContainerModelExt overlays) {
    viewport.getProjectionMatrix(projection);
    canvas.setProjectionMatrix(projection);
    canvas.begin(assetLoader);

    // Each nest is drawn as a square of side 2 * radius centered on it. For example, radius 5 at
    // (10, 10) covers (5, 5) to (15, 15).
    elements.get(ElementType.NEST).forEach(spawner -> {
      canvas.drawRect(spawner.getX() - spawner.getRadius(), spawner.getY() - spawner.getRadius(),
          2 * spawner.getRadius(), 2 * spawner.getRadius(), spawnColor, null);
      for (PathData path: spawner.getPaths()) {
        // Starting at 1 joins point i - 1 to point i, so a path with fewer than two points draws
        // nothing.
        for (int i = 1; i < path.getNumPoints(); i ++){
          Vector2 p1 = path.getPoint(i - 1);
          Vector2 p2 = path.getPoint(i);
          canvas.drawRectLine(p1.x, p1.y, p2.x, p2.y, 0.5f, spawnColor,null);
        }
      }
    });

    PhysicalModel s = overlays.selected;
    if (s != null) {
      // Dispatches on the type name, and each cast relies on that name matching the model class.
      switch (s.getType().name()) {
        case "PIPE": {
          PipeModel p = (PipeModel) s;
          canvas.drawRectLine(p.endpointA.getX(), p.endpointA.getY(), p.endpointB.getX(), p.endpointB.getY(), 0.2f,
          selectColor, null);
          break;
        }
        case "WALL": {
          WallModel w = (WallModel) s;
          float thickness = 1;
          // Outlines every triangle of the wall's triangulation in black, so the selected wall
          // shows its inner edges as well as its border.
          for (Integer[] verts : w.getTriangleVertices()) {
            Vector2 p1 = w.getPoint(verts[0]);
            Vector2 p2 = w.getPoint(verts[1]);
            Vector2 p3 = w.getPoint(verts[2]);
            canvas.drawRectLine(p1.x, p1.y, p2.x, p2.y, thickness, Color.BLACK, null);
            canvas.drawRectLine(p2.x, p2.y, p3.x, p3.y, thickness, Color.BLACK, null);
            canvas.drawRectLine(p3.x, p3.y, p1.x, p1.y, thickness, Color.BLACK, null);
          }
          break;
        }
        default:
          // Any other element gets a 20-segment circle of its own radius.
          canvas.drawCircle(s.getX(), s.getY(), s.getRadius(), 20, selectColor, null);
      }
    }

    // Handles are drawn last so they appear above the selection outline.
    elements.get(WallHandleModel.TYPE).forEach(handle -> {
      Color color = handle.isVertexHandle() ? vertexHandleColor : edgeHandleColor;
      canvas.drawCircle(handle.getX(), handle.getY(), handle.getRadius(), 10, color, null);
    });
    canvas.end();
  }

  @Override
  public void dispose() {
    canvas.dispose();
  }
}
