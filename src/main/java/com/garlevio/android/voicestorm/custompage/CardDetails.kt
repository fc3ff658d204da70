package com.garlevio.android.voicestorm.custompage

class CardDetails {
    var description: String? = null
    var title: String? = null
    var imageUrl: String? = null
    var linkUrl: String? = null
    /**
     * Defaults to zero when no position is given.
     */
    var position: Int = 0

    // The placeholder value is accepted but not stored
    fun setPlaceholder(placeholder: String?) {}
}
