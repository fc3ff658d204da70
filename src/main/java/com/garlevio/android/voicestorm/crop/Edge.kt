package com.garlevio.android.voicestorm.crop

import android.graphics.Rect

/**
 * The four edges of the crop window, in the coordinates of the view the image is shown in. The
 * window is shared: the cropper view sets it, the overlay draws it and the crop reads it.
 */
enum class Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    var coordinate: Float = 0f

    companion object {
        @JvmStatic
        fun getWidth(): Float = RIGHT.coordinate - LEFT.coordinate

        @JvmStatic
        fun getHeight(): Float = BOTTOM.coordinate - TOP.coordinate

        /**
         * Places the window on the given rectangle.
         */
        @JvmStatic
        fun setWindow(rect: Rect) {
            LEFT.coordinate = rect.left.toFloat()
            TOP.coordinate = rect.top.toFloat()
            RIGHT.coordinate = rect.right.toFloat()
            BOTTOM.coordinate = rect.bottom.toFloat()
        }
    }
}
