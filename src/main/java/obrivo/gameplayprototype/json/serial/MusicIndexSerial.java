/*
 * Reads a MusicIndex from a JSON string by passing it to MusicIndex.get; write throws
 * UnsupportedOperationException, so MusicIndex values can be loaded but not saved.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import obrivo.gameplayprototype.asset.MusicIndex;

class MusicIndexSerial implements Json.Serializer<MusicIndex> {

    @Override
    public void write(Json json, MusicIndex object, Class knownType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MusicIndex read(Json json, JsonValue jsonData, Class type) {
        return MusicIndex.get(jsonData.asString());
    }
}
