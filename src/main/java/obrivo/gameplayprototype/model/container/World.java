package obrivo.gameplayprototype.model.container;

import obrivo.gameplayprototype.model.BuildingConnector;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.ExtractorModel;

/**
 * The class responsible for containing elements and providing mechanisms of modifying them.
 */
public class World {

    /**
     * Current state of the game.
     */
    public enum GameState {
        RUNNING, // The player is still playing
        WIN, // Something should happen upon winning the level
        LOSS // Something should happen upon losing the level
    }

    /**
     * Contains all elements.
     */
    public final ElementCollections elements;

    /**
     * Stores entities with physical positions.
     */
    public final PhysicalMapModel physical;

    /**
     * Representing the state of the game.
     */
    private GameState state;

    /**
     * The time since this world was created.
     */
    private float time;

    /**
     * Create a new world and define add and remove handlers for all components to add and remove
     * themselves.
     */
    public World() {
        // A new world starts RUNNING at time 0.
        state = GameState.RUNNING;
        time = 0;

        elements = new ElementCollections();
        physical = new PhysicalMapModel();

        // OBJECT COLLECTION //

        // Add anything physical to the physical map
        elements.addAddHandler(ElementType.PHYSICAL, model -> physical.addModel(model));

        // Only one base may exist
        elements.addAddHandler(ElementType.BASE, base -> {
            // Throws when a base is already counted, so a world holds at most one base.
            if(elements.count(ElementType.BASE) >= 1) {
                throw new RuntimeException("You already have a base you dumb idiot how could you be this stupid?");
            }
        });

        // Handle extractor blueprint being placed
        elements.addAddHandler(ElementType.BUILDING_BLUEPRINT, blueprint -> {
            // An extractor blueprint flags its vent straight away, before anything is built.
            // Removing the blueprint clears the flag again.
            if(blueprint.getBuilding().getType().is(ElementType.EXTRACTOR)) {
                ((ExtractorModel) blueprint.getBuilding()).getVent().setHasExtractor(true);
            }
        });

        // Handle extractor being built
        elements.addAddHandler(ElementType.EXTRACTOR, extractor -> {
            extractor.getVent().setHasExtractor(true);
        });

        // Handle added PIPE_BLUEPRINTs, signal at the source
        elements.addAddHandler(ElementType.PIPE_BLUEPRINT, pipeBlueprint -> {
            // A pipe blueprint registers only at its one endpoint, while a built pipe registers at
            // both ends.
            pipeBlueprint.getEndpoint().getConnections().add(pipeBlueprint);
        });

        // Handle added PIPEs, signal both sources
        elements.addAddHandler(ElementType.PIPE, pipe -> {
            // Add to both endpoints
            pipe.endpointA.getConnections().add(pipe);
            // Both ends must list the pipe, because removal takes it off each end separately.
            pipe.endpointB.getConnections().add(pipe);
        });

        // Link valves to their pipe
        elements.addAddHandler(ElementType.VALVE, valve -> valve.pipe.valve = valve);

        // REMOVAL //

        // Handle removed PHYSICAL
        elements.addRemoveHandler(ElementType.PHYSICAL, model -> physical.removeModel(model));

        // Deleted the base? That's a guaranteed loss condition
        elements.addRemoveHandler(ElementType.BASE, base -> state = GameState.LOSS);

        // Handle removed extractor blueprints
        elements.addRemoveHandler(ElementType.BUILDING_BLUEPRINT, blueprint -> {
            if(blueprint.getBuilding().getType().is(ElementType.EXTRACTOR)) {
                ((ExtractorModel) blueprint.getBuilding()).getVent().setHasExtractor(false);
            }
        });

        // Handle removed extractors
        elements.addRemoveHandler(ElementType.EXTRACTOR, extractor -> {
            extractor.getVent().setHasExtractor(false);
        });

        // Handle removed PIPE_BLUEPRINTs, signal at the source
        // Also clean up CONNECTION_POINTs
        elements.addRemoveHandler(ElementType.PIPE_BLUEPRINT, pipeBlueprint -> {
            // Remove connections
            pipeBlueprint.getEndpoint().getConnections().remove(pipeBlueprint);
            // Once the connection is gone, a connection point left with no connections is removed
            // as well, which runs its own remove handlers.
            cleanEndpoint(pipeBlueprint.getEndpoint());
        });

        // Handle removed PIPEs, signal both sources
        // Also clean up CONNECTION_POINTs
        elements.addRemoveHandler(ElementType.PIPE, pipe -> {
            // Remove connections
            pipe.endpointA.getConnections().remove(pipe);
            cleanEndpoint(pipe.endpointA);
            pipe.endpointB.getConnections().remove(pipe);
            cleanEndpoint(pipe.endpointB);

            // Remove valve
            if(pipe.valve != null) {
                // A pipe's valve cannot outlive the pipe, so it is removed with it.
                removeElement(pipe.valve);
            }
        });

    }

    /**
     * Step the physics simulation in the physical map.
     */
    public void step(float dt) {
        // Elapsed time grows only through step; 60 steps of 1/60 add up to about one second.
        time += dt;
        physical.step(dt);
    }

    /**
     * Accessor to game state.
     */
    public GameState getState() {
        return state;
    }

    /**
     * Change the game state.
     *
     * @param gameState is the state to set the game to
     */
    public void setState(GameState gameState) {
        // No transition is checked, so any state can be set, including going back to RUNNING.
        this.state = gameState;
    }

    /**
     * Add an element to the collection.
     */
    public void addElement(ElementModel element) {
        elements.add(element);
    }

    /**
     * Removes an element from the map and destroys it.
     */
    public void removeElement(ElementModel element) {
        elements.remove(element);
    }

    // Check to see if an element exists in the world
    public boolean exists(ElementModel element) {
        return elements.has(element);
    }

    // Swap two buildings, remembering to move all connections as well
    public void swapBuildings(BuildingModel oldBuilding, BuildingModel newBuilding) {
        // Delete the old building
        elements.remove(oldBuilding);

        // Re-add all connections
        for (BuildingConnector connector : oldBuilding.getConnections()) {
            // First, swap out the endpoint
            connector.swapEndpoint(oldBuilding, newBuilding);
            // Then, add in the building connection
            newBuilding.getConnections().add(connector);
        }

        // Also, add on the old steam mass from the old building
        newBuilding.addSteamMass(oldBuilding.getSteamMass());

        // Add the new building
        elements.add(newBuilding);
    }

    /**
     * Accessor to world elapsed time.
     */
    public float currentTime() {
        return time;
    }

    /**
     * Remove a connection point if it has no connections to it anymore.
     */
    private void cleanEndpoint(BuildingModel endpoint) {
        // Only connection points are removed automatically; other buildings stay even with no
        // connections.
        if(endpoint.getType().is(ElementType.CONNECTION_POINT) && endpoint.getConnections().isEmpty()) {
            removeElement(endpoint);
        }
    }

}
