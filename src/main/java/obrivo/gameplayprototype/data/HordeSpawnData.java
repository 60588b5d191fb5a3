package obrivo.gameplayprototype.data;

/**
 * Data for a horde spawn.
 */
public class HordeSpawnData {
    /** The number of enemies spawned by a horde spawn */
    public final int numEnemies;
    /** The time in seconds before the horde spawns */
    public final float spawnTime;

    /**
     * Both values are stored as given, with no range check on count or time.
     */
    public HordeSpawnData(int numEnemies, float spawnTime) {
        this.numEnemies = numEnemies;
        this.spawnTime = spawnTime;
    }
}
