/*
 * Tutorial objective that finishes on the first key press or mouse release of any kind. Two
 * event-queue handlers call complete with the world's current time, and both ignore their event
 * argument.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.World;

public class ClickObjective extends ObjectiveModel {

    public ClickObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    @Override
    public String getName() {
        return "CLICK ANYWHERE ON SCREEN";
    }

    @Override
    public String getDescription() {
        return "OR PRESS A KEY";
    }

    @Override
    public void registerHandlers(EventQueue queue, World world, AudioManager audioManager) {
        // Complete objective on key press or mouse release
        queue.addHandler(EventType.KEY_PRESSED, (Integer x) ->
                complete(world.currentTime(), audioManager));
        // The handler listens for the release rather than the press, so a click counts only once
        // the button comes back up.
        queue.addHandler(EventType.MOUSE_RELEASED, x ->
                complete(world.currentTime(), audioManager));
    }
}
