/*
 * Collection named killNests that adds one KillNestsObjective to the world and activates it
 * immediately at the world's current time.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.model.container.World;

class KillAllNestsCollection implements ObjectiveCollection {

    @Override
    public void addObjectives(World world) {
        KillNestsObjective killNestsObjective = new KillNestsObjective(getName());
        world.addElement(killNestsObjective);
        killNestsObjective.activate(world.currentTime());
    }

    @Override
    public String getName() {
        return "killNests";
    }

}
