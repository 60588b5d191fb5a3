/*
 * A typed handle to one named top-level entry of the global property files, shared by everyone who
 * asks for that name. getInstance returns the existing handle or creates and registers one,
 * rejecting a second request with a different class. The value starts as a default instance and is
 * replaced when the registry hands it a matching JSON entry, whether that entry arrived before or
 * after registration.
 */
package obrivo.gameplayprototype.json;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class JsonProperty<T> {

    private final Class<T> type;
    private final String name;

    private T value;

    private JsonProperty(Class<T> type, String name) {
        this.type = type;
        this.name = name;
        reset();
    }

    public static <T> JsonProperty<T> getInstance(String name, Class<T> type) {
        JsonPropertyRegistry registry = JsonPropertyRegistry.getInstance();

        // The cast is unchecked; the type comparison below is what catches a name reused with a
        // different class.
        @SuppressWarnings("unchecked")
        JsonProperty<T> property = (JsonProperty<T>) registry.getProperty(name);
        if (property != null) {
            if (!property.type.equals(type)) {
                throw new RuntimeException("JsonProperty " + name + " was created with two different types: " + type.getName() + " and " + property.type.getName());
            }
            return property;
        }
        JsonProperty<T> prop = new JsonProperty<>(type, name);
        registry.addProperty(name, prop);
        return prop;
    }

    /**
     * An array type gets an empty array; any other type needs a no-argument constructor. Because
     * the constructor calls this method, a type without one fails as soon as its property is
     * created.
     */
    void reset() {
        if (type.isArray()) {
            @SuppressWarnings("unchecked")
            T array = (T)Array.newInstance(type.getComponentType(), 0);
            value = array;
        } else {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                // This makes non-public no-argument constructors usable.
                constructor.setAccessible(true);
                value = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Type " + type.getName() + " must have a default constructor to be used as a JsonProperty", e);
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void set(Json json, JsonValue jsonValue) {
        Object obj = null;
        try {
            // Any exception from reading is printed and treated as a malformed value, so the
            // previous value is kept instead of aborting the load.
            obj = json.readValue(type, jsonValue);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        if (obj == null) {
            System.err.println("Warning: Skipping malformed json property " + name);
        } else if (!type.isInstance(obj)) {
            System.err.println("Warning: Skipping json property " + name + " of invalid type " + obj.getClass().getName());
        } else {
            value = type.cast(obj);
        }
    }

    /**
     * Returns the held object itself, so a change made through it is seen by every holder until
     * the next set or reset.
     */
    public T get() {
        return value;
    }

}
