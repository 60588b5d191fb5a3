/*
 * Adds tutorial two's two objectives to the world: nest killing, then defense tower with the nest
 * objective as its dependent. Only the defense tower objective is activated, at the world's
 * current time.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.model.container.World;

/**
 * A factory for the objectives for tutorial two
 */
public class TutorialTwoCollection implements ObjectiveCollection
{
    @Override
    public void addObjectives(World world) {
        KillNestsObjective killNests = new KillNestsObjective(getName());
        world.addElement(killNests);

        DefenseTowerObjective defenseTower = new DefenseTowerObjective(getName(), killNests);
        world.addElement(defenseTower);
        defenseTower.activate(world.currentTime());
    }

    @Override
    public String getName() {
        return "tutorialTwo";
    }
}
