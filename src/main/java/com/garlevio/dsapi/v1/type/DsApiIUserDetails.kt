/*
 * Carries a user's details as nullable strings, lists and numeric ids, plus a raw type string.
 * Java callers read and write that type as an enum through getType and setType, since the
 * @JvmField string field generates no accessors of its own. Only the string is stored; the enum is
 * worked out again on every access.
 */
package com.garlevio.dsapi.v1.type

data class DsApiIUserDetails(
        @JvmField var type: String? = null,
        @JvmField var email: String? = null,
        @JvmField var phoneNumbers: List<String>? = null,
        @JvmField var timeZone: String? = null,
        @JvmField var userId: Long = 0,
        @JvmField var displayName: String? = null,
        @JvmField var reports: List<DsApiUserDetailsOrgReport>? = null,
        @JvmField var divisions: List<String>? = null,
        @JvmField var id: Long = 0,
        @JvmField var name: String? = null,
        @JvmField var value: String? = null,
        @JvmField var tags: List<String>? = null,
        @JvmField var values: List<String>? = null,
        @JvmField var answers: List<String>? = null
) {
    // Enum view of the raw type string; null when no constant matches.
    var typeEnum: DsApiEnums.UserDetailsTypeEnum?
        @JvmName("getType")
        get() {
            // The scan compares each constant's exact name, so a value differing only in case
            // yields null.
            for (typeEnum in DsApiEnums.UserDetailsTypeEnum.values()) {
                if (typeEnum.name == type) {
                    return typeEnum
                }
            }
            return null
        }
        @JvmName("setType")
        set(typeEnum) {
            // Assigning null clears the stored string as well.
            type = typeEnum?.name
        }
}
