/*
 * Objective that finishes when a tower is placed within tower range of the base. It handles both
 * BUILD_TOWER and BUILD_TOWER_PIPE, so a tower placed alone or placed together with a pipe both
 * count. Each handler searches the physical map around the placement point for a BASE within
 * TowerModel.getRange().
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

public class DefenseTowerObjective extends ObjectiveModel {

    public DefenseTowerObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    @Override
    public String getName() {
        return "PLACE A TOWER IN RANGE OF THE BASE";
    }

    @Override
    public String getDescription() {
        return "CLICK AND DRAG IN TOWER MODE";
    }

    @Override
    public void registerHandlers(EventQueue queue, World world, AudioManager audioManager) {
        // Complete objective on building a tower in range of the base
        queue.addHandler(EventType.BUILD_TOWER, (x, y) -> {
            // A non-null result means a base lies close enough, and the objective completes.
            // Otherwise the placement is ignored.
            if(world.physical.getClosest(x, y, TowerModel.getRange(), ElementType.BASE) != null) {
                complete(world.currentTime(), audioManager);
            }
        });
        // The third argument is unused. Only the tower coordinates go through the same range test
        // as the plain tower event.
        queue.addHandler(EventType.BUILD_TOWER_PIPE, (x, y, end) -> {
            if(world.physical.getClosest(x, y, TowerModel.getRange(), ElementType.BASE) != null) {
                complete(world.currentTime(), audioManager);
            }
        });
    }
}
