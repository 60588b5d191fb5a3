/*
 * Stores a PathData as a JSON array of its points in order and rebuilds it from such an array,
 * reading each element as a Vector2 through the Json instance's own handling.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.List;
import java.util.stream.Collectors;

import obrivo.gameplayprototype.data.PathData;

class PathDataSerial implements Json.Serializer<PathData> {

    @Override
    public void write(Json json, PathData object, Class knownType) {
        json.writeArrayStart();
        for (int i = 0; i < object.getNumPoints(); i++) {
            json.writeValue(object.getPoint(i));
        }
        json.writeArrayEnd();
    }

    @Override
    public PathData read(Json json, JsonValue jsonData, Class type) {
        // Array order is kept, so point i written is point i read back; an empty array gives a
        // PathData with no points.
        List<Vector2> points = SerialUtil.getStream(jsonData)
                .map(val -> json.readValue(Vector2.class, val))
                .collect(Collectors.toList());
        return new PathData(points);
    }
}
