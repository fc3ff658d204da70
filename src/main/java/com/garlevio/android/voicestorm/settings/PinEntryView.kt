package com.garlevio.android.voicestorm.settings

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/**
 * A numeric field for a verification PIN. The listener gets the PIN when the user confirms it
 * with the keyboard's done action.
 */
class PinEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onPinEntered: ((String) -> Unit)? = null

    val pin: String
        get() = text?.toString()?.trim().orEmpty()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        imeOptions = EditorInfo.IME_ACTION_DONE
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && pin.isNotEmpty()) {
                onPinEntered?.invoke(pin)
                true
            } else {
                false
            }
        }
    }

    fun setOnPinEnteredListener(listener: ((String) -> Unit)?) {
        onPinEntered = listener
    }

    fun clear() {
        setText("")
    }
}
