/*
 * Builds requests for listing, scheduling and deleting scheduled shares. Share ids are placed in
 * the path or joined into a parameter, and each request is returned unsent.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import java.util.Date

object ShareApi {
        fun fetchScheduledShares(
            userId: Long?,
            ids: List<Long>?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiScheduledShares> {
        val parameters = linkedMapOf<String, Any>()
        userId?.let { parameters["userId"] = it }
        // The ids are joined with commas, so listOf(1L, 2L) becomes "1,2".
        ids?.let { parameters["ids"] = it.joinToString(",") }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiScheduledShares::class, "GET", "share/scheduled", false)
            .putAllParameters(parameters)
            .build()
    }

    fun scheduleShares(
            id: Long,
            shareDates: List<Date>,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiScheduledShare> {
        val parameters = linkedMapOf<String, Any>()
        // The dates are stored as a List<Date> and are not converted to strings here, so their
        // wire format depends on how DsApiRequest encodes Date values. An empty list is still
        // sent.
        parameters["shareDates"] = shareDates
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiScheduledShare::class, "POST", "share/scheduled/$id", false)
            .putAllParameters(parameters)
            .build()
    }

    fun deleteShare(
            id: Long,
            userId: Long?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSuccess> {
        val parameters = linkedMapOf<String, Any>()
        userId?.let { parameters["userId"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSuccess::class, "POST", "share/$id/delete", false)
            .putAllParameters(parameters)
            .build()
    }

}
