/*
 * Wraps a SpanTextBuilder to add plain, coloured and clickable segments to one RichText, which
 * build returns. A clickable segment captures the callback field as it is at append time, so
 * setCallback must be called before appendClickable for those spans to report clicks.
 */
package richtext;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnolia.basic.BaseApplication;

public class RichTextBuilder {
    @NonNull
    public final SpanTextBuilder builder = new SpanTextBuilder();
    public SpanClickListener callback;

    public boolean appendText(@Nullable String text) {
        return builder.appendText(text);
    }

    public void clear() {
        builder.clear();
    }

    public boolean appendColoredText(@Nullable String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        return builder.appendSpan(text, span);
    }

    /**
     * Here color is a colour resource id, resolved through the application context's Resources.
     */
    public boolean appendColorResText(@Nullable String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Context context = BaseApplication.getAppContext();
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(color));
        return builder.appendSpan(text, span);
    }

    /**
     * The visible text is contentDescription; text only goes to the listener. This returns true
     * even when contentDescription is empty and nothing is appended.
     */
    public boolean appendClickable(String text, String contentDescription, int textColor) {
        Context context = BaseApplication.getAppContext();
        TextClickSpan clickSpan = new TextClickSpan(callback, text, contentDescription, context.getResources().getColor(textColor));
        builder.appendSpan(contentDescription, clickSpan);
        return true;
    }

    /**
     * Returns the builder's own RichText, so later appends change the object already returned.
     */
    public RichText build() {
        return builder.getBuilder();
    }

    public void setCallback(SpanClickListener callback) {
        this.callback = callback;
    }

}
