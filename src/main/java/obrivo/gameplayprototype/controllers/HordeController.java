package obrivo.gameplayprototype.controllers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.SensorModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

/**
 * Drives the nests: each wave tops up the nest's guards and sends its spawn amount of enemies
 * along its paths. A nest with a sensor stays dormant until a structure lies within it.
 */
public class HordeController {

    /**
     * Gap between a nest's edge and a new enemy's centre, so enemies start clear of the nest.
     */
    private static final float SPAWN_CLEARANCE = 1f;

    /**
     * Guards keep to their nest, so they get a path without points.
     */
    private static final PathData GUARD_PATH = new PathData(new ArrayList<>());

    private final List<EnemyModel> spawned = new ArrayList<>();
    private final Vector2 tmp = new Vector2();

    public void update(float dt, World world) {
        for (NestModel nest : world.elements.get(ElementType.NEST)) {
            // A level's sensors stay out of the physical world, and static bodies never touch in
            // Box2D anyway, so the sensor's area is queried by position.
            SensorModel sensor = nest.getSensor();
            if (sensor != null && world.physical.isOpen(sensor.getX(), sensor.getY(), sensor.getRadius(), ElementType.STRUCTURE)) {
                continue;
            }
            if (!nest.canSpawn(dt)) {
                continue;
            }

            int guards = 0;
            for (EnemyModel enemy : world.elements.get(ElementType.ENEMY)) {
                if (enemy.getGuardedNest() == nest) {
                    guards++;
                }
            }
            float minDistance = nest.getRadius() + SPAWN_CLEARANCE;
            for (; guards < nest.getMaxGuards(); guards++) {
                spawnPoint(nest, MathUtils.random(minDistance, Math.max(minDistance, nest.getGuardRadius())));
                spawned.add(new EnemyModel(GUARD_PATH, tmp.x, tmp.y, nest));
            }

            // A nest without paths keeps guards only.
            PathData[] paths = nest.getPaths();
            if (paths.length > 0) {
                int amount = nest.getSpawnAmount();
                for (int i = 0; i < amount; i++) {
                    spawnPoint(nest, minDistance);
                    spawned.add(new EnemyModel(paths[MathUtils.random(paths.length - 1)], tmp.x, tmp.y, null));
                }
            }
            nest.increaseWave();
            nest.resetWait();
        }

        spawned.forEach(world::addElement);
        spawned.clear();
    }

    /**
     * Puts a point at the given distance from the nest, in a random direction, into tmp.
     */
    private void spawnPoint(NestModel nest, float distance) {
        tmp.set(distance, 0).rotateRad(MathUtils.random(MathUtils.PI2)).add(nest.getX(), nest.getY());
    }
}
