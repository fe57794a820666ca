/*
 * On a pinch, the detector updates scale and the zoom matrix. applyZoom then combines zoom with a
 * fresh fit-centre matrix and switches to the MATRIX scale type, so the layout's own scale type
 * applies until the first pinch.
 */
package com.eltatra.study.utils.zoomaleImageView

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** ImageView that zooms its picture between 1x and 5x with a pinch around the fingers' focus. */
class ZoomableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var scale = 1f
    private val zoom = Matrix()
    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is clamped so the total stays within 1–5: at scale 4 a gesture factor of
            // 1.5 would give 6, so factor becomes 1.25 and scale 5.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 5f) / scale
            scale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            applyZoom()
            return true
        }
    })

    /** The fit-centre placement of the picture, followed by the pinch zoom. */
    private fun applyZoom() {
        // Without a drawable nothing is applied, though scale and zoom have already changed.
        val d = drawable ?: return
        val matrix = Matrix()
        matrix.setRectToRect(
            RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        matrix.postConcat(zoom)
        scaleType = ScaleType.MATRIX
        imageMatrix = matrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return true
    }
}
