package obrivo.gameplayprototype.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

/**
 * Turns libGDX callbacks into queued events. Handlers run when the queue is processed, not inside
 * the callbacks.
 */
public class InputController {
  private final EventQueue eventQueue;
  private final InputProcessor listener;

  /**
   * Press position, reused as the drag start because the first drag callback already reports a
   * moved position.
   */
  private int lastClickX;
  private int lastClickY;
  private boolean isDragging = false;

  public InputController(EventQueue eventQueue) {
    this.eventQueue = eventQueue;
    listener = new GameInputProcessor();
    // push the current position to prime mouse state
    eventQueue.push(EventType.MOUSE_MOVED, Gdx.input.getX(), Gdx.input.getY());
  }

  public InputProcessor getListener() {
    return listener;
  }

  public void registerHandlers() {
    // viewport changed events don't include mouse position
    // push an event to update the state
    eventQueue.addHandler(
            EventType.VIEWPORT_CHANGED,
            (empty) -> eventQueue.push(EventType.MOUSE_MOVED, Gdx.input.getX(), Gdx.input.getY()));
  }

  private class GameInputProcessor implements InputProcessor {
    @Override
    public boolean keyDown(int keycode) {
      eventQueue.push(EventType.KEY_PRESSED, keycode);
      // Returning false lets later processors in a multiplexer also receive the input.
      return false;
    }

    @Override
    public boolean keyUp(int keycode) {
      eventQueue.push(EventType.KEY_RELEASED, keycode);
      return false;
    }

    @Override
    public boolean keyTyped(char character) {
      return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
      // pointer is ignored, so all pointers share the press position and the drag flag.
      eventQueue.push(EventType.MOUSE_PRESSED, button, screenX, screenY);
      lastClickX = screenX;
      lastClickY = screenY;
      return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      eventQueue.push(EventType.MOUSE_RELEASED, button, screenX, screenY);
      // also send drag end event if we were dragging
      if (isDragging) eventQueue.push(EventType.MOUSE_DRAG_END, screenX, screenY);
      // safe to do. if released, not dragging.
      isDragging = false;
      return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
      // Drags also count as moves so the position stays current; the move is queued before the
      // drag start.
      eventQueue.push(EventType.MOUSE_MOVED, screenX, screenY);
      // send drag start event if we weren't already dragging
      if (!isDragging)
        eventQueue.push(EventType.MOUSE_DRAG_START, lastClickX, lastClickY);
      // dragging continues until the button is released
      isDragging = true;
      return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
      eventQueue.push(EventType.MOUSE_MOVED, screenX, screenY);
      return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
      eventQueue.push(EventType.MOUSE_SCROLLED, (int) amountY);
      return false;
    }
  }
}
