/*
 * Drives a HordeController over a fresh World in each test and checks how a nest releases enemies.
 * Waves go out along the nest's paths. Guards stay near the nest and are replaced when lost. The
 * first wave waits for the activation time, and a nest with a sensor stays idle until a building
 * comes inside it. The helpers build paths from coordinate pairs, add a nest to the world and take
 * a snapshot of its enemies.
 */
package obrivo.gameplayprototype.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.EnemyModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.SensorModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

class HordeControllerTest {

    /**
     * JUnit makes a new test instance for each test method by default, so each test also gets its
     * own controller, while newWorld replaces the world before each one.
     */
    private final HordeController controller = new HordeController();
    private World world;

    @BeforeAll
    static void start() {
        // Sets up libGDX once for the class, before any model or controller is created.
        GdxTestSupport.start();
    }

    @BeforeEach
    void newWorld() {
        world = new World();
    }

    private static PathData path(float... xy) {
        // Reads the arguments as x,y pairs, so path(0, 0, 10, 0) runs from the origin to (10, 0).
        // An odd count throws when the last x has no y, and no arguments give an empty point list.
        List<Vector2> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Vector2(xy[i], xy[i + 1]));
        }
        return new PathData(points);
    }

    /** A nest at the origin that waits one second between waves of three, growing by two each wave. */
    private NestModel nest(SensorModel sensor, float activationTime, PathData... paths) {
        // The sensor may be null and the paths may be empty. The nest is added to the world, which
        // is where the controller finds it.
        NestModel nest = new NestModel(0, 0, 1, sensor, paths, activationTime, 1, 0, 3, 0, 2, 0, 2);
        world.addElement(nest);
        return nest;
    }

    private List<EnemyModel> enemies() {
        // Copies into a list, so a caller can remove enemies from the world while it loops over
        // the copy.
        List<EnemyModel> list = new ArrayList<>();
        world.elements.get(ElementType.ENEMY).forEach(list::add);
        return list;
    }

    @Test
    void wavesFollowThePathsAndGuardsAreToppedUp() {
        NestModel nest = nest(null, 0, path(0, 0, 10, 0), path(0, 0, -10, 0));
        // After one second the nest holds 2 guards and has sent a wave of 3, which makes the 5
        // enemies asserted below.
        controller.update(1, world);

        int guards = 0;
        Set<Float> ends = new HashSet<>();
        for (EnemyModel enemy : enemies()) {
            // Every enemy, guard or not, starts outside the nest's own radius.
            assertTrue(Vector2.dst(enemy.getX(), enemy.getY(), 0, 0) > nest.getRadius());
            if (enemy.getGuardedNest() == nest) {
                guards++;
                assertNull(enemy.getPath());
                // Guards carry no path and stay within the guard radius, with a small tolerance
                // for float error.
                assertTrue(Vector2.dst(enemy.getX(), enemy.getY(), 0, 0) <= nest.getGuardRadius() + 1e-4f);
            } else {
                // Wave enemies are told apart by the x of their path's end point, 10 or -10.
                ends.add(enemy.getPath().getEndPoint().x);
            }
        }
        assertEquals(2, guards);
        assertEquals(5, enemies().size());
        // containsAll is used rather than equality, so the check holds even if the whole wave took
        // one path.
        assertTrue(Set.of(10f, -10f).containsAll(ends));

        // One guard lost: the next wave replaces it, and the wave has grown by the multiplier.
        for (EnemyModel enemy : enemies()) {
            if (enemy.getGuardedNest() == nest) {
                world.removeElement(enemy);
                break;
            }
        }
        // Half of the one-second wait brings no wave, and the lost guard is not yet replaced, so 4
        // remain.
        controller.update(0.5f, world);
        assertEquals(4, enemies().size());
        controller.update(0.5f, world);
        // The second half brings the wave of 3 grown by 2, making 5, plus 1 guard to bring the
        // guards back to 2: 4 + 1 + 5 = 10.
        assertEquals(4 + 1 + 5, enemies().size());
    }

    @Test
    void aOnePointPathRunsFromTheSpawnToThatPoint() {
        // The editor's new nest has a path of its click alone.
        nest(null, 0, path(0, 0));
        controller.update(1, world);
        for (EnemyModel enemy : enemies()) {
            if (enemy.getGuardedNest() == null) {
                // Each wave enemy's path starts where that enemy stands and ends at the single
                // given point, x 0.
                assertEquals(enemy.getX(), enemy.getPath().getStartPoint().x, 1e-4f);
                assertEquals(0, enemy.getPath().getEndPoint().x);
            }
        }
        assertEquals(5, enemies().size());
    }

    @Test
    void aNestWithoutPathsKeepsGuardsOnly() {
        NestModel nest = nest(null, 0);
        controller.update(1, world);
        // With no paths there is no wave at all: only the 2 guards appear, and each belongs to
        // this nest.
        assertEquals(2, enemies().size());
        enemies().forEach(enemy -> assertSame(nest, enemy.getGuardedNest()));
    }

    @Test
    void theFirstWaveWaitsForTheActivationTime() {
        // With activation time 2 and a one-second wait, nothing appears after 2 seconds, and the
        // first 5 enemies, guards included, appear in the third.
        nest(null, 2, path(0, 0, 10, 0));
        controller.update(1, world);
        controller.update(1, world);
        assertEquals(0, enemies().size());
        controller.update(1, world);
        assertEquals(5, enemies().size());
    }

    @Test
    void aSensorNestSleepsUntilABuildingIsInsideItsSensor() {
        // As a level is read, the sensor belongs to its nest and not to the world.
        SensorModel sensor = new SensorModel(5, 0, 4);
        nest(sensor, 0, path(0, 0, 10, 0));
        // A tower at x 20 is outside the sensor, so five seconds pass with no enemies, not even
        // guards.
        world.addElement(new TowerModel(20, 0));
        controller.update(5, world);
        assertEquals(0, enemies().size());

        // A second tower at x 7 is inside the sensor, and one more second wakes the nest with its
        // full 5.
        world.addElement(new TowerModel(7, 0));
        controller.update(1, world);
        assertEquals(5, enemies().size());
    }
}
