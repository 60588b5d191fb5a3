/*
 * Fills the visible part of the viewport with a texture whose placement is fixed to world
 * coordinates, so it scrolls with the view.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class BackgroundAppearance extends Appearance<ViewportModel> {
	TextureIndex texture = new TextureIndex();
	float scale = 1.0f;
	Color color = Color.WHITE;
	
	private final Rectangle srcRect = new Rectangle();
	private final Rectangle destRect = new Rectangle();
	/**
	 * Stays identity, because destRect already holds world coordinates.
	 */
	private final Affine2 affine = new Affine2().idt();
	
	@Override
	public void draw(ViewportModel viewport, GameCanvas canvas, AppearanceContext context) {
		viewport.getVisible(destRect);
		
		// srcRect first receives the texture's world size at this scale and is then reused as
		// texture coordinates. For a 20-wide view over a 4-wide texture starting at x 8, it spans
		// 5 texture widths starting at 2.
		context.getGameTextureSize(srcRect, texture, scale);
		srcRect.set(destRect.getX()/srcRect.width, destRect.getY()/srcRect.height, 
				destRect.getWidth()/srcRect.width, destRect.getHeight()/srcRect.height);
		canvas.drawTexture(texture, srcRect, destRect, affine, color);
	}

}
