package com.garlevio.dscore.ui.components

import android.view.View
import com.google.android.material.snackbar.Snackbar
import dscore.design.kit.DsRes

/**
 * Shows snackbar-based toasts anchored to the given view.
 */
class ToastBuilder(private val view: View) {
    fun showPrimary(builder: (SnackbarBuilder) -> Unit) {
        // The caller customises the builder before it is built and shown; the duration is always
        // long.
        SnackbarBuilder(view, DsRes.primaryBackground, iconRes = DsRes.primaryIcon, duration = Snackbar.LENGTH_LONG).let {
            builder(it)
            it.build().show()
        }
    }

    fun showSecondary(builder: (SnackbarBuilder) -> Unit) {
        SnackbarBuilder(view, DsRes.secondaryBackground, iconRes = DsRes.secondaryIcon, duration = Snackbar.LENGTH_LONG).let {
            builder(it)
            it.build().show()
        }
    }
}
