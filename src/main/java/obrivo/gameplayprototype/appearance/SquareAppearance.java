/*
 * Draws a filled, axis-aligned square of side size in the configured color, centered on the
 * model's position.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;

import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

/** Draws a square at the model's position */
public class SquareAppearance<T extends PhysicalModel> extends Appearance<T> {

    /**
     * libGDX's no-argument Color has every channel zero, so the square is transparent black until
     * a color is set.
     */
    private Color color = new Color();
    private float size = 1f;

    @Override
    public void draw(T building, GameCanvas canvas, AppearanceContext context) {
        // Subtracting half the size turns the model's center into the corner passed to drawRect.
        canvas.drawRect(
                building.getX() - size/2, building.getY() - size/2,
                size, size,
                color, null);
    }
}
