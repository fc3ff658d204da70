/*
 * Mutable holder of language options: available languages, a selection flag, a backfill language,
 * a prompt and content-language strings.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLanguages(
    @JvmField var languages: List<DsApiLanguage>? = null,
    @JvmField var showUserContentLanguageSelection: Boolean = false,
    @JvmField var backfillContentLanguage: String? = null,
    @JvmField var contentLanguagePrompt: String? = null,
    @JvmField var contentLanguages: List<String>? = null
)
