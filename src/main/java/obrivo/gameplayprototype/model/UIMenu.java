/*
 * A row or column of equally sized elements laid out from a corner point. It turns mouse positions
 * into element indices to track one highlighted and one selected element. Selection is kept as an
 * index here and as a flag on each element, and the selection methods update both. getSelectedData
 * falls back to defaultValue when nothing is selected. Only the constructor and the highlight and
 * selection methods write fields in this class.
 */
package obrivo.gameplayprototype.model;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import obrivo.gameplayprototype.asset.FontIndex;

public class UIMenu<T> {
    private List<UIMenuElement<T>> elements;
    private Color borderColor, highlightColor, activeColor;
    private float boarderThickness, elementSize, elementTextureSize, x, y;
    private boolean isHorizontal;
    private int highlighted, selected;
    private T defaultValue;
    private FontIndex font = new FontIndex();
    private FontIndex hotkeyFont = new FontIndex();

    // spawns unhighlighted and unselected
    public UIMenu() {
        // -1 means no element. getHighlighted and getSelected return null for it.
        highlighted = -1;
        selected = -1;
        elements = new ArrayList<>();
    }

    public Color getBoarderColor() {
        return borderColor;
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public Color getActiveColor() {
        return activeColor;
    }

    public float getBoarderThickness() {
        return boarderThickness;
    }

    public float getElementSize() {
        return elementSize;
    }

    public float getElementTextureSize() {
        return elementTextureSize;
    }

    public int getElementCount() {
        return elements.size();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        // Example: a horizontal menu of 4 elements of size 32 is 128 wide and 32 high.
        return (isHorizontal ? elements.size() : 1) * elementSize;
    }

    public float getHeight() {
        return (isHorizontal ? 1 : elements.size()) * elementSize;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public FontIndex getFont() {
        return font;
    }

    public FontIndex getHotkeyFont() {
        return hotkeyFont;
    }

    public List<UIMenuElement<T>> getElements() {
        return elements;
    }

    public UIMenuElement<T> getHighlighted() {
        return highlighted == -1 ? null : elements.get(highlighted);
    }

    private UIMenuElement<T> getSelected() {
        return selected == -1 ? null : elements.get(selected);
    }

    public T getSelectedData() {
        UIMenuElement<T> element = getSelected();
        return element == null ? defaultValue : element.getData();
    }

    public boolean highlight(float mouseX, float mouseY) {
        int oldHighlighted = highlighted;
        highlighted = getIndex(mouseX, mouseY);
        // Returns true only when the pointer moves onto a different element. Leaving the menu or
        // staying on the same element returns false.
        return highlighted != oldHighlighted && highlighted != -1;
    }

    public void deselect() {
        UIMenuElement<T> selectedElem = getSelected();
        if (selectedElem != null) selectedElem.setSelected(false);
        selected = -1;
    }

    /**
     * Clicking the already selected element clears the selection. A click outside the menu changes
     * nothing and returns false.
     */
    public boolean select(float mouseX, float mouseY) {
        int index = getIndex(mouseX, mouseY);
        if (index == -1) return false;
        UIMenuElement<T> selectedElem = getSelected();
        // The old flag is cleared in both branches, so at most one element is flagged at a time.
        if (selectedElem != null) selectedElem.setSelected(false);
        if (index != selected) {
            selected = index;
            getSelected().setSelected(true);
        } else {
            selected = -1;
        }
        return true;
    }

    public void select(T data) {
        if (selected != -1) {
            getSelected().setSelected(false);
            selected = -1;
        }
        for (int i = 0; i < elements.size(); i++) {
            // Data is matched by reference, so an equal but distinct object is not found. If
            // nothing matches, the selection stays cleared.
            if (data == elements.get(i).getData()) {
                selected = i;
                getSelected().setSelected(true);
                break;
            }
        }
    }

    public float getElementXPos(int index) {
        return x + (isHorizontal ? index * elementSize : 0);
    }

    public float getElementYPos(int index) {
        return y + (isHorizontal ? 0 : index * elementSize);
    }

    /**
     * Upper edges are exclusive. Example: a horizontal menu at x 10 with size 32 and 3 elements
     * maps mouseX 75 to index 2 and mouseX 106 to -1.
     */
    private int getIndex(float mouseX, float mouseY) {
        float baseX = getElementXPos(0);
        float baseY = getElementYPos(0);
        if (isHorizontal) {
            if (mouseY < baseY || mouseY >= baseY + elementSize) return -1;
            if (mouseX < baseX || mouseX >= baseX + elements.size() * elementSize) return -1;
            return (int)((mouseX - baseX) / elementSize);
        } else {
            if (mouseX < baseX || mouseX >= baseX + elementSize) return -1;
            if (mouseY < baseY || mouseY >= baseY + elements.size() * elementSize) return -1;
            return (int)((mouseY - baseY) / elementSize);
        }
    }

    public boolean isMouseIn(float mouseX, float mouseY) {
        return getIndex(mouseX, mouseY) >= 0;
    }

    /**
     * Objects.equals means a null hotkey matches the first element without one. Only the first
     * match is returned.
     */
    public int getHotkeyIndex(String hotkey) {
        for (int i = 0; i < elements.size(); i++) {
            if (Objects.equals(elements.get(i).getHotkey(), hotkey)) return i;
        }
        return -1;
    }
}
