/*
 * Tutorial objective that finishes when the player presses C. A KEY_PRESSED handler compares each
 * keycode with libGDX's Input.Keys.C and calls complete with the world's current time.
 */
package obrivo.gameplayprototype.objectives;

import com.badlogic.gdx.Input;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.World;

public class CenterObjective extends ObjectiveModel {

    public CenterObjective(String objectiveCollection, ObjectiveModel... dependents) {
        super(objectiveCollection, dependents);
    }

    public String getName() {
        return "CENTER THE CAMERA ON THE MAIN BASE";
    }

    @Override
    public String getDescription() {
        return "PRESS C";
    }

    @Override
    public void registerHandlers(EventQueue queue, World world, AudioManager audioManager) {
        queue.addHandler(EventType.KEY_PRESSED, (Integer keycode) -> {
            // Every other keycode does nothing, so pressing keys such as WASD for panning does not
            // finish this step.
            if (keycode == Input.Keys.C)
                complete(world.currentTime(), audioManager);
        });
    }
}
