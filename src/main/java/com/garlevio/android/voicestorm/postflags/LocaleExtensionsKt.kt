/*
 * Returns a Configuration's first locale, from the locale list on Android N and later and from the
 * deprecated locale field before.
 */
package com.garlevio.android.voicestorm.postflags

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

internal val Configuration.primaryLocale: Locale
    @Suppress("DEPRECATION")
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        locales[0]
    } else {
        locale
    }
