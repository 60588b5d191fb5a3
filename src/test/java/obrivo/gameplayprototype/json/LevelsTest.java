/*
 * Loads each level listed in the levels property as a World and checks that it can be played. Each
 * level needs exactly one base, a pipe joining that base to an extractor, at least one nest, nest
 * paths of two points or more, and every physical element within the viewport bounds. Named levels
 * must also hold the features their play depends on. The file order and each level's first
 * objective collection name must match the expected lists exactly.
 */
package obrivo.gameplayprototype.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.PhysicalModel;
import obrivo.gameplayprototype.model.container.World;

/**
 * The levels listed in the levels property, as level select opens them.
 */
class LevelsTest {

    @BeforeAll
    static void start() {
        GdxTestSupport.start();
    }

    @Test
    void everyListedLevelHoldsAPlayableGame() {
        JsonValue properties = new JsonReader().parse(Gdx.files.internal("properties.json"));
        // Positions are checked against the viewport limits from the same properties file.
        JsonValue bounds = properties.get("viewportConstants");
        List<String> files = new ArrayList<>();
        List<String> objectives = new ArrayList<>();
        for (JsonValue level : properties.get("levels").get("levels")) {
            String file = level.getString("filename");
            files.add(file);
            World world = JsonLoader.getInstance().loadObject(Gdx.files.internal(file), World.class);
            // Only the first objective element's collection name is recorded, one per level.
            objectives.add(world.elements.get(ElementType.OBJECTIVE).iterator().next().getCollectionName());

            assertEquals(1, world.elements.count(ElementType.BASE), file);
            BuildingModel base = world.elements.get(ElementType.BASE).iterator().next();
            boolean steam = false;
            for (PipeModel pipe : world.elements.get(ElementType.PIPE)) {
                // For each pipe, the endpoint that is not the base is taken as the other end.
                // Steam counts only if the pipe connects the base to that end and one of its ends
                // is an extractor.
                steam |= pipe.doesConnect(base, pipe.endpointA == base ? pipe.endpointB : pipe.endpointA)
                        && (pipe.endpointA.getType().is(ElementType.EXTRACTOR) || pipe.endpointB.getType().is(ElementType.EXTRACTOR));
            }
            assertTrue(steam, file + ": the base has steam");
            assertTrue(world.elements.count(ElementType.NEST) > 0, file);
            for (NestModel nest : world.elements.get(ElementType.NEST)) {
                for (PathData path : nest.getPaths()) {
                    // Shipped paths need at least a start and an end, so a single-point path fails
                    // here.
                    assertTrue(path.getNumPoints() >= 2, file);
                }
            }
            for (PhysicalModel model : world.elements.get(ElementType.PHYSICAL)) {
                // The bounds are inclusive on all four sides.
                assertTrue(model.getX() >= bounds.getFloat("minX") && model.getX() <= bounds.getFloat("maxX")
                        && model.getY() >= bounds.getFloat("minY") && model.getY() <= bounds.getFloat("maxY"), file);
            }

            if (file.equals("maps/TutOne.json")) {
                assertTrue(world.elements.count(ElementType.LABEL) > 0 && world.elements.count(ElementType.WALL) > 0);
            }
            if (file.equals("maps/TutThree.json")) {
                boolean freeVent = false;
                for (VentModel vent : world.elements.get(ElementType.VENT)) {
                    freeVent |= !vent.hasExtractor();
                }
                assertTrue(freeVent);
            }
            if (file.equals("maps/KillNests.json")) {
                assertTrue(world.elements.count(ElementType.NEST) > 1 && world.elements.count(ElementType.WALL) > 1);
                assertTrue(world.elements.count(ElementType.VALVE) > 0);
                boolean sensorNest = false;
                for (NestModel nest : world.elements.get(ElementType.NEST)) {
                    // At least one nest must have both a sensor and a guard limit above zero.
                    sensorNest |= nest.getSensor() != null && nest.getMaxGuards() > 0;
                }
                assertTrue(sensorNest);
                VentModel spawnerVent = null;
                for (VentModel vent : world.elements.get(ElementType.VENT)) {
                    // Keeps the last vent that has a spawner, since only its existence is
                    // asserted.
                    if (vent.getSpawner() != null) spawnerVent = vent;
                }
                assertNotNull(spawnerVent);
            }
        }
        // The list must hold exactly these four files in this order, and the objective names
        // follow the same order.
        assertEquals(List.of("maps/TutOne.json", "maps/TutTwo.json", "maps/TutThree.json", "maps/KillNests.json"), files);
        assertEquals(List.of("tutorialOne", "tutorialTwo", "tutorialThree", "killNests"), objectives);
    }
}
