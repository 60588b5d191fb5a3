/*
 * Reads a TextureIndex from a JSON string by passing it to TextureIndex.get; write throws
 * UnsupportedOperationException, so TextureIndex values can be loaded but not saved.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import obrivo.gameplayprototype.asset.TextureIndex;

class TextureIndexSerial implements Json.Serializer<TextureIndex> {

    @Override
    public void write(Json json, TextureIndex object, Class knownType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TextureIndex read(Json json, JsonValue jsonData, Class type) {
        return TextureIndex.get(jsonData.asString());
    }
}
