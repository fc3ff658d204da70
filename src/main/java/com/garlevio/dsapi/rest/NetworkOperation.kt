/*
 * Runs one API request through a fixed pipeline: each before-middleware gets the operation, then
 * the network client produces the response, then each after-middleware sees it, and the completion
 * callback runs last.
 */
package com.garlevio.dsapi.rest

internal class NetworkOperation<R : Any>(
        val request: DsApiRequest<R>,
        val networkClient: NetworkClient,
        val middlewareConfig: MiddlewareConfig,
        val onComplete: (NetworkOperation<R>.() -> Unit)?
) {
    /**
     * Holds an all-null, unsuccessful placeholder until the client returns, so before-middleware
     * reading it sees that placeholder rather than a real response.
     */
    var response: DsApiResponse<R> = DsApiResponse(null, null, null, false)

    suspend fun execute() {
        try {
            for(middleware in middlewareConfig.beforeMiddleware) {
                middleware.handle(this)
            }

            response = networkClient.execute(request)

            for(middleware in middlewareConfig.afterMiddleware) {
                middleware.handle(this)
            }
            onComplete?.invoke(this)
        } catch(e: Exception) {
            NetworkManager.instance.logger.debug("NetworkOperation", e) { "caught $e"}
            throw e
        }
    }

    override fun toString(): String {
        return "NetworkOperation(request=$request, response=$response)"
    }

}
