/*
 * An objective completed by scrolling: its handler listens for mouse-scroll events and calls
 * complete with the world's current time.
 */
package obrivo.gameplayprototype.objectives;

import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.model.ObjectiveModel;
import obrivo.gameplayprototype.model.container.World;

public class ZoomObjective extends ObjectiveModel
{
    public ZoomObjective(String collectionName, ObjectiveModel... dependents) {
        super(collectionName, dependents);
    }

    @Override
    public String getName() {
        return "ZOOM IN OR OUT";
    }

    @Override
    public String getDescription() {
        return "USE THE MOUSE WHEEL OR THE TRACKPAD";
    }

    @Override
    public void registerHandlers(EventQueue eventQueue, World world, AudioManager audioManager) {
        eventQueue.addHandler(EventType.MOUSE_SCROLLED, amt -> {
            // A zero amount is ignored and any other whole amount completes it, in either
            // direction; intValue truncates, so a fractional amount smaller than one in size
            // counts as zero.
            if (amt.intValue() != 0)
                complete(world.currentTime(), audioManager);
        });
    }
}
