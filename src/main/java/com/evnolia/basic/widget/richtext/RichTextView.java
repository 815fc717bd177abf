/*
 * Text view that returns its content as a RichText when one was set through setRichText, and can
 * swallow a click. clickBlocked is cleared at the start of every touch event. Anything that sets
 * it during the same gesture makes performClick report the click as handled without calling the
 * click listener.
 */
package com.evnolia.basic.widget.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import richtext.RichText;

public class RichTextView extends AppCompatTextView {

    /**
     * Cleared on each touch event before the superclass handles it, so it only affects the click
     * from the gesture in which it was set.
     */
    public boolean clickBlocked;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public RichText getRichText() {
        // Returns null when the current text is any other CharSequence, e.g. after a plain setText
        // call.
        CharSequence text = super.getText();
        if (text instanceof RichText)
            return (RichText) text;
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clickBlocked = false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Returning true reports the click as consumed, so no click listener runs and nothing else
        // treats it as unhandled.
        if (clickBlocked) return true;
        return super.performClick();
    }

    public void setRichText(RichText richText) {
        super.setText(richText);
    }
}
