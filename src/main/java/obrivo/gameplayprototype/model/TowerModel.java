/*
 * A building that fires shots. It can fire once its cooldown has run out and it holds at least one
 * shot's worth of steam. After a shot, startCooldown sets the cooldown to 1, and cooldown(dt)
 * drains it at a rate scaled by the tower's pressure, so a tower with no steam never recovers. It
 * also remembers its last shot angle and its light id. All numbers come from the "tower" JSON
 * entry.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.container.ElementType;

public class TowerModel extends BuildingModel {
    private static final JsonProperty<TowerStats> stats = JsonProperty.getInstance("tower", TowerStats.class);

    private static class TowerStats {
        float size;
        float range;
        float shotDamage;
        float shotCost;
        float cooldownRate;
        float maxHealth;
        float minPressure;
        float healthLossRate;
        float rehealPressure;
        float rehealRate;
        float healthCost;
        float consumption;
    }

    private float cooldown;

    public TowerModel(float x, float y) {
        super(ElementType.TOWER, x, y, stats.get().size, stats.get().maxHealth);
        cooldown = 0;
    }

    /**
     * This is static, so every tower shares one range.
     */
    public static float getRange() {
        return stats.get().range;
    }

    public float getShotDamage() {
        return stats.get().shotDamage;
    }

    public float getShotCost() {
        return stats.get().shotCost;
    }

    /**
     * Only checks the conditions. It neither spends steam nor starts the cooldown.
     */
    public boolean canShoot() {
        return cooldown <= 0 && getSteamMass() >= getShotCost();
    }

    public void startCooldown() {
        cooldown = 1f;
    }

    public void cooldown(float dt) {
        // Example: cooldownRate 2, dt 0.1 and pressure 0.5 take off 0.1 per call, so a full
        // cooldown of 1 needs ten such calls.
        cooldown -= stats.get().cooldownRate * dt * getPressure();
        if (cooldown < 0) {
            cooldown = 0;
        }
    }

    private float lastShotAngle = 0;



    public float getLastShotAngle() {
        return lastShotAngle;
    }

    public void setLastShotAngle(float angle) {
        lastShotAngle = angle;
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
        // Capped at the steam held, so the tower never draws more than it has.
        return Math.min(stats.get().consumption, getSteamMass());
    }

    /**
     * Stays 0 until setLightId is called.
     */
    private int lightId;
    @Override
    public int getLightId() {
        return lightId;
    }

    public void setLightId(int lightId) {
        this.lightId = lightId;
    }
}
