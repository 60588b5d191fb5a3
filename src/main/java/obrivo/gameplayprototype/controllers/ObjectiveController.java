package obrivo.gameplayprototype.controllers;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

/**
 * Hooks the world's objectives to the event queue, updates them every frame and wins the level
 * once all of them are complete.
 */
public class ObjectiveController {

    /**
     * Call once the world is built, so every objective it holds listens on the queue.
     */
    public void registerHandlers(EventQueue eventQueue, World world, AudioManager audioManager) {
        for (ObjectiveModel objective : world.elements.get(ElementType.OBJECTIVE)) {
            objective.registerHandlers(eventQueue, world, audioManager);
        }
    }

    /**
     * A world without objectives is never won here.
     */
    public void update(float dt, World world, AudioManager audioManager) {
        boolean allComplete = world.elements.count(ElementType.OBJECTIVE) > 0;
        for (ObjectiveModel objective : world.elements.get(ElementType.OBJECTIVE)) {
            objective.update(dt, world, audioManager);
            allComplete &= objective.isComplete();
        }
        if (allComplete) {
            world.setState(World.GameState.WIN);
        }
    }
}
