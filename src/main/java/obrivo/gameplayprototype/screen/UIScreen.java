/*
 * Base for scene2d menu screens. The constructor builds a Stage through the canvas and lets the
 * subclass fill it through createUI, and that stage is also the input processor. Each frame draws
 * a full-view tint rectangle with the stage on top of it, and a transition set by a UI callback is
 * held until it is polled.
 */
package obrivo.gameplayprototype.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.view.GameCanvas;

public abstract class UIScreen implements TransitionableScreen {
    private final GameCanvas canvas;
    private final AssetLoader assetLoader;
    private final Matrix4 projection = new Matrix4();
    private Color tint;
    private final Stage stage;
    private Transition nextTransition = null;

    public UIScreen(GameCanvas canvas, AssetLoader assetLoader, Color tint) {
        this.canvas = canvas;
        this.assetLoader = assetLoader;
        this.tint = tint;
        stage = canvas.makeStage(new ScreenViewport());
        // createUI runs inside this constructor, before any subclass field is assigned, so it must
        // rely only on its arguments.
        createUI(stage, assetLoader.getDefaultSkin());
    }

    protected abstract void createUI(Stage stage, Skin skin);

    protected void setTransition(Transition transition) {
        nextTransition = transition;
    }

    @Override
    public Transition getTransition() {
        // Hands out the pending transition once and clears it, so polling every frame does not
        // repeat it.
        if (nextTransition != null) {
            Transition t = nextTransition;
            nextTransition = null;
            return t;
        }
        return null;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return stage;
    }

    @Override
    public void update(float dt) {
        stage.act(dt);
    }

    @Override
    public void draw() {
        // An ortho projection over the unit square makes the 0..1 rectangle cover the whole view
        // at any window size.
        canvas.setProjectionMatrix(projection.setToOrtho2D(0, 0, 1, 1));
        canvas.begin(assetLoader);
        canvas.drawRect(0, 0, 1, 1, tint, null);
        canvas.end();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
