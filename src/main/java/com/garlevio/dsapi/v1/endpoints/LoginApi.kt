package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.LinkedHashMap

/**
 * Class for performing Login operations.
 *
 */
object LoginApi {
    /**
     * Change the user password.
     *
     * @param currentPassword the current password
     * @param newPassword the new password
     * @return DsApiRequest
     */
    fun changePassword(
        currentPassword: String, newPassword: String
    ): DsApiRequest<DsApiLogin> {
        val params = LinkedHashMap<String, Any?>()
        // Both passwords are always sent, and the request expects a DsApiLogin in reply rather
        // than a plain success.
        params["currentPassword"] = currentPassword
        params["newPassword"] = newPassword

        return DsApiRequest.Builder<DsApiLogin>(DsApiLogin::class, "POST", "login/changepassword", false).putAllParameters(params).build()
    }

    /**
     * Send a password reset request.
     *
     * @param email the user email
     * @param expo the user handle
     * @return DsApiRequest
     */
    fun requestPasswordReset(email: String, expo: String?): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()
        params["email"] = email

        if (expo != null) {
            // The expo argument is sent under the key "handle".
            params["handle"] = expo
        }

        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "login/forgotpassword", false).putAllParameters(params).build()
    }

    /**
     * Submits a login to the API.
     *
     * @param email the user email
     * @param expo the user handle
     * @param password the user password
     * @param activitySource the activity source
     * @param refreshToken include this flag to refresh the token
     * @return DsApiRequest
     */
    fun login(
        email: String?, expo: String?, password: String,
        activitySource: UserActivitySourceEnum?, refreshToken: Boolean?
    ): DsApiRequest<DsApiLogin> {
        val params = LinkedHashMap<String, Any?>()

        if (email != null) {
            // Email and handle are each optional, so neither, either or both may be sent; only the
            // password is required.
            params["email"] = email
        }

        if (expo != null) {
            params["handle"] = expo
        }

        params["password"] = password

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (refreshToken != null) {
            // The flag is sent only when non-null, so false is still sent, while null omits the
            // key entirely.
            params["refreshToken"] = refreshToken
        }

        return DsApiRequest.Builder<DsApiLogin>(DsApiLogin::class, "POST", "login", false).putAllParameters(params).build()
    }

    /**
     * Log in using a device token.
     *
     * @param token the device token
     * @param deviceId the biometric device ID
     * @param activitySource the activity source
     * @return DsApiRequest
     */
    fun loginWithToken(
        token: String, deviceId: String, activitySource: UserActivitySourceEnum?
    ): DsApiRequest<DsApiLogin> {
        val params = LinkedHashMap<String, Any?>()
        // The token and device ID are both required and always sent.
        params["token"] = token
        params["deviceId"] = deviceId

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        return DsApiRequest.Builder<DsApiLogin>(DsApiLogin::class, "POST", "login/token", false).putAllParameters(params).build()
    }

    /**
     * Submits a logout request to the API.
     *
     * @return DsApiRequest
     */
    fun logout(): DsApiRequest<DsApiSuccess> {
        // The request carries no parameters, and the builder is called without a params step.
        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "logout", false).build()
    }

    /**
     * Accept or decline the compliance terms.
     *
     * @param accept true to accept, false to decline
     * @return DsApiRequest
     */
    fun acceptCompliance(accept: Boolean?): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()

        if (accept != null) {
            // A null accept omits the key, which is distinct from sending false to decline.
            params["accept"] = accept
        }

        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "login/compliance", false).putAllParameters(params).build()
    }
}
