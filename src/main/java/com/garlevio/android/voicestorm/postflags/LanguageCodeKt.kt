package com.garlevio.android.voicestorm.postflags

import java.util.Locale

// "zh" becomes zh-tw or zh-cn depending on the country or script,
// and "iw" becomes "he".
internal fun Locale.toAppLanguageTag(): String {
    val rawLanguage = language
    // Country is checked before script, so a zh locale with country TW and script Hans still maps
    // to zh-tw.
    return if ("zh" == rawLanguage) {
        when {
            "tw".equals(country, true) -> "zh-tw"
            "cn".equals(country, true) -> "zh-cn"
            "hant".equals(script, true) -> "zh-tw"
            "hans".equals(script, true) -> "zh-cn"
            else -> rawLanguage
        }
    } else if ("iw" == rawLanguage) {
        "he"
    } else {
        // Any other zh locale without a known country or script stays plain "zh".
        rawLanguage
    }
}
