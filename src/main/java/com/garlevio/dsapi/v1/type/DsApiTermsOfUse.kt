/*
 * Holds a terms-of-use title, text and publication date, all nullable.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiTermsOfUse(
    @JvmField var title: String? = null,
    @JvmField var text: String? = null,
    @JvmField var publishedDate: Date? = null)
