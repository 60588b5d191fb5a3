/*
 * Draws a square sprite of side size centered on the model and turned to the model's orientation
 * plus a fixed offset.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

/** Draws a rotated sprite at the model's position */
public class RotatedSpriteAppearance<T extends PhysicalModel> extends Appearance<T> {

    private TextureIndex texture = new TextureIndex();
    private float size = 1f;
    /**
     * The offset is in degrees and is converted to radians at draw time, so 90 adds about 1.571 to
     * the orientation.
     */
    private float angleOffset = 0;

    private final Affine2 transform = new Affine2();
    private final Rectangle destRect = new Rectangle();

    @Override
    public void draw(T element, GameCanvas canvas, AppearanceContext context) {
        // Translating before rotating makes the sprite spin around the model's position rather
        // than the world origin.
        transform.idt()
                .translate(element.getX(), element.getY())
                .rotateRad(element.getOrientation() + angleOffset * MathUtils.degreesToRadians);
        // The square is centered on the local origin, which the transform maps onto the model's
        // position.
        destRect.set(-size/2, -size/2, size, size);
        canvas.drawTexture(texture, null, destRect, transform, Color.WHITE);
    }
}
