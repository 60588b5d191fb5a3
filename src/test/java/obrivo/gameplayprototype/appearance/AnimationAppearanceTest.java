/*
 * Draws the animated base and enemy appearances onto a GameCanvas whose drawTexture only records a
 * copy of each transform. It then checks the translation parts of those transforms, m02 and m12,
 * against the model's position and orientation. GdxTestSupport must start first, so the canvas and
 * textures can be made.
 */
package obrivo.gameplayprototype.appearance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.asset.TextureIndex;
import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.BaseModel;
import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.view.GameCanvas;

/**
 * The animated base and enemy appearances, drawn onto a canvas that keeps each transform.
 */
class AnimationAppearanceTest {

    private final List<Affine2> drawn = new ArrayList<>();
    private final GameCanvas canvas = new GameCanvas() {
        @Override
        public void drawTexture(TextureIndex index, Rectangle srcRect, Rectangle dstRect, Affine2 transform, Color color) {
            // A copy, so each entry keeps the transform as it was at that draw, even if the
            // appearance reuses the object.
            drawn.add(new Affine2(transform));
        }
    };

    @BeforeAll
    static void start() {
        GdxTestSupport.start();
    }

    @Test
    void theSatelliteTurnsOnItsBase() {
        new CommsBaseAnimationAppearance<>().draw(new BaseModel(4, 2), canvas, null);
        // The first texture drawn sits at the base's position, (4, 2).
        assertEquals(4, drawn.get(0).m02, 1e-4f);
        assertEquals(2, drawn.get(0).m12, 1e-4f);
    }

    @Test
    void theToothTurnsWithItsEnemy() {
        EnemyModel enemy = new EnemyModel(new PathData(new ArrayList<>()), 0, 0, null);
        new World().addElement(enemy);
        EnemyAnimationAppearance<?> appearance = new EnemyAnimationAppearance<>();
        appearance.draw(enemy, canvas, null);
        // The same appearance draws again after a quarter turn, giving two transforms to compare.
        enemy.setOrientation(MathUtils.HALF_PI);
        appearance.draw(enemy, canvas, null);
        // A quarter turn of the enemy takes the tooth's offset (x, y) to (-y, x).
        assertEquals(-drawn.get(0).m12, drawn.get(1).m02, 1e-4f);
        assertEquals(drawn.get(0).m02, drawn.get(1).m12, 1e-4f);
    }
}
