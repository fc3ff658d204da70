/*
 * Builds a text field in code on a ConstraintLayout from five children: a background view, an
 * optional leading icon, a single-line edit text, a clear button and an error line. The
 * constructor reads XML attributes, creates each child with a generated id and adds it, and only
 * then ties them together with one ConstraintSet. The look comes from refreshState, which ranks
 * the edit text's enabled and focus flags and the error text into a StateSet and pushes the result
 * through two state lists into the background drawable and the tint colors. Focus changes,
 * setEnabled and every error assignment call it, and TextInputClearWatcher resets the error on
 * each edit.
 */
package com.garlevio.dscore.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.garlevio.dscore.R
import com.garlevio.dscore.ui.viewhelpers.dpToPx
import com.garlevio.dscore.ui.viewhelpers.setHidden
import com.garlevio.dscore.ui.viewhelpers.setVisible
import com.garlevio.dscore.widget.state.ApiLevel
import g.c.a.state.StateList
import g.c.a.state.StateSet
import g.c.a.state.StatefulItems
import kotlin.math.roundToInt

class TextInput(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : ConstraintLayout(context, attrs, defStyle) {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Called from the edit text's focus listener after refreshState has run, with the new focus
     * flag.
     */
    var onFocusListener: ((TextInput, Boolean) -> Unit)? = null
    /**
     * Called on every error assignment, not only when the error changes, with true when the new
     * error is non-empty.
     */
    var onErrorStateChanged: ((TextInput, Boolean) -> Unit)? = null

    /**
     * Both state lists are property initializers placed above init, so they exist before init
     * reaches refreshState through isEnabled; below the init block they would still be null at
     * that point.
     */
    private val backgroundStateDrawables = buildBackgroundStates(context)
    private val tintStates = buildTintStates()
    internal val backgroundView: View
    internal val iconView: AppCompatImageView
    internal val textEdit: AppCompatEditText
    internal val clearBtn: AppCompatImageButton
    internal val errorView: AppCompatTextView

    init {
        // Pixel sizes from dp: 8dp is the common margin, 16dp is both the icon size and the icon's
        // start margin, and 32dp is the square clear button.
        val vMargin = context.dpToPx(8f)
        val icon_size = context.dpToPx(16f)
        val clearButtonSize = context.dpToPx(32f)
        //Reading attributes
        val styledAttrs = context.theme.obtainStyledAttributes(
            attrs, R.styleable.TextInput, defStyle, 0
        )
        val iconBeforeText = styledAttrs.getDrawable(R.styleable.TextInput_icon)
        val isEnabled = styledAttrs.getBoolean(R.styleable.TextInput_android_enabled, true)
        val hint = styledAttrs.getString(R.styleable.TextInput_android_hint)
        val text = styledAttrs.getString(R.styleable.TextInput_android_text)
        // 0 leaves imeOptions unspecified when the attribute is absent.
        val imeActionLabelId = styledAttrs.getInteger(R.styleable.TextInput_android_imeOptions, 0)
        val inputTypeId = styledAttrs.getInteger(R.styleable.TextInput_android_inputType, 1) // EditorInfo.TYPE_CLASS_TEXT
        // The array is recycled right after the six reads, so every value needed later is already
        // held in a local.
        styledAttrs.recycle()


        // Size 0 by 0 means match-constraints; the bottom is tied to the edit text's bottom, so
        // the background covers the input row but not the error line.
        backgroundView = View(context).apply {
            // Every child needs a generated id because ConstraintSet links views only by id.
            id = ViewCompat.generateViewId()
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
        }.also {
            addView(
                it,
                ConstraintLayout.LayoutParams(0, 0)
            )
        }

        iconView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(iconBeforeText)
            // The icon shows only when the attribute supplied a drawable.
            setVisible(iconBeforeText != null)
        }.also {
            addView(it, ConstraintLayout.LayoutParams(icon_size, icon_size))
        }

        textEdit = AppCompatEditText(context).apply {
            id = ViewCompat.generateViewId()
            // refreshState runs first so onFocusListener sees the new background and tint already
            // applied.
            onFocusChangeListener = View.OnFocusChangeListener { _, isFocused ->
                refreshState()
                onFocusListener?.invoke(this@TextInput, isFocused)
            }
            setBackgroundColor(Color.TRANSPARENT)
            setHint(hint)
            setInputType(inputTypeId)
            typeface = Typeface.SANS_SERIF
            maxLines = 1
            gravity = Gravity.CENTER_VERTICAL
            imeOptions = imeActionLabelId
            setText(text)
        }.also {
            // Width 0 lets the constraints stretch it between the icon and the clear button.
            addView(it, ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // Not focusable, so a tap on it does not move focus off the edit text.
        clearBtn = AppCompatImageButton(context).apply {
            id = ViewCompat.generateViewId()
            isFocusable = false
            isFocusableInTouchMode = false
            setBackgroundColor(Color.TRANSPARENT)
            setImageResource(R.drawable.clear_icon)
            setOnClickListener {
                // Setting null text runs the text watchers, so the clear watcher also resets the
                // error.
                textEdit.setText(null)
                textEdit.requestFocus()
            }
            // Uses the XML text local: the button starts visible only if the edit text is already
            // focused and the attribute gave non-empty text.
            setHidden(!(textEdit.isFocused && !text.isNullOrEmpty()))
        }.also {
            addView(it, ConstraintLayout.LayoutParams(clearButtonSize, clearButtonSize))
        }

        errorView = AppCompatTextView(context).apply {
            id = ViewCompat.generateViewId()
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(0xffcf4937.toInt())
        }.also {
            addView(it, ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // clone copies the children added above, so this block must follow every addView; applyTo
        // then writes the links back.
        ConstraintSet().apply {
            clone(this@TextInput)

            backgroundView.let {
                connect(
                    it.id, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START, 0
                )
                connect(
                    it.id, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END, 0
                )
                connect(
                    it.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
                )
                connect(
                    it.id, ConstraintSet.BOTTOM,
                    textEdit.id, ConstraintSet.BOTTOM, 0
                )
            }


            iconView.let {
                // The 16dp icon size doubles as its start margin.
                connect(
                    it.id, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START,
                    icon_size
                )
                // Equal 8dp top and bottom links to the edit text center the icon on the text row.
                connect(it.id, ConstraintSet.TOP, textEdit.id, ConstraintSet.TOP, vMargin)
                connect(it.id, ConstraintSet.BOTTOM, textEdit.id, ConstraintSet.BOTTOM, vMargin)
            }

            textEdit.let {
                connect(
                    it.id, ConstraintSet.START,
                    iconView.id, ConstraintSet.END,
                    vMargin
                )
                connect(
                    it.id, ConstraintSet.END,
                    clearBtn.id, ConstraintSet.START,
                    vMargin
                )
                connect(
                    it.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
                )
                // 8dp above the error line; setGoneMargin drops that gap to 0 when the error view
                // is GONE.
                connect(it.id, ConstraintSet.BOTTOM, errorView.id, ConstraintSet.TOP, vMargin)
                setGoneMargin(it.id, ConstraintSet.BOTTOM, 0)
            }

            clearBtn.let {
                // The clear button sits 8dp from the end and is centered on the edit text row.
                connect(
                    it.id, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END,
                    vMargin
                )
                connect(
                    it.id, ConstraintSet.TOP,
                    textEdit.id, ConstraintSet.TOP, 0
                )
                connect(
                    it.id, ConstraintSet.BOTTOM,
                    textEdit.id, ConstraintSet.BOTTOM, 0
                )
            }

            errorView.let {
                // The error line spans the full width and is pinned to the bottom, closing the
                // vertical chain from the top through the edit text.
                connect(it.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(
                    it.id, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                )
            }

            applyTo(this@TextInput)
        }
        setBackgroundColor(Color.TRANSPARENT)
        // A tap anywhere on the container focuses the edit text; FOCUS_AFTER_DESCENDANTS lets the
        // container take focus only when no child does.
        setOnClickListener { textEdit.requestFocus() }
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        // Added here, this watcher runs before any added through addOnTextChangedListener, so the
        // error is already cleared when user callbacks run.
        textEdit.addTextChangedListener(TextInputClearWatcher(textEdit, this))

        // Cursor and handles are tinted once with the color the tint list reports now; later state
        // changes recolor the text but not the cursor.
        tintStates.getCurrentItem()?.let {
            tintTextCursor(textEdit, it)
        }
        // Goes through the setEnabled override, which mirrors the flag to the edit text and runs
        // the first refreshState.
        this.isEnabled = isEnabled
        // Runs the error setter once so the empty error line starts hidden and the state is
        // refreshed with no error.
        this::error.set(null)
    }

    /**
     * Checks run in priority order: disabled beats focused, focused beats error. A focused field
     * holding an error shows the focused look; the error look appears once focus leaves.
     */
    private inline val currentState: StateSet
        get() = when {
            !textEdit.isEnabled -> StateSet.disabled
            textEdit.isFocused -> StateSet.focused
            errorView.text.isNotEmpty() -> StateSet.extraState
            else -> StateSet.defaultState
        }


    /**
     * Where ApiLevel reports cursor tint support, this uses public getters and setters; otherwise
     * it falls back to reflection on the editor.
     */
    private fun tintTextCursor(view: TextView, color: Int) {
        if (ApiLevel.isCursorTintSupported()) {
            // The tinted drawable is assigned back so the TextView takes it up; a null drawable
            // stays null.
            view.textCursorDrawable = view.textCursorDrawable?.also { it.setTint(color) }
            view.textSelectHandle?.let {
                it.setTint(color)
                view.setTextSelectHandle(it)
            }
            view.textSelectHandleLeft?.let {
                it.setTint(color)
                view.setTextSelectHandleLeft(it)
            }
            view.textSelectHandleRight?.let {
                it.setTint(color)
                view.setTextSelectHandleRight(it)
            }
        } else tintEditorCursor(view,color)
        // The selection highlight reuses the color at 40% of its alpha: alpha 255 becomes 102,
        // with red, green and blue unchanged.
        view.highlightColor = Color.argb(
            (Color.alpha(color) * 0.4).roundToInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    /**
     * Reads a private drawable resource id from TextView, loads and tints a drawable from it, then
     * writes it into the named field of cursorObject. A missing field is logged and ends the call;
     * a resource that yields no drawable ends it silently.
     */
    private fun setDrawableColor(
        color: Int,
        view: TextView,
        resIdFieldName: String,
        cursorObject: Any,
        drawableFieldName: String
    ) {
        @DrawableRes val cursorDrawableRes: Int = try {
            val fCursorDrawableRes = TextView::class.java.getDeclaredField(resIdFieldName)
            fCursorDrawableRes.isAccessible = true
            fCursorDrawableRes.getInt(view)
        } catch (e: NoSuchFieldException) {
            Log.e(
                "TextInput", "${resources.getResourceEntryName(id)}: " +
                    "setDrawableColor: no field \"$resIdFieldName\"", e
            )
            return
        }
        val drawable = ContextCompat.getDrawable(
            view.context, cursorDrawableRes
        ) ?: return
        drawable.setTint(color)
        if (drawableFieldName.isNotEmpty()) { // An empty name means there is no editor field to replace
            try {
                @SuppressLint("SoonBlockedPrivateApi", "BlockedPrivateApi")
                val fCursorDrawable =
                    cursorObject::class.java.getDeclaredField(drawableFieldName)
                fCursorDrawable.isAccessible = true
                // Array fields get two entries of the same drawable; plain fields get the drawable
                // itself.
                if (fCursorDrawable.type.isArray) fCursorDrawable[cursorObject] =
                    arrayOf(drawable, drawable) else fCursorDrawable[cursorObject] = drawable
            } catch (e: NoSuchFieldException) {
                Log.e(
                    "TextInput", "${resources.getResourceEntryName(id)}: " +
                        "setCursorColor: no field \"$drawableFieldName\"", e
                )
            }
        }
    }

    /**
     * Fetches TextView's private editor object and passes it to setDrawableColor for the cursor
     * and the three selection handles. A null editor or a missing field ends the call with nothing
     * tinted.
     */
    private fun tintEditorCursor(view: TextView, color: Int) {
        val editor = try {
            TextView::class.java.getDeclaredField("mEditor").let {
                it.isAccessible = true
                it[view] ?: return
            }
        } catch (e: NoSuchFieldException) {
            Log.e("TextInput", "${resources.getResourceEntryName(id)}: setCursorColor: no field \"mEditor\"", e)
            return
        }
        setDrawableColor(
            color, view,
            "mCursorDrawableRes",
            editor,
            if (ApiLevel.isCursorDrawableFieldAbsent()) "" else "mCursorDrawable"
        )
        setDrawableColor(color, view, "mTextSelectHandleRes", editor, "mSelectHandleCenter")
        setDrawableColor(color, view, "mTextSelectHandleLeftRes", editor, "mSelectHandleLeft")
        setDrawableColor(color, view, "mTextSelectHandleRightRes", editor, "mSelectHandleRight")
    }

    /**
     * Background and tints are reapplied only when setState returns true for the new state; the !!
     * calls depend on the default items set in the companion.
     */
    private fun refreshState() {
        currentState.let { state ->
            if (backgroundStateDrawables.setState(state)) {
                ViewCompat.setBackground(backgroundView, backgroundStateDrawables.getCurrentItem()!!)
            }
            if (tintStates.setState(state)) {
                tintStates.getCurrentItem()!!.let {
                    val tint = ColorStateList.valueOf(it)
                    iconView.imageTintList = tint
                    textEdit.setTextColor(it)
                    clearBtn.imageTintList = tint
                }
            }
        }
        // Runs on every call, whatever setState returned; the clear button shows only while the
        // edit text is focused and holds text.
        clearBtn.setHidden(!(textEdit.isFocused && text.isNotEmpty()))
    }

    // Public methods
    fun addOnTextChangedListener(action: (TextInput, CharSequence) -> Unit) {
        // Each call adds one more watcher and none is removed; the callback gets the whole current
        // text, not just the changed span.
        textEdit.addTextChangedListener(TextInputCallbackWatcher(textEdit, action, this))
    }

    val isEmpty: Boolean
        get() = textEdit.text.isNullOrEmpty()
    val isNotEmpty: Boolean
        get() = !isEmpty

    /**
     * Sets the edit text's single editor-action listener, so a later call replaces this one. A
     * hardware Enter sends down then up: down runs the action and returns its result, up just
     * returns true. A soft-keyboard IME_ACTION_DONE with a null event returns false.
     */
    fun setOnEditorActionListener(action: (TextInput) -> Boolean) {
        textEdit.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Key-up of Enter is consumed without running the action again
                if (event?.action == KeyEvent.ACTION_UP) true else action(this)
            } else {
                false // Pass to next handler
            }
        }
    }

    fun selectAll() = textEdit.setSelection(0, textEdit.length())

    /**
     * The edit text's flag must change before refreshState, because currentState reads
     * textEdit.isEnabled, not the container's.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textEdit.isEnabled = enabled
        refreshState()
    }

    var iconBeforeText: Drawable?
        get() = iconView.drawable
        set(value) {
            iconView.setImageDrawable(value)
        }

    var hint: CharSequence?
        get() = textEdit.hint
        set(value) {
            textEdit.hint = value
        }

    var error: CharSequence?
        get() = errorView.text
        set(value) {
            // Blank text hides the error view; non-empty text also makes currentState report
            // extraState unless disabled or focused.
            errorView.text = value
            errorView.setHidden(value.isNullOrBlank())
            refreshState()
            // The callback is detached while it runs, so setting error from inside it refreshes
            // the view without calling it again, and is put back afterwards.
            onErrorStateChanged?.let {
                onErrorStateChanged = null
                it.invoke(this, !value.isNullOrEmpty())
                onErrorStateChanged = it
            }
        }

    var imeOptions
        get() = textEdit.imeOptions
        set(value) {
            textEdit.imeOptions = value
        }

    var text: CharSequence
        get() = textEdit.text as CharSequence
        set(value) {
            // Setting text runs the text watchers, so the error is cleared just as when typing.
            textEdit.setText(value)
        }

    companion object {
        /**
         * Only focused and extraState have entries here; other states are left to defaultItem.
         */
        private fun buildBackgroundStates(context: Context): StatefulItems<Drawable> = StateList<Drawable>().apply {
            val drawable = context.getDrawable(R.drawable.input_default)
            val focusDrawable = context.getDrawable(R.drawable.input_focused)
            val errorDrawable = context.getDrawable(R.drawable.input_error)
            put(StateSet.focused, focusDrawable)
            put(StateSet.extraState, errorDrawable)
            defaultItem = drawable
        }

        /**
         * Only disabled has its own color; refreshState applies whichever color results to the
         * icon, the text and the clear button.
         */
        private fun buildTintStates(): StatefulItems<Int> = StateList<Int>().apply {
            put(StateSet.disabled, 0xff666666.toInt())
            defaultItem = 0xff1a1a1a.toInt()
        }
    }
}
