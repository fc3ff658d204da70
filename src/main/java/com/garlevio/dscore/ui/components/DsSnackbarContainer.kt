/*
 * A transparent ConstraintLayout that inflates the snackbar layout into itself and exposes its
 * icon, text, dismiss button and content views for callers to fill. As a Material
 * ContentViewCallback it receives the content animation calls and does nothing with them.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garlevio.dscore.R
import com.google.android.material.snackbar.ContentViewCallback

class DsSnackbarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    val iconView: ImageView
    val textView: TextView
    val dismissView: ImageButton
    val contentView: ConstraintLayout

    init {
        setBackgroundResource(android.R.color.transparent)
        // Inflating with this view as the root attaches the layout's views as children, so the
        // findViewById lookups below must come after this call.
        View.inflate(context, R.layout.ds_snackbar_container, this)

        iconView = findViewById(R.id.snackbar_icon)
        textView = findViewById(R.id.snackbar_text)
        dismissView = findViewById(R.id.snackbar_dismiss)
        contentView = findViewById(R.id.snackbar_content)
    }

    override fun animateContentIn(delay: Int, duration: Int) {}

    override fun animateContentOut(delay: Int, duration: Int) {}
}
