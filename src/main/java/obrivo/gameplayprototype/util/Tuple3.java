package obrivo.gameplayprototype.util;

/**
 * A mutable triple of values.
 *
 */

public class Tuple3<U,V,W> {
    /**
     * Public and mutable, so a triple can be refilled in place.
     */
    public U l;
    public V m;
    public W r;

    /**
     * Constructs an empty tuple.
     */
    public Tuple3() {
        // All three sides start null until set.
        l = null;
        m = null;
        r = null;
    }

    /**
     * Constructs a full tuple.
     * @param l the left side
     * @param m the middle
     * @param r the right side
     */
    public Tuple3(U l, V m, W r) {
        this.l = l;
        this.m = m;
        this.r = r;
    }

    /**
     * Sets the sides of this tuple.
     * @param l the left side
     * @param m the middle
     * @param r the right side
     */
    public void set(U l, V m, W r){
        // Replaces all three values in one call.
        this.l = l;
        this.m = m;
        this.r = r;
    }
}
