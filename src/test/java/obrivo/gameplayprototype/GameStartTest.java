/*
 * Boots a GdxRoot the way the launcher does, at the same 1600x900 size. It walks the menus by
 * firing change events on buttons of the current screen's stage, rendering after each press so the
 * screen switch happens. Each path starts from a fresh root, since each one ends on a different
 * screen. It also checks which keys the root's input multiplexer consumes.
 */
package obrivo.gameplayprototype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obrivo.gameplayprototype.editor.EditorScreen;
import obrivo.gameplayprototype.screen.LevelSelectScreen;
import obrivo.gameplayprototype.screen.MainMenuScreen;
import obrivo.gameplayprototype.screen.ObjectiveTutScreen;

/**
 * The game from its start: the root loads the data, the loading screen hands over to the main menu,
 * and its buttons lead to level select, the tutorial screen, a level and the editor.
 */
class GameStartTest {

    @BeforeAll
    static void start() {
        GdxTestSupport.start();
    }

    private static GdxRoot startGame() {
        GdxRoot root = new GdxRoot();
        // After create, resize and one render, the loading screen has already handed over to the
        // main menu.
        root.create();
        root.resize(1600, 900);
        root.render();
        return root;
    }

    private static void press(GdxRoot root, String label) {
        // The current screen's input processor is its scene2d stage, which is searched for the
        // labelled button.
        GdxTestSupport.press((Stage) ((obrivo.gameplayprototype.screen.TransitionableScreen) root.getScreen()).getInputProcessor(), label);
        // Two renders let the press replace the screen before the caller checks it.
        root.render();
        root.render();
    }

    @Test
    void menusLeadToTheLevels() {
        GdxRoot root = startGame();
        assertInstanceOf(MainMenuScreen.class, root.getScreen());

        press(root, "New Game");
        assertInstanceOf(LevelSelectScreen.class, root.getScreen());
        press(root, "Tutorial 1");
        assertInstanceOf(ObjectiveTutScreen.class, root.getScreen());

        root = startGame();
        press(root, "New Game");
        press(root, "Kill the Nests");
        assertInstanceOf(GameScreen.class, root.getScreen());

        root = startGame();
        press(root, "Level Editor");
        press(root, "Tutorial 2");
        assertInstanceOf(EditorScreen.class, root.getScreen());
    }

    @Test
    void apostropheReloadsTheData() {
        GdxRoot root = startGame();
        InputProcessor input = GdxTestSupport.field(root, "multiplexer");
        // keyUp reports whether the key was handled: true for the reload key, and false for A,
        // which the root ignores.
        assertTrue(input.keyUp(Keys.APOSTROPHE));
        assertEquals(false, input.keyUp(Keys.A));
    }
}
