/*
 * A libGDX Screen that splits each frame into update and then draw, exposes an input processor,
 * and is polled for a pending Transition. The lifecycle hooks show, hide, pause and resume default
 * to doing nothing.
 */
package obrivo.gameplayprototype.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

public interface TransitionableScreen extends Screen {
    Transition getTransition();
    default void returnedFrom(TransitionableScreen screen) {};

    InputProcessor getInputProcessor();

    void update(float dt);
    void draw();

    @Override
    default void render(float dt) {
        // Update runs first, so each frame draws the state after dt.
        update(dt);
        draw();
    }

    @Override
    default void show() {

    }

    @Override
    default void hide() {

    }

    @Override
    default void pause() {

    }

    @Override
    default void resume() {

    }
}
