/*
 * Draws Box2D body and fixture outlines for a world, using the projection of the given viewport
 * model.
 */
package obrivo.gameplayprototype.view;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.Disposable;

import obrivo.gameplayprototype.model.ViewportModel;

public class DebugRenderer implements Disposable {
    private final Box2DDebugRenderer render = new Box2DDebugRenderer();
    /**
     * Reused every frame so the viewport can copy its projection in without allocating a new
     * matrix.
     */
    private final Matrix4 matrixcache = new Matrix4();

    public DebugRenderer() {

    }

    public void render(final DebugRenderData data, final ViewportModel viewport) {
        viewport.getProjectionMatrix(matrixcache);
        render.render(data.world, matrixcache);
    }

    @Override
    public void dispose() {
        render.dispose();
    }
}
