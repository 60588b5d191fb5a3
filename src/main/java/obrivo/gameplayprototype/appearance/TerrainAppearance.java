/*
 * Draws a wall as a textured polygon. Its vertices are flattened into an x,y float array and its
 * triangles into a short index array. Both go to the canvas together with a UV scaling that ties
 * texture coordinates to size world units.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.WallModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class TerrainAppearance extends Appearance<WallModel> {

    private TextureIndex texture = new TextureIndex();
    private float size = 1f;

    /**
     * Reused buffers that grow only when too small and never shrink, so they may be longer than
     * the current data. The counts passed to drawPolygon limit what is read.
     */
    private short[] idxCache = new short[10];
    private float[] locCache = new float[10];
    private Affine2 uvTransform = new Affine2();

    @Override
    public void draw(WallModel wall, GameCanvas canvas, AppearanceContext context) {
        // Two floats per vertex, so the initial buffer holds five vertices.
        int locCacheLen = 2 * wall.getVertexCount();
        if (locCache.length < locCacheLen)
            locCache = new float[locCacheLen];
        for (int i = 0; i < wall.getVertexCount(); i++) {
            Vector2 pt = wall.getPoint(i);
            locCache[i * 2 + 0] = pt.x;
            locCache[i * 2 + 1] = pt.y;
        }

        List<Integer[]> tris  = wall.getTriangleVertices();
        int idxCacheLen = tris.size() * 3;
        if (idxCache.length < idxCacheLen)
            idxCache = new short[idxCacheLen];
        int i = 0;
        for (Integer[] tri : tris) {
            // shortValue keeps only the low 16 bits, so vertex indices must stay at or below
            // 32767.
            idxCache[i++] = tri[0].shortValue();
            idxCache[i++] = tri[1].shortValue();
            idxCache[i++] = tri[2].shortValue();
        }

        // With size 2, a point at (4,0) scales to texture coordinate (2,0). A size of 0 gives an
        // infinite scale.
        uvTransform.setToScaling(1 / size, 1 / size);
        canvas.drawPolygon(idxCache, 0, idxCacheLen,
                locCache, 0, locCacheLen,
                texture, Color.WHITE,
                null, uvTransform);
    }
}
