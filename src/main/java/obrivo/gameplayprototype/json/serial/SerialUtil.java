/*
 * Wraps the children of a JsonValue in a sequential Stream, so serializers can map JSON arrays
 * with stream operations.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.utils.JsonValue;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

class SerialUtil {

    static Stream<JsonValue> getStream(JsonValue val) {
        return StreamSupport.stream(val.spliterator(), false);
    }
}
