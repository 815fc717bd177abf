/*
 * Serializes any object to a JSON string through one Gson instance kept for the codec's life.
 */
package json;

import com.google.gson.Gson;

public class JsonCodec {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
