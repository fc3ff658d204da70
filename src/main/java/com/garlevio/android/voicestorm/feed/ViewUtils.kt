/*
 * Returns a ViewGroup child by index, or null when absent or not a group.
 */
package com.garlevio.android.voicestorm.feed

import android.view.View
import android.view.ViewGroup

fun View.findChildAt(i: Int): View? {
    if (this is ViewGroup) {
        if (i < childCount) {
            return getChildAt(i)
        }
    }
    return null
}
