package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

public class KillNestsObjective extends ObjectiveModel {

    private int total;
    private int remaining;

    {
        // -1 marks that no nest count has been taken yet.
        total = -1;
    }

    public KillNestsObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    @Override
    public String getName() {
        return "DESTROY ALL ENEMY NESTS";
    }

    @Override
    public String getDescription() {
        return remaining + " OUT OF " + total + " NESTS REMAIN";
    }

    @Override
    public void update(float delta, World world, AudioManager audioManager) {
        // Display current nests
        remaining = world.elements.count(ElementType.NEST);

        // The total is fixed at the first update. Example: 4 nests at the first update sets total
        // to 4, and after two are destroyed the description reads 2 OUT OF 4 NESTS REMAIN.
        if (total == -1) {
            total = remaining;
        }

        // A world that starts with no nests gets a total of 0 and completes on the very first
        // update.
        if (remaining == 0) {
            complete(world.currentTime(), audioManager);
        }
    }
}
