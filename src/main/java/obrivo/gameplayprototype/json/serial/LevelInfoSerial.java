/*
 * Builds a LevelSelectScreen.LevelInfo from the name and filename strings of a JSON object; write
 * throws UnsupportedOperationException.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import obrivo.gameplayprototype.screen.LevelSelectScreen;

class LevelInfoSerial implements Json.Serializer<LevelSelectScreen.LevelInfo> {

    @Override
    public void write(Json json, LevelSelectScreen.LevelInfo object, Class knownType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public LevelSelectScreen.LevelInfo read(Json json, JsonValue jsonData, Class type) {
        // Both keys must be present, because getString with no default throws when one is missing.
        return new LevelSelectScreen.LevelInfo(jsonData.getString("name"), jsonData.getString("filename"));
    }
}
