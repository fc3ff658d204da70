/*
 * Plain holder for a newsletter's id, title and content, all nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNewsletter(
        @JvmField var id: String? = null,
        @JvmField var title: String? = null,
        @JvmField var content: String? = null)
