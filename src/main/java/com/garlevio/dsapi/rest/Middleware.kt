/*
 * Single suspending step that receives a network operation of any result type.
 */
package com.garlevio.dsapi.rest

internal interface Middleware {
    suspend fun handle(
        operation: NetworkOperation<*>
    )
}
