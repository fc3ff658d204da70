/*
 * Describes one conversation participant, storing status as a raw string that the typed get and
 * set methods convert to and from enum constants by name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationParticipant(
    @JvmField var userId: Long = 0,
    @JvmField var fullName: String? = null,
    @JvmField var firstName: String? = null,
    @JvmField var isActive: Boolean = false,

    // raw name of a DsApiEnums.UserStatusEnum constant
    @JvmField var status: String? = null,
    @JvmField var userProfilePictureSquare40Url: String? = null
) {
    /**
     * Matching is by exact, case-sensitive name, so a null or unrecognised string yields null.
     */
    fun getStatus(): DsApiEnums.UserStatusEnum? =
        DsApiEnums.UserStatusEnum.values().find { it.name == status }

    fun setStatus(status: DsApiEnums.UserStatusEnum?) {
        // Passing null clears the stored string.
        this.status = status?.name
    }

}
