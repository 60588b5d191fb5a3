/*
 * A singleton front end for JSON input and output. Every method delegates to the
 * JsonPropertyRegistry singleton, so objects and global properties all go through one Json
 * instance configured with the same serializers and class tags.
 */
package obrivo.gameplayprototype.json;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class JsonLoader {

    private final JsonReader jsonReader = new JsonReader();

    private JsonLoader() {}

    private static final JsonLoader instance = new JsonLoader();

    public static JsonLoader getInstance() {
        return instance;
    }

    /**
     * Drops pending values and returns every registered property to its default.
     */
    public void clearGlobalProperties() {
        JsonPropertyRegistry registry = JsonPropertyRegistry.getInstance();
        registry.clearRoot();
    }

    public void loadGlobalProperties(FileHandle file) {
        JsonPropertyRegistry registry = JsonPropertyRegistry.getInstance();
        // Each top-level entry becomes a property value. A later file can replace values with the
        // same name.
        JsonValue root = jsonReader.parse(file);
        registry.addRoot(root);
    }

    public <T> T loadObject(FileHandle file, Class<T> type) {
        JsonPropertyRegistry registry = JsonPropertyRegistry.getInstance();
        return registry.getJson().fromJson(type, file);
    }

    public void saveObject(Object object, FileHandle file){
        JsonPropertyRegistry registry = JsonPropertyRegistry.getInstance();
        registry.getJson().toJson(object,file);
    }

}
