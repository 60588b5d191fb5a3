package obrivo.gameplayprototype.util;

/**
 * Represents an operation that accepts three arguments and returns no result.
 *
 * @param <U> First argument type
 * @param <V> Second argument type
 * @param <W> Third argument type
 */
public interface TriConsumer<U, V, W> {
    /**
     * Takes on the three parameters and should be used for side effects.
     *
     * @param l the first parameter
     * @param m the second parameter
     * @param r the third parameter
     */
    void accept(U l, V m, W r);
}
