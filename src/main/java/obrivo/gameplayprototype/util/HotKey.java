package obrivo.gameplayprototype.util;

/**
 * A hot key bound to a single key code
 */
public class HotKey {

    /**
     * There is no setter, so the code is fixed after construction.
     */
    private int keycode;

    public HotKey(int keycode) {
        this.keycode = keycode;
    }

    public int getKeyCode() {
        return keycode;
    }
}
