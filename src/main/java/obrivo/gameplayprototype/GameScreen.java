package obrivo.gameplayprototype;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.audio.AudioInfo;
import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.controllers.AIController;
import obrivo.gameplayprototype.controllers.EnemyController;
import obrivo.gameplayprototype.controllers.HealthController;
import obrivo.gameplayprototype.controllers.HordeController;
import obrivo.gameplayprototype.controllers.LightController;
import obrivo.gameplayprototype.controllers.ObjectiveController;
import obrivo.gameplayprototype.controllers.ParticleManager;
import obrivo.gameplayprototype.controllers.PressureController;
import obrivo.gameplayprototype.controllers.TowerController;
import obrivo.gameplayprototype.controllers.UIInputController;
import obrivo.gameplayprototype.input.ActionController;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.InputController;
import obrivo.gameplayprototype.input.InputModel;
import obrivo.gameplayprototype.input.ViewportController;
import obrivo.gameplayprototype.json.JsonLoader;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.ParticlesModel;
import obrivo.gameplayprototype.model.UIMenu;
import obrivo.gameplayprototype.model.UIViewModel;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.model.overlay.OverlayContainerModel;
import obrivo.gameplayprototype.screen.LoseScreen;
import obrivo.gameplayprototype.screen.PauseMenuScreen;
import obrivo.gameplayprototype.screen.PopTransition;
import obrivo.gameplayprototype.screen.PushTransition;
import obrivo.gameplayprototype.screen.Transition;
import obrivo.gameplayprototype.screen.TransitionableScreen;
import obrivo.gameplayprototype.screen.WinScreen;
import obrivo.gameplayprototype.view.DebugRenderer;
import obrivo.gameplayprototype.view.GameCanvas;
import obrivo.gameplayprototype.view.ObjectiveRenderer;
import obrivo.gameplayprototype.view.Renderer;
import obrivo.gameplayprototype.view.UIRenderer;

/**
 * One level in play. It owns the world, its controllers and the input multiplexer, and reports
 * screen changes to the root through getTransition.
 */
public class GameScreen implements TransitionableScreen {
	
	/**
	 * A mutable flag shared by reference. The pause menu receives this object, so it can end the
	 * level, and this screen sees the change on its next update.
	 */
	public static class BooleanWrapper{
		public boolean value;
	}
	
	/**
	 * Starting scale and centre handed to the ViewportModel.
	 */
	public static final float INIT_SCALE = 35.0f;
	public static final float INIT_CENTER_X = 0.0f;
	public static final float INIT_CENTER_Y = 0.0f;	
	
	/**
	 * Renders the game world to the GameCanvas.
	 */
	private final Renderer renderer;	
	/**
	 * Renders debug information over the game world.
	 */
	private final DebugRenderer debugRenderer = new DebugRenderer();
	/**
	 * Renders UI elements.
	 */
	private final UIRenderer uiRenderer = new UIRenderer();
	/**
	 * Renders the Objectives.
	 */
	private final ObjectiveRenderer objectiveRenderer;
	/**
	 * If true, we render some debug stuff.  (See debugRenderer)
	 */
	private boolean debugRenderingEnabled = false;
	
	/**
	 * AssetLoader object that manages loading and unloading of assets
	 */
	private final AssetLoader assetLoader;
	/**
	 * Primary game view.
	 */
	private final GameCanvas canvas;
	
	/**
	 * EventQueue that is used by controllers for inter-controller communication.
	 */
	private final EventQueue eventQueue = new EventQueue();
	/**
	 * Controller that maps raw LibGDX input to abstract Actions that affect the game.
	 */
	private final InputController inputController = new InputController(eventQueue);
	/**
	 * Controller that applies actions to the world.
	 */
	private final ActionController actionController = new ActionController(eventQueue);
	/**
	 * Controller that maps zoom actions to viewport change.
	 */
	private final ViewportController viewportController = new ViewportController(eventQueue);
	/**
	 * Controller that contains the logic to handle objectives.
	 */
	private final ObjectiveController objectiveController = new ObjectiveController();
	/**
	 * Model that tracks whether the user has provided certain inputs this frame.
	 */
	private final InputModel inputState = new InputModel();
	/**
	 * Model the holds all the information necessary to render the game back end.
	 */
	private final World world;
	private final AIController aiController = new AIController();
	private final HealthController healthController = new HealthController();
	private final PressureController pressureController = new PressureController();
	private final TowerController towerController = new TowerController();
	private final HordeController hordeController = new HordeController();
	private final LightController lightController;
	private final ParticleManager particleManager;
	private final AudioManager audioManager;
	
	private final OverlayContainerModel overlay = new OverlayContainerModel();
	
	private final UIViewModel uiView = new UIViewModel(JsonProperty.getInstance("uiMenu", UIMenu.class));
	private final ViewportModel viewport = new ViewportModel(INIT_SCALE, INIT_CENTER_X, INIT_CENTER_Y);
	private final UIInputController uiInputController;
	private final EnemyController enemyController = new EnemyController();

	private final InputMultiplexer multiplexer;
	
	/**
	 * Pending transition, cleared when getTransition reads it. While it is set, update skips the
	 * win, loss and pause checks.
	 */
	private Transition nextScreen = null;
	
	private BooleanWrapper quitting;
	
