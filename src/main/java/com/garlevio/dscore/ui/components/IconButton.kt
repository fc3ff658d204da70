/*
 * Turns PrimaryButton into a square, icon-only button. Attributes supply the icon and an optional
 * tint, padding and margins are set to zero, and the minimum size is the icon plus fixed padding
 * on each side. Tint has its own state list next to the base class's lists: updateStateList moves
 * it with the same StateSet, and applyStateToViews reads its current item to tint or untint the
 * icon. The icon and tint setters only reach a list once it exists, so onApplyAttributes creates
 * the tint list last to pick up values already stored.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.garlevio.dscore.R
import g.c.a.state.StateList
import g.c.a.state.StateSet
import g.c.a.state.StatefulItems
import com.garlevio.dscore.ui.viewhelpers.colorWithOpacity
import com.garlevio.dscore.ui.viewhelpers.dpToPx
import com.garlevio.dscore.ui.viewhelpers.getDrawable

class IconButton : PrimaryButton {

    companion object {
        private val pressedBackgroundColor = "#000000".colorWithOpacity(5)
        private val disabledTintColor = "#1A1A1A".colorWithOpacity(30)
    }

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Keeps the icon state list's default in step with this drawable; the inequality check skips
     * the redraw request when the same drawable is set again.
     */
    var icon: Drawable? = null
        set(icon) {
            if (icon != field) {
                field = icon
                iconStateList?.defaultItem = icon
                notifyStateChanged()
            }
        }

    fun setIcon(@DrawableRes iconResId: Int) {
        icon = context.getDrawable(iconResId)
    }

    /**
     * The public tint sets only the default-state colour; null leaves the icon untinted in that
     * state, through applyStateToViews.
     */
    var tint: Int? = null
        set(tint) {
            if (tint != field) {
                field = tint
                setTintForDefaultState(tint)
            }
        }

    private var defaultTint: Int? = null
        private set(value) {
            if (value != field) {
                field = value
                tintStateList?.defaultItem = value
                notifyStateChanged()
            }
        }

    /**
     * Colour for the disabled state, handed to the list through putIfPresent; onApplyAttributes
     * sets it to disabledTintColor.
     */
    private var disabledTint: Int? = null
        private set(value) {
            if (value != field) {
                field = value
                tintStateList?.putIfPresent(StateSet.disabled, value)
                notifyStateChanged()
            }
        }

    private var tintStateList: StatefulItems<Int>? = null

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    override fun onApplyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        super.onApplyAttributes(attrs, defStyleAttr)

        val theme = context.theme
        // Reads the IconButton styleable with the caller's default style attribute and no default
        // style resource.
        val typedArray = theme.obtainStyledAttributes(attrs, R.styleable.IconButton, defStyleAttr, 0)

        icon = typedArray.getDrawable(R.styleable.IconButton_icon)
        // Tint is assigned only when the attribute is present, so an unset attribute keeps tint
        // null instead of falling back to BLACK.
        if (typedArray.hasValue(R.styleable.IconButton_tint)) {
            tint = typedArray.getColor(R.styleable.IconButton_tint, Color.BLACK)
        }
        verticalPaddingInDp = 0f
        horizontalPaddingInDp = 0f
        drawableHorizontalMarginInDp = 0f
        backgroundColorPressed = pressedBackgroundColor
        disabledTint = disabledTintColor
        stateListAnimator = null

        // Example: if dpToPx turns 12dp into 24px and the icon is 48px wide, minimumWidth is 24 *
        // 2 + 48 = 96; with no icon only the padding counts.
        val iconPadding = context.dpToPx(Const.ICON_PADDING_DP)
        minimumWidth = iconPadding * 2 + (icon?.intrinsicWidth ?: 0)
        minimumHeight = iconPadding * 2 + (icon?.intrinsicHeight ?: 0)
        minWidth = minimumWidth
        minHeight = minimumHeight

        // Created after tint and disabledTint are stored, because their setters reach the list
        // only when it already exists; the new list reads defaultTint and disabledTint here.
        tintStateList = createTintStateList()
    }

    override fun createDrawableStateList(): StatefulItems<Drawable> {
        // The background shows only while pressed: the default item is null, and the pressed
        // drawable takes whatever backgroundColorPressed holds when this runs.
        val pressedDrawable = context.getDrawable(R.drawable.icon_button_background)?.apply {
            setTint(backgroundColorPressed)
        }
        return StateList<Drawable>().apply {
            put(StateSet.pressed, pressedDrawable)
            defaultItem = null
        }
    }

    override fun createIconStateList(): StatefulItems<Drawable> {
        return StateList<Drawable>().apply {
            defaultItem = icon
        }
    }

    private fun createTintStateList(): StatefulItems<Int> {
        return StateList<Int>().apply {
            defaultItem = defaultTint
            putIfPresent(StateSet.disabled, disabledTint)
        }
    }

    override fun applyStateToViews() {
        super.applyStateToViews()
        // A null current tint clears any earlier tint through setTintList(null), so moving back to
        // an untinted state removes the colour.
        val tint = tintStateList?.getCurrentItem()
        if (tint != null) {
            icon?.setTint(tint)
        } else {
            icon?.setTintList(null)
        }
    }

    override fun updateStateList(state: StateSet, stateChanged: Boolean) {
        // The base class sees a change if its own flag is set or the tint list reports one from
        // setState, so a change in tint alone still reaches it.
        super.updateStateList(state, stateChanged or (tintStateList?.setState(state) == true))
    }

    private fun setTintForDefaultState(value: Int?) {
        defaultTint = value
    }

    private fun setTintForDisabledState(value: Int?) {
        disabledTint = value
    }

    /**
     * Looked up from the base class's stateList on every read; the icon setter writes its default
     * through this.
     */
    private val iconStateList
        get() = stateList?.altDrawable

    private object Const {
        const val ICON_PADDING_DP = 12f
    }
}
