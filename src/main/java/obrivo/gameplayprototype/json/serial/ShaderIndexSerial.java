/*
 * Reads a ShaderIndex from a JSON string by passing it to ShaderIndex.get; write throws
 * UnsupportedOperationException, so ShaderIndex values can be loaded but not saved.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import obrivo.gameplayprototype.asset.ShaderIndex;

class ShaderIndexSerial implements Json.Serializer<ShaderIndex> {

    @Override
    public void write(Json json, ShaderIndex object, Class knownType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ShaderIndex read(Json json, JsonValue jsonData, Class type) {
        return ShaderIndex.get(jsonData.asString());
    }
}
