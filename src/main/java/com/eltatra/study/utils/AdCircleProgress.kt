/*
 * Draws progress as a stroked arc starting at the top. setAdProgress clamps the value and
 * invalidates the view, and onDraw sweeps 3.6 degrees per unit.
 */
package com.eltatra.study.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Circular progress drawn as an arc that grows from 0 to 100. */
class AdCircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
        color = Color.parseColor("#F59E0B")
    }
    private val bounds = RectF()

    fun setAdProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by the stroke width keeps the stroke, which is centred on the oval, inside the
        // view.
        val inset = paint.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        // A start of -90 degrees is twelve o'clock; the sweep is progress × 3.6, so 25 gives 90
        // degrees and 100 a full circle.
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, paint)
    }
}
