/*
 * Opens the level editor on a local copy of a shipped level and places a wall, a vent, a nest with
 * one path point and a tower through simulated mouse input. It then leaves through the pause menu
 * and checks the file the editor wrote. click turns a world point into screen pixels and sends a
 * move, a press and a release, while menu clicks fixed pixel positions of the editor's menus.
 */
package obrivo.gameplayprototype.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.GdxTestSupport;
import obrivo.gameplayprototype.json.JsonLoader;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.screen.PauseMenuScreen;
import obrivo.gameplayprototype.screen.PopTransition;
import obrivo.gameplayprototype.screen.PushTransition;
import obrivo.gameplayprototype.view.GameCanvas;

/**
 * The editor on a copy of a level, placed next to the shipped ones and removed afterwards.
 */
class EditorScreenTest {

    private EditorScreen editor;
    private InputProcessor input;

    @BeforeAll
    static void start() {
        GdxTestSupport.start();
    }

    /** Screen pixels of a world point at the editor's starting view: scale 30 about the origin. */
    private void click(float x, float y) {
        // Spreads the view's width of INIT_SCALE*16/9 world units, centred on the origin, across
        // 1600 pixels.
        int sx = (int) ((x + EditorScreen.INIT_SCALE * 8 / 9) / (EditorScreen.INIT_SCALE * 16 / 9) * 1600);
        // Flips y because screen rows grow downwards: INIT_SCALE world units span 900 rows, so y 0
        // maps to row 450 and the top edge, y = INIT_SCALE/2, to row 0.
        int sy = (int) ((1 - (y + EditorScreen.INIT_SCALE / 2) / EditorScreen.INIT_SCALE) * 900);
        // The move and an update come before the press, so the editor has the cursor position when
        // the click arrives.
        input.mouseMoved(sx, sy);
        update();
        input.touchDown(sx, sy, 0, Buttons.LEFT);
        input.touchUp(sx, sy, 0, Buttons.LEFT);
        // Updating after the release lets the editor act on this click before the next one.
        update();
    }

    private void menu(int sx, int sy) {
        input.touchDown(sx, sy, 0, Buttons.LEFT);
        input.touchUp(sx, sy, 0, Buttons.LEFT);
        update();
    }

    private void update() {
        editor.update(1 / 60f);
    }

    @Test
    void editsArePlacedAndSavedOnLeaving() {
        // The process id in the name keeps parallel runs from sharing one file, and the copy is
        // deleted in finally even when an assertion fails.
        FileHandle level = Gdx.files.local("maps/editor-test-" + ProcessHandle.current().pid() + ".json");
        Gdx.files.internal("maps/TutTwo.json").copyTo(level);
        try {
            editor = new EditorScreen(new GameCanvas(), GdxTestSupport.assets(), level.path());
            // The 1600 by 900 size matches the pixel arithmetic in click.
            editor.resize(1600, 900);
            input = editor.getInputProcessor();
            update();

            menu(42, 568);      // wall
            click(-10, 8);
            menu(42, 504);      // vent
            click(-6, -6);
            menu(42, 440);      // nest, then a point of its path
            click(-15, -8);
            // After the nest is placed, this next click adds a point to its path.
            click(-8, -3);
            menu(704, 858);     // tower, from the bottom menu
            click(3, -5);

            // Enter opens the pause menu, pushed as a new screen on top of the editor.
            input.keyDown(Keys.ENTER);
            PauseMenuScreen pause = (PauseMenuScreen) ((PushTransition) editor.getTransition()).screen;
            GdxTestSupport.press((Stage) pause.getInputProcessor(), "Main Menu");
            // Leaving through Main Menu pops the editor, and the file read next is what it wrote
            // on the way out.
            assertInstanceOf(PopTransition.class, editor.getTransition());

            World saved = JsonLoader.getInstance().loadObject(level, World.class);
            assertEquals(2, saved.elements.count(ElementType.WALL));
            assertEquals(2, saved.elements.count(ElementType.VENT));
            assertEquals(1, saved.elements.count(ElementType.TOWER));
            assertEquals(2, saved.elements.count(ElementType.NEST));
            boolean newNest = false;
            for (NestModel nest : saved.elements.get(ElementType.NEST)) {
                // Finds the placed nest by its x of -15 and requires its first path to have two
                // points: the nest's own click and the one after it.
                newNest |= Math.abs(nest.getX() + 15) < 0.1f && nest.getPaths()[0].getNumPoints() == 2;
            }
            assertTrue(newNest);
        } finally {
            level.delete();
        }
    }
}
