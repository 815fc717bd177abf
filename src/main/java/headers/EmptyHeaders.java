/*
 * Supplies no extra headers: each call returns a new, empty, mutable map, whatever the URL.
 */
package headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaders implements HeaderProvider {
    @Override
    public Map<String, String> getHeaders(String uploadUrl) {
        return new HashMap();
    }
}
