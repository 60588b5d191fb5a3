/*
 * Runs the game as a stack of screens, where the last screen in the queue is the active one. After
 * each frame, that screen's pending transition either pushes a new screen on top or pops back to
 * the one beneath it. Input goes through one shared multiplexer, which always offers it to a debug
 * handler first and then to the active screen's processor.
 */
package obrivo.gameplayprototype;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.Queue;

import obrivo.gameplayprototype.json.JsonLoader;
import obrivo.gameplayprototype.screen.LoadingScreen;
import obrivo.gameplayprototype.screen.PushTransition;
import obrivo.gameplayprototype.screen.Transition;
import obrivo.gameplayprototype.screen.TransitionableScreen;

public class GdxRoot extends Game {
	
	private final Queue<TransitionableScreen> screens = new Queue<>();
	
	private final InputMultiplexer multiplexer = new InputMultiplexer();
	
	@Override
	public void create() {
		Box2D.init();
		// The multiplexer is installed once here, and activateScreen only refills it, so later
		// screen changes need no new call to Gdx.input.
		Gdx.input.setInputProcessor(multiplexer);
		// Properties are loaded before any screen exists, because screens such as GameScreen read
		// them through JsonProperty while being built.
		reloadJson();
		// Attempt to load all required assets
		TransitionableScreen screen = new LoadingScreen();
		activateScreen(screen);
		screens.addLast(screen);
	}
	
	@Override
	public void render() {
		super.render();
		
		// The top screen is asked for its transition after it has updated and drawn. GameScreen
		// clears its pending value when asked, so each transition is handled once.
		Transition transition = screens.last().getTransition();
		if(transition != null) {
			switch(transition.getType()) {
			case PUSH:
				PushTransition t = (PushTransition) transition;
				activateScreen(t.screen);
				screens.addLast(t.screen);
				break;
			case POP:
				// On pop, the screen beneath is reactivated first and then told which screen it
				// returned from. The popped screen is disposed only after returnedFrom, so that
				// call can still read it.
				TransitionableScreen prev = screens.removeLast();
				TransitionableScreen next = screens.last();
				activateScreen(next);
				next.returnedFrom(prev);
				prev.dispose();
			}
		}
	}
	
	private void activateScreen(TransitionableScreen screen) {
		// Clearing drops the previous screen's processor, so a covered screen gets no input. The
		// debug processor is re-added ahead of the screen's so it sees keys first.
		multiplexer.clear();
		multiplexer.addProcessor(debugInputProcessor);
		InputProcessor input = screen.getInputProcessor();
		if(input != null) {
			multiplexer.addProcessor(input);
		}
		setScreen(screen);
	}
	
	private void reloadJson() {
		JsonLoader loader = JsonLoader.getInstance();
		loader.clearGlobalProperties();
		loader.loadGlobalProperties(Gdx.files.internal("properties.json"));
		loader.loadGlobalProperties(Gdx.files.internal("balance.json"));
	}
	
	private final InputProcessor debugInputProcessor = new InputAdapter() {
		@Override public boolean keyUp( int keycode ) {
			// Releasing the apostrophe key reloads both property files while running and consumes
			// the event so the screen never gets it. Every other key passes through.
			if(keycode == Keys.APOSTROPHE) {
				reloadJson();
				return true;
			}
			return false;
		}
	};
}
