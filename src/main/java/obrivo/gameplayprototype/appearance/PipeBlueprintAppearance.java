/*
 * Draws a pipe blueprint as a purple line from this blueprint's endpoint to the midpoint toward
 * the other blueprint's endpoint. The line is a quarter of the pipe's width thick.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.PipeBlueprintModel;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

/** Draws a pipe blueprint */
public class PipeBlueprintAppearance extends Appearance<PipeBlueprintModel> {

    /**
     * Scratch vectors reused on every draw call instead of being allocated each time.
     */
    private final Vector2 dir = new Vector2();
    private final Vector2 start = new Vector2();
    private final Vector2 tmp = new Vector2();

    @Override
    public void draw(PipeBlueprintModel element, GameCanvas canvas, AppearanceContext context) {
        BuildingModel endA = element.getEndpoint();
        BuildingModel endB = element.getOther().getEndpoint();
        start.set(endA.getX(), endA.getY());
        // The offset from A to B is halved and added back to A to get the midpoint. For A=(0,0)
        // and B=(4,2) it gives (2,1), so only the half next to A is drawn.
        dir.set(endB.getX(), endB.getY()).sub(start);
        dir.scl(0.5f);
        tmp.set(dir).add(start);
        canvas.drawRectLine(endA.getX(), endA.getY(), tmp.x, tmp.y, element.getPipe().getWidth() / 4f, Color.PURPLE, null);
    }
}
