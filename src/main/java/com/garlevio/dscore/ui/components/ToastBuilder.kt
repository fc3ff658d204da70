/*
 * Shows a styled snackbar for a view. Each method makes a SnackbarBuilder with its variant's
 * background, icon and long duration, lets the caller configure it, then builds and shows it at
 * once.
 */
package com.garlevio.dscore.ui.components

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.garlevio.dscore.R

class ToastBuilder(private val view: View) {
    fun showPrimary(builder: (SnackbarBuilder) -> Unit) {
        SnackbarBuilder(view, R.drawable.primary_background, iconRes = R.drawable.primary_icon, duration = Snackbar.LENGTH_LONG).let {
            builder(it)
            it.build().show()
        }
    }

    fun showSecondary(builder: (SnackbarBuilder) -> Unit) {
        SnackbarBuilder(view, R.drawable.secondary_background, iconRes = R.drawable.secondary_icon, duration = Snackbar.LENGTH_LONG).let {
            builder(it)
            it.build().show()
        }
    }
}
