/*
 * Tutorial objective that finishes when the camera viewport changes. A VIEWPORT_CHANGED handler
 * ignores the event's value and calls complete with the world's current time.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.World;

public class PanObjective extends ObjectiveModel {

    public PanObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    public String getName() {
        return "PAN THE SCREEN AROUND";
    }

    @Override
    public String getDescription() {
        return "USE THE WASD OR THE ARROW KEYS";
    }

    /**
     * No distance or direction is checked, so the smallest viewport change is enough.
     */
    @Override
    public void registerHandlers(EventQueue queue, World world, AudioManager audioManager) {
        // Complete objective on viewport change
        queue.addHandler(EventType.VIEWPORT_CHANGED, n ->
                complete(world.currentTime(), audioManager));
    }
}
