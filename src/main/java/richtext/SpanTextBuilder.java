/*
 * Appends strings to one RichText and tracks the start and end of the last append, so a span
 * covers exactly the text just added.
 */
package richtext;

import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SpanTextBuilder {

    public RichText builder = new RichText();
    public int start = 0;
    public int end = 0;

    public boolean appendSpan(@Nullable String text, Object span) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // For example, after "ab" end is 2; appending "cde" gives start=2 and end=5.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        start = end;
        end = start + text.length();

        builder.append(text);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    public void appendPlain(@NonNull String text) {
        appendText(text);
    }

    public boolean appendText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        start = end;
        end = start + text.length();
        builder.append(text);
        return true;
    }

    public RichText getBuilder() {
        return builder;
    }

    /**
     * The offsets are reset together with the text, because end must equal the text length for the
     * next range to line up.
     */
    public void clear() {
        start = 0;
        end = 0;
        builder.clear();
    }
}
