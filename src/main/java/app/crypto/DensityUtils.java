package app.crypto;

import android.content.res.Resources;

public class DensityUtils {

    /** dp to whole pixels, rounded. */
    public static int dp2px(float dp) {
        // This uses the system density: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return toInt(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** A dimension in pixels to whole pixels, rounded. */
    public static int toInt(float px) {
        return Math.round(px);
    }
}
