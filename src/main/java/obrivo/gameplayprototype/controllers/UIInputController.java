/*
 * Turns libGDX input into UI actions. The inner listener, returned by getListener, selects menu
 * entries on touch, highlights them on hover and requests a pause on Enter, queueing UI sounds as
 * it goes. A clicked action is pushed onto the event queue as ACTION_CHANGED, and the handler from
 * registerHandlers selects whatever action arrives on that event. update must supply the viewport
 * height so that screen y, which libGDX measures from the top, can be flipped into bottom-up menu
 * coordinates. A pause request waits in nextState until getTransition reads and resets it.
 */
package obrivo.gameplayprototype.controllers;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.input.InputModel;
import obrivo.gameplayprototype.model.UIViewModel;
import obrivo.gameplayprototype.model.ViewportModel;

public class UIInputController {
    private final UIInputListener listener;
    private final UIViewModel ui;
    private final EventQueue eventQueue;

    /**
     * This is the viewport height from the last update. It stays 0 until update runs, so flipped y
     * values before then are negative.
     */
    private float height;

    public enum StateTransition {
        NONE, PAUSE
    }

    private StateTransition nextState = StateTransition.NONE;

    public UIInputController (UIViewModel ui, AudioManager audioManager, EventQueue eventQueue) {
        this.listener = new UIInputListener(audioManager);
        this.eventQueue = eventQueue;
        this.ui = ui;
    }

    public void registerHandlers(InputModel input){
        // Actions pushed by touchDown below also come back through this handler.
        eventQueue.addHandler(EventType.ACTION_CHANGED, (action -> {ui.getMenu().select(action);}));
    }

    public InputProcessor getListener() {
        return listener;
    }

    public void update(ViewportModel view) {
        this.height = view.getHeight();
    }

    public StateTransition getTransition() {
        // Read-and-reset, so each PAUSE request is reported exactly once.
        StateTransition temp = nextState;
        nextState = StateTransition.NONE;
        return temp;
    }

    public class UIInputListener implements InputProcessor {

        InputModel.Action buildAction;
        AudioManager audioManager;

        public UIInputListener(AudioManager audioManager){
            this.audioManager = audioManager;
        }


        @Override
        public boolean keyDown (int keycode) {
            // Returning true marks Enter as consumed under the InputProcessor contract.
            if (keycode == Input.Keys.ENTER){
                nextState = StateTransition.PAUSE;
                return true;
            }
            return false;
        }

        @Override
        public boolean keyUp (int keycode) { return false; }

        @Override
        public boolean keyTyped (char character) { return false; }

        @Override
        public boolean touchDown (int screenX, int screenY, int pointer, int button) {
            // Flips y to bottom-up. For example, height 600 and screenY 100 give 500.
            boolean clicked = ui.getMenu().select(screenX, height-screenY);
            if(clicked){
                audioManager.addUIEvent(AudioManager.SoundEventType.BUTTON_CLICKED);
                eventQueue.push(EventType.ACTION_CHANGED, ui.getMenu().getSelectedData());
            }
            // Returning false for a miss lets the touch reach other input processors.
            return clicked;
        }

        @Override
        public boolean touchUp (int screenX, int screenY, int pointer, int button) {
            // check to see if inside. Ideally, could check if inside and still holding highlight.
            return ui.getMenu().isMouseIn(screenX, height-screenY);
        }

        @Override
        public boolean touchDragged (int screenX, int screenY, int pointer) {
            return false;
        }

        @Override
        public boolean mouseMoved (int screenX, int screenY) {
            // A hover sound plays only when highlight returns true. Returning false keeps mouse
            // movement visible to other processors.
            if(ui.getMenu().highlight(screenX, height-screenY)){
                audioManager.addUIEvent(AudioManager.SoundEventType.BUTTON_HOVERED);
            }
            return false;
        }

        @Override
        public boolean scrolled (float amountX, float amountY) {
            return false;
        }

    }
}
