/*
 * Tutorial objective that finishes when a tower is placed within tower range of a nest. A
 * BUILD_TOWER handler receives the placement coordinates and asks the physical map for the closest
 * NEST within TowerModel.getRange() of that point.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

public class BuildTowerObjective extends ObjectiveModel {

    public BuildTowerObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    public String getName() {
        return "PLACE A TOWER IN RANGE OF THE NEST";
    }

    @Override
    public String getDescription() {
        return "CLICK TO PLACE A TOWER BLUEPRINT";
    }

    @Override
    public void registerHandlers(EventQueue queue, World world, AudioManager audioManager) {
        queue.addHandler(EventType.BUILD_TOWER, (x, y) -> {
            // Only a non-null search result completes the objective. Otherwise the placement is
            // ignored, and a later tower can still satisfy it.
            if(world.physical.getClosest(x, y, TowerModel.getRange(), ElementType.NEST) != null) {
                complete(world.currentTime(), audioManager);
            }
        });
    }
}
