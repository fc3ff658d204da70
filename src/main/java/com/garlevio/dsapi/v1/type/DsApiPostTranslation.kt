/*
 * Translated post text from fromLang to toLang, covering title, description, content, link title
 * and suggested share texts.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTranslation(
        var postId: String? = null,
        var fromLang: String? = null,
        var toLang: String? = null,
        var title: String? = null,
        var description: String? = null,
        var content: String? = null,
        var linkTitle: String? = null,
        var suggestedShareTextList: List<String>? = null
)
