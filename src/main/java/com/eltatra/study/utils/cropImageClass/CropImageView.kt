/*
 * Keeps a crop frame in view coordinates, where an empty frame means not yet placed. setImage
 * empties it, and onDraw then fits it inside the picture's on-screen bounds. Touches move its
 * edges, and getCroppedImage maps it back through the inverse of imageMatrix into bitmap pixels.
 */
package com.eltatra.study.utils.cropImageClass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/** Shows a picture with a crop frame; dragging moves the frame corner nearest to the finger. */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    enum class Guidelines { OFF, ON_TOUCH, ON }

    var guidelines = Guidelines.ON
    private var bitmap: Bitmap? = null
    private val frame = RectF()
    private var touching = false
    private val framePaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.WHITE }
    private val linePaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 1f; color = Color.WHITE }

    init {
        // FIT_CENTER gives imageMatrix the scale and offset that imageBounds and getCroppedImage
        // rely on.
        scaleType = ScaleType.FIT_CENTER
    }

    fun setImage(bitmap: Bitmap) {
        this.bitmap = bitmap
        setImageBitmap(bitmap)
        frame.setEmpty()
    }

    /** The picture's bounds on screen. */
    private fun imageBounds(): RectF {
        val b = bitmap ?: return RectF()
        val r = RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())
        // Example: a 1000×500 bitmap in a 500×500 view is scaled by 0.5 and maps to (0, 125, 500,
        // 375).
        imageMatrix.mapRect(r)
        return r
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (frame.isEmpty) {
            frame.set(imageBounds())
            // A tenth of each size comes off every side, so the example bounds give a frame of
            // (50, 150, 450, 350).
            frame.inset(frame.width() / 10, frame.height() / 10)
        }
        canvas.drawRect(frame, framePaint)
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (i in 1..2) {
                val x = frame.left + frame.width() * i / 3
                val y = frame.top + frame.height() * i / 3
                canvas.drawLine(x, frame.top, x, frame.bottom, linePaint)
                canvas.drawLine(frame.left, y, frame.right, y, linePaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        touching = event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL
        val bounds = imageBounds()
        val x = event.x.coerceIn(bounds.left, bounds.right)
        val y = event.y.coerceIn(bounds.top, bounds.bottom)
        // On each axis the nearer edge moves, with ties going to right or bottom: with left 50 and
        // right 450, x = 100 moves left to 100.
        if (x - frame.left < frame.right - x) frame.left = x else frame.right = x
        if (y - frame.top < frame.bottom - y) frame.top = y else frame.bottom = y
        frame.sort()
        invalidate()
        return true
    }

    /** The part of the picture inside the frame, or the whole picture when no frame is set. */
    fun getCroppedImage(): Bitmap? {
        val b = bitmap ?: return null
        val inverse = Matrix()
        if (frame.isEmpty || !imageMatrix.invert(inverse)) return b
        val r = RectF(frame)
        // Undoing the example matrix turns the frame (50, 150, 450, 350) into bitmap pixels (100,
        // 50, 900, 450).
        inverse.mapRect(r)
        val left = r.left.toInt().coerceIn(0, b.width - 1)
        val top = r.top.toInt().coerceIn(0, b.height - 1)
        // The clamps keep the rectangle inside the bitmap and at least 1×1, which
        // Bitmap.createBitmap requires.
        val w = (r.right.toInt() - left).coerceIn(1, b.width - left)
        val h = (r.bottom.toInt() - top).coerceIn(1, b.height - top)
        return Bitmap.createBitmap(b, left, top, w, h)
    }
}
