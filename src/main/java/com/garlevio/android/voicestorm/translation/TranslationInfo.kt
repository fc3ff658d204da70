/*
 * Pairs a post's translation with a translated flag.
 */
package com.garlevio.android.voicestorm.translation

import com.garlevio.dsapi.v1.type.DsApiPostTranslation

data class TranslationInfo(
    var isTranslated: Boolean,
    val translation: DsApiPostTranslation
)
