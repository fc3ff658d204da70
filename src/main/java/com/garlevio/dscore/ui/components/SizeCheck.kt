package com.garlevio.dscore.ui.components

import android.util.Size

/**
 * @return true for valid size, false otherwise
 */
fun Size.isValidSize(): Boolean {
    return isNonEmptySize
}

/**
 * A zero or negative dimension counts as empty, e.g. 0x100 or -1x5.
 */
private val Size.isEmptySize: Boolean
    get() {
        return width <= 0 || height <= 0
    }

private val Size.isNonEmptySize: Boolean
    get() {
        return !isEmptySize
    }
