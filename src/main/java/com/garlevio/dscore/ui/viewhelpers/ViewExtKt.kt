package com.garlevio.dscore.ui.viewhelpers

import android.view.View
import kotlin.math.roundToInt

fun View?.setHidden(hidden: Boolean) {
  setVisible(!hidden)
}

fun View?.setVisible(visible: Boolean) {
  // Hiding uses GONE rather than INVISIBLE, so the view also gives up its layout space; a null
  // receiver does nothing.
  this?.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Converts dps to pixels
 *
 * @param dp: Number of device independent pixels.
 *
 * @return Value of dp converted to pixel format.
 */
fun View.dpToPx(dp: Float) = (dp * resources.displayMetrics.density).roundToInt()
