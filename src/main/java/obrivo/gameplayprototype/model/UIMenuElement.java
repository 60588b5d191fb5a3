/*
 * A single menu entry carrying a data value, a name, a hotkey, a background colour and texture
 * handles. It also has a selected flag that UIMenu keeps in step with its own selected index. The
 * selected flag is the only field with a setter here.
 */
package obrivo.gameplayprototype.model;

import com.badlogic.gdx.graphics.Color;

import obrivo.gameplayprototype.asset.TextureIndex;

public class UIMenuElement<T> {
    private Color backgroundColor;
    private T data;
    private String name;
    private TextureIndex texture;
    private TextureIndex text;
    private String hotkey;
    private boolean selected;

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public T getData() {
        return data;
    }

    public TextureIndex getTexture() {
        return texture;
    }

    public String getName() {
        return name;
    }

    public TextureIndex getText() {
        return text;
    }

    public String getHotkey() {
        return hotkey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
