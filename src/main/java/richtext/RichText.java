package richtext;

import android.text.SpannableStringBuilder;

/**
 * Text with spans, as RichTextBuilder builds it and RichTextView shows it.
 */
public class RichText extends SpannableStringBuilder {
}
