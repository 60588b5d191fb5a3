/*
 * Tutorial objective that finishes when a pipe joins a blueprint to a building that already holds
 * steam. Its single BUILD_PIPE handler works out which end is the blueprint, then requires the
 * other end's steam mass to be above zero before calling complete.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

public class BuildPipeObjective extends ObjectiveModel {

    public BuildPipeObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    public String getName() {
        return "CONNECT THE TOWER TO THE NETWORK";
    }

    @Override
    public String getDescription() {
        return "CLICK AND DRAG FROM THE NEW TOWER TO THE MAIN BASE";
    }

    @Override
    public void registerHandlers(EventQueue queue, World world, AudioManager audioManager) {
        // On build pipes that have steam on the other side
        queue.addHandler(EventType.BUILD_PIPE, (BuildingModel endA, BuildingModel endB) -> {
            // Make sure the building is flowing
            if(endA.getType().is(ElementType.BUILDING_BLUEPRINT)) {
                // Example: endA is a blueprint and endB has steam mass 5, so 5 > 0 completes the
                // objective. With mass 0 nothing happens, and a later pipe can still complete it.
                if(endB.getSteamMass() > 0) {
                    complete(world.currentTime(), audioManager);
                }
            } else if(endB.getType().is(ElementType.BUILDING_BLUEPRINT)) {
                if(endA.getSteamMass() > 0) {
                    complete(world.currentTime(), audioManager);
                }
            }
        });
    }
}
