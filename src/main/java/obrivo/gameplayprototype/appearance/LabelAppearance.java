/*
 * Draws the texture named by a label, at its game-world size times scale, centred on the label's
 * position.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.LabelModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class LabelAppearance extends Appearance<LabelModel>{
	private float scale = 1.0f;
	private final Rectangle rect = new Rectangle();
	
	@Override
	public void draw(LabelModel label, GameCanvas canvas, AppearanceContext context) {
		TextureIndex texture = TextureIndex.get(label.label);
		// rect gets the texture's world size first, and setCenter then moves its corner so the
		// texture is centred on (x, y) rather than starting there.
		context.getGameTextureSize(rect, texture, scale);
		rect.setCenter(label.x, label.y);
		canvas.drawTexture(texture, rect.x, rect.y, rect.width, rect.height);
	}
}
