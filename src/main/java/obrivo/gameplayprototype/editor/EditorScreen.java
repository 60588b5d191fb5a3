/*
 * Runs the level editor screen. The constructor loads the world from the level file, builds the
 * controllers around one shared event queue, registers their handlers and routes input through a
 * multiplexer. Each update drains the queue, rebuilds the path menu on the stage when the
 * selection, the menu's reload flag or the selected nest's path count changes, and then steps the
 * world. Drawing layers the game renderer, the editor overlay, optional debug shapes, both icon
 * menus and the stage. Once the shared quitting flag is set, the next transition check saves the
 * world back to the file and pops the screen.
 */
package obrivo.gameplayprototype.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import obrivo.gameplayprototype.GameScreen;
import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.audio.AudioInfo;
import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.editor.InputModelExt.ActionExt;
import obrivo.gameplayprototype.input.ActionController;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.InputController;
import obrivo.gameplayprototype.input.InputModel;
import obrivo.gameplayprototype.input.InputModel.Action;
import obrivo.gameplayprototype.input.ViewportController;
import obrivo.gameplayprototype.json.JsonLoader;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.UIMenu;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.model.overlay.OverlayContainerModel;
import obrivo.gameplayprototype.screen.PauseMenuScreen;
import obrivo.gameplayprototype.screen.PopTransition;
import obrivo.gameplayprototype.screen.PushTransition;
import obrivo.gameplayprototype.screen.Transition;
import obrivo.gameplayprototype.screen.TransitionableScreen;
import obrivo.gameplayprototype.view.DebugRenderer;
import obrivo.gameplayprototype.view.GameCanvas;
import obrivo.gameplayprototype.view.MenuRenderer;
import obrivo.gameplayprototype.view.Renderer;

/**
 * Game screen for the level editor.
 */
public class EditorScreen implements TransitionableScreen {
    /**
     * Starting zoom and centre of the editor viewport.
     */
    public static final float INIT_SCALE = 30f;
    public static final float INIT_CENTER_X = 0f;
    public static final float INIT_CENTER_Y = 0f;

    private final Renderer renderer;
    private final MenuRenderer basicUIRenderer = new MenuRenderer();
    private final MenuRenderer extUIRenderer = new MenuRenderer();
    private final LevelEditorRenderer levelEditorRenderer = new LevelEditorRenderer();
    private final DebugRenderer debugRenderer = new DebugRenderer();
    /**
     * Flipped by the semicolon key handler; while it is on, draw adds the physics debug shapes.
     */
    private boolean debugRenderingEnabled = false;

    private final AssetLoader assetLoader;
    private final GameCanvas canvas;

    private final InputModel input = new InputModel();
    private final InputModelExt inputExt = new InputModelExt();
    private final World world;
    /** Control which entity is selected and which ones are shown */
    private final OverlayContainerModel overlay = new OverlayContainerModel();
    /**
     * The editor's own selection, read by the editor action controller and the path menu; it is
     * kept apart from the basic overlay above.
     */
    private final OverlayContainerModelExt overlayExt = new OverlayContainerModelExt();

    /**
     * Icon menus for the basic and the editor actions, each read from a named JSON property at
     * construction.
     */
    private final UIMenu<Action> uiMenu = JsonProperty.getInstance("uiMenu", UIMenu.class).get();

    private final UIMenu<ActionExt> extUIMenu = JsonProperty.getInstance("uiMenuEditorExt", UIMenu.class).get();

    private final ViewportModel viewport = new ViewportModel(INIT_SCALE, INIT_CENTER_X, INIT_CENTER_Y);

    private final EventQueue eventQueue;
    private final InputController inputController;
    private final ViewportController viewportController;
    private final ActionController actionController;
    private final EditorUIController editorUIController;
    private final ActionControllerExt actionControllerExt;

    private final PathMenu pathMenu = new PathMenu();
    private final PathMenuModel pathMenuModel = new PathMenuModel();

    private final AudioManager audioManager;

    private final InputMultiplexer multiplexer;
    private final Stage stage;

    /**
     * Selection at the previous and at the current update; when they differ, the path menu is
     * rebuilt.
     */
    private PhysicalModel lastSelection = null;
    private PhysicalModel currentSelection = null;

    /**
     * Path counts of the selected nest at the last and at this update, compared so that adding a
     * path rebuilds the menu.
     */
    private int prevPathCount;
    private int currentPathCount;

    /**
     * Passed to the pause menu; getTransition saves and leaves once its value is true.
     */
    private GameScreen.BooleanWrapper quitting = new GameScreen.BooleanWrapper();

    /**
     * The level file, written back when the editor is left.
     */
    private final String filename;

