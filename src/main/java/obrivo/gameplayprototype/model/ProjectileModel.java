/*
 * A shot with fixed start and end points and a lifetime that update counts down.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.model.container.ElementModel;
import obrivo.gameplayprototype.model.container.ElementType;

public class ProjectileModel extends ElementModel {
    public final float startX, startY;
    public final float endX, endY;
    private float life;

    public ProjectileModel(float sx, float sy, float ex, float ey, float life) {
        super(ElementType.PROJECTILE);
        this.startX = sx;
        this.startY = sy;
        this.endX = ex;
        this.endY = ey;
        this.life = life;
    }

    /**
     * Returns whether any life is left after subtracting dt. Example: life 1 with dt 0.5 returns
     * true, then false on the second call.
     */
    public boolean update(float dt) {
        life -= dt;
        return life > 0;
    }

}
