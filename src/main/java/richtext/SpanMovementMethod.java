/*
 * Turns DOWN and UP touches in a TextView into span clicks. It maps each touch to a character
 * offset and looks for a TextClickSpan there first, then an ImageClickSpan. DOWN over a text span
 * selects it and records the time; the matching UP is a click within 500 ms and a long click
 * otherwise. A hit sets clickBlocked on a RichTextView and consumes the event. A miss clears the
 * selection and hands the event to Touch.
 */
package richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.basic.widget.richtext.RichTextView;

/**
 * 这个类用来拦截TextView内的触摸事件，使其能够处理Span的点击事件以及自定义事件拦截
 * 正常TextView滑动的时候会在其中形成选区，而这里拦截了所有对TextView的MotionEvent，
 * 只有在触摸点刚好落在Span里才会更新选区，否则选区会被取消
 *
 */
public class SpanMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first getInstance call and shared, so lastClickTime is shared by every
     * TextView using this instance.
     */
    public static LinkMovementMethod instance;
    public long lastClickTime;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to layout coordinates: subtract the padding, then add the
            // scroll offset.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // For example, a tap at y=55 with top padding 10 and scrollY 0 looks up the line at
            // vertical position 45, then the offset nearest x on that line.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            TextClickSpan[] links = buffer.getSpans(off, off, TextClickSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    EvnoLiaLog.debug("richtext","action == MotionEvent.ACTION_UP");
                    // lastClickTime is only set by a DOWN over a text span. With DOWN at 1000 ms,
                    // an UP at 1300 ms (300 < 500) calls onClick, and an UP at 1700 ms calls
                    // onLongClick.
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        EvnoLiaLog.debug("richtext","action < 500");
                        links[0].onClick(widget);
                    } else {
                        EvnoLiaLog.debug("richtext","action onLongClick");
                        links[0].onLongClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    EvnoLiaLog.debug("richtext","action == MotionEvent.ACTION_DOWN");
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                if (widget instanceof RichTextView) {
                    ((RichTextView) widget).clickBlocked = true;
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
            // Image spans are only checked when no text span lies at the offset, because a text
            // hit returns above.
            ImageClickSpan[] bos = buffer.getSpans(off, off, ImageClickSpan.class);
            if (bos.length != 0) {
                // For images, any UP triggers the long-click callback whatever the press length;
                // DOWN only selects the span's range.
                if (action == MotionEvent.ACTION_UP) {
                    if (widget instanceof RichTextView) {
                        bos[0].onLongClick((RichTextView) widget);
                    }
                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(bos[0]),
                            buffer.getSpanEnd(bos[0]));
                }

                if (widget instanceof RichTextView) {
                    ((RichTextView) widget).clickBlocked = true;
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
            // Touch still handles scrolling on a miss, but false is returned whatever Touch
            // reports.
            Touch.onTouchEvent(widget, buffer, event);
            return false;
        }
        // Any other action, such as MOVE, goes straight to Touch.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
