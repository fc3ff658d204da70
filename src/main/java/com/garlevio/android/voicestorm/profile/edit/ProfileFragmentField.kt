/*
 * Wraps a profile field with an optional fragment class and a display length limit. When the limit
 * is zero or more, toDisplayString cuts the parent's text to that many characters and adds a
 * marker.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.profile.ProfileField

class ProfileFragmentField constructor(name: String, vararg value: String) :
    ProfileField(name, *value) {
    /**
     * Null until a caller assigns it. Nothing in this class reads it.
     */
    var fragmentClass: Class<out Fragment>? = null

    /**
     * A negative limit turns truncation off; -1 is the default.
     */
    var maxLength: Int = -1
        set(value) {
            field = value
        }

    override fun toDisplayString(): String? {
        if (maxLength < 0) {
            // With no limit, the parent's text comes back unchanged, null included.
            return super.toDisplayString()
        }
        var value = super.toDisplayString()
        // For example, a limit of 5 turns "Engineering" into "Engin..."; the marker makes the
        // result 3 characters longer than the limit.
        if (value != null && value.length > maxLength) {
            value = value.substring(0, maxLength) + "..."
        }
        return value
    }

}
