/*
 * Draws the objectives panel at the top right of the screen through a shared GameCanvas: a title,
 * then each active objective as a bordered box with a checkbox, name and description, stacked
 * downward. Newly active objectives slide down from the top edge and fade in, completed ones flash
 * green and get a check, and after lingering they swing briefly left and then fly off to the
 * right. All timing compares the world's current time with each objective's activation and
 * completion times.
 */
package obrivo.gameplayprototype.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.asset.FontIndex;
import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

public class ObjectiveRenderer {
    private static final float INIT_Y = 25;
    private static final float HEIGHT = 50;
    private static final float WIDTH = 325;
    private static final float VERTICAL_GAP = 10;
    private static final float HORIZONTAL_GAP = 50;

    private static final float CHECKBOX_SIZE = 15;

    private static final Color BOARDER_COLOR = Color.WHITE;
    private static final Color COMPLETE_COLOR = Color.GREEN;

    private static final float ANIMATE_DONE_TIME = 1.5f;
    private static final float ANIMATE_ACTIVE_TIME = .5f;
    private static final float LINGER_TIME = 5f;

    private static final float ANIMATE_LEAVE_TIME = .5f;

    private final Matrix4 projection = new Matrix4();

    private final AssetLoader assetLoader;
    private final GameCanvas canvas;

    public ObjectiveRenderer(final AssetLoader assetLoader, final GameCanvas canvas) {
        this.assetLoader = assetLoader;
        this.canvas = canvas;
    }

    public void render(final World world, final ViewportModel viewport) {
        canvas.setProjectionMatrix(projection.setToOrtho2D(0, 0, viewport.getWidth(), viewport.getHeight()));
        canvas.begin(assetLoader);

        // The panel's right edge sits 50 pixels from the screen edge; the box is 325 wide, so x +
        // 375 equals the viewport width.
        float x = viewport.getWidth() - WIDTH - HORIZONTAL_GAP;
        float y = viewport.getHeight() - INIT_Y;

        canvas.drawText("OBJECTIVES", FontIndex.get("menu"), x, y);

        y -= 80; //Padding below title

        //Draw all active objectives
        for(final ObjectiveModel objective : world.elements.get(ElementType.OBJECTIVE)) {
            if(objective.isActive()) {
                final float activeTime = world.currentTime() - objective.getActiveTime();
                // During its first half second the box moves from the top edge (t = 0) to its slot
                // (t = 1) and fades in, while its slot grows by the same fraction so boxes below
                // slide smoothly. At activeTime 0.25, t is 0.5, alpha is 0.5 and y advances 30
                // instead of 60.
                if(activeTime < ANIMATE_ACTIVE_TIME) {
                    final float t = activeTime / ANIMATE_ACTIVE_TIME;

                    final Color boarderColor = new Color(BOARDER_COLOR).mul(1, 1, 1, t);

                    drawObjective(world, objective, x, (viewport.getHeight() - y) * (1 - t) + y, boarderColor); //Interpolate
                    y -= (HEIGHT + VERTICAL_GAP) * (activeTime / ANIMATE_ACTIVE_TIME);
                } else {
                    drawObjective(world, objective, x, y, BOARDER_COLOR);
                    y -= HEIGHT + VERTICAL_GAP;
                }
            }
        }

        canvas.end();
    }

    private void drawObjective(final World world, final ObjectiveModel objective, float x, final float y, final Color boarderColor) {
        if(objective.getCompleteTime() > world.currentTime() + LINGER_TIME + ANIMATE_LEAVE_TIME) {
            //No point drawing, will be feed.
            return;
        }

        if(objective.isComplete()) {
            float completeTime = world.currentTime() - objective.getCompleteTime();
            // Constant-acceleration path x(t) = v t + a t²/2, solved so the box is 162.5 pixels
            // left at 1/6 s and 375 pixels right, just past the screen edge, at 0.5 s. The
            // formulas give a = 10350 and v = -1837.5.
            if(completeTime > LINGER_TIME) {
                //Box has timed out, float off.
                final float t1 = ANIMATE_LEAVE_TIME/3f;
                final float t2 = ANIMATE_LEAVE_TIME;

                final float d1 = -WIDTH/2; //Move it offscreen to drive float
                final float d2 = 375; //Offset distance traveled to reach final time

                final float a = (d1/t1 - d2/t2)/((.5f * t1) - (.5f * t2));
                final float v = ( d1/(.5f * t1 * t1) - d2/(.5f * t2 * t2) )/( 1f/(.5f * t1) - 1f/(.5f * t2) );

                final float t = (completeTime - LINGER_TIME);
                x+= v * (t) + (.5f * a * t * t);
            }

            // Flash alpha follows sin(pi * t / 1.5): 0 at completion, 1 at 0.75 s and 0 again at
            // 1.5 s, well before the 5 s slide begins.
            if(completeTime < ANIMATE_DONE_TIME) {
                //Draw complete flash
                final float alpha = (float)Math.sin(completeTime/ANIMATE_DONE_TIME * Math.PI);
                final Color fill = new Color(COMPLETE_COLOR).mul(1, 1, 1, alpha);
                canvas.drawRect(x, y, WIDTH, HEIGHT, fill, null);
            }

            //Draw a check in the box
            canvas.drawTexture(TextureIndex.get("check"), x + VERTICAL_GAP, y + HEIGHT/2f - CHECKBOX_SIZE/2f, CHECKBOX_SIZE, CHECKBOX_SIZE);
        }

        //Draw the boarder
        canvas.outlineRect(x, y, WIDTH, HEIGHT, boarderColor, null);
        canvas.outlineRect(x + VERTICAL_GAP, y + HEIGHT/2f - CHECKBOX_SIZE/2f, CHECKBOX_SIZE, CHECKBOX_SIZE, boarderColor, null);

        //Draw the text
        canvas.drawText(objective.getName(), FontIndex.get("objectiveTitle"), x + CHECKBOX_SIZE + VERTICAL_GAP * 2, y + 43);
        canvas.drawText(objective.getDescription(), FontIndex.get("objectiveDescription"), x + CHECKBOX_SIZE + VERTICAL_GAP * 2, y + 18);
    }

}
