/*
 * Builds a scene2d window at the bottom right of the stage, with content chosen by the current
 * selection. A spawn handle gets one button per path of its nest, plus add, delete and radius
 * controls. A vent with a spawner gets a button that removes the spawner. Button presses either
 * edit the nest directly or set fields on PathMenuModel for other code to poll. createUI clears
 * the reload flag first, and only the vent's delete button sets it again.
 */
package obrivo.gameplayprototype.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.container.ElementType;

public class PathMenu {
  protected void createUI(Stage stage, Skin skin, OverlayContainerModelExt overlayExt,
                          PathMenuModel pathMenuModel) {
    pathMenuModel.setShouldReload(false);
    Table table = new Table();
    stage.addActor(table);
    table.setFillParent(true);
    Window window = new Window("Spawning Menu", skin);
    table.add(window).align(Align.bottomRight).width(200f).height(500f).padLeft(1300f);
    if (overlayExt.selected != null && overlayExt.selected.getType().is(SpawnHandleModel.TYPE)) {
      SpawnHandleModel spawnHandle = (SpawnHandleModel) overlayExt.selected;
      NestModel spawn = spawnHandle.getSpawner();
      for (int i=0;i<spawn.getPaths().length;i++) {
        TextButton pathbtn = new TextButton("Path " + i, skin);
        // The index is stored as the actor name and parsed back in the listener, so each button
        // reports its own path number.
        pathbtn.setName(Integer.toString(i));
        window.add(pathbtn).minWidth(200f)
            .minHeight(50f).padBottom(20f);
        window.row();
        pathbtn.addListener(new ChangeListener(){
          @Override
          public void changed(ChangeEvent event, Actor actor) {
            pathMenuModel.setCurrentPath(Integer.parseInt(pathbtn.getName()));
          }
        });
      }
      TextButton newbtn = new TextButton("Add Path", skin);
      window.add(newbtn).minWidth(200f).minHeight(50f).padBottom(20f);
      window.row();
      TextButton deletebtn = new TextButton("Delete Path", skin);
      window.add(deletebtn).minWidth(200f).minHeight(50f).padBottom(20f);
      window.row();
      TextField radius = new TextField("", skin);
      radius.setMessageText("Default = 5");
      window.add(radius).minWidth(100f).expandX().fillX().colspan(3);
      window.row();

      deletebtn.addListener(new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          // The bounds check skips a current index that no longer fits the nest. With 3 paths and
          // index 1, paths 0 and 2 are copied into a new array of length 2, and the current path
          // then returns to 0.
          if (pathMenuModel.getCurrentPath()>=0 && pathMenuModel.getCurrentPath() < spawn.getPaths().length) {
            PathData[] paths = new PathData[spawn.getPaths().length-1];
            int removeIndex = pathMenuModel.getCurrentPath();
            for (int i=0;i<spawn.getPaths().length; i++) {
              if (i<removeIndex) {
                paths[i] = spawn.getPaths()[i];
              } else if (i > removeIndex) {
                paths[i - 1] = spawn.getPaths()[i];
              }
            }
            spawn.setPath(paths);
            pathMenuModel.setCurrentPath(0);
          }
        }
      });

      newbtn.addListener(new ChangeListener(){
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          // This only raises a request flag; the path itself is created by whatever polls
          // shouldCreateNewPath.
          pathMenuModel.setShouldCreateNewPath(true);
        }
      });

      radius.setTextFieldListener(new TextField.TextFieldListener() {
        @Override
        public void keyTyped(TextField textField, char c) {
          // Applies only on Enter, which the LWJGL3 backend types as '\n'. Unparsable text leaves
          // the value at -1, so bad or negative input is ignored, while 0 is accepted.
          if (c == '\r' || c == '\n') {
            String input = radius.getText();
            float newRadius = -1;
            try {
              newRadius = Float.parseFloat(input);
            } catch (NumberFormatException e) { }

            if (newRadius >= 0) {
              spawn.setRadius(newRadius);
            }
          }
        }
      });

    } else if (overlayExt.selected != null && overlayExt.selected.getType().is(ElementType.VENT)) {
      VentModel vent = (VentModel) overlayExt.selected;
      // A vent without a spawner leaves the window empty.
      if (vent.getSpawner() != null) {
        Label message = new Label("This vent is a spawner", skin);
        window.add(message);
        window.row();
        TextButton deletebtn = new TextButton("Delete Spawner", skin);
        window.add(deletebtn).minWidth(200f).minHeight(50f).padBottom(20f);
        window.row();
        deletebtn.addListener(new ChangeListener() {
          @Override
          public void changed(ChangeEvent changeEvent, Actor actor) {
            // Unlinks the nest from the vent and asks for the menu to be rebuilt, since the
            // displayed option no longer applies.
            vent.setSpawner(null);
            pathMenuModel.setShouldReload(true);
          }
        });
      }
    }
  }
}
