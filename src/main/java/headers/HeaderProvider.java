/*
 * Gives a string-to-string header map for a given upload URL.
 */
package headers;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders(String uploadUrl);
}
