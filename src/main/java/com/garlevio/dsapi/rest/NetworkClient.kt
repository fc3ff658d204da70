/*
 * Runs a request synchronously and returns its typed response without suspending.
 */
package com.garlevio.dsapi.rest

internal interface NetworkClient {
    fun <R : Any> execute(
        request: DsApiRequest<R>
    ): DsApiResponse<R>
}
