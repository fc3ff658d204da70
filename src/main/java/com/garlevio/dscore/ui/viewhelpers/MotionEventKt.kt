package com.garlevio.dscore.ui.viewhelpers

import android.view.MotionEvent
import kotlin.math.abs

/**
 * Duplicate key 8 means the later "ACTION_POINTER_INDEX_SHIFT" entry replaces "ACTION_SCROLL".
 */
private val actionNames = mapOf(255 to "ACTION_MASK", 0 to "ACTION_DOWN", 1 to "ACTION_UP", 2 to "ACTION_MOVE", 3 to "ACTION_CANCEL", 4 to "ACTION_OUTSIDE", 5 to "ACTION_POINTER_DOWN", 6 to "ACTION_POINTER_UP", 7 to "ACTION_HOVER_MOVE", 8 to "ACTION_SCROLL", 9 to "ACTION_HOVER_ENTER", 10 to "ACTION_HOVER_EXIT", 11 to "ACTION_BUTTON_PRESS", 12 to "ACTION_BUTTON_RELEASE", 65280 to "ACTION_POINTER_INDEX_MASK", 8 to "ACTION_POINTER_INDEX_SHIFT")

/**
 * Interprets touch event action to determine whether there is scroll in progress.
 *
 * @param range: PX distance to consider when touch drags on vertical scroll.
 *
 * @return Whether scrolling has been detected. Null if not detected.
 */
fun MotionEvent.interpretTouch(range: Float): Boolean? = when(action) {
  MotionEvent.ACTION_DOWN -> true
  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> false
  // A move more than 10px from range reports false; smaller moves give null, meaning no change.
  MotionEvent.ACTION_MOVE -> if (abs(range - y) > 10) false else null
  else -> null
}
