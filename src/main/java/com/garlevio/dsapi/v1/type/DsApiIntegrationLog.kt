/*
 * Carries one integration log entry with its level, user agent, message, stack trace and a
 * string-to-string metadata map. The level is stored as a raw string and exposed to Java as an
 * enum through getLevel and setLevel.
 */
package com.garlevio.dsapi.v1.type

data class DsApiIntegrationLog(
        @JvmField var level: String? = null,
        @JvmField var userAgent: String? = null,
        @JvmField var message: String? = null,
        @JvmField var stackTrace: String? = null,
        @JvmField var meta: Map<String, String>? = null
) {
    // Enum view of the raw level string; null when no constant matches.
    var levelEnum: DsApiEnums.LogLevelEnum?
        @JvmName("getLevel")
        get() {
            // Matching is exact and case-sensitive on the constant names.
            for (logLevelEnum in DsApiEnums.LogLevelEnum.values()) {
                if (logLevelEnum.name == level) {
                    return logLevelEnum
                }
            }
            return null
        }
        @JvmName("setLevel")
        set(logLevelEnum) {
            level = logLevelEnum?.name
        }
}
