/*
 * Receives span events: long clicks on image spans together with their RichTextView, and clicks
 * and long clicks on text spans, each with the span's stored text.
 */
package richtext;

import android.view.View;

import androidx.annotation.NonNull;

import com.evnolia.basic.widget.richtext.RichTextView;

public interface SpanClickListener {
    void onImageLongClick(@NonNull String text, @NonNull ImageClickSpan span, @NonNull RichTextView richTextView);
    void onTextClick(@NonNull String text, @NonNull TextClickSpan span, @NonNull View view);
    void onTextLongClick(@NonNull String text, @NonNull TextClickSpan span, @NonNull View view);
}
