package com.garlevio.dscore.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Searches for a suitable parent of the given `View` by traversing up the view hierarchy.
 *
 * This function starts from the provided view and traverses its ancestors until it finds a suitable
 * parent. A suitable parent is a `CoordinatorLayout`, a `FrameLayout` with the content ID, or
 * otherwise the outermost `FrameLayout` encountered.
 *
 * @receiver `View` from which the traversal for finding a parent begins
 * @return `View` considered as the suitable parent, or `null` if no such parent is found
 */
fun View.findParentGroup(): ViewGroup? = findContentGroup()

/**
 * A CoordinatorLayout or the content FrameLayout returns at once; otherwise the last FrameLayout
 * seen, which is the outermost, is returned, or null if there was none.
 */
private fun View.findContentGroup(): ViewGroup? {
  var view: View? = this
  var fallback: ViewGroup? = null

  do {
    if (view is CoordinatorLayout) {
      // We've found a CoordinatorLayout,
      // use it
      return view
    } else if (view is FrameLayout) {
      if (view.id == android.R.id.content) {
        // If we've hit the decor content view, then we didn't find a CoL
        // in the hierarchy, so use it.
        return view
      }

      // It's not the content view but we'll use it as our fallback
      fallback = view
    }

    if (view != null) {
      // Else, we will loop and crawl up the view hierarchy and try to find a parent
      val parent = view.parent
      // The walk stops when the parent is not a View, such as the root's ViewParent.
      view = if (parent is View) parent else null
    }
  } while (view != null)

  // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
  return fallback
}

/**
 * Creates a [ToastBuilder] for this view and configures it with [builder].
 */
fun View.snackbarSpec(builder: ToastBuilder.() -> Unit): ToastBuilder {
  val spec = ToastBuilder(this)
  spec.builder()
  return spec
}
