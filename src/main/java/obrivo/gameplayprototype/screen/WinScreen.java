/*
 * Win overlay screen that renders the game world in its current state, covers it with a
 * translucent tint and shows a success image above a button. The button queues a PopTransition.
 * The world, viewport, light texture and particles are received from the caller and passed to a
 * Renderer on each draw.
 */
package obrivo.gameplayprototype.screen;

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
import obrivo.gameplayprototype.model.ParticlesModel;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.model.overlay.OverlayContainerModel;
import obrivo.gameplayprototype.view.GameCanvas;
import obrivo.gameplayprototype.view.Renderer;

public class WinScreen extends UIScreen {

    // ****** ATTRIBUTES ****** //
    // General Game Model
    private AssetLoader assetLoader;
    /**
     * Assigned after the super constructor returns, so createUI cannot use it.
     */
    private World world;

    // ********** UI ATTRIBUTES **********
    private final Renderer renderer;

    /**
     * Created here and only handed to the renderer during draw.
     */
    private final OverlayContainerModel overlays = new OverlayContainerModel();

    /**
     * Translucent grey-blue at alpha 0.5, so the world stays visible under the menu.
     */
    private static final Color OVERLAY_TINT = new Color(0.3f, 0.3f, 0.35f, 0.5f);

    // screen
    private final ViewportModel viewport;
    private Texture lightTexture;
    private ParticlesModel particlesModel;
    /**
     * Set in createUI, which runs inside the UIScreen constructor, so it has no initializer.
     */
    private Texture winmsg;

    public WinScreen(GameCanvas canvas, AssetLoader assetLoader, World world,
                      ViewportModel viewport, Texture lightTexture, ParticlesModel particlesModel) {
        super(canvas, assetLoader, OVERLAY_TINT);

        this.world = world;
        this.assetLoader = assetLoader;
        this.viewport = viewport;

        this.lightTexture = lightTexture;
        this.particlesModel = particlesModel;

        renderer = new Renderer(canvas, assetLoader);
    }

    @Override
    protected void createUI(Stage stage, Skin skin) {
        Table table = new Table();
        stage.addActor(table);
        table.setFillParent(true);

        // This screen creates the texture and releases it in dispose.
        winmsg = new Texture("sprites/missionSuccess.png");

        Image img = new Image(winmsg);
        // At 0.05 the 5040 by 1008 image is laid out at 252 by 50.4.
        float scale = 0.05f;
        table.add(img).width(5040 * scale).height(1008 * scale).padBottom(20);
        table.row();

        TextButton returnbtn = new TextButton("Return To Main Menu", skin);

        table.add(returnbtn).minWidth(200).minHeight(50).padBottom(20);
        table.row();

        returnbtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only queues the pop, which the next getTransition call returns and then clears.
                setTransition(new PopTransition());
            }
        });
    }

    @Override
    public void draw() {
        // The world is drawn first, so the tint and stage from super.draw cover it.
        renderer.render(viewport, world.elements, overlays, lightTexture, particlesModel);
        super.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the stage is disposed, because winmsg belongs to this screen and not to the
        // stage.
        winmsg.dispose();
    }
}
