package com.garlevio.dsapi.v1.type

/**
 * Permissions granted to a user.
 */
data class DsApiUserPermissions(
    @JvmField var viewBroadcast: Boolean = false,
    @JvmField var listBroadcast: Boolean = false,
    @JvmField var editBroadcast: Boolean = false,
    @JvmField var viewBroadcastStats: Boolean = false,
    @JvmField var viewPost: Boolean = false,
    @JvmField var listPost: Boolean = false,
    @JvmField var editPost: Boolean = false,
    @JvmField var viewPostStats: Boolean = false,
    @JvmField var viewSurvey: Boolean = false,
    @JvmField var listSurvey: Boolean = false,
    @JvmField var editSurvey: Boolean = false,
    @JvmField var communitySettings: Boolean = false
)
