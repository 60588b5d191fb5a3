/*
 * Draws an unrotated texture centered on the model, sized from the texture at the configured
 * scale. It can also add a circular light at the same spot.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

/** Draws a sprite at the model's position */
public class SpriteAppearance<T extends PhysicalModel> extends Appearance<T> {

    private TextureIndex texture = new TextureIndex();
    private float scale = 1f;

    /**
     * Light settings: while useLight is false, drawLight draws nothing and the other three values
     * are ignored.
     */
    private boolean useLight = false;
    private float lightDecayRate = 0;
    private float lightRadius = 0;
    private float lightIntensity = 0;

    private final Rectangle rect = new Rectangle();

    @Override
    public void draw(T building, GameCanvas canvas, AppearanceContext context) {
        // getGameTextureSize fills in rect's size. setCenter then moves the rect so the model's
        // position is its middle, and its lower-left corner and size go to the canvas.
        context.getGameTextureSize(rect, texture, scale);
        rect.setCenter(building.getX(), building.getY());
        canvas.drawTexture(texture, rect.x, rect.y, rect.width, rect.height);
    }

    @Override
    public void drawLight(PhysicalModel model, GameCanvas canvas) {
        if (!useLight) return;
        // The light is keyed by the model's light id and placed at the model's position.
        canvas.drawCircleLight(model.getLightId(),
                model.getX(), model.getY(), lightRadius, lightDecayRate, lightIntensity);
    }
}
