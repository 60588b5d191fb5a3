/*
 * Draws a pipe blueprint as a texture strip laid along the line between the two endpoints, using
 * the affine that TransformUtils builds from them. The strip's length is the full distance times
 * the blueprint's percent. The texture repeats along the strip instead of stretching, and its
 * offset comes from the full pipe length, so the pattern stays in place while the strip lengthens.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.PipeBlueprintModel;
import obrivo.gameplayprototype.util.TransformUtils;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class PipeBlueprintAppearance2 extends Appearance<PipeBlueprintModel> {

    private Color color = new Color();
    private float line_width = 1f;
    private float scale = 1f;
    private TextureIndex texture = new TextureIndex();

    private final Affine2 affineCache = new Affine2();
    private final Rectangle srcRect = new Rectangle(0, 0, 0, 0);
    private final Rectangle destRect = new Rectangle(0, 0, 0, 0);

    @Override
    public void draw(PipeBlueprintModel element, GameCanvas canvas, AppearanceContext context) {
        BuildingModel endA = element.getEndpoint();
        BuildingModel endB = element.getOther().getEndpoint();
        TransformUtils.setAffineFromVectors(affineCache,
                endA.getX(), endA.getY(), endB.getX(), endB.getY());
        float pipelen = Vector2.len(endA.getX() - endB.getX(), endA.getY() - endB.getY());
        // For example, endpoints 10 apart at percent 0.5 give a strip 5 long.
        float len = pipelen * element.getPercent();

        context.getGameTextureSize(destRect, texture, scale);
        // Source width is counted in texture repeats: with tiles 2 wide, a 5-long strip repeats
        // the texture 2.5 times. The tile width must be read here, before destRect.width is
        // replaced below.
        srcRect.width = len / destRect.width;
        srcRect.height = 1;
        // Puts texture coordinate 0.5 at the middle of the full pipe, so pipelen 10 with tile
        // width 2 starts at -2. Using pipelen rather than len keeps the pattern from sliding as
        // percent grows.
        srcRect.x = 0.5f - 0.5f * pipelen / destRect.width;
        destRect.width = len;
        // A half-height offset centers the strip's thickness on the line.
        destRect.y = -destRect.height / 2f;
        canvas.drawTexture(texture, srcRect, destRect, affineCache, Color.WHITE);
    }
}
