/*
 * Tints a TextView's text and all its compound drawables with one color.
 */
package com.garlevio.dscore.ui.viewhelpers

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView

fun TextView.tintTextAndDrawables(color: Int) {
  setTextColor(color)
  compoundDrawables.forEach {
    // SRC_IN keeps each drawable's shape, and empty drawable slots are skipped.
    it?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
  }
}
