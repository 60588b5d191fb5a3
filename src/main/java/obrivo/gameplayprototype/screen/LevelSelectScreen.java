/*
 * Builds a menu with one button per level listed under the "levels" JSON property, in a
 * full-screen table that starts a new row once a row would outgrow the screen width. Clicking a
 * level pushes either the editor or a game screen for that level's file, chosen by the flag given
 * at construction. The tutorial map first goes through the objective tutorial screen, which is
 * handed the game transition to use afterwards. A back button below pushes a fresh main menu.
 */
package obrivo.gameplayprototype.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.List;

import obrivo.gameplayprototype.GameScreen;
import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.editor.EditorScreen;
import obrivo.gameplayprototype.json.JsonProperty;
import obrivo.gameplayprototype.view.GameCanvas;

/**
 * A Screen which draws a menu allowing the player to select a level to play
 */
public class LevelSelectScreen extends UIScreen {
    private static final Color TINT = new Color(0.1f, 0.1f, 0.1f, 1.0f);

    private final AssetLoader assetLoader;
    private final GameCanvas canvas;

    /**
     * True opens the chosen level in the editor; false plays it.
     */
    private boolean gotoLevelEditor;

    public LevelSelectScreen(GameCanvas canvas, AssetLoader assetLoader, boolean gotoLevelEditor) {
        super(canvas, assetLoader, TINT);
        this.assetLoader = assetLoader;
        this.canvas = canvas;
        this.gotoLevelEditor = gotoLevelEditor;
    }

    @Override
    protected void createUI(Stage stage, Skin skin) {
        Table table = new Table();
        stage.addActor(table);
        table.setFillParent(true);


        float width = stage.getViewport().getScreenWidth();
        int rowCount = 0;


        JsonProperty<Levels> levels = JsonProperty.getInstance("levels", Levels.class);
        for (int i = 0; i < levels.get().levels.size(); i++) {
            final int index = i;
            TextButton level = new HoverTextButton(levels.get().levels.get(index).name, skin);
            // Checked before each button is added, at 240 per button: with width 800, rows hold
            // four, since 4*240=960 exceeds 800 before a fifth is placed; a width below 240 gives
            // one button per row.
            if (width < 240*rowCount) {
                table.row();
                rowCount = 0;

            }
            rowCount++;
            table.add(level).minWidth(100f).minHeight(100f).padBottom(20f).padTop(20f).padRight(20f).padLeft(20f);

            level.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (gotoLevelEditor) {
                        // The level list is read again at click time, using the captured index.
                        setTransition(new PushTransition(new EditorScreen(canvas, assetLoader, levels.get().levels.get(index).filename)));
                    } else {
                        Transition gameTransition = new PushTransition(new GameScreen(canvas, assetLoader, levels.get().levels.get(index).filename));
                        // Only this exact filename gets the tutorial screen in front of the game.
                        if (levels.get().levels.get(index).filename.equals("maps/TutOne.json"))
                            setTransition(new PushTransition(new ObjectiveTutScreen(canvas, assetLoader, gameTransition)));
                        else
                            setTransition(gameTransition);
                    }
                }
            });
        }


        table.row();
        int cols = table.getColumns();
        TextButton backButton = new HoverTextButton("Return to Main Menu", skin);
        // The back button spans 3 + cols/2 columns; with four level columns that is 5.
        table.add(backButton).width(200).height(50).colspan(3 + cols/2);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setTransition(new PushTransition(new MainMenuScreen(canvas, assetLoader)));
            }
        });


    }

    /**
     * Shape of the "levels" JSON property: a single list of level entries.
     */
    private static class Levels{
        public List<LevelInfo> levels;

        public Levels(){

        }

    }

    /**
     * One level entry: name labels its button and filename is passed to the editor or game screen.
     */
    public static class LevelInfo{
        public String name = "";
        public String filename = "";
        public LevelInfo(String name, String filename){
            this.name = name;
            this.filename = filename;
        }
    }
}
