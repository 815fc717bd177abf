/*
 * Pops up a "+score" label that grows from nothing, rises by half its height, then hides itself
 * and calls finishlistener. setContentText starts each round: it resets scale and animators, picks
 * the plain or highlighted paint from the match value, and requests layout. onMeasure then sizes
 * the view to the text, computes the baseline and builds a fresh rise animator. onDraw draws the
 * text and starts the 50 ms grow, whose end starts the rise, so a round needs setContentText, a
 * measure pass and a draw, in that order.
 */
package com.evnolia.biz_play.widgets.bottom

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.evnolia.basic.model.course.AddScoreBean
import com.evnolia.basic.util.EvnoLiaLog
import kotlin.math.min
import play.R
import app.crypto.DensityUtils

class AddScoreView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs) {

    lateinit var fontPaint: Paint
    private lateinit var normalPaint: Paint
    private var fontColor = Color.parseColor("#00E3FF")
    var normalColor = Color.parseColor("#ffffff")

    /**
     * True selects normalPaint for measuring and drawing; false selects the bold fontPaint.
     */
    private var normal = true // 默认普通

    private val scaleAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val textBounds = Rect()
    private var text = ""
    private var baselineY = 0
    /**
     * Replaced on every measure pass, so it always rises by half the latest measured height; it is
     * null until the first measure, and then the grow ends without any rise.
     */
    var tranAnimator: ValueAnimator? = null

    init {
        initView(context, attrs)
    }

    private fun initFontPaint() {
        val fontSize = DensityUtils.dp2px(24.0f)
        fontPaint = Paint().apply {
            typeface = Typeface.DEFAULT_BOLD
            style = Paint.Style.FILL_AND_STROKE
            textSize = fontSize.toFloat()
            color = fontColor
            textAlign = Paint.Align.CENTER
        }
    }

    private fun initNormalPaint() {
        val normalSize = DensityUtils.dp2px(18.0f)
        normalPaint = Paint().apply {
            style = Paint.Style.FILL
            typeface = Typeface.DEFAULT
            textSize = normalSize.toFloat()
            color = normalColor
            textAlign = Paint.Align.CENTER
        }
    }

    var finishlistener: (() -> Unit)? = null

    // 重置
    private fun resetState() {
        normal = true
        // Scale 0 keeps the view invisible until the next grow starts.
        scaleX = 0.0f
        scaleY = 0.0f
        translationY = 0.0f
        // A cancel also ends: the grow's end starts the rise, and the rise's listeners, dropped
        // first, would hand this view back while it is in use.
        scaleAnimator.cancel()
        tranAnimator?.removeAllListeners()
        tranAnimator?.cancel()
    }

    fun isNormal(): Boolean {
        return normal
    }

    fun setNormal(normal: Boolean) {
        this.normal = normal
    }

    private fun startTranAnimation() {
        // Runs for 200 ms after a 100 ms delay, so the label holds at full size briefly before
        // rising.
        tranAnimator?.apply {
            duration = 200L
            startDelay = 100L
            start()
        }
        // When the rise ends, the view is hidden and reset again before finishlistener fires; one
        // listener at a time.
        tranAnimator?.removeAllListeners()
        tranAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                scaleX = 0.0f
                scaleY = 0.0f
                translationY = 0.0f
                finishlistener?.let {
                    it.invoke()
                }
            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        EvnoLiaLog.debug("addscore", "用哪个画isnormal是$normal")
        val x = width / 2.0f
        val y = baselineY - paddingBottom.toFloat()
        canvas.drawText(text, x, y, if (normal) normalPaint else fontPaint)

        // Each draw starts the 50 ms grow again from 0.
        scaleAnimator.apply {
            duration = 50L
            start()
        }
    }

    /**
     * 自定义测量尺寸
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val textPaint = if (normal) normalPaint else fontPaint
        textPaint.getTextBounds(text, 0, text.length, textBounds)

        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Under AT_MOST the view shrinks to the text bounds plus padding, e.g. text 60px wide
        // within a 500px limit gives 60; with EXACTLY the parent's size is kept.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = min(textBounds.width() + paddingLeft + paddingRight, width)
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = min(textBounds.height() + paddingTop + paddingBottom, height)
        }
        // 后续需要一直使用默认
        val fontMetric = normalPaint.fontMetricsInt
        // top is negative, so this centres the text box vertically: height 100, top -20, bottom 5
        // gives (100-5+20)/2 = 57.
        baselineY = (height - fontMetric.bottom - fontMetric.top) / 2

        // Integer division: a height of 61 gives a rise of 30px.
        tranAnimator = ValueAnimator.ofFloat(0f, (-height / 2).toFloat())
        tranAnimator?.addUpdateListener { animator -> translationY = animator.animatedValue as Float }

        setMeasuredDimension(width, height)
    }

    fun setContentText(addScoreBean: AddScoreBean) {
        resetState()
        // A match of 90 or more shows the highlighted style; anything lower keeps the plain style
        // set by resetState.
        if (addScoreBean.match >= 90) {
            normal = false
        }
        // Paints are rebuilt here, so a change to normalColor takes effect only from the next
        // setContentText.
        initNormalPaint()
        initFontPaint()
        text = "+" + addScoreBean.score
        requestLayout()
    }

    private fun readStyledAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddScoreViewStyle)
        with(typedArray) {
            // The defaults equal the field initialisers, so a view without these attributes keeps
            // the same colours.
            fontColor = getColor(R.styleable.AddScoreViewStyle_fontColor, Color.parseColor("#00E3FF"))
            normalColor = getColor(R.styleable.AddScoreViewStyle_normalColor, Color.parseColor("#ffffff"))
        }
        typedArray.recycle()
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Gives the measured height 10dp of room above the text; bottom padding is zero, so onDraw
        // draws exactly at baselineY.
        setPadding(0, DensityUtils.dp2px(10.0f), 0, 0)
        readStyledAttrs(context, attrs)
        initNormalPaint()
        initFontPaint()
        scaleAnimator.addUpdateListener { animator ->
            scaleX = (animator.animatedValue as Float)
            scaleY = (animator.animatedValue as Float)
        }

        // Completion of the grow hands over to the rise.
        scaleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                startTranAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
    }

}
