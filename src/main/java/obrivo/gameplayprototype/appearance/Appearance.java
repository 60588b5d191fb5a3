package obrivo.gameplayprototype.appearance;

import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

/**
 * Base class for rendering a game object
 * 
 *
 * @param <T>
 */
public class Appearance<T> {

	/**
	 * Draw an object on the given GameCanvas. 
	 * 
	 * @param object
	 * @param canvas
	 */
	public void draw(T object, GameCanvas canvas, AppearanceContext context) {}
	
	/**
	 * Draw the light emitted this object.
	 * 
	 * @param object
	 * @param canvas
	 */
	public void drawLight(T object, GameCanvas canvas){}
	
	
	
	
}
