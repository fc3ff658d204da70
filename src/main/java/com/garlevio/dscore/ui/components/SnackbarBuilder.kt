package com.garlevio.dscore.ui.components

import android.view.View
import androidx.annotation.DrawableRes
import com.garlevio.dscore.R
import com.garlevio.dscore.ui.viewhelpers.dpToPx
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * @param anchorView view that is used to find parent and context to configure
 * @param backgroundRes drawable resource used as the background of the inner [DsSnackbarContainer]
 * @param message snackbar message; default empty string
 * @param iconRes drawable resource used as the icon of the inner [DsSnackbarContainer]
 * @param dismissible `true` for showing dismiss icon button to allow dismiss the snackbar manually by the user; default `true` only when the duration is [Snackbar.LENGTH_INDEFINITE]
 * @param onDismissed function which will be called after the snackbar is dismissed
 */
class SnackbarBuilder(
    private val anchorView: View,
    @DrawableRes private var backgroundRes: Int,
    var message: String = "",
    private var iconRes: Int = R.drawable.dss_shape_circle_green,
    var duration: Int = Snackbar.LENGTH_LONG,
    private var dismissible: Boolean = duration == Snackbar.LENGTH_INDEFINITE,
    var onDismissed: (() -> Unit)? = null
) {

  private fun dismissSnackbar(snackbar: DsSnackbar, view: View) {
    snackbar.dismiss()
  }

  /**
   * Throws IllegalArgumentException when no CoordinatorLayout or FrameLayout exists above
   * anchorView, so call this only once the view is attached to a hierarchy.
   */
  fun build(): DsSnackbar {
    val parent = anchorView.findParentGroup()
      ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
    val context = anchorView.context
    val snackView = DsSnackbarContainer(context).apply {
      contentView.setBackgroundResource(backgroundRes)
      textView.text = message
      iconView.setImageResource(iconRes)
      dismissView.visibility = if (dismissible) View.VISIBLE else View.GONE
    }
    // Bottom padding is five times the top padding; at density 2.0 this gives 80px bottom, 32px
    // sides and 16px top.
    val bottomPadding = anchorView.dpToPx(40f)
    val horizontalPadding = anchorView.dpToPx(16f)
    val topPadding = anchorView.dpToPx(8f)

    snackView.run {
      setPaddingRelative(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
    }

    val snackbar = DsSnackbar(parent, snackView).apply {
      setDuration(this@SnackbarBuilder.duration)
      // The callback fires on every dismissal, whether by timeout, swipe or the dismiss icon, so
      // onDismissed runs once per shown snackbar.
      addCallback(object : BaseTransientBottomBar.BaseCallback<DsSnackbar>() {
        override fun onDismissed(transientBottomBar: DsSnackbar?, event: Int) {
          super.onDismissed(transientBottomBar, event)
          this@SnackbarBuilder.onDismissed?.invoke()
        }
      })
    }

    // The click listener is attached only when the dismiss icon is visible, matching the
    // visibility set earlier.
    if (dismissible)
      snackView.dismissView.setOnClickListener { dismissSnackbar(snackbar, it) }

    return snackbar
  }
}
