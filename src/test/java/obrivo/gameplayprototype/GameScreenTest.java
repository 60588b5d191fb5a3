/*
 * Plays levels through GameScreen's own input processor. open builds a screen at the 1600x900 size
 * that sx and sy assume, and each helper sends raw key, mouse or touch events and then advances
 * the screen in 60 Hz frames, because input only takes effect on a later update. The private
 * world, overlay and viewport are read by reflection to check what the events did. Each test
 * starts on the second tutorial map; a test that reopens another map replaces screen, input and
 * world together.
 */
package obrivo.gameplayprototype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.model.StructureModel;
import obrivo.gameplayprototype.model.ValveModel;
import obrivo.gameplayprototype.model.ViewportModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.model.overlay.OverlayContainerModel;
import obrivo.gameplayprototype.screen.LoseScreen;
import obrivo.gameplayprototype.screen.PauseMenuScreen;
import obrivo.gameplayprototype.screen.PushTransition;
import obrivo.gameplayprototype.screen.Transition;
import obrivo.gameplayprototype.screen.WinScreen;
import obrivo.gameplayprototype.view.GameCanvas;

/**
 * A level played through the screen's own input, in a 1600x900 window.
 */
class GameScreenTest {

    /**
     * Replaced together by open, so these three always belong to the same level.
     */
    private GameScreen screen;
    private InputProcessor input;
    private World world;

    @BeforeAll
    static void start() {
        // Start-up happens once for all test classes: the headless application, Box2D, the JSON
        // data and the asset loader.
        GdxTestSupport.start();
    }

    @BeforeEach
    void openLevel() {
        open("maps/TutTwo.json");
    }

    private void open(String level) {
        // Every reopen shares the single asset loader that GdxTestSupport keeps.
        screen = new GameScreen(new GameCanvas(), GdxTestSupport.assets(), level);
        // Must match the 1600x900 that sx and sy map onto, or clicks land on the wrong world
        // points.
        screen.resize(1600, 900);
        input = screen.getInputProcessor();
        // The tests count elements and set the game state on this private world, read by
        // reflection.
        world = GdxTestSupport.field(screen, "world");
        // A tenth of a second of frames passes before any input arrives.
        run(0.1f);
    }

    private void run(float seconds) {
        // Steps in fixed 1/60 s frames until the summed time reaches seconds, so run(1) is about
        // 60 updates and any positive duration gives at least one.
        for (float t = 0; t < seconds; t += 1 / 60f) {
            screen.update(1 / 60f);
        }
    }

    /** Screen pixels of a world point at the starting view: scale 35 about the origin. */
    private static int sx(float x) {
        // In a 16:9 window the view is INIT_SCALE*16/9 world units wide, centred on x = 0. At
        // scale 35 that is about 62.2 units, so x = 0 gives (31.1 / 62.2) * 1600 = 800, the
        // window's centre.
        return (int) ((x + GameScreen.INIT_SCALE * 8 / 9) / (GameScreen.INIT_SCALE * 16 / 9) * 1600);
    }

    /**
     * The view is INIT_SCALE units tall and screen y grows downward, hence the 1 minus. y = 0
     * gives 0.5 * 900 = 450, and y = 17.5 gives the top row, 0.
     */
    private static int sy(float y) {
        return (int) ((1 - (y + GameScreen.INIT_SCALE / 2) / GameScreen.INIT_SCALE) * 900);
    }

    private void key(int keycode) {
        // Press and release together; the frames that follow let the screen act on the queued key.
        input.keyDown(keycode);
        input.keyUp(keycode);
        run(0.05f);
    }

    private void click(float x, float y) {
        // The pointer moves first and frames pass, so the screen has its position before the press
        // arrives.
        input.mouseMoved(sx(x), sy(y));
        run(0.05f);
        input.touchDown(sx(x), sy(y), 0, Buttons.LEFT);
        input.touchUp(sx(x), sy(y), 0, Buttons.LEFT);
        run(0.05f);
    }

    private void drag(float x1, float y1, float x2, float y2) {
        // Press at the start, then one drag event to the end, with frames before the release there
        // so the drag is handled first.
        input.touchDown(sx(x1), sy(y1), 0, Buttons.LEFT);
        input.touchDragged(sx(x2), sy(y2), 0);
        run(0.05f);
        input.touchUp(sx(x2), sy(y2), 0, Buttons.LEFT);
        run(0.05f);
    }

