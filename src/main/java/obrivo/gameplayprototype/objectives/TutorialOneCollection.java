/*
 * Builds tutorial one's eight objectives in a fixed chain and adds each to the world as soon as it
 * is made. Every objective after the first is given the one built just before it as its dependent,
 * so the chain runs from nest killing through to panning. Only the pan objective, built last, is
 * activated, at the world's current time.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.model.container.World;

/**
 * A factory for the objectives for tutorial one
 */
class TutorialOneCollection implements ObjectiveCollection
{
    @Override
    public void addObjectives(World world) {
        KillNestsObjective killNests = new KillNestsObjective(getName());
        world.addElement(killNests);

        BuildPipeObjective buildPipe = new BuildPipeObjective(getName(), killNests);
        world.addElement(buildPipe);

        PipeModeObjective pipeMode = new PipeModeObjective(getName(), buildPipe);
        world.addElement(pipeMode);

        BuildTowerObjective buildTower = new BuildTowerObjective(getName(), pipeMode);
        world.addElement(buildTower);

        TowerModeObjective towerMode = new TowerModeObjective(getName(), buildTower);
        world.addElement(towerMode);

        CenterObjective center = new CenterObjective(getName(), towerMode);
        world.addElement(center);

        ZoomObjective zoom = new ZoomObjective(getName(), center);
        world.addElement(zoom);

        PanObjective pan = new PanObjective(getName(), zoom);
        world.addElement(pan);
        pan.activate(world.currentTime());
    }

    @Override
    public String getName() {
        return "tutorialOne";
    }
}
