/*
 * Drawable that paints a string on a filled rounded rectangle. The constructor measures the text
 * once at the given size. draw fills the bounds with backgroundColor, then centres the text,
 * falling back to the left or top edge when the bounds are smaller than the text. The intrinsic
 * size is the padding value when it is positive, otherwise the measured text size, so the padding
 * setters set the whole size rather than extra space.
 */
package richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextDrawable extends Drawable {
    /**
     * This colour only applies until draw, which replaces it with backgroundColor and then
     * textColor.
     */
    final private static int DEFAULT_COLOR = 0xFFFF6F00;
    public Paint paint;
    public String text;
    public int backgroundColor;
    public int textColor;
    public float textWidth;
    public float textHeight;
    public float strokeWidth;
    public float cornerRadius;
    public float textSize;

    public int textWidthPadding;
    public int textHeightPadding;

    public TextDrawable(String text, float textSize) {
        this.text = text;
        this.textSize = textSize;
        paint = new Paint();
        paint.setColor(DEFAULT_COLOR);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // Measured only here, so later changes to text or textSize do not update textWidth or
        // textHeight.
        textWidth = paint.measureText(text);
        textHeight = paint.descent() - paint.ascent();
        strokeWidth = paint.getStrokeWidth();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
    }

    public void setPaddingHeight(int padding) {
        this.textHeightPadding = padding;
    }

    public void setPaddingWidth(int padding) {
        this.textWidthPadding = padding;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        Paint.FontMetrics fm = paint.getFontMetrics();

        //draw the background rect
        {
            paint.setStyle(Paint.Style.FILL);
            // backgroundColor and textColor start at 0, which is fully transparent, until their
            // setters are called.
            paint.setColor(backgroundColor);
            RectF rect = new RectF();
            rect.left = bounds.left;
            rect.top = bounds.top;
            rect.right = bounds.right;
            rect.bottom = bounds.bottom;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        //draw the text
        {
            // For example, bounds 100 wide and text 60 wide give startX = left + 20.
            float startX = bounds.width() > textWidth ? bounds.left + (bounds.width() - textWidth) / 2 : bounds.left;
            // For example, bounds 50 high, text 30 high and ascent -24 give baseline = top + 10 +
            // 24 = top + 34.
            float baseline = bounds.height() > textHeight ? bounds.top + (bounds.height() - textHeight) / 2 + Math.abs(fm.ascent) : bounds.top + Math.abs(fm.ascent);
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawText(text, startX, baseline, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // A width padding of 0 falls back to the measured width, truncated: 57.8 becomes 57.
        return textWidthPadding > 0 ? textWidthPadding : (int) textWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return textHeightPadding > 0 ? textHeightPadding : (int) textHeight;
    }
}
