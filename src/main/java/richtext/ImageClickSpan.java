/*
 * Image span that keeps a listener and a text. On a long click it passes the text, itself and the
 * hosting RichTextView to the listener.
 */
package richtext;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.evnolia.basic.widget.richtext.RichTextView;

public class ImageClickSpan extends LazyImageSpan {

    @NonNull
    public final SpanClickListener callback;
    public String text;

    public ImageClickSpan(@NonNull SpanClickListener callback, @NonNull String text, Drawable d) {
        super(d);
        this.callback = callback;
        this.text = text;
    }

    /**
     * SpanMovementMethod calls this on ACTION_UP over the span, but only when the widget is a
     * RichTextView.
     */
    public void onLongClick(@NonNull RichTextView view) {
        callback.onImageLongClick(text, this, view);
    }
}
