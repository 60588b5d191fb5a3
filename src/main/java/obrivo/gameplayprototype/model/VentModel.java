/*
 * A fixed circular source with a set output. It tracks the nest it spawns for, which is null until
 * set, whether an extractor is on it, and the ids of its light and particle effect. Its particle
 * id starts at 0, which ParticlesModel never issues and which its stop and remove methods ignore.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;

public class VentModel extends PhysicalModel {
    public static final float SIZE = 0.5f;

    private NestModel spawner;
    public final float output;
    /**
     * Starts false. Only setHasExtractor changes it.
     */
    private boolean hasExtractor;
    private int lightId;
    private long particleId;

    public VentModel(float x, float y, float output) {
        super(ElementType.VENT, CollisionGroup.EVERYTHING, x, y, new CircleFootprint(SIZE),
                true, false);
        this.output = output;
        this.spawner = null;
        this.hasExtractor = false;
    }

    public void setSpawner(NestModel spawner) {
        this.spawner = spawner;
    }

    public NestModel getSpawner() {
        return spawner;
    }

    public void setHasExtractor(boolean hasExtractor) {
        this.hasExtractor = hasExtractor;
    }

    public boolean hasExtractor() {
        return hasExtractor;
    }

    @Override
    public int getLightId() {
        return lightId;
    }

    public void setLightId(int lightId) {
        this.lightId = lightId;
    }

    public void setParticleId(long id) {
        this.particleId = id;
    }

    public long getParticleId() {
        return particleId;
    }
}
