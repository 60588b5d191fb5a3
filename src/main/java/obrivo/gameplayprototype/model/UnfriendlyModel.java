/*
 * Contract for objects with a position that can be damaged and report whether they are dead.
 */
package obrivo.gameplayprototype.model;

public interface UnfriendlyModel {
    float getX();
    float getY();
    void damage(float amount);
    boolean isDead();
}
