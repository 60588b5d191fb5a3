/*
 * Extractor building placed at a vent's position, with health and pressure figures from the
 * "extractor" stats entry. Its consumption is never positive and is bounded by the vent's output
 * and by how far the stored mass is below maxPressure times capacity. It also holds a light id and
 * a particle id that callers set.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.container.ElementType;

/**
 * Models extractor elements.
 */
public class ExtractorModel extends BuildingModel {

  private static class ExtractorStats {
    float size;
    float maxHealth;
    float minPressure;
    float healthLossRate;
    float rehealPressure;
    float rehealRate;
    float healthCost;
    float maxPressure;
  }

  private static final JsonProperty<ExtractorStats> stats = JsonProperty.getInstance("extractor", ExtractorStats.class);

  private final VentModel vent;

  private int lightId;
  private long particleId;

  public ExtractorModel(VentModel vent) {
    super(ElementType.EXTRACTOR, vent.getX(), vent.getY(), stats.get().size, stats.get().maxHealth);
    this.vent = vent;
  }

  public VentModel getVent() {
    return vent;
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
    // Output 3, a cap of 10 and steam mass 4 give -3; mass 9 gives -1; mass 12 gives 2, which the
    // min below turns into 0.
    float consumption = Math.max(-vent.output, getSteamMass() - stats.get().maxPressure * getCapacity());
    return Math.min(0, consumption);
  }

  public int getLightId() {
    return lightId;
  }

  public void setLightId(int lightId) {
    this.lightId = lightId;
  }

  public long getParticleId() {
    return particleId;
  }

  public void setParticleId(long particleId) {
    this.particleId = particleId;
  }
}
