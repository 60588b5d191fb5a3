/*
 * Adds tutorial three's two objectives to the world: nest killing, then extractor building with
 * the nest objective as its dependent. Only the extractor objective is activated, at the world's
 * current time.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.model.container.World;

/**
 * A factory for the objectives for tutorial three
 */
public class TutorialThreeCollection implements ObjectiveCollection
{
    @Override
    public void addObjectives(World world) {
        KillNestsObjective killNests = new KillNestsObjective(getName());
        world.addElement(killNests);

        BuildExtractorObjective buildExtractor = new BuildExtractorObjective(getName(), killNests);
        world.addElement(buildExtractor);
        buildExtractor.activate(world.currentTime());
    }

    @Override
    public String getName() {
        return "tutorialThree";
    }
}