    public EditorScreen(GameCanvas canvas, AssetLoader assetLoader, String filename) {
        // A single queue is shared by every controller, so an event pushed by one is handled by
        // the others.
        eventQueue = new EventQueue();
        inputController = new InputController(eventQueue);
        viewportController = new ViewportController(eventQueue);
        actionController = new ActionController(eventQueue);
        actionControllerExt = new ActionControllerExt(eventQueue);

        this.assetLoader = assetLoader;
        this.canvas = canvas;
        this.filename = filename;
        renderer = new Renderer(canvas, assetLoader);
        stage = canvas.makeStage(new ScreenViewport());

        audioManager = new AudioManager(JsonProperty.getInstance("audio", AudioInfo.class), assetLoader);
        editorUIController = new EditorUIController(eventQueue, audioManager, uiMenu, extUIMenu);

        // Processors are tried in order: stage widgets, the editor UI, general input, then the
        // debug key; an event stops at the first one that handles it.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(editorUIController.getListener());
        multiplexer.addProcessor(inputController.getListener());
        multiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {
                // Semicolon key toggles debug rendering
                if (keycode == Keys.SEMICOLON) {
                    debugRenderingEnabled = !debugRenderingEnabled;
                    return true;
                } else {
                    return false;
                }
            }

        });

        // The world is loaded before the controllers register, since their handlers capture it.
        world = JsonLoader.getInstance().loadObject(Gdx.files.internal(filename), World.class);

        editorUIController.registerHandlers(input, inputExt);
        inputController.registerHandlers();
        viewportController.registerHandlers(viewport);
        actionController.registerHandlers(world, input, overlay, audioManager);
        actionControllerExt.registerHandlers(world, overlayExt, input, inputExt, pathMenuModel);

        // Each nest loaded from the file gets a handle, just as a newly placed nest does, so it
        // can be selected.
        world.elements.get(ElementType.NEST).forEach(spawn -> world.addElement(new SpawnHandleModel(spawn)));
        pathMenu.createUI(stage, assetLoader.getDefaultSkin(), overlayExt, pathMenuModel);

        quitting.value = false;
    }

    @Override
    public void update(float delta) {
        // Read before the events run, so a selection change made while processing them shows up as
        // a difference at the next update.
        currentSelection = overlayExt.selected;

        viewport.update();
        viewportController.update(viewport, delta);
        editorUIController.update(viewport);

        // Drains the queue completely, including events that handlers push during this loop.
        while (eventQueue.hasEvents()) {
            eventQueue.processNext();
        }

        // The stage is cleared and rebuilt on a selection change, a reload request or a change in
        // the nest's path count; these checks can rebuild it more than once in a single update.
        if (currentSelection != lastSelection) {
            stage.clear();
            pathMenu.createUI(stage, assetLoader.getDefaultSkin(), overlayExt, pathMenuModel);
        }
        if (pathMenuModel.shouldReload()) {
            stage.clear();
            pathMenu.createUI(stage, assetLoader.getDefaultSkin(), overlayExt, pathMenuModel);
        }
        if (overlayExt.selected != null && overlayExt.selected.getType().is(SpawnHandleModel.TYPE)) {
            SpawnHandleModel spawnHandle = (SpawnHandleModel) overlayExt.selected;
            NestModel spawn = spawnHandle.getSpawner();
            currentPathCount = spawn.getPaths().length;
            if (currentPathCount != prevPathCount) {
                stage.clear();
                pathMenu.createUI(stage, assetLoader.getDefaultSkin(), overlayExt, pathMenuModel);
            }
            // prevPathCount only updates while a nest handle is selected, so switching to a nest
            // with a different count also triggers a rebuild.
            prevPathCount = currentPathCount;
        }

        world.step(delta);
        stage.act(delta);


        lastSelection = currentSelection;

    }

    @Override
    public void draw() {
        // The basic overlay goes to the game renderer, and the editor layer is drawn on top using
        // the editor overlay.
        renderer.render(viewport, world.elements, overlay, null, null);
        levelEditorRenderer.render(assetLoader, viewport, world.elements, overlayExt);
        if (debugRenderingEnabled) {
            debugRenderer.render(world.physical.getDebugRenderData(), viewport);
        }

        basicUIRenderer.render(assetLoader, viewport, uiMenu);
        extUIRenderer.render(assetLoader, viewport, extUIMenu);
        // The stage is drawn last, so the path menu appears above everything else.
        stage.draw();
    }

    @Override
    public InputProcessor getInputProcessor() {
        return multiplexer;
    }

    @Override
    public void resize(int width, int height) {
        viewport.setScreenSize(width, height);
        // The true argument recentres the stage camera on the new size.
        stage.getViewport().update(width, height,true);
    }

    @Override
    public void dispose() {
        renderer.dispose();
        levelEditorRenderer.dispose();
        basicUIRenderer.dispose();
        extUIRenderer.dispose();
        stage.dispose();
        audioManager.dispose();
    }

    @Override
    public Transition getTransition() {
        if (quitting.value) {
            // The game runs in the assets folder, so this is the file the game and the editor
            // load next.
            JsonLoader.getInstance().saveObject(world, Gdx.files.local(filename));
            return new PopTransition();
        } else if (editorUIController.shouldOpenPause()) {
            return new PushTransition(
                    new PauseMenuScreen(canvas, assetLoader, world, viewport,
                            null, null, quitting));
        } else {
            return null;
        }
    }
}
