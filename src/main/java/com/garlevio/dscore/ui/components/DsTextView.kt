/*
 * A text view that caps how much the system font scale enlarges large text and decides per view
 * whether text can be copied, falling back to a provider shared by all instances. It also replaces
 * plain length filters with MaxLengthFilter. Every constructor runs configureView once the
 * superclass has applied its attributes.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import g.c.a.state.MaxLengthFilter
import com.garlevio.dscore.ui.viewhelpers.tintTextAndDrawables

class DsTextView : AppCompatTextView {

    companion object {
        /**
         * Shared by all instances and consulted only when a view's own disableCopyText is null.
         */
        var disableCopyProvider: () -> Boolean = { false }
    }

    var disableCopyText: Boolean? = null

    constructor(context: Context) : super(context) {
        configureView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        configureView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        configureView()
    }

    private fun configureView() {
        if (isTextSelectable && canCopyText()) {
            // When canCopyText() returns true, the long click counts as consumed, so the view's
            // default long-press handling does not run.
            setOnLongClickListener { canCopyText() }
        }
        val originalTextSize = textSize
        // This ratio is the user's font scale, for example 1.5 at 150%.
        val displayScale = resources.displayMetrics.scaledDensity / resources.displayMetrics.density
        val originalTextUnScaled = originalTextSize / displayScale
        val minimumTextSizeScalable = 20.0f
        val maximumScale = 1.2f
        // Large text at a high font scale is capped at 1.2 times its unscaled size: 36px at scale
        // 1.5 is 24px unscaled, which is at least 20, so the size becomes 28.8px.
        if (originalTextUnScaled >= minimumTextSizeScalable && displayScale > maximumScale) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextUnScaled * maximumScale)
        }
    }

    private fun canCopyText(): Boolean {
        return disableCopyText?.let {
            // A value set on this view wins; only null falls back to the shared provider.
            it
        } ?: disableCopyProvider.invoke()
    }

    fun setAccentColor(@ColorInt accentColor: Int){
        tintTextAndDrawables(accentColor)
    }

    override fun setFilters(filters: Array<InputFilter>?) {
        filters?.let {
            if (it.isNotEmpty()) {
                for (i in 0..it.size - 1) {
                    val currentFilter = it[i]
                    // Replaces entries in the caller's array with the same max length and leaves
                    // existing MaxLengthFilter entries alone.
                    if (currentFilter is InputFilter.LengthFilter && currentFilter !is MaxLengthFilter) {
                        it[i] = MaxLengthFilter(currentFilter.max)
                    }
                }
            }
        }
        super.setFilters(filters)
    }
}
