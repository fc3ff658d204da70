/*
 * Builds request descriptions for the mobile endpoints without sending anything. Each function
 * copies its arguments into an insertion-ordered map and passes that map to a
 * DsApiRequest.Builder, together with the HTTP method, the relative path and the DsApiSuccess
 * response class, then returns the built request. No state is shared between calls, so they can be
 * made in any order.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums

object MobileApi {
        fun inviteContacts(
            emails: List<String>,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSuccess> {
        val parameters = linkedMapOf<String, Any>()
        emails.let { parameters["emails"] = it.joinToString(",") }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSuccess::class, "POST", "private/mobile/invitecontacts", false)
            .putAllParameters(parameters)
            .build()
    }

    fun registerMobileDevice(
            deviceType: DsApiEnums.MobileDeviceTypeEnum,
            token: String?,
            appId: String,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSuccess> {
        val parameters = linkedMapOf<String, Any>()
        deviceType.let { parameters["deviceType"] = it.name }
        // A null token leaves the key out of the map entirely rather than storing a null value.
        token?.let { parameters["token"] = it }
        appId.let { parameters["appId"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSuccess::class, "POST", "private/mobile/device", false)
            .putAllParameters(parameters)
            .build()
    }

    fun removeMobileDevice(
            deviceType: DsApiEnums.MobileDeviceTypeEnum,
            token: String?,
            appId: String,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSuccess> {
        val parameters = linkedMapOf<String, Any>()
        deviceType.let { parameters["deviceType"] = it.name }
        token?.let { parameters["token"] = it }
        appId.let { parameters["appId"] = it }
        // Sends the same three parameters as registerMobileDevice; only the path differs.
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSuccess::class, "POST", "private/mobile/device/remove", false)
            .putAllParameters(parameters)
            .build()
    }

}
