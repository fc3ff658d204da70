@file:JvmName("TextEllipsisKt")

package com.garlevio.dscore.ui.viewhelpers

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * Ellipsize a string around a given location.
 *
 * @param start: Initial start position for cutting from beginning.
 * @param end: Initial start position cutting from tail.
 * @return Cut string with ellipsis.
 */
fun CharSequence.ellipsize(start: Int, end: Int): CharSequence {
  // The cut is searched backwards from end; this[end] must be a valid index, so end must be below
  // length.
  var startPosition = end
  if (Character.isLetterOrDigit(this[startPosition])) {
    // Find phrase boundary to the left.
    while (startPosition >= 0 && Character.isLetterOrDigit(this[startPosition])) {
      startPosition--
    }
  }

  // Find word boundary to the left.
  while (startPosition - 1 >= 0 && !Character.isLetterOrDigit(this[startPosition - 1])) {
    startPosition--
  }

  // When the boundary search reaches index 0, the cut falls back to the original end rather than
  // producing an empty prefix.
  val newEnd: Int = if (startPosition > 0) startPosition else end

  // Append an ellipsis to a string.
  var cut: CharSequence = subSequence(start, newEnd).toString() + "…"

  // Copy the spans into the cut text.
  if (this is Spanned) {
    val spannableString = SpannableString(cut)
    val dst = 0
    val src = 0

    // Spans are copied from source index 0, so start is expected to be 0 for span offsets to line
    // up with the cut text.
    TextUtils.copySpansFrom(this, src, newEnd, null, spannableString, dst)
    cut = spannableString
  }
  return cut
}
