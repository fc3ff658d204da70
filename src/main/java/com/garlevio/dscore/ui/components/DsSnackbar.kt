/*
 * Puts a DsSnackbarContainer into a Material bottom bar as both content view and callback, and
 * clears the bar's padding and background so only the container draws.
 */
package com.garlevio.dscore.ui.components

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar

class DsSnackbar(
    parent: ViewGroup,
    content: DsSnackbarContainer
) : BaseTransientBottomBar<DsSnackbar>(parent, content, content) { //BaseTransientBottomBar.ContentViewCallback
    init {
        view.setPaddingRelative(0, 0, 0, 0)
        view.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
    }
}
