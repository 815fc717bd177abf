package span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class TextSpanUtils {

    /**
     * The text followed by the suffix, the suffix drawn at sizeSp.
     */
    public static CharSequence buildSpan(String text, String suffix, int sizeSp) {
        SpannableString span = new SpannableString(text + suffix);
        // The span covers text.length() to the end, so only the suffix resizes. Example: "12" +
        // "km" spans 2 to 4. true reads the size as dip.
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), text.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
