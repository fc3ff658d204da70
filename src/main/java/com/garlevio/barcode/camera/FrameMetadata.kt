package com.garlevio.barcode.camera

/**
 * Size and rotation, in degrees, of one camera frame.
 */
data class FrameMetadata(
    val width: Int,
    val height: Int,
    val rotation: Int,
)
