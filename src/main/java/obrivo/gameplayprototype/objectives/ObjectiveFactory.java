package obrivo.gameplayprototype.objectives;

import java.util.HashMap;
import java.util.Map;

import obrivo.gameplayprototype.model.container.World;

public class ObjectiveFactory {

    // Instance of objective factory
    private static final ObjectiveFactory instance = new ObjectiveFactory();

    // Store objective collections by name
    private final Map<String, ObjectiveCollection> collections;

    {
        // The initializer runs before the constructor body, so the map already exists when
        // register is called.
        collections = new HashMap<>();
    }

    /**
     * Adds the given collection to the ObjectiveFactory.
     *
     * @param collection to add.
     */
    private void register(ObjectiveCollection collection) {
        // A collection whose name is already taken replaces the earlier one.
        collections.put(collection.getName(), collection);
    }

    /**
     * Singleton.
     */
    private ObjectiveFactory() {
        // Tutorial Level 1
        register(new TutorialOneCollection());

        // Tutorial Level 2
        register(new TutorialTwoCollection());

        // Tutorial Level 3
        register(new TutorialThreeCollection());

        // Killing all nests...
        register(new KillAllNestsCollection());
    }

    /**
     * Access to the single object used by this factory.
     *
     * @return the single factory.
     */
    public static ObjectiveFactory getInstance() {
        return instance;
    }

    /**
     * Adds all objectives from the collection with the given name to a given world.
     *
     * @param collectionName is the name of the collection to add
     * @param world   is the world to add objective collection and objectives to
     */
    public void addObjectives(String collectionName, World world) {
        // The name must match a registered collection. For an unknown name, get returns null and
        // this call throws.
        collections.get(collectionName).addObjectives(world);
    }

}
