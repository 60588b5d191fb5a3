/*
 * Draws an enemy's tooth as a texture placed on a small circle around the enemy's centre. The
 * tooth turns with the enemy's orientation and swings further round as mouthSize grows. Each draw
 * first advances the enemy's animations and then places the tooth from the updated mouthSize.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class EnemyAnimationAppearance<T> extends Appearance<EnemyModel>{
	private TextureIndex texture;
	private float size = 1.0f;
	private float angleOffset = 0.0f;
	private final Affine2 transform = new Affine2();
	private final Rectangle destRect = new Rectangle();
	/**
	 * Width and height are fractions of size, so the tooth rectangle is 5/32 by 12/32 of size.
	 */
	float width = 5.0f/32.0f;
	float height = 12.0f/32.0f;

	public EnemyAnimationAppearance() {
		texture = new TextureIndex();
	}

	@Override
	public void draw(EnemyModel model, GameCanvas canvas, AppearanceContext context) {
		// Animations are stepped during drawing, by the frame time from Gdx.graphics rather than a
		// world step.
		model.updateAnimations(Gdx.graphics.getDeltaTime());
		drawLeftTooth(model, canvas);
	}
	
	private void drawLeftTooth(EnemyModel model, GameCanvas canvas) {
		
		float x = 1.0f/20.0f;
		float y = -1.0f/20.0f;
		// At mouthSize 0 the tooth sits 90 degrees from the facing direction, and each unit of
		// mouthSize adds 5 degrees, so mouthSize 2 gives 100.
		float degs = model.mouthSize * 5.0f + 90.0f;
		float xOrigin = model.getX();
		float yOrigin = model.getY();
		// Only the length of the (x, y) offset is used. Its direction is degs from the enemy's
		// orientation, so the tooth turns with the enemy.
		float distance = (float)Math.sqrt(x * x + y * y);
		// Orientation is stored in radians and converted to degrees here. With the offset above,
		// distance is about 0.071 world units.
		float facing = model.getOrientation() * MathUtils.radiansToDegrees;
		x = xOrigin + MathUtils.cosDeg(facing + degs) * distance;
		y = yOrigin + MathUtils.sinDeg(facing + degs) * distance; 
		
		// The texture is rotated by the same total angle used to place it, so it stays aligned
		// with its placement direction as the enemy turns.
		transform.idt()
				 .translate(x, y)
				 .rotate(model.getOrientation() * MathUtils.radiansToDegrees + degs + angleOffset);
		// The rectangle's corner sits at (-size/2, -size/2) from the placed point, while its
		// extent is the 5/32 by 12/32 scaling of size.
		destRect.set(-size/2, -size/2, size * width, size * height);
		canvas.drawTexture(texture, null, destRect, transform, Color.WHITE);
	}
	
	/**
	 * The mouth term is subtracted here, so this tooth swings the opposite way from drawLeftTooth.
	 * Its offset of (-0.5, -0.5) puts it about 0.71 from the centre.
	 */
	private void drawRightTooth(EnemyModel model, GameCanvas canvas) {
		
		float x = -1.0f/2.0f;
		float y = -1.0f/2.0f;
		float degs = -model.mouthSize * 5.0f + 90.0f;
		float xOrigin = model.getX();
		float yOrigin = model.getY();
		float distance = (float)Math.sqrt(x * x + y * y);
		float facing = model.getOrientation() * MathUtils.radiansToDegrees;
		x = xOrigin + MathUtils.cosDeg(facing + degs) * distance;
		y = yOrigin + MathUtils.sinDeg(facing + degs) * distance; 
		
		transform.idt()
				 .translate(x, y)
				 .rotate(model.getOrientation() * MathUtils.radiansToDegrees + degs + angleOffset);
		destRect.set(-size/2, -size/2, size * width, size * height);
		canvas.drawTexture(texture, null, destRect, transform, Color.WHITE);
	}
}
