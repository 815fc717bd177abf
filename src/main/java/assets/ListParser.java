/*
 * Parses a JSON array into a list of strings; the TypeToken keeps the element type that erasure
 * drops.
 */
package assets;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListParser {

    public static List<String> parseStringList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<String>>() { }.getType());
    }
}
