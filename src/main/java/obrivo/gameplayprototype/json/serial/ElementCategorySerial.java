/*
 * Saves a Category as its name string and turns that string back into a Category through
 * ElementType.typeManager, so the saved form holds only the name.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.type.Category;

class ElementCategorySerial implements Json.Serializer<Category> {

    @Override
    public void write(Json json, Category object, Class knownType) {
        json.writeValue(object.name());
    }

    @Override
    @SuppressWarnings("unchecked")
    public Category read(Json json, JsonValue jsonData, Class type) {
        // Reads the value as a plain string, the same form write produces.
        return ElementType.typeManager.getCategory(jsonData.asString());
    }

}
