/*
 * Base for screen transitions, whose subclasses report their kind through getType.
 */
package obrivo.gameplayprototype.screen;

public abstract class Transition {
    public abstract Type getType();

    public enum Type {PUSH, POP};
}
