package com.garlevio.android.voicestorm.profile.edit

import com.garlevio.android.voicestorm.profile.ProfileField

class MultiValueField constructor(name: String, vararg value: String) :
    ProfileField(name, *value) {
    /**
     * Starts as a mutable copy of the original values, so edits can be compared against the
     * originals.
     */
    private var values: MutableList<String> = originalValues.toMutableList()
    var isVisible = true
    var isRequired = false
    var limit = 1

    override fun addValue(value: String) {
        values.add(value)
    }

    override fun getFirstValue(): String {
        // Throws when there are no values.
        return values[0]
    }

    /**
     * Returns null for an empty list; otherwise joins the values with ", ", for example "a, b, c".
     */
    override fun toDisplayString(): String? {
        if (values.size < 1)
            return null
        var value = values[0]

        var i = 1
        val N = values.size
        while (i < N) {
            value += ", " + values[i]
            i++
        }
        return value
    }

    /**
     * Compares only the first value; added values do not count as a change, and an empty list
     * throws.
     */
    val isChanged: Boolean
        get() = values[0] != originalValues.get(0)

    override fun setPrimaryValue(value: String) {
        values[0] = value
    }

    val isRequiredAndEmpty: Boolean
        get() = isRequired && firstValue.trim().isEmpty()
}
