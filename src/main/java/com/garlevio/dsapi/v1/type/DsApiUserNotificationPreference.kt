/*
 * Describes one notification preference as mutable fields, with enabled defaulting to false when
 * unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationPreference(
        @JvmField var id: String? = null,
        @JvmField var displayName: String? = null,
        @JvmField var description: String? = null,
        @JvmField var category: String? = null,
        @JvmField var enabled: Boolean = false
)
