/*
 * Builds a parameterless GET request for "relay/auth" that expects a DsApiRelayAuth response.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest

object RelayAuthApi {
        fun fetchRelayAuth(
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiRelayAuth> {
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiRelayAuth::class, "GET", "relay/auth", false)
            .build()
    }

}
