package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.model.container.World;

/**
 * Implementations are looked up in ObjectiveFactory by getName, so names must be unique.
 */
interface ObjectiveCollection {

    /**
     * Adds the objectives in the collection.
     * @param world is the world to add elements to
     */
    void addObjectives(World world);

    /**
     * @return the name of this objective collection
     */
    String getName();

}
