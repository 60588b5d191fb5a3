package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.BaseModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class CommsBaseAnimationAppearance<T> extends Appearance<BaseModel>{
	private TextureIndex texture;
	private float size = 10.0f;
	private float angleOffset = 0.0f;
	private final Affine2 transform = new Affine2();
	private final Rectangle destRect = new Rectangle();

	public CommsBaseAnimationAppearance() {
		texture = new TextureIndex();
	}

	@Override
	public void draw(BaseModel model, GameCanvas canvas, AppearanceContext context) {
			// Satellite rotation advances by frame time scaled by the fill ratio
			// steamMass/capacity times 50. A half-full base at 1/60 s adds about 0.42. An empty
			// base does not turn.
			// Translated to the base before rotating, so the satellite turns about the base.
			transform.idt()
					 .translate(model.getX(), model.getY())
					 .rotate(model.updateSatteliteRotation(Gdx.graphics.getDeltaTime() * model.getSteamMass()/model.getCapacity() * 50.0f)
					 + angleOffset);
			// The rectangle is centred on the origin, so the texture spins about its middle.
			destRect.set(-size/2, -size/2, size, size);
			canvas.drawTexture(texture, null, destRect, transform, Color.WHITE);			
			
		
	}
}
