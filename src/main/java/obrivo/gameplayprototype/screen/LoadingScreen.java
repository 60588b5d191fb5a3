/*
 * Startup screen that points the asset loader at the "assets" JSON property and forces three
 * classes to load, then hands straight off to a main menu built on its own canvas and loader. It
 * takes no input, and its update, draw, resize and dispose do nothing.
 */
package obrivo.gameplayprototype.screen;

import com.badlogic.gdx.InputProcessor;

import obrivo.gameplayprototype.asset.AssetInfo;
import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.view.GameCanvas;

/**
 * A screen that is used to load assets and perform classloading for the game.
 */
public class LoadingScreen implements TransitionableScreen {
    private final GameCanvas canvas = new GameCanvas();

    private static final JsonProperty<AssetInfo> assets =
            JsonProperty.getInstance("assets", AssetInfo.class);
    private final AssetLoader assetLoader = new AssetLoader();

    public LoadingScreen(){
        assetLoader.setAssetInfo(assets.get());

        try {
            // Class.forName initializes each named class; if one is missing, a stack trace is
            // printed, any named after it in this block are skipped, and startup goes on.
            Class.forName("obrivo.gameplayprototype.model.container.ElementType");
            Class.forName("obrivo.gameplayprototype.editor.SpawnHandleModel");
            Class.forName("obrivo.gameplayprototype.editor.WallHandleModel");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Transition getTransition() {
        // Every call builds a new main menu and a new transition.
        return new PushTransition(new MainMenuScreen(canvas, assetLoader));
    }

    @Override
    public InputProcessor getInputProcessor() {
        return null;
    }

    @Override
    public void update(float dt) {
        // Do nothing
    }

    @Override
    public void draw() {
        // Do nothing
    }

    @Override
    public void resize(int width, int height) {
        // Do Nothing
    }

    @Override
    public void dispose() {
        // Do nothing
    }
}
