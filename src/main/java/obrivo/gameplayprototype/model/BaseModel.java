/*
 * Player base building whose health, pressure and consumption figures are read from the "base"
 * stats entry on each call. It also carries a satellite angle that a caller advances with
 * updateSatteliteRotation, and a light id that a caller sets and reads back.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.container.ElementType;

public class BaseModel extends BuildingModel {

    private static class BaseStats {
        float size;
        float maxHealth;
        float minPressure;
        float healthLossRate;
        float rehealPressure;
        float rehealRate;
        float healthCost;
        float consumption;
    }

    private static final JsonProperty<BaseStats> stats = JsonProperty.getInstance("base", BaseStats.class);

    private int lightId;

    public BaseModel(float x, float y) {
        // The radius and starting health come from size and maxHealth, so a new base starts at
        // full health.
        super(ElementType.BASE, x, y, stats.get().size, stats.get().maxHealth);
    }

    @Override
    public float getMaxHealth() {
        return stats.get().maxHealth;
    }

    @Override
    public float getMinPressure() {
        return stats.get().minPressure;
    }

    @Override
    public float getHealthLossRate() {
        return stats.get().healthLossRate;
    }

    @Override
    public float getRehealPressure() {
        return stats.get().rehealPressure;
    }

    @Override
    public float getRehealRate() {
        return stats.get().rehealRate;
    }

    @Override
    public float getHealthCost() {
        return stats.get().healthCost;
    }

    @Override
    public float getConsumption() {
        // Capped by the steam held: with consumption 2 and steam mass 0.5 it returns 0.5.
        return Math.min(stats.get().consumption, getSteamMass());
    }
    

    public float satteliteRotation = 0.0f; 
    public final float rotationRate = 10.0f;
    
    /**
     * Accumulates without wrapping; a delta of 0.5 adds 5 and returns the new total.
     */
    public float updateSatteliteRotation(float delta){
        satteliteRotation += rotationRate * delta;
        return satteliteRotation;
    }

    public int getLightId() {
        return lightId;
    }

    public void setLightId(int lightId) {
        this.lightId = lightId;
    }

}
