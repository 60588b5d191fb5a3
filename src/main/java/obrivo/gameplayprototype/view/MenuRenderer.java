/*
 * Draws a UIMenu as square buttons in screen pixels, at positions the menu supplies, using its own
 * GameCanvas. For each element it layers a background, a centered icon, a border, a selected or
 * highlighted overlay, a hotkey label and, while highlighted, the element name beside the button.
 * Sizes, colors and fonts all come from the menu.
 */
package obrivo.gameplayprototype.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

import java.util.List;

import obrivo.gameplayprototype.asset.AssetLoader;
import obrivo.gameplayprototype.model.UIMenu;
import obrivo.gameplayprototype.model.UIMenuElement;
import obrivo.gameplayprototype.model.ViewportModel;

public class MenuRenderer implements Disposable {
    private final GameCanvas canvas = new GameCanvas();

    private final Matrix4 projection = new Matrix4();

    public <T> void render(final AssetLoader assetLoader, final ViewportModel viewport, final UIMenu<T> menu) {
        // Orthographic projection of one unit per viewport pixel with the origin at the
        // bottom-left corner.
        canvas.setProjectionMatrix(projection.setToOrtho2D(0, 0, viewport.getWidth(), viewport.getHeight()));
        canvas.begin(assetLoader);

        final List<UIMenuElement<T>> elements = menu.getElements();
        for(int i=0;i<elements.size();i++) {
            final float x = menu.getElementXPos(i);
            final float y = menu.getElementYPos(i);
            drawMenuElement(menu, elements.get(i), x, y);
        }

        canvas.end();
    }

    private <T> void drawMenuElement(final UIMenu<T> menu, final UIMenuElement<T> element, final float x, final float y) {
        final float size = menu.getElementSize();
        //Draw background
        canvas.drawRect(x, y, size, size, element.getBackgroundColor(), null);

        //Draw texture
        if(element.getTexture() != null) {
            final float textureSize = menu.getElementTextureSize();
            // Centers the icon in the button: size 64 and texture size 48 put it 8 units in from
            // each edge.
            canvas.drawTexture(element.getTexture(), x + (size - textureSize) / 2, y + (size - textureSize) / 2, textureSize, textureSize);
        }

        //Draw boarder
        final float boarderThickness = menu.getBoarderThickness();
        final Color boarderColor = menu.getBoarderColor();
        // Each border line is centered on an edge, so half the thickness falls outside the button.
        canvas.drawRectLine(    x, y, x + size, y,
                                boarderThickness, boarderColor, null);

        canvas.drawRectLine(    x, y, x, y + size,
                                boarderThickness, boarderColor, null);

        canvas.drawRectLine(    x, y + size, x + size, y + size,
                                boarderThickness, boarderColor, null);

        canvas.drawRectLine(    x + size, y, x + size, y + size,
                                boarderThickness, boarderColor, null);

        final boolean highlighted = element == menu.getHighlighted();

        //Draw active color
        if(element.isSelected()) {
            canvas.drawRect(x, y, size, size, menu.getActiveColor(), null);
        } else if(highlighted) {
            //Draw highlight color
            canvas.drawRect(x, y, size, size, menu.getHighlightColor(), null);
        }

        //Draw hotkey in the corner of the button
        if(element.getHotkey() != null) {
            // Hotkey placed near the top-left corner, 7% in from the left and 90% of the way up.
            canvas.drawText(element.getHotkey(), menu.getHotkeyFont(), x + size * .07f, y + size * .9f);
        }

        //Draw text
        if(highlighted && element.getName() != null) {
            // The name appears 4 units right of the button, only while it is highlighted.
            canvas.drawText(element.getName(), menu.getFont(), x + size + 4f, y + size * .7f);
        }
    }

    @Override
    public void dispose() {
        canvas.dispose();
    }
}
