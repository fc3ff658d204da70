/*
 * Forwards each edit-text change to a user callback with the owning TextInput and the field's
 * whole current text. The change is wrapped in TextChangesHelper and the text read back through
 * its view; the before and after hooks do nothing.
 */
package com.garlevio.dscore.ui.components

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.garlevio.dscore.ui.viewhelpers.TextChangesHelper

internal class TextInputCallbackWatcher(
    private val view: AppCompatEditText,
    private val action: (TextInput, CharSequence) -> Unit,
    private val input: TextInput
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        TextChangesHelper(view, s ?: "", start, before, count).let { change ->
            action(input, change.view.text as CharSequence)
        }
    }
}