    @Test
    void towersArePlacedAndBuiltWithSteam() {
        // The tower cell of the bottom menu, after Esc has selected the select cell.
        key(Keys.ESCAPE);
        // Raw screen pixels rather than a world point, since the menu stays fixed at the bottom of
        // the window.
        input.touchDown(704, 858, 0, Buttons.LEFT);
        input.touchUp(704, 858, 0, Buttons.LEFT);
        run(0.05f);
        click(11, 6);   // on the wall: refused
        assertEquals(0, world.elements.count(ElementType.BUILDING_BLUEPRINT));

        click(5, -4);
        assertEquals(1, world.elements.count(ElementType.BUILDING_BLUEPRINT));

        // A drag from the base builds a tower where it ends, with a pipe back to the base.
        drag(0, 0, -4, -6);
        assertEquals(2, world.elements.count(ElementType.BUILDING_BLUEPRINT));
        // A pipe is laid as two linked halves, so one pipe counts as two pipe blueprints.
        assertEquals(2, world.elements.count(ElementType.PIPE_BLUEPRINT));

        // Fifteen seconds of play lets steam from the base finish the dragged tower and its pipe.
        run(15);
        assertEquals(1, world.elements.count(ElementType.TOWER));
        assertEquals(2, world.elements.count(ElementType.PIPE));
        // The tower placed alone has no steam and stays a blueprint.
        assertEquals(1, world.elements.count(ElementType.BUILDING_BLUEPRINT));
    }

    @Test
    void valvesSwitchAndDeletedBuildingsLeaveTheirPipes() {
        open("maps/KillNests.json");
        ValveModel valve = world.elements.get(ElementType.VALVE).iterator().next();
        key(Keys.NUM_5);
        key(Keys.ESCAPE);
        // Each click on the valve toggles it: first shut, then open again.
        click(valve.getX(), valve.getY());
        assertFalse(valve.isOpen());
        click(valve.getX(), valve.getY());
        assertTrue(valve.isOpen());

        key(Keys.NUM_5);
        // Beside the pipe, the delete marker stays within the pipe's half width.
        input.mouseMoved(sx(0.45f), sy(-1.5f));
        run(0.05f);
        OverlayContainerModel overlay = GdxTestSupport.field(screen, "overlay");
        assertEquals(0, overlay.delete.x, 0.25f + 1e-4f);
        // Deleting the extractor at (0, -6) leaves a connection point in its place, so its pipe
        // stays in the world.
        click(0, -6);
        assertEquals(0, world.elements.count(ElementType.EXTRACTOR));
        assertEquals(1, world.elements.count(ElementType.CONNECTION_POINT));
        assertEquals(1, world.elements.count(ElementType.PIPE));
    }

    @Test
    void winAndLossOpenTheirScreens() {
        world.setState(World.GameState.WIN);
        screen.update(0.1f);
        // The next update turns the win state into a pushed WinScreen.
        assertInstanceOf(WinScreen.class, ((PushTransition) screen.getTransition()).screen);

        // A fresh level, since the first one has already been won.
        open("maps/TutTwo.json");
        world.setState(World.GameState.LOSS);
        screen.update(0.1f);
        assertInstanceOf(LoseScreen.class, ((PushTransition) screen.getTransition()).screen);

        // Everything destroyed: the level still updates once the loss screen returns to it.
        List<StructureModel> structures = new ArrayList<>();
        // Copied into a list first, so the removals do not change the collection being walked.
        world.elements.get(ElementType.STRUCTURE).forEach(structures::add);
        structures.forEach(world::removeElement);
        screen.update(0.1f);
    }

    @Test
    void cameraPansZoomsAndRecentres() {
        ViewportModel viewport = GdxTestSupport.field(screen, "viewport");
        // D is held for half a second and then a further second passes before the centre is read.
        input.keyDown(Keys.D);
        run(0.5f);
        input.keyUp(Keys.D);
        run(1);
        assertTrue(viewport.getCenterX() > 5);

        // One scroll notch at the window centre. A smaller scale shows fewer world units, so the
        // view has zoomed in.
        input.mouseMoved(800, 450);
        input.scrolled(0, 1);
        run(0.1f);
        assertTrue(viewport.getScale() < 35);

        // C brings the view back to centre 0 and scale 35 within the following three seconds.
        key(Keys.C);
        run(3);
        assertEquals(0, viewport.getCenterX(), 0.1f);
        assertEquals(35, viewport.getScale(), 0.1f);
    }

    @Test
    void fastForwardAndPause() {
        // Key events take effect on the update after they arrive.
        input.keyDown(Keys.F);
        // A zero step delivers the key without advancing time, so the measured step starts with it
        // in effect.
        screen.update(0);
        float before = world.currentTime();
        screen.update(0.1f);
        // With F held, a 0.1 s update advances the world by 0.2 s; once F is released the same
        // update advances 0.1 s.
        assertEquals(before + 0.2f, world.currentTime(), 1e-4f);
        input.keyUp(Keys.F);
        screen.update(0);
        before = world.currentTime();
        screen.update(0.1f);
        assertEquals(before + 0.1f, world.currentTime(), 1e-4f);

        assertNull(screen.getTransition());
        // Enter pushes the pause menu on the next update; no transition was pending before it.
        input.keyDown(Keys.ENTER);
        screen.update(0.1f);
        Transition pause = screen.getTransition();
        assertInstanceOf(PauseMenuScreen.class, ((PushTransition) pause).screen);
    }
}
