/*
 * Base for placed structures that hold steam and health. Pressure is steam mass over a fixed
 * capacity, and health is capped at the subclass's maximum on each addition. A structure counts as
 * dead only once its health is below zero. Subclasses supply the maximum health and the
 * pressure-related rates.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.footprint.Footprint;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.type.Category;

public abstract class StructureModel extends PhysicalModel implements HealthModel {
    private float steamMass;
    private float health;

    public StructureModel(Category category, float x, float y, Footprint<?> footprint, float health) {
        super(category, CollisionGroup.EVERYTHING, x, y, footprint, true, false);
        this.steamMass = 0;
        this.health = health;
    }

    @Override
    public float getCapacity() {
        // The capacity is the same for every structure, so 5 units of steam give a pressure of
        // 0.5.
        return 10;
    }

    @Override
    public float getPressure() {
        return getSteamMass() / getCapacity();
    }

    @Override
    public float getSteamMass() {
        return steamMass;
    }

    @Override
    public void addSteamMass(float amount) {
        steamMass += amount;
    }

    @Override
    public boolean isDead() {
        // Health of exactly 0 is not dead. PipeBlueprintModel floors its health at 0, so it never
        // reaches this state.
        return getHealth() < 0;
    }

    @Override
    public float getHealth() {
        return health;
    }

    @Override
    public void addHealth(float dh) {
        health += dh;
        // Only the upper bound is enforced here, and negative dh can take health below zero.
        if (health > getMaxHealth()) health = getMaxHealth();
    }

    protected void setHealth(float health) {
        this.health = health;
    }
}
