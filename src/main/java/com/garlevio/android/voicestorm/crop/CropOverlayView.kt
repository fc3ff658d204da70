package com.garlevio.android.voicestorm.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Dims everything outside the crop window and outlines the window. When laid out with no window
 * yet, it puts the largest centred square on itself.
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dimPaint = Paint().apply {
        color = Color.argb(0xAA, 0, 0, 0)
        style = Paint.Style.FILL
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (Edge.getWidth() <= 0f || Edge.getHeight() <= 0f) {
            val side = Math.min(w, h)
            val left = (w - side) / 2
            val top = (h - side) / 2
            Edge.setWindow(Rect(left, top, left + side, top + side))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = Edge.LEFT.coordinate
        val top = Edge.TOP.coordinate
        val right = Edge.RIGHT.coordinate
        val bottom = Edge.BOTTOM.coordinate
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, top, dimPaint)
        canvas.drawRect(0f, bottom, w, h, dimPaint)
        canvas.drawRect(0f, top, left, bottom, dimPaint)
        canvas.drawRect(right, top, w, bottom, dimPaint)
        canvas.drawRect(left, top, right, bottom, borderPaint)
    }
}
