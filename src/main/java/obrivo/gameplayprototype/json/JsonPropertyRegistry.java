/*
 * Holds the shared Json plus two maps: registered properties by name, and raw values read for
 * names that no property has claimed yet. This makes load order irrelevant, because a value read
 * early waits in the pending map until addProperty picks it up. A value read for an already
 * registered name is applied at once.
 */
package obrivo.gameplayprototype.json;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.HashMap;
import java.util.Map;

import obrivo.gameplayprototype.json.serial.SerialRegistry;

class JsonPropertyRegistry {

    private final Json json = new Json();

    private final Map<String, JsonProperty<?>> propertyMap = new HashMap<>();
    private final Map<String, JsonValue> valueMap = new HashMap<>();

    private JsonPropertyRegistry() {
        json.setUsePrototypes(false);
        // Serializers and class tags must be installed before any reading or writing happens.
        json.setOutputType(JsonWriter.OutputType.json);

        SerialRegistry.setSerializers(json);
        ClassTagRegistry.addClassTags(json);
    }

    /**
     * Built eagerly when the class loads, which also registers the serializers and tags.
     */
    private static JsonPropertyRegistry registry = new JsonPropertyRegistry();

    public static JsonPropertyRegistry getInstance() {
        return registry;
    }

    void clearRoot() {
        valueMap.clear();
        propertyMap.values().forEach(p->p.reset());
    }

    void addRoot(JsonValue root) {
        // Walks the direct children of the root object; each child's name is the property key.
        for (JsonValue entry = root.child; entry != null; entry = entry.next) {
            JsonProperty<?> property = propertyMap.get(entry.name);
            if (property == null) {
                valueMap.put(entry.name, entry);
            } else {
                property.set(json, entry);
            }
        }
    }

    void addProperty(String name, JsonProperty<?> property) {
        // JsonProperty.getInstance looks up an existing property first, so this exception is
        // reached only through a direct second registration.
        JsonProperty<?> prev = propertyMap.put(name, property);
        if (prev != null) {
            throw new RuntimeException("Property " + name + " was registered twice.");
        }
        // Claims any value loaded before registration, so that value is not applied twice.
        JsonValue value = valueMap.remove(name);
        if (value != null) {
            property.set(json, value);
        }
    }

    JsonProperty<?> getProperty(String name) {
        return propertyMap.get(name);
    }

    Json getJson() {
        return json;
    }

}
