package obrivo.gameplayprototype.model;

/*
    Handles the state of user interaction with the screen. In particular, it tracks the
    selection state corresponding to the action taken.

    This data includes:
    
    isDragging: whether the user is currently dragging.
        
    hover: the x,y cordinates of the current cursor location (NOT NORMALIZED)
        
    touch: the x,y cordinated of the last known touch position (NOT NORMALIZED)

    release: a flag that is set when the release event is triggered.

    triggerAction: a flag which determines if the program should be executing its
        intended behavior. Specifically, this should be used to keep certain operations
        from occurring on mouse off screen events.

    shiftHeld: specifies whether the shift button is currently pressed.
*/
public class InputModel {

    /**
     * The tool the player has selected. NO_SELECTION is the start state.
     */
    public enum Action {
        NO_SELECTION,
        SELECT_PIPE,
        SELECT_VALVE,
        SELECT_EXTRACTOR,
        SELECT_TOWER,
        DELETE
    }
    
    private Action currentSelection;
    private float touchX;
    private float touchY;
    private float hoverX;
    private float hoverY;
    
    private boolean shiftHeld;
    private boolean triggerAction;
    private boolean dragging;
    private boolean release;

    /**
     * The hover and touch coordinates start at 0 until the first input event arrives.
     */
    public InputModel() {
        shiftHeld = false;
        dragging = false;
        release = false;

        //Assumed default behavior
        currentSelection = Action.NO_SELECTION;
        // Actions stay suppressed until an input handler enables them.
        triggerAction = false;
    }

    public Action getAction() {
        return currentSelection;
    }

    public boolean isDragging() {
        return dragging;
    }

    public float getHoverX() {
        return hoverX;
    }

    public float getHoverY() {
        return hoverY;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public boolean isReleased() {
        return release;
    }

    public boolean isActionTriggered() {
        return triggerAction;
    }

    public boolean isShiftHeld() {
        return shiftHeld;
    }


    public void setAction(Action selection) {
        currentSelection = selection;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * Nothing here clears this flag, so the caller must reset it after handling a release.
     */
    public void setRelease(boolean release) {
        this.release = release;
    }

    /**
     * This sets the hover (cursor) position, not the touch position.
     */
    public void setCurrentX(float x) {
        hoverX = x;
    }

    public void setCurrentY(float y) {
        hoverY = y;
    }

    public void setTouchX(float x) {
        touchX = x;
    }

    public void setTouchY(float y) {
        touchY = y;
    }

    /**
     * Callers should clear this on off-screen mouse events so that selection actions don't run.
     */
    public void setActionTrigger(boolean triggerAction) {
        this.triggerAction = triggerAction;
    }

    public void setShiftHeld(boolean held) {
        shiftHeld = held;
    }
    
}
