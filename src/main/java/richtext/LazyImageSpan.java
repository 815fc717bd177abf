/*
 * Image span that reaches its drawable through a weak reference and calls getDrawable again only
 * when that reference is empty or cleared. The same drawable sets the span's width and is drawn
 * centred on the text line.
 */
package richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class LazyImageSpan extends ImageSpan {

    public WeakReference<Drawable> drawableRef;

    public LazyImageSpan(Drawable d) {
        super(d);
    }

    public LazyImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    /**
     * Reads the cached drawable first. If the referent has been collected or never existed, it
     * fetches a fresh one and caches a new weak reference to it.
     */
    private Drawable resolveDrawable() {

        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    /**
     * Clearing the reference makes the next draw or getSize call getDrawable again.
     */
    public void releaseDrawable() {
        if (drawableRef != null) {
            drawableRef.clear();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = resolveDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the image on the midpoint between the ascent and descent lines. For example,
        // baseline y=100, ascent=-30 and descent=10 give a midpoint of 90; a drawable 40 tall
        // gives transY=70, so it spans 70 to 110.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2);//计算y方向的位移
        canvas.save();
        canvas.translate(x, transY);//绘制图片位移一段距离
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable d = resolveDrawable();
        Rect rect = d.getBounds();
        // Copies the paint's own metrics so the line height follows the text, not the image.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        // The width is bounds.right, so the drawable's bounds must be set before layout, or the
        // span measures zero wide.
        return rect.right;
    }

}
