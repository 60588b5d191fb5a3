/*
 * A PUSH transition that carries the target screen in a public final field.
 */
package obrivo.gameplayprototype.screen;

public class PushTransition extends Transition {

    public final TransitionableScreen screen;

    public PushTransition(TransitionableScreen screen) {
        this.screen = screen;
    }

    @Override
    public Type getType() {
        return Type.PUSH;
    }
}
