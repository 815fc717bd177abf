package urls;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds query parameters to a URL as text, after everything else in it, so that a page routed by
 * its hash ("…/#/app/page") reads them; a parameter already present is replaced.
 */
public class UrlBuilder {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public UrlBuilder(Context context, String url) {
        this.url = url;
    }

    public UrlBuilder add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String build() {
        if (url == null) {
            return null;
        }
        int mark = url.indexOf('?');
        StringBuilder out = new StringBuilder(mark < 0 ? url : url.substring(0, mark));
        char separator = '?';
        if (mark >= 0) {
            for (String pair : url.substring(mark + 1).split("&")) {
                if (!pair.isEmpty() && !params.containsKey(pair.split("=", 2)[0])) {
                    out.append(separator).append(pair);
                    separator = '&';
                }
            }
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            out.append(separator).append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
            separator = '&';
        }
        return out.toString();
    }
}
