/*
 * Reads a FontIndex from a JSON string by passing it to FontIndex.get; write throws
 * UnsupportedOperationException, so FontIndex values can be loaded but not saved.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import obrivo.gameplayprototype.asset.FontIndex;

class FontIndexSerial implements Json.Serializer<FontIndex> {

    @Override
    public void write(Json json, FontIndex object, Class knownType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FontIndex read(Json json, JsonValue jsonData, Class type) {
        return FontIndex.get(jsonData.asString());
    }
}
