/*
 * Draws a projectile as a texture strip stretched along its path from start to end, placed by the
 * affine that TransformUtils builds from the two points. The texture repeats along the strip
 * rather than being stretched, and it is centered on the path's midpoint.
 */
package obrivo.gameplayprototype.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.model.ProjectileModel;
import obrivo.gameplayprototype.util.TransformUtils;
import obrivo.gameplayprototype.view.AppearanceContext;
import obrivo.gameplayprototype.view.GameCanvas;

public class ProjectileAppearance extends Appearance<ProjectileModel> {

    private float scale = 1f;
    private TextureIndex texture = new TextureIndex();

    private final Affine2 affineCache = new Affine2();
    private final Rectangle srcRect = new Rectangle();
    private final Rectangle destRect = new Rectangle();

    @Override
    public void draw(ProjectileModel projectile, GameCanvas canvas, AppearanceContext context) {
        TransformUtils.setAffineFromVectors(affineCache,
                projectile.startX, projectile.startY, projectile.endX, projectile.endY);

        float len = Vector2.len(projectile.startX - projectile.endX, projectile.startY - projectile.endY);
        // From this sizing, only the height and the width of one texture repeat are used. The
        // width is read below and then replaced by the path length.
        context.getGameTextureSize(destRect, texture, scale);
        srcRect.width = len / destRect.width;
        srcRect.height = 1;
        // Centers the texture: for len 6 and tile width 2 the source spans -1 to 2, so coordinate
        // 0.5 lands at the middle of the strip.
        srcRect.x = 0.5f - 0.5f * len / destRect.width;
        destRect.width = len;
        // A half-height offset centers the strip's thickness on the path.
        destRect.y = -destRect.height / 2f;
        canvas.drawTexture(texture, srcRect, destRect, affineCache, Color.WHITE);
    }
}
