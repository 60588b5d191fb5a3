package obrivo.gameplayprototype.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.view.GameCanvas;

/**
 * A Screen which draws a main menu
 */
public class MainMenuScreen extends UIScreen {
    /**
     * Near-black opaque tint passed to the base UI screen.
     */
    private static final Color TINT = new Color(0.1f, 0.1f, 0.1f, 1.0f);

    private final AssetLoader assetLoader;
    private final GameCanvas canvas;
    /**
     * Set in createUI, which runs inside the UIScreen constructor, so it has no initializer.
     */
    private Texture logo;

    public MainMenuScreen(GameCanvas canvas, AssetLoader assetLoader) {
        super(canvas, assetLoader, TINT);
        this.assetLoader = assetLoader;
        this.canvas = canvas;
    }

    @Override
    protected void createUI(Stage stage, Skin skin) {
        Table table = new Table();
        stage.addActor(table);
        table.setFillParent( true );

        //centre icon
        logo = new Texture("sprites/Division12LogoAlphaOutlinedWhite.png");
        Image img = new Image(logo);
        float scale = 0.12f;
        // The logo is sized from 5040x1008 scaled by 0.12, giving 604.8x120.96.
        table.add(img).width(5040f*scale).height(1008f*scale);

        table.row();

        //button to start new game
        TextButton newbtn = new HoverTextButton("New Game", skin);
        table.add(newbtn).minWidth(200f).minHeight(50f).padBottom(20f);

        table.row();

        //button to open the level editor
        TextButton editorbtn = new HoverTextButton("Level Editor", skin);
        table.add(editorbtn).minWidth(200f).minHeight(50f).padBottom(20f);

        table.row();

        //button to quit the game
        TextButton quitbtn = new HoverTextButton("Quit Game", skin);
        table.add(quitbtn).minWidth(200f).minHeight(50f).padBottom(20f);

        table.row();

        newbtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // New Game opens level select in play mode; false keeps the editor off this
                // path.
                setTransition(new PushTransition(new LevelSelectScreen(canvas, assetLoader, false)));

            }
        });

        editorbtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The same level select, opening the chosen map in the editor.
                setTransition(new PushTransition(new LevelSelectScreen(canvas, assetLoader, true)));
            }
        });

        quitbtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Exits the whole application, not just this screen.
                Gdx.app.exit();
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        logo.dispose();
    }
}
