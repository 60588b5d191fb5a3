/*
 * Saves each shipped level with JsonLoader into a temporary folder and reads it back. Element
 * counts per kind, the placement of vents' spawners and nests' sensors, and the saved text itself
 * must all survive. A second test inserts a spawns list into a level's JSON and checks that saving
 * writes it out again.
 */
package obrivo.gameplayprototype.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.container.ElementModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.type.Category;

/**
 * Levels saved as the editor saves them, into a temporary folder.
 */
class WorldSerialTest {

    /**
     * A generic array cannot be created directly, hence the raw array and the suppressed unchecked
     * warning. These are the kinds counted after each round trip.
     */
    @SuppressWarnings("unchecked")
    private static final Category<? extends ElementModel>[] KINDS = new Category[] {ElementType.OBJECTIVE, ElementType.BASE, ElementType.EXTRACTOR,
            ElementType.TOWER, ElementType.VENT, ElementType.PIPE, ElementType.VALVE, ElementType.WALL,
            ElementType.NEST, ElementType.LABEL};

    @BeforeAll
    static void start() {
        GdxTestSupport.start();
    }

    private static World load(FileHandle file) {
        return JsonLoader.getInstance().loadObject(file, World.class);
    }

    /** Where the vents' spawners and the nests' sensors stand. */
    private static String links(World world) {
        StringBuilder out = new StringBuilder();
        // One token per vent and then per nest, with a dash where there is no link, so comparing
        // two strings also compares the order the elements come back in.
        for (VentModel vent : world.elements.get(ElementType.VENT)) {
            out.append(vent.getSpawner() == null ? "-" : vent.getSpawner().getX() + "," + vent.getSpawner().getY()).append(' ');
        }
        for (NestModel nest : world.elements.get(ElementType.NEST)) {
            out.append(nest.getSensor() == null ? "-" : nest.getSensor().getX() + "," + nest.getSensor().getRadius()).append(' ');
        }
        return out.toString();
    }

    @Test
    void aSavedLevelReadsBackUnchanged(@TempDir Path dir) {
        for (String level : new String[] {"TutOne", "TutTwo", "TutThree", "KillNests"}) {
            World shipped = load(Gdx.files.internal("maps/" + level + ".json"));
            // @TempDir gives a fresh folder that JUnit removes after the test, so the shipped maps
            // are only ever read.
            FileHandle saved = Gdx.files.absolute(dir.resolve(level + ".json").toString());
            JsonLoader.getInstance().saveObject(shipped, saved);
            World back = load(saved);

            for (Category<? extends ElementModel> kind : KINDS) {
                // The kind's name in the message shows which count changed.
                assertEquals(shipped.elements.count(kind), back.elements.count(kind), level + " " + kind.name());
            }
            assertEquals(links(shipped), links(back), level);

            // Saving what was read back writes the same file again.
            FileHandle again = Gdx.files.absolute(dir.resolve(level + "-again.json").toString());
            JsonLoader.getInstance().saveObject(back, again);
            // Saving the reloaded world must give the same text as the first save, so a second
            // round trip changes nothing.
            assertEquals(saved.readString(), again.readString(), level);
        }
    }

    @Test
    void aNestsSpawnsAreSavedAgain(@TempDir Path dir) {
        FileHandle level = Gdx.files.absolute(dir.resolve("spawns.json").toString());
        // Inserts a spawns array just before the first activationTime key, into the object that
        // holds it. The false argument overwrites the file rather than appending.
        level.writeString(Gdx.files.internal("maps/TutTwo.json").readString().replaceFirst("\"activationTime\"",
                "\"spawns\": [{\"numEnemies\": 4, \"spawnTime\": 2.5}], \"activationTime\""), false);
        FileHandle saved = Gdx.files.absolute(dir.resolve("saved.json").toString());
        JsonLoader.getInstance().saveObject(load(level), saved);
        // The save writes compact JSON, so the expected text has no spaces, and the full saved
        // text is the failure message.
        assertTrue(saved.readString().contains("\"spawns\":[{\"numEnemies\":4,\"spawnTime\":2.5}]"), saved.readString());
    }
}
