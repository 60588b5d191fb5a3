/*
 * A transition of kind POP that carries no data beyond its type.
 */
package obrivo.gameplayprototype.screen;

public class PopTransition extends Transition {

    @Override
    public Type getType() {
        return Type.POP;
    }
}
