/*
 * Builds the single parameterless GET request for the divisions collection, typed to read its
 * response as DsApiDivisions.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiDivisions

internal object DivisionApi {
    fun getDivisions(): DsApiRequest<DsApiDivisions> {
        
        return DsApiRequest.Builder(DsApiDivisions::class, "GET", "divisions", false)
            .build()
    }

}
