/*
 * Parses a JSON array of strings. Null input gives null, and malformed JSON throws.
 */
package data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonParser {

    public static List<String> toStringList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<String>>() { }.getType());
    }
}
