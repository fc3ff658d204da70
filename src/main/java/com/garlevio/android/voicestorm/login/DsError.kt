/*
 * Error value for login calls that carries either a custom message or the failed API response. It
 * offers checks on the response's reason, on a network failure and on a lookup that found no
 * sphere.
 */
package com.garlevio.android.voicestorm.login

import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.rest.DsApiResponse
import java.net.UnknownHostException

data class DsError(val customMessage: String? = null, val dsApiResponse: DsApiResponse<*>? = null) :
    Throwable() {
    fun hasCustomMessage(): Boolean = !customMessage.isNullOrEmpty()

    fun matchesReason(reasonString: String): Boolean {
        return ErrorMessages.getReason(dsApiResponse?.error?.data) == reasonString
    }

    /**
     * Only an unresolved host counts; any other exception, or no response, gives false.
     */
    fun isNetworkError(): Boolean = dsApiResponse?.exception is UnknownHostException

    /**
     * The lookup answered without error but bound no sphere.
     */
    fun isNoSphereBound(): Boolean = dsApiResponse?.success == true && dsApiResponse.result == null
}
