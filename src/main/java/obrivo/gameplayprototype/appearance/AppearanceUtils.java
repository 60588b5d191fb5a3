package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;

public class AppearanceUtils {
	
	/**
	 * Translates by deltaX, deltaY around the point (xOrigin, yOrigin), assuming the objects's orientation 
	 * is degs. 
	 * @param deltaX
	 * @param deltaY
	 * @param xOrigin
	 * @param yOrigin
	 * @param degs
	 * @param transform
	 * @return
	 */
	public static Affine2 translateAroundPoint(float deltaX, float deltaY, float xOrigin, float yOrigin, float degs, Affine2 transform) {
		// Only the length of (deltaX, deltaY) is kept. The result sits that far from the origin
		// along degs. For example, delta (3,4) at 90 degrees around (1,1) gives a translation of
		// (1,6).
		float distance = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		deltaX = xOrigin + MathUtils.cosDeg(degs) * distance;
		deltaY = yOrigin + MathUtils.sinDeg(degs) * distance; 
		
		// The passed transform is reset and overwritten, then returned.
		transform.idt().translate(deltaX, deltaY);
		return transform;
	}
	
	/**
	 * Rotates a point around the point (xOrigin, yOrigin).
	 * @param pointX
	 * @param pointY
	 * @param degs
	 * @param transform
	 * @return
	 */
	public static Affine2 rotateAroundPoint(float pointX, float pointY, float xOrigin, float yOrigin, float degs, Affine2 transform) {
		float distance = (float)Math.sqrt(pointX * pointX + pointY * pointY);
		pointX = xOrigin + MathUtils.cosDeg(degs) * distance;
		pointY = yOrigin + MathUtils.sinDeg(degs) * distance; 
		
		// Rotating by the same angle makes the object face along the direction of its offset.
		transform.idt().translate(pointX, pointY).rotate(degs);
		return transform;
	}
	

}
