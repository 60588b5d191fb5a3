/*
 * Draws a valve as a square texture of side size centered on its position. It picks the open or
 * closed texture from the valve's current state on each draw.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.ValveModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class ValveAppearance extends Appearance<ValveModel> {

    private Color onColor = new Color();
    private Color offColor = new Color();
    private TextureIndex onTexture = new TextureIndex();
    private TextureIndex offTexture = new TextureIndex();
    private float size = 1f;

    @Override
    public void draw(ValveModel valve, GameCanvas canvas, AppearanceContext context) {
        // Open valves use onTexture and closed ones use offTexture.
        TextureIndex texture = valve.isOpen() ? onTexture : offTexture;
        // Subtracting half the size from the center gives the lower-left corner, and no rotation
        // is applied.
        canvas.drawTexture(texture,
                valve.getX() - size/2, valve.getY() - size/2, size, size);
    }
}
