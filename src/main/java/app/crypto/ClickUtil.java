package app.crypto;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a repeated tap within a short time, each kind of tap (a view id) on its own.
 */
public class ClickUtil {

    private static final long INTERVAL = 500L;
    /**
     * Not synchronized, so every call must come from one thread.
     */
    private static final Map<Integer, Long> lastClicks = new HashMap<>();

    public static boolean isFastClick() {
        // Taps with no view id share key 0.
        return isFastClickWithin(0, INTERVAL);
    }

    public static boolean isFastClick(int viewId) {
        return isFastClickWithin(viewId, INTERVAL);
    }

    public static boolean isFastClickWithin(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        // Every call records its time, so a run of taps each under 500 ms apart are all fast. The
        // first tap of an id never is.
        Long last = lastClicks.put(viewId, now);
        return last != null && now - last < interval;
    }
}
