/*
 * Base for objectives that move from inactive to active to complete, recording the time of each
 * step with -1 meaning not yet. Completing one activates each of its dependents at the same time
 * and queues a completion sound. Subclasses supply the name and description and may override
 * registerHandlers and update, which do nothing here.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.model.container.ElementModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;

public abstract class ObjectiveModel extends ElementModel {

    private final ObjectiveModel[] dependents;

    private final String collectionName;

    private float activeTime;
    private float completeTime;

    public ObjectiveModel(String collectionName, ObjectiveModel...dependents) {
        super(ElementType.OBJECTIVE);
        this.collectionName = collectionName;
        this.dependents = dependents;
        this.activeTime = -1;
        this.completeTime = -1;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public abstract String getName();

    public abstract String getDescription();

    public void activate(float time) {
        // Only the first activation counts, so a later call keeps the earlier time.
        if (!isActive()) {
            activeTime = time;
        }
    }

    protected void complete(float time, AudioManager audioManager) {
        // Needs prior activation and fires once; a second call leaves the time, the dependents and
        // the sound untouched.
        if (isActive() && !isComplete()) {
            completeTime = time;
            if (dependents != null) {
                for (ObjectiveModel objective : dependents) {
                    objective.activate(time);
                }
            }
            audioManager.addUIEvent(AudioManager.SoundEventType.OBJECTIVE_COMPLETE);
        }
    }

    public boolean isActive() {
        // A time of 0 counts as active; only a negative time reads as inactive.
        return activeTime >= 0;
    }

    public boolean isComplete() {
        return completeTime >= 0;
    }

    public float getActiveTime() {
        return activeTime;
    }

    public float getCompleteTime() {
        return completeTime;
    }

    public void registerHandlers(EventQueue eventQueue, World world, AudioManager audioManager) {
    }

    public void update(float dt, World world, AudioManager audioManager) {
    }

}
