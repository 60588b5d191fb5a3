/*
 * Enemy nest that decides when to spawn and how many enemies to spawn, and that can be damaged. A
 * caller polls canSpawn with the frame time. Once it returns true, it keeps returning true until
 * resetWait starts a new countdown, and increaseWave grows avgWave over time. Health and guard
 * radius come from the "nest" stats entry; timing and wave sizes come from constructor arguments.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.data.HordeSpawnData;
import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.footprint.CircleFootprint;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.model.container.CollisionGroup;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;

/*
    Data class representing an enemy nest.
*/
public class NestModel extends PhysicalModel implements UnfriendlyModel{

    private static class NestStats {
        float initHealth;
        float guardRadius;
    }

    private static final JsonProperty<NestStats> stats =
            JsonProperty.getInstance("nest", NestStats.class);

    private PathData paths[];
    private final SensorModel sensor;
    private final float avgWait;
    private final float waitRange;
    private float waitRemaining;
    private int wavesUntilMultiply;
    private int maxGuards;
    private float avgWave;
    private float waveRange;
    private final float waveMultiplier;
    private final int waveMultiplyWait;
    
    private float health;
    private float guardRadius;
    
    private final HordeSpawnData spawns[];
    private int spawnIndex;
    private float activationTime;
    private int lightId;

    private long particleId;

    public NestModel(float x, float y, float rad, SensorModel sensor, PathData[] paths,
                     float activationTime, float avgWait, float waitRange, float avgWave,
                     float waveRange, float waveMultiplier, int waveMultiplyWait, int maxGuards) {
        super(ElementType.NEST, CollisionGroup.EVERYTHING, x, y, new CircleFootprint(rad),
                 true, false);
        this.health = stats.get().initHealth;
        this.guardRadius = stats.get().guardRadius;
        
        this.sensor = sensor;
        this.paths = paths;
        this.spawns = null;

        this.activationTime = activationTime;
        this.avgWait = avgWait;
        this.waitRange = waitRange;
        // Called after avgWait and waitRange are set, since resetWait reads both.
        this.resetWait();
        this.wavesUntilMultiply = waveMultiplyWait;
        this.avgWave = avgWave;
        this.waveRange = waveRange;
        this.waveMultiplier = waveMultiplier;
        this.waveMultiplyWait = waveMultiplyWait;
        this.maxGuards = maxGuards;

        spawnIndex = 0;
    }
    
    public SensorModel getSensor() {
        return sensor;
    }
    
    public PathData [] getPaths() {
        return paths;
    }

    public void setPath(PathData[] paths) {
    	this.paths = paths;
    }

    public void setRadius(float rad) {
        // Resizes only the first shape of the footprint, then rebuilds fixtures.
        this.footprint.getShapes().iterator().next().setRadius(rad);
        this.resetFixtures();
    }

    //UnfriendlyModel methods
    @Override
    public void damage(float dh) {
        // No floor on health; isDead is true at or below 0.
        health -= dh;
    }

    @Override
    public boolean isDead() {
        return health <= 0;
    }


    public boolean canSpawn(float dt) { 

        //Nest awaits time to spawn
        if (activationTime > 0) {
          activationTime -= dt;
          return false;
        }
        waitRemaining -= dt;
        return waitRemaining <= 0;
    }

    public void resetWait() {
        // Uniform in [avgWait - waitRange/2, avgWait + waitRange/2): avgWait 10 and waitRange 4
        // give 8 up to just under 12.
        waitRemaining = (float) (avgWait - (waitRange / 2.0f) + (Math.random() * waitRange));
    }

    public int getSpawnAmount() {
        // The lower end is raised to at least 1 before up to waveRange is added, and the sum is
        // then truncated. avgWave 5 with waveRange 2 gives 4 or 5; avgWave 1 with waveRange 4
        // gives 1 to 4.
        return (int) (Math.max((avgWave - (waveRange/2.0f)), 1) + (Math.random() * waveRange));
    }

    public void increaseWave(){
      // avgWave grows once every waveMultiplyWait + 1 calls: with a wait of 2, the first two calls
      // count down and the third adds waveMultiplier and refills the counter.
      if (wavesUntilMultiply == 0) {
        avgWave += waveMultiplier;
        wavesUntilMultiply = waveMultiplyWait;
      } else {
        wavesUntilMultiply -= 1;
      }
    }

    public float getGuardRadius() {
        return guardRadius;
    }

    public void setLightId(int newLightId) {
        this.lightId = newLightId;
    }

    public int getMaxGuards() {
      return maxGuards;
    }

    public int getLightId() {
        return lightId;
    }

    public long getParticleId() {
        return particleId;
    }

    public void setParticleId(long particleId) {
        this.particleId = particleId;
    }
    
}
