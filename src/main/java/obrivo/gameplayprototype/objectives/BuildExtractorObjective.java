/*
 * Tutorial objective that finishes when the player places an extractor. It registers two
 * event-queue handlers, one for BUILD_EXTRACTOR and one for BUILD_EXTRACTOR_PIPE. Both call
 * complete with the world's current time, so whichever event comes first finishes it.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.World;

public class BuildExtractorObjective extends ObjectiveModel {

    public BuildExtractorObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    public String getName() {
        return "PLACE AN EXTRACTOR ON THE VENT";
    }

    @Override
    public String getDescription() {
        return "PRESS 2 OR CLICK ON THE BUILD MENU";
    }

    @Override
    public void registerHandlers(EventQueue queue, World world, AudioManager audioManager) {
        // Complete objective on building an extractor
        queue.addHandler(EventType.BUILD_EXTRACTOR, vent ->
                complete(world.currentTime(), audioManager));

        // Both arguments of this event are ignored, so building the extractor together with a pipe
        // counts the same as building it alone.
        queue.addHandler(EventType.BUILD_EXTRACTOR_PIPE, (vent, end) ->
                complete(world.currentTime(), audioManager));
    }
}
