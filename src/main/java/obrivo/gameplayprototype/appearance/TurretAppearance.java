/*
 * Draws a tower's turret texture centered on the tower, turned to the angle of its last shot plus
 * a fixed offset. It also adds a circular light at the tower with intensity 1.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class TurretAppearance extends Appearance<TowerModel> {

    private TextureIndex texture = new TextureIndex();
    /**
     * Degrees added to the shot angle, converted to radians at draw time.
     */
    private float angleOffset = 0;
    private float scale = 1f;

    private final Affine2 transform = new Affine2();
    private final Rectangle destRect = new Rectangle();

    private float lightDecayRate = 0;
    private float lightRadius = 0;

    @Override
    public void draw(TowerModel tower, GameCanvas canvas, AppearanceContext context) {
        // Translating before rotating makes the texture pivot around the tower's position.
        transform.idt()
                .translate(tower.getX(), tower.getY())
                .rotateRad(tower.getLastShotAngle() + angleOffset * MathUtils.degreesToRadians);

        context.getGameTextureSize(destRect, texture, scale);
        // Centering the sized rect on the local origin puts the texture's middle on the tower once
        // the transform is applied.
        destRect.setCenter(0, 0);

        canvas.drawTexture(texture, null, destRect, transform, Color.WHITE);
    }

    @Override
    public void drawLight(TowerModel tower, GameCanvas canvas) {
        // Unlike SpriteAppearance there is no on/off switch, so this call is made every time, even
        // with the radius left at 0.
        canvas.drawCircleLight(tower.getLightId(),
                tower.getX(), tower.getY(), lightRadius, lightDecayRate, 1);
    }
}
