/*
 * Builds a button from an icon view and a text view inside this layout, whose background, icon,
 * text and text color come from a ButtonStateList set to the current state. The loading, pressing
 * and enabled flags feed currentButtonState, and each change calls updateStateList. When setState
 * returns true, it schedules applyStateToViews to copy the current items onto the views.
 * Construction goes through initAttributes, which calls onPreInit, reads styled attributes, calls
 * onApplyAttributes and only then builds the state lists, so defaults changed in those hooks take
 * effect. While loading, a ValueAnimator keeps redrawing a rotating spinner in place of the
 * children.
 */
package com.garlevio.dscore.ui.components

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garlevio.dscore.R
import g.c.a.state.ButtonStateList
import g.c.a.state.StateList
import g.c.a.state.StateSet
import g.c.a.state.StatefulItems
import com.garlevio.dscore.ui.viewhelpers.dpToPx
import com.garlevio.dscore.ui.viewhelpers.getDrawable
import com.garlevio.dscore.ui.viewhelpers.interpretTouch
import com.garlevio.dscore.ui.viewhelpers.spToPx

open class PrimaryButton: LinearLayout {
    /**
     * Holds the y of the latest ACTION_DOWN, which is passed to interpretTouch for every later
     * event of the gesture.
     */
    var yAtActionDown: Float = 0f
    var minimumButtonRectF: RectF? = null
        private set

    /**
     * Each constructor calls initAttributes after super, and by then every property initializer
     * below has already run, so the child views exist.
     */
    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private val iconView = AppCompatImageView(context)
    private val textView = AppCompatTextView(context).apply { paint.isFakeBoldText = true }
    /**
     * Read only in initAttributes, where it is converted from sp to pixels, so changing it
     * afterwards does not resize the text; subclasses set it in onPreInit.
     */
    var textSizeInSp: Float = 15f

    /**
     * Sets start and end margins together. It does nothing until iconView has been added to this
     * layout and has MarginLayoutParams, which is why onAttachedToWindow calls it again.
     */
    private fun applyIconMargin(value: Int) {
        val margins = (iconView.layoutParams as? MarginLayoutParams) ?: return
        margins.marginStart = value
        margins.marginEnd = value
    }

    /**
     * These dp values and colors are read only during initAttributes: padding and pixel sizes are
     * computed from them there, and the colors are captured when the background state list is
     * built.
     */
    var verticalPaddingInDp: Float = 10f
    var horizontalPaddingInDp: Float = 16f
    var maxHeightInDp: Float = 56f
    var drawableHorizontalMarginInDp: Float = 8f
    var backgroundColorDefault: Int = Color.parseColor("#FF1A1A1A")
    var backgroundColorDisabled: Int = Color.parseColor("#461A1A1A")
    var backgroundColorPressed: Int = Color.parseColor("#FF666666")

    open var textColorDefault: Int = Color.parseColor("#FFFFFFFF")

    /**
     * Overridden by the dsMinHeight attribute when present and enforced in onMeasure.
     */
    var minHeight = context.dpToPx(40f)
    var minWidth = -1
    /**
     * The initializer sets only the backing field, not the setter, so the children get this height
     * when initAttributes reassigns it from maxHeightInDp.
     */
    var maxHeight = context.dpToPx(maxHeightInDp)
        set(value) {
            field = value
            textView.maxHeight = value
            iconView.maxHeight = value
        }

    var compoundDrawableHorizontalMargin = context.dpToPx(drawableHorizontalMarginInDp)
        set(value) {
            field = value
            applyIconMargin(value)
        }
    var stateList: ButtonStateList? = null
        private set

    /**
     * Bounds are fixed to the intrinsic size so drawLoadingSpinner can center the drawable by
     * translating by half that size.
     */
    protected open val drawableForLoadingState: Drawable? by lazy {
        context.getDrawable(R.drawable.ds_ic_loading_spinner)?.also { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
    }

    /**
     * Turning loading on also disables the button, but turning it off leaves isEnabled false, so
     * callers must re-enable it themselves.
     */
    var loading: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (field) isEnabled = false
            updateStateList(currentButtonState, true)
        }

