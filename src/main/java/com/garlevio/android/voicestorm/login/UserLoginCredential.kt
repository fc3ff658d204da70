/*
 * Holds a login's token, refresh token, expiry and device id, all nullable and mutable.
 */
package com.garlevio.android.voicestorm.login

import java.util.Date

data class UserLoginCredential(
    var refreshToken: String? = null,
    var expiration: Date? = null,
    var deviceId: String? = null,
    var token: String? = null
)
