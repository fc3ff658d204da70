/*
 * Holds a heading and message text pair, both nullable and defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiWorkflowNotification(
    @JvmField var heading: String? = null,
    @JvmField var message: String? = null
)
