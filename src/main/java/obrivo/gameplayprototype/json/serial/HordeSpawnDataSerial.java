/*
 * Writes HordeSpawnData as an object with numEnemies and spawnTime keys, and reads the same two
 * keys back into a new HordeSpawnData, so both methods must use the same key names.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import obrivo.gameplayprototype.data.HordeSpawnData;

class HordeSpawnDataSerial implements Json.Serializer<HordeSpawnData> {

    @Override
    public void write(Json json, HordeSpawnData object, Class knownType) {
        json.writeObjectStart();
        json.writeValue("numEnemies", object.numEnemies);
        json.writeValue("spawnTime", object.spawnTime);
        json.writeObjectEnd();
    }

    @Override
    public HordeSpawnData read(Json json, JsonValue jsonData, Class type) {
        // getInt and getFloat with no default throw when the key is missing.
        int numEnemies = jsonData.getInt("numEnemies");
        float spawnTime = jsonData.getFloat("spawnTime");
        return new HordeSpawnData(numEnemies, spawnTime);
    }
}