	/**
	 * Construct a new GameScreen
	 * 
	 * @param canvas GameCanvas to be used by the screen
	 */
	public GameScreen(GameCanvas canvas, AssetLoader assetLoader, String filename) {
		this.assetLoader = assetLoader;
		this.canvas = canvas;
		renderer = new Renderer(canvas, assetLoader);
		objectiveRenderer = new ObjectiveRenderer(assetLoader, canvas);
		// TODO: this shouldn't be loading the level, we should probably pass a built
		// World object instead
		world = JsonLoader.getInstance().loadObject(Gdx.files.internal(filename), World.class);
		audioManager = new AudioManager(JsonProperty.getInstance("audio", AudioInfo.class), assetLoader); 
		
		uiInputController = new UIInputController(uiView, audioManager, eventQueue);
		multiplexer = new InputMultiplexer();
		
		// The UI listener is added before the game input listener, so it sees each event first.
		// The multiplexer stops at the first processor that returns true.
		multiplexer.addProcessor(uiInputController.getListener());
		multiplexer.addProcessor(inputController.getListener());

		// All handlers are registered here, before the first update drains the event queue.
		actionController.registerHandlers(world, inputState, overlay, audioManager);
		actionController.registerActionHandlers(world);
		inputController.registerHandlers();
		viewportController.registerHandlers(viewport);
		uiInputController.registerHandlers(inputState);
		objectiveController.registerHandlers(eventQueue, world, audioManager);
		
		lightController = new LightController(world);
		particleManager = new ParticleManager(world, JsonProperty.getInstance("particleEffects", ParticlesModel.ParticleEffectInfos.class));
		multiplexer.addProcessor(new InputAdapter() {
			@Override
			public boolean keyUp( int keycode ) {
				return false;
			}
		});
		quitting = new BooleanWrapper();
		quitting.value = false;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * `delta` is the time in seconds since the last frame. While fast-forwarding,
	 * the world is stepped at double speed.
	 */
	@Override
	public void update(float delta) {
		// World time step. It is doubled when fast-forwarding, so 0.016 s becomes 0.032 s. The UI,
		// viewport, audio and objectives still get the real delta and do not speed up.
		float wdelta = delta;
		if (inputState.isFastForwarding()) {
			wdelta *= 2;
		}
		
		uiInputController.update(viewport);
		viewportController.update(viewport, delta);
		actionController.update(world, inputState);

		// The order of controller updates is important
		while(eventQueue.hasEvents()) {
			eventQueue.processNext();
		}		
		pressureController.update(world.elements, wdelta);
		aiController.update(wdelta, world);
		towerController.update(wdelta, world, audioManager, particleManager.getModel());
		hordeController.update(wdelta, world);
		healthController.update(wdelta, world, audioManager);
		enemyController.update(wdelta, world);
		viewport.update();
		world.step(wdelta);
		
		audioManager.update(delta, viewport);
		
		particleManager.update(wdelta, world, audioManager);
		renderer.update(wdelta);	
		objectiveController.update(delta, world, audioManager);
		
		// Set by the pause menu, or by a win or loss below. Once a pushed screen pops back to this
		// one, this pops the level too.
		if(quitting.value){
			nextScreen = new PopTransition();
		}
		
		// Only checked when no transition is already pending this frame.
		if (nextScreen == null) {
			switch(world.getState())
			{
			case LOSS:
				nextScreen = new PushTransition(new LoseScreen(canvas, assetLoader,world, viewport, 
						lightController.getLightTexture(), particleManager.getModel()));
				// Makes the level pop itself once the win or lose screen returns here.
				quitting.value = true;
				break;
			case WIN:
				
				nextScreen = new PushTransition(new WinScreen(canvas, assetLoader,world, viewport, 
						lightController.getLightTexture(), particleManager.getModel()));
				quitting.value = true;
			default:
				break;
			}
		}
		

		// Pause is only considered if no quit, win or loss transition was raised this frame.
		if (nextScreen == null) {
			switch(uiInputController.getTransition())
			{
			case PAUSE:
				// The shared quitting flag lets the pause menu end the level.
				nextScreen = new PushTransition(new PauseMenuScreen(canvas, assetLoader, world, viewport, 
					lightController.getLightTexture(), particleManager.getModel(), quitting));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Renders the world, optional debug data, the UI and the objectives.
	 */
	@Override
	public void draw() {
		// Draw order sets layering: world, then debug data, then UI, then objectives on top.
		renderer.render(viewport, world.elements, overlay, lightController.getLightTexture(), particleManager.getModel());
		if (debugRenderingEnabled) {
			debugRenderer.render(world.physical.getDebugRenderData(), viewport);
		}
		uiRenderer.render(assetLoader, viewport, uiView);
		objectiveRenderer.render(world, viewport);
	}
	
	@Override
	public Transition getTransition() {
		// Hands out each transition once. Any later call returns null until a new one is set.
		Transition next = nextScreen;
		nextScreen = null;
		return next;
	}
	
	@Override
	public InputProcessor getInputProcessor() {
		return multiplexer;
	}
	
	@Override
	public void resize(int width, int height) {
		viewport.setScreenSize(width, height);
	}
	
	@Override
	public void dispose() {
		renderer.dispose();
		debugRenderer.dispose();
		uiRenderer.dispose();
		audioManager.dispose();
	}
}
