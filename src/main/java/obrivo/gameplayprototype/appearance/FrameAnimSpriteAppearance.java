package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class FrameAnimSpriteAppearance<T extends PhysicalModel> extends Appearance<T> {
	
	private TextureIndex texture;
	private float scale = 1.0f;
	private float angleOffset = 0.0f;
	private int framesVertical = 1;
	private int framesHorizontal = 1;
	
	// TODO: move this to an animation model, allow setting with JSON,
	// and implement a quick look up table for converting time directly
	// to texture coordinates, rather than doing division every frame.
	private float frameDuration = 1.0f;
	
	private final Rectangle dstRect = new Rectangle();
	private final Rectangle srcRect = new Rectangle();
	private final Affine2 transform = new Affine2();	
	
	public FrameAnimSpriteAppearance() {
		texture = new TextureIndex();
	}
	
	@Override
	public void draw(T obj, GameCanvas canvas, AppearanceContext context) {
		
		
		// get the source rectangle
		int frame = (int) (context.getGameTime()/frameDuration);
		int xFrame = frame % framesHorizontal;
		int yFrame = (frame/framesHorizontal) % framesVertical;
		srcRect.setSize(1.0f/framesHorizontal, 1.0f/framesVertical);		
		srcRect.setPosition(xFrame*srcRect.width, yFrame*srcRect.height);
		
		// get the dest rectangle. Frames are assumed to all be the same
		// size as the source frame loaded from disk
		context.getGameTextureSize(dstRect, texture, scale);
		// The sheet's size is scaled down to one frame's share.
		dstRect.height *= srcRect.height;
		dstRect.width *= srcRect.width;
		// Centred on the origin, so the translate and rotate below place and turn it about the
		// object's centre.
		dstRect.setCenter(0,0);
		
		// get the transform, and pass the work to Canvas
		transform.idt().translate(obj.getX(), obj.getY())
				 	   .rotateRad(obj.getOrientation() + angleOffset * MathUtils.degreesToRadians);
		canvas.drawTexture(texture, srcRect, dstRect, transform, null);
	}
}
