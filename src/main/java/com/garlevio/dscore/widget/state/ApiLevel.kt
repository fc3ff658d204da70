package com.garlevio.dscore.widget.state

import android.os.Build

/**
 * Platform version checks for the widget APIs the components use.
 */
object ApiLevel {
    /** ProgressBar.setMinHeight exists from Android 10 (API 29). */
    fun supportsMinHeight(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** TextView cursor and selection handle drawables are public from Android 10 (API 29). */
    fun isCursorTintSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** From Android 9 (API 28) the Editor holds no mCursorDrawable field. */
    fun isCursorDrawableFieldAbsent(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
