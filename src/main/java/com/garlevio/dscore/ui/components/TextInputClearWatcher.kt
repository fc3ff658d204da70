/*
 * Keeps the TextInput's error and clear button in step with typing. Every change clears the error,
 * which runs the error setter and refreshState; the clear button is hidden or shown only when the
 * helper's isEmptyChanged flag is set.
 */
package com.garlevio.dscore.ui.components

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.garlevio.dscore.ui.viewhelpers.TextChangesHelper
import com.garlevio.dscore.ui.viewhelpers.setHidden

internal class TextInputClearWatcher(
    private val view: AppCompatEditText,
    private val input: TextInput
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        TextChangesHelper(view, s ?: "", start, before, count).let { change ->
            input.error = null
            if (change.isEmptyChanged) {
                input.clearBtn.setHidden(change.view.text.isNullOrEmpty())
            }
        }
    }
}
