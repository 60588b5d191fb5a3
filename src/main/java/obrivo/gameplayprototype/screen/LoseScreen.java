/*
 * Shows a "mission failed" image and one button over the game world, which it redraws each frame
 * through its own renderer from the world, viewport, light texture and particles handed in. The UI
 * is built by createUI from inside the UIScreen constructor, so it runs before this class's fields
 * are assigned and must not use them. The button pops this screen off.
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

public class LoseScreen extends UIScreen{
    private AssetLoader assetLoader;

    private World world;
    private final Renderer renderer;
    /**
     * A fresh overlay container of this screen's own, not the game's overlays, is passed to the
     * renderer.
     */
    private final OverlayContainerModel overlays = new OverlayContainerModel();
    private static final Color OVERLAY_TINT = new Color(0.3f, 0.3f, 0.35f, 0.5f);
    private final ViewportModel viewport;
    private Texture lightTexture;
    private ParticlesModel particlesModel;
    /**
     * Set in createUI, which runs inside the UIScreen constructor, so it has no initializer.
     */
    private Texture losemsg;


    public LoseScreen(GameCanvas canvas, AssetLoader assetLoader, World world, ViewportModel viewport,
                      Texture lightTexture, ParticlesModel particlesModel){
        super(canvas, assetLoader, OVERLAY_TINT);
        this.world = world;
        this.assetLoader = assetLoader;
        this.viewport = viewport;

        this.lightTexture = lightTexture;

        this.particlesModel = particlesModel;

        // Its own renderer, built on the shared canvas and loader.
        renderer = new Renderer(canvas,assetLoader);
    }

    @Override
    protected void createUI(Stage stage, Skin skin) {
        Table table = new Table();
        stage.addActor(table);
        table.setFillParent( true );

        //centre icon
        losemsg = new Texture("sprites/missionFailed.png");
        Image img = new Image(losemsg);
        float scale = 0.05f;
        // Scaled to 5040*0.05 = 252 by 1008*0.05 = 50.4 pixels.
        table.add(img).width(5040f*scale).height(1008f*scale).padBottom(20f);

        table.row();

        //button to return to main menu
        TextButton returnbtn = new TextButton("Return To Main Menu", skin);
        table.add(returnbtn).minWidth(200f).minHeight(50f).padBottom(20f);

        table.row();


        returnbtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Pops this screen, so the screen beneath it shows next.
                setTransition(new PopTransition());

            }
        });
    }

    @Override
    public void draw(){
        // The world is rendered first so the tinted UI from super.draw lands on top of it.
        renderer.render(viewport,world.elements, overlays, lightTexture, particlesModel);
        super.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The texture made in createUI belongs to this screen and is freed here after
        // super.dispose.
        losemsg.dispose();
    }
}
