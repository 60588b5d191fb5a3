/*
 * Runs a small tutorial step: a world holding one activated click objective, driven by its own
 * input controller, event queue, objective controller and audio manager, with a stage showing an
 * instruction label. Each update drains queued input events, steps the world, then updates
 * objectives, audio and the stage. Once the objective has been complete for more than two seconds
 * of world time, getTransition returns the transition given at construction, and on the next call
 * a pop.
 */
package obrivo.gameplayprototype.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.audio.AudioInfo;
import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.controllers.ObjectiveController;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.InputController;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.objectives.ClickObjective;
import obrivo.gameplayprototype.view.GameCanvas;
import obrivo.gameplayprototype.view.ObjectiveRenderer;

public class ObjectiveTutScreen implements TransitionableScreen {
    private final GameCanvas canvas;
    private final AssetLoader assetLoader;
    private final Transition finishTransition;
    private final World world;
    private final ClickObjective objective;


    //graphics
    private final ViewportModel viewport = new ViewportModel(1, 0, 0);
    private final ObjectiveRenderer objectiveRenderer;

    //controls
    private final AudioManager audioManager;
    /**
     * Given to the input controller and, through registerHandlers, to the objective controller.
     */
    private final EventQueue eventQueue = new EventQueue();
    private final InputController inputController = new InputController(eventQueue);
    private final ObjectiveController objectiveController = new ObjectiveController();

    //ui
    private final Stage stage;

    //screen management
    private boolean quitting = false;


    public ObjectiveTutScreen(GameCanvas canvas, AssetLoader assetLoader, Transition finishTransition) {
        this.canvas = canvas;
        this.assetLoader = assetLoader;
        this.finishTransition = finishTransition;


        objectiveRenderer = new ObjectiveRenderer(assetLoader, canvas);
        audioManager = new AudioManager(
                JsonProperty.getInstance("audio", AudioInfo.class),
                assetLoader
        );

        world = new World();
        objective = new ClickObjective("foo");
        world.addElement(objective);
        // Activated at once, at the new world's current time, so it is live from the first frame.
        objective.activate(world.currentTime());

        // Both sets of handlers are registered on the same queue before any update drains it.
        inputController.registerHandlers();
        objectiveController.registerHandlers(eventQueue, world, audioManager);

        stage = canvas.makeStage(new ScreenViewport());
        Table table = new Table();
        stage.addActor(table);
        table.setFillParent(true);
        Label label = new Label("Complete all the objectives at the top right.", assetLoader.getDefaultSkin());
        table.add(label);
        table.row();
    }

    @Override
    public Transition getTransition() {
        if (quitting) {
            return new PopTransition();
        }
        // Example: completed at world time 10, it returns finishTransition only once the time
        // passes 12; quitting then makes the following call pop.
        if (objective.isComplete() && objective.getCompleteTime() + 2.0f < world.currentTime()) {
            quitting = true;
            return finishTransition;
        }
        return null;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return inputController.getListener();
    }

    @Override
    public void update(float delta) {
        // All pending events are handled before the world steps, so this frame's input reaches the
        // objective before the controller update.
        while(eventQueue.hasEvents()) {
            eventQueue.processNext();
        }
        world.step(delta);
        objectiveController.update(delta, world, audioManager);
        audioManager.update(delta, viewport);

        stage.act(delta);
    }

    @Override
    public void draw() {
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The stage is drawn first and the objectives after, so they appear over the label.
        stage.draw();
        objectiveRenderer.render(world, viewport);
    }

    @Override
    public void resize(int width, int height) {
        // Both the objective viewport and the stage viewport track the window size; the stage's
        // camera is recentred.
        this.viewport.setScreenSize(width, height);
        this.stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        // Only the stage is disposed here.
        stage.dispose();
    }
}
