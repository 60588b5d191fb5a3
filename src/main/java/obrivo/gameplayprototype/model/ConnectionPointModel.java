/*
 * Tiny node with radius 0.05 and zero health that reports a capacity of 10 and zero for every
 * health and pressure figure.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.model.container.ElementType;

/**
 * Models connection point nodes, which are not placeable, but are used as starting/ending points
 * for connectors.
 */
public class ConnectionPointModel extends BuildingModel {

    public ConnectionPointModel(float x, float y) {
        super(ElementType.CONNECTION_POINT, x, y, 0.05f, 0);
    }

    @Override
    public float getCapacity() {
        return 10;
    }

    @Override
    public float getMaxHealth() {
        return 0;
    }

    @Override
    public float getMinPressure() {
        return 0;
    }

    @Override
    public float getHealthLossRate() {
        return 0;
    }

    @Override
    public float getRehealPressure() {
        return 0;
    }

    @Override
    public float getRehealRate() {
        return 0;
    }

    @Override
    public float getHealthCost() {
        return 0;
    }

    /**
     * Returns 0, so a connection point neither uses nor adds steam itself.
     */
    @Override
    public float getConsumption() {
        return 0;
    }

}
