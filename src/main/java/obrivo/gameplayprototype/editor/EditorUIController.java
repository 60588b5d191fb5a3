/*
 * Turns keyboard and mouse input into editor tool choices across two menus: the base action menu
 * and the editor extension menu. Keys and menu clicks push ACTION_CHANGED and ACTION_CHANGED_EXT
 * events onto the shared event queue. The handlers added by registerHandlers then mark the
 * matching buttons as selected. update must be called with the current viewport before input
 * arrives, because the listener flips screen y against the stored height. Enter sets a pause
 * request that shouldOpenPause reports once.
 */
package obrivo.gameplayprototype.editor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.editor.InputModelExt.ActionExt;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.input.InputModel;
import obrivo.gameplayprototype.input.InputModel.Action;
import obrivo.gameplayprototype.model.UIMenu;
import obrivo.gameplayprototype.model.ViewportModel;

public class EditorUIController {
  private final AudioManager audioManager;
  private final EventQueue eventQueue;

  private final InputProcessor listener = new MenuInputListener();

  private final UIMenu<Action> menu;
  private final UIMenu<ActionExt> menuExt;

  /**
   * Viewport height in screen pixels, refreshed by update. Input y grows downward while the menus
   * are hit-tested from the bottom, so every handler passes height - screenY.
   */
  private float height;
  private boolean openPause = false;
  private boolean openToolbox = true;

  public EditorUIController(EventQueue eventQueue, AudioManager audioManager,
                            UIMenu<Action> menu, UIMenu<ActionExt> menuExt) {
    this.eventQueue = eventQueue;
    this.audioManager = audioManager;
    this.menu = menu;
    this.menuExt = menuExt;
  }

  public InputProcessor getListener() {
    return listener;
  }

  /**
   * Reads and clears the flag, so one Enter press makes exactly one call return true.
   */
  public boolean shouldOpenPause() {
    boolean ret = openPause;
    openPause = false;
    return ret;
  }

  public boolean shouldOpenToolbox() {
    return openToolbox;
  }

  public void registerHandlers(InputModel input, InputModelExt inputExt) {
    // A base action change also resets the extension menu to NORMAL_ACTION. The keys push the base
    // event before the extension event, so if events are handled in push order, the later
    // extension selection wins.
    eventQueue.addHandler(EventType.ACTION_CHANGED, action -> {
      menu.select(action);
      menuExt.select(ActionExt.NORMAL_ACTION);
    });

    eventQueue.addHandler(EventTypeExt.ACTION_CHANGED_EXT, action -> {
      menuExt.select(action);
    });
  }

  public void update(ViewportModel view) {
    height = view.getHeight();
  }

  private class MenuInputListener implements InputProcessor {
    @Override
    public boolean keyTyped(char c) {
      return false;
    }

    @Override
    public boolean keyDown(int keyCode) {
      // Each shortcut key picks the base SELECT action together with an extension tool. The method
      // returns false even for handled keys, so later input processors still receive them.
      switch (keyCode) {
        case Keys.W:
          eventQueue.push(EventType.ACTION_CHANGED, Action.SELECT);
          eventQueue.push(EventTypeExt.ACTION_CHANGED_EXT, ActionExt.WALL);
          break;
        case Keys.S:
          eventQueue.push(EventType.ACTION_CHANGED, Action.SELECT);
          eventQueue.push(EventTypeExt.ACTION_CHANGED_EXT, ActionExt.SPAWN);
          break;
        case Keys.N:
          eventQueue.push(EventType.ACTION_CHANGED, Action.SELECT);
          eventQueue.push(EventTypeExt.ACTION_CHANGED_EXT, ActionExt.VENT);
          break;
        case Keys.ENTER:
          openPause = true;
          break;
        default:
          break;
      }
      return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
      return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
      // The base menu is tested first. On a hit, the extension menu is deselected and reset to
      // NORMAL_ACTION, so only one button shows as chosen. Returning true consumes the touch.
      if (menu.select(screenX, height - screenY)) {
        menuExt.deselect();
        audioManager.addUIEvent(AudioManager.SoundEventType.BUTTON_CLICKED);
        eventQueue.push(EventType.ACTION_CHANGED, menu.getSelectedData());
        eventQueue.push(EventTypeExt.ACTION_CHANGED_EXT, ActionExt.NORMAL_ACTION);
        return true;
      }
      // On an extension hit, the base action is forced to SELECT, the same pair that the W, S and
      // N keys push.
      if (menuExt.select(screenX, height - screenY)) {
        menu.deselect();
        audioManager.addUIEvent(AudioManager.SoundEventType.BUTTON_CLICKED);
        eventQueue.push(EventType.ACTION_CHANGED, Action.SELECT);
        eventQueue.push(EventTypeExt.ACTION_CHANGED_EXT, menuExt.getSelectedData());
        return true;
      }
      return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      // A release over either menu is consumed, so a menu click never reaches the world below it.
      return menu.isMouseIn(screenX, height - screenY) || menuExt.isMouseIn(screenX, height - screenY);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
      return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
      // Uses |= rather than || so both menus update their highlight even when the first one
      // already reports a hit.
      boolean highlighted = false;
      highlighted |= menu.highlight(screenX, height - screenY);
      highlighted |= menuExt.highlight(screenX, height - screenY);
      if (highlighted) {
        audioManager.addUIEvent(AudioManager.SoundEventType.BUTTON_HOVERED);
      }
      return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
      return false;
    }
  }
}
