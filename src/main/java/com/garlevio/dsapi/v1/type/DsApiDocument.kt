/*
 * Pairs a document URL with an optional expiration date.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiDocument(
    @JvmField var url: String? = null,
    @JvmField var expirationDate: Date? = null,
)
