/*
 * Tutorial objective that finishes when the input action switches to tower building. An
 * ACTION_CHANGED handler compares each new action with InputModel.Action.BUILD_TOWER and calls
 * complete with the world's current time on a match.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.input.InputModel;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.World;

public class TowerModeObjective extends ObjectiveModel {

    public TowerModeObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    public String getName() {
        return "GO TO TOWER BUILD MODE";
    }

    @Override
    public String getDescription() {
        return "PRESS 1 OR CLICK ON THE TOP BUTTON IN THE SIDE MENU";
    }

    @Override
    public void registerHandlers(EventQueue queue, World world, AudioManager audioManager) {
        // Complete objective on mode change
        queue.addHandler(EventType.ACTION_CHANGED, action -> {
            // Switching to any other action does nothing, so the player can move between modes
            // freely before choosing towers.
            if (action == InputModel.Action.BUILD_TOWER)
                complete(world.currentTime(), audioManager);
        });
    }
}
