/*
 * Draws a light gray full ring and, over it, a white arc sweeping progress percent of 360 degrees
 * from twelve o'clock. Only setProgress writes progress, either at once or through a ValueAnimator
 * that redraws every frame. A new call cancels any running animation first.
 */
package com.mvnjsk.etags.posjns

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled clockwise to progress out of 100.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress: Float = 0f
        private set

    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke is 8dp, and onDraw insets the oval by half of it so the stroke stays inside
        // the view bounds.
        strokeWidth = 8 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    /** Values outside 0..100 are clamped; with animate the ring moves there over 800 ms. */
    fun setProgress(value: Float, animate: Boolean) {
        val target = value.coerceIn(0f, 100f)
        animator?.cancel()
        if (!animate) {
            progress = target
            invalidate()
            return
        }
        // The animation starts from the current value, so a new call interrupting an animation
        // continues from where the ring is instead of jumping.
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = 800
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        // -90 degrees is the top, so progress 25 sweeps 90 degrees and ends at three o'clock.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint)
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops update callbacks and redraws once the view has left the window.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
