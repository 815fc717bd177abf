package app.crypto;

import java.util.Locale;

public class CountFormatter {

    /** A count as it is below ten thousand, else in 万 with one decimal: 12345 as "1.2万". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // %.1f rounds, so 19999 gives "2.0万".
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }
}
