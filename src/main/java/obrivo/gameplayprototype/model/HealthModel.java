package obrivo.gameplayprototype.model;

/**
 * Models models that have health.
 */
public interface HealthModel extends PressureNodeModel {

	/**
	 * Returns the current health of this model.
	 * @return the health.
	 */
	float getHealth();

	/**
	 * The health ceiling, taken from the stats in subclasses.
	 */
	float getMaxHealth();

	/**
	 * Alters this model's health by the given amount.
	 * @param dh the change in health.
	 */
	void addHealth(float dh);

	/**
	 * Returns true if this model's health is 0, else returns false.
	 * @return whether this model's health is 0.
	 */
	boolean isDead();

	/**
	 * Classes that read config return these values from their JSON stats. Connection points return
	 * 0 for all of them.
	 */
	float getMinPressure();

	float getHealthLossRate();

	float getRehealPressure();

	float getRehealRate();

	float getHealthCost();

}
