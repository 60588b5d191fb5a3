/*
 * Holds the JSON property for the UI menu and reads it on each getMenu call. The raw menu is
 * returned as one whose elements carry input Actions.
 */
package obrivo.gameplayprototype.model;

import obrivo.gameplayprototype.input.InputModel.Action;
import obrivo.gameplayprototype.json.JsonProperty;

public class UIViewModel {
    private JsonProperty<UIMenu> uiMenuProperty;

    public UIViewModel(JsonProperty<UIMenu> uiMenu) {
        this.uiMenuProperty = uiMenu;
    }

    public UIMenu<Action> getMenu() {
        return uiMenuProperty.get();
    }
}
