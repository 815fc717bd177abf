package web;

public class FastClickUtil {
    public static long lastClickTime;

    /**
     * Returns true when called again within 500 ms of the last accepted call.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // Rejected calls leave lastClickTime alone, so the 500 ms window runs from the last
        // accepted call. A zero or negative difference is accepted.
        if (0 < timeDiff && timeDiff < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
