package analytics;

import com.evnolia.basic.util.EvnoLiaLog;

import java.util.Map;

/**
 * Records the app's usage events; they go to the log.
 */
public class AnalyticsTracker {

    public static void track(String event) {
        track(event, null);
    }

    /**
     * The map is appended by its toString. Null params log the event alone.
     */
    public static void track(String event, Map<String, Object> params) {
        EvnoLiaLog.info("analytics", event + (params == null ? "" : " " + params));
    }
}