    /**
     * Sweeps 0 to 360 degrees linearly once per second and repeats forever; each frame invalidates
     * the view so onDraw paints the spinner at the new angle.
     */
    private val angleAnimatorForLoadingState by lazy {
        ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            startDelay = 0
            duration = 1000
            addUpdateListener {
                postInvalidate()
            }
        }
    }

    /**
     * Set from touch handling; a change moves the state list to or from pressed, which swaps the
     * background and text.
     */
    var pressing: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateStateList(currentButtonState, true)
        }

    /**
     * A disabled button ignores touches, so pressing keeps whatever value it had. A null result
     * from interpretTouch leaves pressing unchanged.
     */
    private fun handleTouch(event: MotionEvent?) {
        if (!isEnabled) {
            return
        }

        if (event?.action == MotionEvent.ACTION_DOWN) {
            this.yAtActionDown = event.y
        }

        event?.interpretTouch(yAtActionDown)?.let {
            this.pressing = it
        }
    }

    /**
     * Equal non-null values are skipped, while assigning null again still schedules a refresh.
     * During construction stateList is null, so only the field is stored and the create methods
     * read it later.
     */
    var leftIconDrawableForDefaultState: Drawable? = null
        set(value) {
            if (field != null && field == value) return
            field = value
            stateList?.altDrawable?.put(StateSet.defaultState, value)
            notifyStateChanged()
        }

    var leftIconDrawableForLoadingState: Drawable? = null
        set(value) {
            if (field != null && field == value) return
            field = value
            stateList?.altDrawable?.put(StateSet.loadingState, value)
            notifyStateChanged()
        }

    var leftIconDrawableForDisableState: Drawable? = null
        set(value) {
            if (field != null && field == value) return
            field = value
            stateList?.altDrawable?.put(StateSet.disabled, value)
            notifyStateChanged()
        }

    /**
     * This text is the default item, used whenever the current state's item is null.
     */
    var textForDefaultState: CharSequence? = null
        set(value) {
            if (field != null && field == value) return
            field = value
            stateList?.text?.defaultItem = value
            notifyStateChanged()
        }

    var textForDisabledState: CharSequence? = null
        set(value) {
            if (field != null && field == value) return
            field = value
            stateList?.text?.put(StateSet.disabled, value)
            notifyStateChanged()
        }

    var textForLoadingState: CharSequence? = null
        set(value) {
            if (field != null && field == value) return
            field = value
            stateList?.text?.put(StateSet.loadingState, value)
            notifyStateChanged()
        }

    var textForPressedState: CharSequence? = null
        set(value) {
            if (field != null && field == value) return
            field = value
            stateList?.text?.put(StateSet.pressed, value)
            notifyStateChanged()
        }


    private val updateAction: () -> Unit = { applyStateToViews() }

    /**
     * In the layout editor preview the refresh runs at once; otherwise it is posted, so it runs on
     * the UI thread after the current call returns.
     */
    private fun scheduleStateUpdate() {
        if (isInEditMode) {
            updateAction.invoke()
        } else {
            removeCallbacks {
                updateAction.invoke()
            }
            post {
                updateAction.invoke()
            }
        }
    }

    /**
     * Rotates the canvas about the visible rect's center, then shifts it so the drawable is
     * centered there. For a 200 by 48 pixel rect and a 24 pixel drawable, the pivot is (100, 24)
     * and the translation is (88, 12).
     */
    private fun drawLoadingSpinner(canvas: Canvas) {
        val localVisibleRect = Rect().also(this::getLocalVisibleRect)
        val drawable = drawableForLoadingState ?: return
        val degree = angleAnimatorForLoadingState.animatedValue as Float
        canvas.run {
            rotate(degree, localVisibleRect.exactCenterX(), localVisibleRect.exactCenterY())
            translate(
                localVisibleRect.exactCenterX() - drawable.intrinsicWidth / 2.0f,
                localVisibleRect.exactCenterY() - drawable.intrinsicHeight / 2.0f
            )
        }
        drawable.draw(canvas)
    }

    /**
     * Runs before any attribute is read, so values set here are defaults that XML attributes can
     * still override; as with any call from a base constructor, subclass property initializers
     * have not run yet.
     */
    protected open fun onPreInit() {
        // Subclasses hook in
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        onPreInit()
        val ta = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.PrimaryButton,
            defStyleAttr,
            0
        )

        // Each read falls back to the current field, so a missing attribute keeps the default or
        // whatever onPreInit assigned.
        minWidth = ta.getDimensionPixelSize(R.styleable.PrimaryButton_dsMinWidth, minWidth)
        minHeight = ta.getDimensionPixelSize(R.styleable.PrimaryButton_dsMinHeight, minHeight)
        textColorDefault =
            ta.getColor(R.styleable.PrimaryButton_dsTextColor, textColorDefault)
        backgroundColorDefault =
            ta.getColor(R.styleable.PrimaryButton_dsBackgroundColorDefault, backgroundColorDefault)
        backgroundColorDisabled = ta.getColor(
            R.styleable.PrimaryButton_dsBackgroundColorDisabled,
            backgroundColorDisabled
        )
        backgroundColorPressed = ta.getColor(
            R.styleable.PrimaryButton_dsBackgroundColorPressed,
            backgroundColorPressed
        )
        // These setters only store values here, because stateList is still null; the refreshes
        // they schedule find no state list and return.
        leftIconDrawableForDefaultState =
            ta.getDrawable(R.styleable.PrimaryButton_dsLeftIconDefault) ?: leftIconDrawableForDefaultState
        leftIconDrawableForLoadingState =
            ta.getDrawable(R.styleable.PrimaryButton_dsLeftIconLoading) ?: leftIconDrawableForLoadingState
        leftIconDrawableForDisableState =
            ta.getDrawable(R.styleable.PrimaryButton_dsLeftIconDisabled) ?: leftIconDrawableForDisableState
        // getString drops styling spans, while the other texts use getText and keep them.
        textForDefaultState =
            ta.getString(R.styleable.PrimaryButton_dsTextDefault) ?: textForDefaultState
        textForDisabledState =
            ta.getText(R.styleable.PrimaryButton_dsTextDisabled) ?: textForDisabledState
        textForLoadingState =
            ta.getText(R.styleable.PrimaryButton_dsTextLoading) ?: textForLoadingState
        textForPressedState =
            ta.getText(R.styleable.PrimaryButton_dsTextPressed) ?: textForPressedState
        // Goes through the overridden setEnabled. Loading is read afterwards, so dsLoading true
        // leaves the button disabled even when dsEnabled is true.
        isEnabled = ta.getBoolean(R.styleable.PrimaryButton_dsEnabled, true)
        loading = ta.getBoolean(R.styleable.PrimaryButton_dsLoading, false)
        ta.recycle()

        // Runs after the shared attributes are read and before the dp fields below are converted,
        // so a subclass can still change those fields here.
        onApplyAttributes(attributeSet, defStyleAttr)

        // Reassigned so the setters push the height to the children; the margin does nothing yet
        // because the icon is added only further down.
        maxHeight = context.dpToPx(maxHeightInDp)
        compoundDrawableHorizontalMargin = context.dpToPx(drawableHorizontalMarginInDp)

        setPaddingRelative(
            context.dpToPx(horizontalPaddingInDp),
            context.dpToPx(verticalPaddingInDp),
            context.dpToPx(horizontalPaddingInDp),
            context.dpToPx(verticalPaddingInDp)
        )

        // Converted to pixels here and passed with the pixel unit, so the size is not scaled
        // twice.
        applyTextSize(TypedValue.COMPLEX_UNIT_PX, context.spToPx(textSizeInSp))
        // Goes through the setTextAlignment override, which centers the text view as well.
        textAlignment = TEXT_ALIGNMENT_CENTER

        // Being clickable lets the base onTouchEvent deliver clicks after handleTouch has updated
        // pressing.
        isClickable = true
        setAllCaps(false)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END

        val drawableStateList = createDrawableStateList()
        val iconStateList = createIconStateList()
        val textStateList = createTextStateList()
        val textColorStateList = createTextColorStateList()

        // Clearing the state list animator leaves the state lists as the only press feedback.
        stateListAnimator = null

        stateList =
            ButtonStateList(drawableStateList, iconStateList, textStateList, textColorStateList)

        gravity = Gravity.CENTER

        addView(iconView)
        addView(textView)

        // The first refresh is scheduled only once the lists and children exist.
        updateStateList(currentButtonState)
    }

    var maxLines: Int
        set(value) {
            textView.maxLines = value
        }
        get() = textView.maxLines

    var ellipsize: TextUtils.TruncateAt
        set(value) {
            textView.ellipsize = value
        }
        get() = textView.ellipsize

    /**
     * The default background color doubles as the ripple color, and the disabled and pressed
     * colors become tints of copies.
     */
    protected open fun createDrawableStateList(): StatefulItems<Drawable>? = createStateDrawable(
        context.getDrawable(R.drawable.ds_button_background),
        this.backgroundColorDefault,
        this.backgroundColorDisabled,
        this.backgroundColorPressed
    )

    private fun applyTextSize(unit: Int, size: Float) {
        textView.setTextSize(unit, size)
    }

    private fun setTextColor(colorInt: Int) {
        textView.setTextColor(colorInt)
    }

    /**
     * Icons have disabled, loading and default entries but no pressed entry.
     */
    protected open fun createIconStateList(): StatefulItems<Drawable> = StateList<Drawable>().apply {
        put(StateSet.disabled, leftIconDrawableForDisableState)
        put(StateSet.loadingState, leftIconDrawableForLoadingState)
        defaultItem = leftIconDrawableForDefaultState
    }

    protected open fun createTextStateList(): StatefulItems<CharSequence> = StateList<CharSequence>().apply {
        putIfPresent(StateSet.disabled, textForDisabledState)
        putIfPresent(StateSet.pressed, textForPressedState)
        putIfPresent(StateSet.loadingState, textForLoadingState)
        defaultItem = textForDefaultState
    }

    protected open fun createTextColorStateList(): StatefulItems<Int> = StateList<Int>().apply {
        defaultItem = textColorDefault
    }

    /**
     * The order sets priority: a button that is both loading and disabled reports loading, and a
     * pressing flag left true outranks disabled.
     */
    open val currentButtonState: StateSet
        get() = when {
            loading -> StateSet.loadingState
            pressing -> StateSet.pressed
            !isEnabled -> StateSet.disabled
            else -> StateSet.defaultState
        }

    /**
     * The icon margin can be applied only now that addView has given iconView layout params. The
     * spinner restarts here because detaching cancelled it.
     */
    override fun onAttachedToWindow() {
        applyIconMargin(compoundDrawableHorizontalMargin)
        super.onAttachedToWindow()
        if (currentButtonState == StateSet.loadingState) {
            angleAnimatorForLoadingState.start()
        }
    }

    /**
     * Cancelling stops the per-frame invalidations while the view is detached.
     */
    override fun onDetachedFromWindow() {
        angleAnimatorForLoadingState.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Children are hidden on every loading frame so only the spinner shows; applyStateToViews
     * restores their visibility from the icon and text.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (loading) {
            drawLoadingSpinner(canvas)
            iconView.visibility = View.GONE
            textView.visibility = View.GONE
        }
    }

    /**
     * Measures a second time only when the first height falls outside minHeight and maxHeight.
     * With 80 and 112 pixels, a 60 pixel result is remeasured with EXACTLY 80 and a 130 pixel one
     * with AT_MOST 112, while 112 itself matches neither branch and is kept. A maxHeight of zero
     * or less disables both limits.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (maxHeight <= 0 && maxHeight <= 0 || minHeight <= measuredHeight && measuredHeight < maxHeight) {
            return
        }
        when {
            measuredHeight > maxHeight -> {
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                )
            }
            measuredHeight < minHeight -> {
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY)
                )
            }
        }
    }

    /**
     * handleTouch runs first so the pressed state changes before the base class processes the
     * click.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        handleTouch(event)
        return super.onTouchEvent(event)
    }

    val currentLeftIconDrawable: Drawable?
        get() = iconView.drawable

    /**
     * The setter keeps the left, top and bottom margins and replaces only the right one; the cast
     * throws if iconView's layout params are not MarginLayoutParams.
     */
    var leftIconDrawableMarginRight: Int
        get() = (iconView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
        set(value) {
            val previous = iconView.layoutParams as MarginLayoutParams
            val left = (iconView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
            val top = (iconView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
            val bottom = (iconView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
            previous.setMargins(left, top, value, bottom)
        }

    val currentText: CharSequence?
        get() = textView.text

    val currentTextColor: Int
        get() = textView.currentTextColor

    /**
     * Reads and writes textForDefaultState, not the text currently shown, which currentText
     * returns.
     */
    var text: CharSequence?
        get() = textForDefaultState
        set(value) {
            textForDefaultState = value
        }

    /**
     * Copies each list's current item onto the views, falling back to the default item when the
     * current one is null. A view with no icon or text becomes GONE, so a text-only button has no
     * icon gap.
     */
    protected open fun applyStateToViews() {
        val viewState = this.stateList ?: return

        background = viewState.drawable?.getCurrentItem() ?: viewState.drawable?.defaultItem

        val imageDrawable =
            viewState.altDrawable?.getCurrentItem() ?: viewState.altDrawable?.defaultItem

        iconView.setImageDrawable(imageDrawable)
        iconView.visibility = if (iconView.drawable != null) View.VISIBLE else View.GONE

        textView.text = viewState.text?.getCurrentItem() ?: viewState.text?.defaultItem
        textView.visibility = if (textView.text != null) View.VISIBLE else View.GONE

        (viewState.number?.getCurrentItem() ?: viewState.number?.defaultItem)?.let {
            textView.setTextColor(it)
            iconView.drawable?.setTint(it)
        }

        if (currentButtonState == StateSet.loadingState) {
            angleAnimatorForLoadingState.start()
        } else {
            angleAnimatorForLoadingState.end()
        }
    }

    protected open fun notifyStateChanged() = scheduleStateUpdate()

    /**
     * Schedules a refresh only when setState returns true.
     */
    protected open fun updateStateList(state: StateSet, force: Boolean = false) {
        if (stateList?.setState(state) == (force || true)) notifyStateChanged()
    }

    /**
     * Only a real change reaches the base class and the state list, so repeated calls with the
     * same value do nothing.
     */
    override fun setEnabled(enabled: Boolean) {
        if (isEnabled != enabled) {
            super.setEnabled(enabled)
            updateStateList(currentButtonState, true)
        }
    }

    fun setAllCaps(value: Boolean) {
        textView.isAllCaps = value
    }

    var leftIconDrawable: Drawable?
        get() = leftIconDrawableForDefaultState
        set(value) { leftIconDrawableForDefaultState = value }

    override fun setTextAlignment(textAlignment: Int) {
        super.setTextAlignment(textAlignment)
        textView.textAlignment = textAlignment
    }

    /**
     * Writes straight to the text view and bypasses the state lists, so the next refresh replaces
     * this text with the state list's text.
     */
    fun setText(text: CharSequence, bufferType: TextView.BufferType?) {
        textView.setText(text, bufferType)
    }

    protected open fun onApplyAttributes(attributeSet: AttributeSet?, defStyleAttr: Int) {
        // Subclasses read their own attributes here
    }

    companion object {
        /**
         * The white ColorDrawable is the ripple mask, which confines the ripple to the mask's
         * bounds.
         */
        fun createRipple(d: Drawable?, @ColorInt color: Int): RippleDrawable =
            RippleDrawable(ColorStateList.valueOf(color), d, ColorDrawable(Color.WHITE))

        // Ripple background by default, with tinted copies for the pressed and disabled states
        fun createStateDrawable(
            d: Drawable?,
            @ColorInt rippleColor: Int,
            @ColorInt disabledTint: Int,
            @ColorInt pressedTint: Int
        ): StatefulItems<Drawable> {
            val result = createRipple(d, rippleColor)
            // The tinted copy is mutated after it is made from the ripple's constant state, so its
            // tint does not reach the default background.
            val pressedRepresentation = result.mutate().constantState?.newDrawable()?.mutate()
            pressedRepresentation?.setTint(pressedTint)
            // The disabled copy is made from d, not from the ripple, so the disabled background
            // has no ripple layer.
            val disabledRepresentation = d?.constantState?.newDrawable()?.mutate()
            disabledRepresentation?.setTint(disabledTint)
            return StateList<Drawable>().apply {
                put(StateSet.pressed, pressedRepresentation)
                put(StateSet.disabled, disabledRepresentation)
                defaultItem = result
            }
        }
    }
}
