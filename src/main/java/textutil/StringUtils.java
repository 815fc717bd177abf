package textutil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text helpers for the report client.
 */
public class StringUtils {

    public static boolean isBlank(String text) {
        // Whitespace-only counts as blank; trim strips only characters up to U+0020.
        return text == null || text.trim().isEmpty();
    }

    /** The log wrapped as the gateway's log-collect call takes it. */
    public static String toLogPayload(String log) {
        // JSONObject.quote escapes the log, so quotes or newlines in it still give valid JSON.
        return "{\"log\":" + org.json.JSONObject.quote(log) + "}";
    }

    public static String throwableToString(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
