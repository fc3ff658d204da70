package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiTimeZones

/**
 * Builds requests for the Utility endpoints of the DsApi service.
 */
object UtilityApi {

    /**
     * `GET /utility/languages`
     * Gets a list of languages supported by the Community.
     * @return [DsApiLanguages]
     */
    fun getLanguages(
    ): DsApiRequest<DsApiLanguages> {
        // No parameters are sent; the result is the server's list for the current community.
        return DsApiRequest
            .Builder(DsApiLanguages::class, "GET", "utility/languages", false)
            .build()
    }

    /**
     * `GET /utility/timezones`
     * Gets a list of time zone IDs supported by the Community.
     * @return [DsApiTimeZones]
     */
    fun getTimeZones(
    ): DsApiRequest<DsApiTimeZones> {
        return DsApiRequest
            .Builder(DsApiTimeZones::class, "GET", "utility/timezones", false)
            .build()
    }
}
