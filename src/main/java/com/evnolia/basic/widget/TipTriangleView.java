/*
 * Draws a filled equilateral tip triangle pointing up, down, left or right, with colour, height
 * and direction read from styled attributes. The constructor derives the base length from the
 * height and builds the triangle path once; onDraw only fills that path with the shared paint.
 * onMeasure reports a box sized from width and height to suit the direction.
 */
package com.evnolia.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import res.R;

import app.crypto.DensityUtils;

public class TipTriangleView extends View {
    public int color;

    public float width, height;

    public int direction;

    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_LEFT = 3;
    public static final int DIRECTION_RIGHT = 4;

    public Paint paint;

    public Path path;

    public TipTriangleView(Context context) {
        this(context, null);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.direction == DIRECTION_UP || this.direction == DIRECTION_DOWN) {
            // getDefaultSize uses the triangle size only for an UNSPECIFIED spec; under AT_MOST or
            // EXACTLY it returns the spec size.
            setMeasuredDimension(getDefaultSize((int) width, widthMeasureSpec),
                    getDefaultSize((int) height, heightMeasureSpec));
        } else {
            setMeasuredDimension(getDefaultSize((int) height, widthMeasureSpec),
                    getDefaultSize((int) width, heightMeasureSpec));
        }
    }

    /**
     * The paint is updated too, so the next draw uses the new colour.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setHeight(float height) {
        this.height = height;
        invalidate();
    }

    public TipTriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipTriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All attributes are read before recycle, and typedArray must not be used after it is
        // returned.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TipTriangleView);
        color = typedArray.getColor(R.styleable.TipTriangleView_triangle_color, Color.BLACK);
        // The default height is 40 passed through DensityUtils.dp2px. The base follows from the
        // height: a height of 60 gives 60 / 1.732 × 2 ≈ 69.28.
        height = typedArray.getDimension(R.styleable.TipTriangleView_triangle_height, DensityUtils.dp2px(40f));
        // 等边三角形的底边长度
        width = (float) (((double) height) / Math.sqrt(3.0) * 2);
        // Defaults to 1, DIRECTION_UP; values not matching up, down or left are drawn as right.
        // Left and right are measured rotated: the base (width) runs along y, the height along x.
        this.direction = typedArray.getInt(R.styleable.TipTriangleView_triangle_direction, 1);
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        // Up puts the base along the bottom edge at y = height, with the apex at the top centre.
        // Down mirrors this, with the base at y = 0.
        if (this.direction == DIRECTION_UP) {
            path.moveTo(0, height);
            path.lineTo(width, height);
            path.lineTo(width / 2, 0);
        } else if (this.direction == DIRECTION_DOWN) {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width / 2, height);
        } else if (this.direction == DIRECTION_LEFT) {
            // Left puts the apex at the left middle (0, width/2), with the base upright at x =
            // height.
            path.moveTo(0, width / 2);
            path.lineTo(height, 0);
            path.lineTo(height, width);
        } else {
            // Right puts the base upright at x = 0, with the apex at (height, width/2).
            path.moveTo(0, 0);
            path.lineTo(0, width);
            path.lineTo(height, width / 2);
        }
    }
}
