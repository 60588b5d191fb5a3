/*
 * Building under construction that sits at its target building's position. Its circular footprint
 * grows with its health and reaches the target's radius when health equals the blueprint's
 * maxHealth. Stats come from the "buildingBlueprint" entry, and addHealth is where the footprint
 * is resized.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.container.ElementType;

public class BuildingBlueprintModel extends BuildingModel {

    private static class BuildingBlueprintStats {
        float maxHealth;
        float minPressure;
        float healthLossRate;
        float rehealPressure;
        float rehealRate;
        float healthCost;
        float consumption;
    }

    private static final JsonProperty<BuildingBlueprintStats> stats = JsonProperty.getInstance("buildingBlueprint",
            BuildingBlueprintStats.class);

    private final BuildingModel building;

    public BuildingBlueprintModel(BuildingModel building) {
        // Starts with radius 0 and health 0; the footprint only takes a size once addHealth is
        // called.
        super(ElementType.BUILDING_BLUEPRINT, building.getX(), building.getY(), 0, 0);
        this.building = building;
    }

    public BuildingModel getBuilding() {
        return building;
    }

    @Override
    public void addHealth(float dh) {
        super.addHealth(dh);
        // Negative health is clamped to 0 so the computed radius below is not negative.
        if (this.getHealth() < 0) {
            this.setHealth(0);
        }
        ((CircleFootprint) footprint).setRadius(building.getRadius() * (this.getHealth() / this.getMaxHealth()));
        resetFixtures();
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
        return Math.min(stats.get().consumption, getSteamMass());
    }

}
