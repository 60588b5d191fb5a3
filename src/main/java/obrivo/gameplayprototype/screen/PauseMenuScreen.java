/*
 * Pause overlay: redraws the frozen game world through its own renderer, then a "game paused"
 * header and two buttons on a tinted UI. Both buttons pop this screen and write the player's
 * choice into a flag shared with the game screen, true for main menu and false for resume. A touch
 * the table's listener has not flagged also pops, leaving that flag as it was. createUI runs from
 * the UIScreen constructor, before this class's fields are set.
 */
package obrivo.gameplayprototype.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import obrivo.gameplayprototype.GameScreen;
import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.model.ParticlesModel;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.model.overlay.OverlayContainerModel;
import obrivo.gameplayprototype.view.GameCanvas;
import obrivo.gameplayprototype.view.Renderer;

public class PauseMenuScreen extends UIScreen{
    private AssetLoader assetLoader;

    private World world;
    private final Renderer renderer;
    private final OverlayContainerModel overlays = new OverlayContainerModel();
    private static final Color OVERLAY_TINT = new Color(0.3f, 0.3f, 0.35f, 0.5f);
    private GameCanvas canvas;
    private final ViewportModel viewport;
    /**
     * Set by the table's touch listener, then read and cleared by the stage's, within the same
     * touch.
     */
    private boolean tableInput = false;
    private Texture lightTexture;
    private ParticlesModel particlesModel;
    /**
     * Set in createUI, which runs inside the UIScreen constructor, so it has no initializer.
     */
    private Texture header;
    /**
     * Shared with the game screen; may be null, in which case the buttons only pop.
     */
    private GameScreen.BooleanWrapper quitting;

    public PauseMenuScreen(GameCanvas canvas, AssetLoader assetLoader, World world, ViewportModel viewport,
                           Texture lightTexture, ParticlesModel particlesModel, GameScreen.BooleanWrapper quitting){
        super(canvas, assetLoader, OVERLAY_TINT);
        this.world = world;
        this.canvas = canvas;
        this.assetLoader = assetLoader;
        this.viewport = viewport;

        this.lightTexture = lightTexture;

        this.particlesModel = particlesModel;

        renderer = new Renderer(canvas,assetLoader);
    // Assigned after super() has already run createUI, which works because the button listeners
    // read it only when clicked.
    this.quitting = quitting;
    }

    @Override
    protected void createUI(Stage stage, Skin skin) {
        Table table = new Table();
        stage.addActor(table);
        table.setFillParent( true );

        //header
        header = new Texture("sprites/gamePaused.png");
        Image img = new Image(header);
        float scale = 0.05f;
        // 252 by 50.4 pixels, the same 0.05 scale the lose screen uses.
        table.add(img).width(5040f*scale).height(1008f*scale).padBottom(20f);

        table.row();

        //button to return to game
        TextButton returnbtn = new HoverTextButton("Return To Game", skin);
        table.add(returnbtn).minWidth(200f).minHeight(50f).padBottom(20f);

        table.row();


        //button to return to main menu
        TextButton menubtn = new HoverTextButton("Main Menu", skin);
        table.add(menubtn).minWidth(200f).minHeight(50f).padBottom(20f);

        table.row();


        returnbtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setTransition(new PopTransition());
                if (quitting != null) {
                    quitting.value = false;
                }
            }
        });


        menubtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same pop as the return button, but sets the shared flag to true instead of
                // false.
                setTransition(new PopTransition());
                if (quitting != null) {
                    quitting.value = true;
                }
            }
        });

        //If table input is true, that means a button was pressed on the table and the screen shouldn't pop
        table.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                // Touches on the table's contents bubble through this listener before reaching the
                // stage root's listener, so the flag is already set when that one checks it;
                // returning false leaves the touch unhandled here.
                tableInput = true;
                return false;
            }
        });



        stage.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                // A touch anywhere else pops without writing the shared flag, so it keeps whatever
                // value it had.
                if (!tableInput){
                    setTransition(new PopTransition());

                }

                // Cleared on every touch so the next one starts unflagged.
                tableInput = false;
                return false;
            }
        });
    }

    @Override
    public void draw(){
        // World first, then the tinted UI over it.
        renderer.render(viewport,world.elements, overlays, lightTexture, particlesModel);
        super.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        header.dispose();
    }
}
