/*
 * True only for a non-null response with success set and a result.
 */
@file:JvmName("DsApiAssessor")

package com.garlevio.dsapi.rest

internal fun <T : Any> DsApiResponse<T>?.isSuccessful(): Boolean {
    val response = this
    return response != null && response.success && response.result != null
}
