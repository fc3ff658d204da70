/*
 * A profile field whose values can be edited. Edits go to a copy of ProfileField's originalValues,
 * so firstValue and the display string show the edits while isChanged compares them with the
 * originals.
 */
package com.garlevio.android.voicestorm.profile.edit

import com.garlevio.android.voicestorm.profile.ProfileField

class MultiValueField constructor(name: String, vararg value: String) :
    ProfileField(name, *value) {
    /**
     * Starts as a mutable copy of the original values, so edits can be compared against the
     * originals.
     */
    private var editedValues: MutableList<String> = originalValues.toMutableList()
    var isVisible = true
    var isRequired = false
    var limit = 1

    override fun addValue(value: String) {
        editedValues.add(value)
    }

    override val firstValue: String
        // Throws when there are no values.
        get() = editedValues[0]

    /**
     * Returns null for an empty list; otherwise joins the values with ", ", for example "a, b, c".
     */
    override fun toDisplayString(): String? {
        if (editedValues.size < 1)
            return null
        var value = editedValues[0]

        var i = 1
        val N = editedValues.size
        while (i < N) {
            value += ", " + editedValues[i]
            i++
        }
        return value
    }

    /**
     * Compares only the first value; added values do not count as a change, and an empty list
     * throws.
     */
    val isChanged: Boolean
        get() = editedValues[0] != originalValues.get(0)

    fun setPrimaryValue(value: String) {
        // Overwrites only the first edited value; with no values it throws.
        editedValues[0] = value
    }

    val isRequiredAndEmpty: Boolean
        get() = isRequired && (editedValues.isEmpty() || firstValue.trim().isEmpty())
}
