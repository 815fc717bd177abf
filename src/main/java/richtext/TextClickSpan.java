/*
 * Clickable span that paints its text in a fixed colour without underline. It forwards clicks and
 * long clicks, with its stored text, to a listener. The description and tooltip getters return an
 * empty string in place of null or empty values.
 */
package richtext;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class TextClickSpan extends ClickableSpan {

    @NonNull
    public SpanClickListener callback;
    public String text;
    public String contentDescription;
    public String tooltip;
    public int color;

    /**
     * This constructor leaves tooltip null, so getTooltip returns an empty string.
     */
    public TextClickSpan(@NonNull SpanClickListener callback, String text, String contentDescription, int color) {
        this.callback = callback;
        this.text = text;
        this.color = color;
        this.contentDescription = contentDescription;
    }

    public TextClickSpan(@NonNull SpanClickListener callback, @NonNull String text, String contentDescription, String tooltip, int color) {
        this.callback = callback;
        this.text = text;
        this.color = color;
        this.contentDescription = contentDescription;
        this.tooltip = tooltip;
    }

    /**
     * The callback is checked for null because RichTextBuilder may pass a listener that was never
     * set.
     */
    public void onLongClick(@NonNull View view) {
        if(callback!=null){
            callback.onTextLongClick(text, this, view);
        }
    }

    public String getContentDescription() {
        return TextUtils.isEmpty(contentDescription) ? "" : contentDescription;
    }

    public String getTooltip() {
        return TextUtils.isEmpty(tooltip) ? "" : tooltip;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if(callback!=null) {
            callback.onTextClick(text, this, widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets link colour and underline first; both are then replaced with this
        // span's colour and no underline.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
