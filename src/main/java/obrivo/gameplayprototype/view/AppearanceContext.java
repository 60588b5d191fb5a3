/*
 * Converts texture pixel sizes into game-world sizes and keeps a running game clock that package
 * code advances with addGameTime and readers query with getGameTime.
 */
package obrivo.gameplayprototype.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.asset.TextureIndex;

public class AppearanceContext {
private final AssetLoader assetLoader;
    /** Number of meters per pixel of texture. */
    private final float gameScale = 1f/16f;

    private float gameTime = 0;

    AppearanceContext(final AssetLoader assetLoader) {
        this.assetLoader = assetLoader;
    }

    void addGameTime(final float dt) {
        gameTime += dt;
    }

    /**
     * Writes the size into out rather than returning one; a 32-pixel-wide texture at scale 2
     * becomes 32 * 1/16 * 2 = 4 meters wide.
     */
    public void getGameTextureSize(final Rectangle out, final TextureIndex texture, final float scale) {
        final Texture t = assetLoader.getTexture(texture);
        out.setSize(t.getWidth() * gameScale * scale, t.getHeight() * gameScale * scale);
    }

    public float getGameTime() {
        return gameTime;
    }
}
