package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;

import obrivo.gameplayprototype.model.BuildingBlueprintModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

/**
 * This is the appearance of things that can be built by the player.
 * This includes buildings under construction (i.e. have an active 
 * BuildingConstructionModel component), and buildings that can 
 * currently be built, but have not yet been (e.g. the pre-placed
 * blueprints static to the map).
 *
 */
public class BuildingBlueprintAppearance extends Appearance<BuildingBlueprintModel> {
	
	private Color color = new Color();

	/**
	 * The outline uses the building's radius and the circle uses the blueprint's own radius. Both
	 * are centred on the blueprint.
	 */
	@Override
	public void draw(BuildingBlueprintModel blueprint, GameCanvas canvas, AppearanceContext context) {
		// Draw blueprint outline
		canvas.outlineCircle(blueprint.getX(), blueprint.getY(), 
				blueprint.getBuilding().getRadius(), 10, color, null);
		// Draw encapsulating circle
		canvas.drawCircle(blueprint.getX(), blueprint.getY(), 
				blueprint.getRadius(), 10, color, null);
		// TODO: animate construction
	}
}
