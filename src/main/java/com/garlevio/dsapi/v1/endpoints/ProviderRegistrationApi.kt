/*
 * Builds requests for listing providers and for the email verification steps of registration. Each
 * function fills an insertion-ordered map from its arguments, skipping nulls, and passes it to
 * DsApiRequest.Builder with the method, the path and the response class.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums

object ProviderRegistrationApi {
        fun fetchProviders(
            listType: DsApiEnums.ProviderListTypeEnum?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiProviders> {
        val parameters = linkedMapOf<String, Any>()
        // The argument is named listType but is sent under the key "type", as the enum constant's
        // name.
        listType?.let { parameters["type"] = it.name }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiProviders::class, "GET", "providers", false)
            .putAllParameters(parameters)
            .build()
    }

    fun sendVerifyEmail(
            id: Long,
            email: String?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSuccess> {
        val parameters = linkedMapOf<String, Any>()
        id.let { parameters["id"] = it }
        // When email is null, only id is sent.
        email?.let { parameters["email"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSuccess::class, "POST", "register/sendverifyemail", false)
            .putAllParameters(parameters)
            .build()
    }

    fun verifyAccount(
            id: Long,
            verificationCode: String,
            checkOnly: Boolean?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSuccess> {
        val parameters = linkedMapOf<String, Any>()
        id.let { parameters["id"] = it }
        verificationCode.let { parameters["verificationCode"] = it }
        // When checkOnly is null the key is absent, which is not the same as sending false.
        checkOnly?.let { parameters["checkOnly"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSuccess::class, "POST", "register/verifyaccount", false)
            .putAllParameters(parameters)
            .build()
    }

}
