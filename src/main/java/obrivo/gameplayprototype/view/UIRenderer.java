/*
 * Hands UI drawing to a MenuRenderer it owns, passing the menu taken from the UI view model, and
 * disposes that renderer when it is itself disposed.
 */
package obrivo.gameplayprototype.view;

import com.badlogic.gdx.utils.Disposable;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.model.UIViewModel;
import obrivo.gameplayprototype.model.ViewportModel;

public class UIRenderer implements Disposable {
    private final MenuRenderer menuRenderer = new MenuRenderer();

    public void render(AssetLoader assetLoader, ViewportModel viewport, UIViewModel uiView) {
        menuRenderer.render(assetLoader, viewport, uiView.getMenu());
    }

    @Override
    public void dispose() {
        menuRenderer.dispose();
    }
}
