package obrivo.gameplayprototype.util;

/**
 * A mutable pair of values.
 *
 */

public class Tuple<U,V> {
    /**
     * Public and mutable, so holders can be reused without allocating.
     */
    public U l;
    public V r;

    /**
     * Constructs an empty tuple.
     */
    public Tuple() {
        // Both sides start null until set.
        l = null;
        r = null;
    }

    /**
     * Constructs a full tuple.
     * @param l the left side
     * @param r the right side
     */
    public Tuple(U l, V r) {
        this.l = l;
        this.r = r;
    }

    /**
     * Sets the left and right side of this tuple.
     * @param l the left side
     * @param r the right side
     */
    public void set(U l, V r){
        // Overwrites both sides together; there are no per-side setters.
        this.l = l;
        this.r = r;
    }
}
