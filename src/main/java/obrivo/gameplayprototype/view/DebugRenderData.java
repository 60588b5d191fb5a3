/*
 * Carries the Box2D world that DebugRenderer draws.
 */
package obrivo.gameplayprototype.view;

import com.badlogic.gdx.physics.box2d.World;

public class DebugRenderData {
    final World world;

    public DebugRenderData(final World world) {
        this.world = world;
    }
}
