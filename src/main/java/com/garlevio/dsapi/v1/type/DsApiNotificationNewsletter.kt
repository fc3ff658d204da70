package com.garlevio.dsapi.v1.type

/**
 * A newsletter notification report.
 */
data class DsApiNotificationNewsletter(
    @JvmField var newsletterId: String? = null,
    @JvmField var title: String? = null
) {
}
