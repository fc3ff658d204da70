package com.garlevio.android.voicestorm.crop

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View

/**
 * Geometry of a bitmap shown inside a view.
 */
object ImageViewUtil {

    /**
     * Where the bitmap lands when it is fitted, centred and whole, inside the view; for a bitmap
     * of the view's own size that is the whole view.
     */
    @JvmStatic
    fun getBitmapRect(bitmap: Bitmap, view: View): Rect {
        val viewWidth = view.width
        val viewHeight = view.height
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        if (viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return Rect(0, 0, bitmapWidth, bitmapHeight)
        }
        val scale = Math.min(viewWidth.toDouble() / bitmapWidth, viewHeight.toDouble() / bitmapHeight)
        val width = Math.round(bitmapWidth * scale).toInt()
        val height = Math.round(bitmapHeight * scale).toInt()
        val left = (viewWidth - width) / 2
        val top = (viewHeight - height) / 2
        return Rect(left, top, left + width, top + height)
    }
}
