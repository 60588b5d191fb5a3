/*
 * Reads a UIMenu from JSON and uses a dataType name in the data to choose the class for the menu's
 * defaultValue and for each element's data. Ordinary fields of the menu and of each UIMenuElement
 * are filled by name through Json.readField. The two typed fields are filled separately by
 * reflection with the resolved class, because generic type arguments are not available at runtime.
 * write throws UnsupportedOperationException.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.reflect.ClassReflection;

import java.lang.reflect.Field;

import obrivo.gameplayprototype.model.UIMenu;
import obrivo.gameplayprototype.model.UIMenuElement;

class UIMenuSerial implements Json.Serializer<UIMenu> {

    @Override
    public void write(Json json, UIMenu object, Class knownType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UIMenu read(Json json, JsonValue jsonData, Class type) {
        UIMenu<?> menu = new UIMenu<>();

        String dataTypeName = jsonData.getString("dataType");
        // json.getClass resolves the name as a class tag registered on this Json instance.
        Class<?> dataType = json.getClass(dataTypeName);

        // getDeclaredFields lists only fields declared on the class itself, so inherited fields
        // are not read here.
        for (Field field : menu.getClass().getDeclaredFields()) {
            String fieldName = field.getName();
            if (!fieldName.equals("elements") && !fieldName.equals("defaultValue")) {
                json.readField(menu, field.getName(), jsonData);
            }
        }
        readField(json, menu, "defaultValue", dataType, jsonData);

        JsonValue elementsVal = jsonData.get("elements");
        elementsVal.forEach(val -> {
            UIMenuElement element = new UIMenuElement<>();

            for (Field field : element.getClass().getDeclaredFields()) {
                String fieldName = field.getName();
                if (!fieldName.equals("data")) {
                    json.readField(element, fieldName, val);
                }
            }
            // Each element's data is read with the same dataType as the menu's defaultValue.
            readField(json, element, "data", dataType, val);

            menu.getElements().add(element);
        });

        return menu;
    }

    @SuppressWarnings("unchecked")
    private void readField(Json json, Object object, String name, Class<?> fieldType, JsonValue jsonData) {
        try {
            com.badlogic.gdx.utils.reflect.Field field = ClassReflection.getDeclaredField(object.getClass(), name);
            field.setAccessible(true);
            Object value = json.readValue(fieldType, null, jsonData.get(name));
            field.set(object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
