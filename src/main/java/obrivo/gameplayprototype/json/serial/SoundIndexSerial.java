/*
 * Reads a SoundIndex from a JSON string by passing it to SoundIndex.get; write throws
 * UnsupportedOperationException, so SoundIndex values can be loaded but not saved.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import obrivo.gameplayprototype.asset.SoundIndex;

class SoundIndexSerial implements Json.Serializer<SoundIndex> {

    @Override
    public void write(Json json, SoundIndex object, Class knownType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SoundIndex read(Json json, JsonValue jsonData, Class type) {
        return SoundIndex.get(jsonData.asString());
    }
}
