package com.garlevio.dscore.ui.viewhelpers

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/** @return `true` if the device is in portrait mode; `false` otherwise */
fun Context.isPortrait(): Boolean {
  return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * Converts dps to pixels
 *
 * @param dp: Number of device independent pixels.
 *
 * @return Value of dp converted to pixel format.
 */
fun Context.dpToPx(dp: Float) =
  (dp * resources.displayMetrics.density).roundToInt()

/**
 * Converts scale independent pixels to pixels.
 *
 * @param sp: Number of scale independent pixels.
 *
 * @return Value of sp converted to pixel format.
 */
fun Context.spToPx(sp: Float) =
  sp * resources.displayMetrics.scaledDensity

/**
 * Retrieves a [Drawable] by its resource ID.
 */
fun Context.getDrawable(
  @DrawableRes drawableRes: Int
): Drawable? {
  return ContextCompat.getDrawable(this, drawableRes)
}

/**
 * Apply an opacity to a hexadecimal string color without the concern to add the leading 0 if `v in 0..15`.
 * @param v: The opacity between `v in 0..100`.
 * @return The equivalent hex color with the opacity.
 */
@ColorInt
fun String.colorWithOpacity(@androidx.annotation.IntRange(from = 0, to = 100) v: Int): Int {
  // Only "#RRGGBB" (7 chars) or "#AARRGGBB" (9 chars) are accepted; any other length returns 0, a
  // fully transparent color.
  if (length != COLOR_HEX_WITHOUT_ALPHA_STRING_LENGTH && length != COLOR_HEX_WITH_ALPHA_STRING_LENGTH) {
    return 0
  }
  // The percentage is scaled to 0..255 with integer division, so 50 gives 127, which is "7f".
  var hex = Integer.toHexString(v * 255 / 100)
  if (hex.length == 1) {
    hex = "0$hex"
  }
  // The existing "#", or "#AA", is skipped so the new alpha replaces any old one.
  with(if (length == COLOR_HEX_WITHOUT_ALPHA_STRING_LENGTH) 1 else 3) {
    return Color.parseColor("#$hex${subSequence(this, length)}")
  }
}

private const val COLOR_HEX_WITHOUT_ALPHA_STRING_LENGTH = 7
private const val COLOR_HEX_WITH_ALPHA_STRING_LENGTH = 9
