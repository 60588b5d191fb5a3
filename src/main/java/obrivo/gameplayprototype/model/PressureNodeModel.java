/*
 * Contract for objects that store steam and report their consumption, capacity and pressure.
 */
package obrivo.gameplayprototype.model;

public interface PressureNodeModel {
    float getSteamMass();

    void addSteamMass(float amount);

    float getConsumption();

    float getCapacity();

    float getPressure();

}
