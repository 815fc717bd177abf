/*
 * Draws a splash transition as two circles centred on the right screen edge: a white disc that
 * grows past the screen and an inner disc that shrinks to nothing while its fill fades from the
 * splash background colour to white. The geometry is fixed once in init from the screen size.
 * startAnimation drives a 300 ms clock, and onDraw derives each radius and the colour from that
 * clock, so nothing moves until startAnimation is called.
 */
package com.evnolia.basic.widget

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import base.R
import app.crypto.BarUtils
import app.crypto.DensityUtils

class SplashRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 定义要两个画笔，一块黑色背景，一块白色背景
    private val whitePaint = Paint() // 白色大圆
    private val blackPaint = Paint() // 黑色小圆

    private val colorEvaluator = ArgbEvaluator()

    private var startRadius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var endRadius = 0f
    private var innerStartRadius = 0f
    private var outerRadius = 0f
    private var innerRadius = 0f
    private var animTime = 0L

    init {
        with(whitePaint) {
            isAntiAlias = true
            isDither = true
            color = Color.WHITE
        }
        with(blackPaint) {
            isAntiAlias = true
            isDither = true
            color = ContextCompat.getColor(context, R.color.splash_black_bg_color)
        }
        val height = BarUtils.screenHeight.toFloat()
        val width = BarUtils.screenWidth.toFloat()
        // Tall screens (height at least twice the width, e.g. 1080×2340 gives 2.17) size the ring
        // from the width minus 50dp and lift the centre 32dp; other screens use half the screen
        // height as the start radius.
        if (height / width >= 2f) {
            startRadius = width - DensityUtils.dp2px(50f)
            centerX = width
            centerY = height / 2.0f - DensityUtils.dp2px(32f)
        } else {
            startRadius = height / 2.0f
            centerX = width
            centerY = height / 2.0f
        }
        // 根据宽高比例，设置对应的半径、圆心位置
        endRadius = BarUtils.screenHeight * 1.7f
        innerStartRadius = startRadius - DensityUtils.dp2px(156f)
        outerRadius = startRadius
        // 黑色底
        innerRadius = innerStartRadius
    }

    fun startAnimation() {
        val animator = ValueAnimator.ofFloat(0f, 1.0f)
        animator.duration = 300
        animator.addUpdateListener {
            // Converts the 0..1 fraction into elapsed milliseconds 0..300, which onDraw divides by
            // the same 300; the two constants must change together.
            animTime = (it.duration * (it.animatedValue as Float)).toLong()
            invalidate()
        }
        animator.repeatCount = 0
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // At animTime 150 the outer radius is halfway from startRadius to endRadius, the inner
        // radius is half of innerStartRadius, and the colour is an even blend.
        outerRadius = (endRadius - startRadius) / 300 * animTime + startRadius
        innerRadius = innerStartRadius - innerStartRadius / 300 * animTime
        val currentTimeColor =
                (colorEvaluator.evaluate(
                    animTime.toFloat() / 300L.toFloat(),
                    ContextCompat.getColor(context, R.color.splash_black_bg_color),
                    Color.WHITE
                ) as Int)
        blackPaint.color = currentTimeColor
        // White is drawn first so the inner disc paints over it.
        canvas.drawCircle(centerX, centerY, outerRadius, whitePaint)
        canvas.drawCircle(centerX, centerY, innerRadius, blackPaint)
    }
}
