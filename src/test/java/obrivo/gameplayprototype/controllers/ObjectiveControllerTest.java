/*
 * Plays the first tutorial's chain of objectives through a real event queue and counts how many
 * are complete after each player action. It also checks that the world turns to a win once every
 * nest is gone. step() plays one frame: it handles the queued events first, then advances the
 * world and the objective controller by 0.1 seconds each. A second test drives the objective
 * tutorial screen's timer after a click.
 */
package obrivo.gameplayprototype.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.audio.AudioManager;
import obrivo.gameplayprototype.input.EventQueue;
import obrivo.gameplayprototype.input.EventType;
import obrivo.gameplayprototype.input.InputModel;
import obrivo.gameplayprototype.json.JsonLoader;
import obrivo.gameplayprototype.model.BaseModel;
import obrivo.gameplayprototype.model.BuildingBlueprintModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.screen.PopTransition;
import obrivo.gameplayprototype.screen.ObjectiveTutScreen;
import obrivo.gameplayprototype.screen.Transition;
import obrivo.gameplayprototype.view.GameCanvas;

class ObjectiveControllerTest {

    /**
     * Shared by all tests and taken from GdxTestSupport once libGDX is set up.
     */
    private static AudioManager audio;
    private final EventQueue queue = new EventQueue();
    private final ObjectiveController controller = new ObjectiveController();
    private World world;

    @BeforeAll
    static void start() {
        GdxTestSupport.start();
        audio = GdxTestSupport.audio();
    }

    private void step() {
        // Draining the queue before the updates means each pushed event is handled within the same
        // frame whose count is then checked.
        while (queue.hasEvents()) {
            queue.processNext();
        }
        world.step(0.1f);
        controller.update(0.1f, world, audio);
    }

    private int completed() {
        int count = 0;
        // Walks the world's objective elements each time it is called, so the count reflects the
        // latest step.
        for (var objective : world.elements.get(ElementType.OBJECTIVE)) {
            if (objective.isComplete()) count++;
        }
        return count;
    }

    @Test
    void theFirstTutorialsChainEndsInAWin() {
        // The shipped map, so the counts below follow its own chain of objectives.
        world = JsonLoader.getInstance().loadObject(Gdx.files.internal("maps/TutOne.json"), World.class);
        // The handlers are registered before any event is pushed, so every event below reaches
        // them.
        controller.registerHandlers(queue, world, audio);
        BaseModel base = world.elements.get(ElementType.BASE).iterator().next();
        base.addSteamMass(5);

        // Out of order: the tower mode objective is not active yet.
        queue.push(EventType.ACTION_CHANGED, InputModel.Action.BUILD_TOWER);
        step();
        assertEquals(0, completed());

        queue.push(EventType.VIEWPORT_CHANGED, null);
        step();
        queue.push(EventType.MOUSE_SCROLLED, 1);
        step();
        queue.push(EventType.KEY_PRESSED, Keys.C);
        step();
        queue.push(EventType.ACTION_CHANGED, InputModel.Action.BUILD_TOWER);
        step();
        // Viewport, scroll, key C and tower mode each complete one objective in turn, 4 in all.
        // Tower mode now counts because the objectives before it are done.
        assertEquals(4, completed());

        queue.push(EventType.BUILD_TOWER, -20f, -20f);   // out of the nest's range
        step();
        // The out-of-range tower leaves the count at 4.
        assertEquals(4, completed());
        queue.push(EventType.BUILD_TOWER, 16f, 6f);
        step();
        queue.push(EventType.ACTION_CHANGED, InputModel.Action.BUILD_PIPE);
        step();
        queue.push(EventType.BUILD_PIPE, new BuildingBlueprintModel(new TowerModel(16, 6)), base);
        step();
        // The tower, pipe mode and the pipe from a tower blueprint at (16, 6) to the base bring
        // the count to 7, and the game is still running.
        assertEquals(7, completed());
        assertEquals(World.GameState.RUNNING, world.getState());

        // The nests are copied out first, so the world's collection is not changed while it is
        // being walked.
        List<NestModel> nests = new ArrayList<>();
        world.elements.get(ElementType.NEST).forEach(nests::add);
        nests.forEach(world::removeElement);
        step();
        // With no nests left the last objective completes, 8 in all, and the world is won.
        assertEquals(8, completed());
        assertEquals(World.GameState.WIN, world.getState());
    }

    @Test
    void theTutorialScreenMovesOnTwoSecondsAfterAClick() {
        Transition next = new PopTransition();
        ObjectiveTutScreen screen = new ObjectiveTutScreen(new GameCanvas(), GdxTestSupport.assets(), next);
        // Without a click a full second passes with no transition.
        screen.update(1);
        assertNull(screen.getTransition());
        screen.getInputProcessor().touchUp(10, 10, 0, Buttons.LEFT);
        screen.update(1);
        screen.update(1);
        assertNull(screen.getTransition());
        // Two seconds of updates after the click still give no transition. This update takes the
        // total past two seconds, and the screen returns exactly the transition it was given.
        screen.update(1.1f);
        assertSame(next, screen.getTransition());
    }
}
