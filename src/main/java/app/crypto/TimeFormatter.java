package app.crypto;

import java.util.Locale;

public class TimeFormatter {

    /** Time left as hours:minutes:seconds, for example 3725000 ms as "01:02:05". */
    public static String formatRemaining(long millis) {
        // Negative time shows as 00:00:00. Hours do not wrap, so 100 hours shows as "100:00:00".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
