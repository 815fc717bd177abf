package urls;

import android.net.Uri;

import java.util.HashMap;

public class UriParams {

    /**
     * The query parameters of a hierarchical URI, decoded; the last value of a repeated name wins.
     */
    public static HashMap<String, String> parse(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
