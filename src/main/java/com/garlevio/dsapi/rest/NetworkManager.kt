/*
 * Runs network operations either blocking on the caller's thread or through a queue that a
 * background coroutine drains one at a time. The most recently constructed instance is stored in
 * the companion and supplies the default client and middleware config. An instance must therefore
 * exist before either companion method is called without explicit arguments.
 */
package com.garlevio.dsapi.rest

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class NetworkManager(
    defaultNetworkLogger: Logger,
    defaultNetworkClient: NetworkClient
) {
    companion object {
        lateinit var instance: NetworkManager

        fun <R : Any> executeRequest(
            request: DsApiRequest<R>,
            networkClient: NetworkClient = instance.networkClient,
            middlewareConfig: MiddlewareConfig = instance.middlewareConfig
        ): DsApiResponse<R> {
            val operation =
                NetworkOperation(
                    request = request,
                    networkClient = networkClient,
                    middlewareConfig = middlewareConfig,
                    onComplete = null
                )

            // Blocks the calling thread until the operation finishes, then returns the response it
            // holds.
            runBlocking {
                operation.execute()
            }
            return operation.response
        }

        fun <R : Any> enqueue(
            request: DsApiRequest<R>,
            networkClient: NetworkClient = instance.networkClient,
            middlewareConfig: MiddlewareConfig = instance.middlewareConfig,
            onComplete: (NetworkOperation<R>.() -> Unit)? = null
        ) {
            val operation =
                NetworkOperation(
                    request = request,
                    networkClient = networkClient,
                    middlewareConfig = middlewareConfig,
                    onComplete = onComplete
                )

            // Sending happens on the main scope, and the unlimited channel never suspends, so
            // operations reach the consumer in the order they were sent.
            instance.scope.launch {
                instance.requestChannel.send(operation)
            }
        }
    }

    private val scope = MainScope()
    private val requestChannel = Channel<NetworkOperation<*>>(capacity = Channel.UNLIMITED)

    val logger = defaultNetworkLogger
    val networkClient = defaultNetworkClient
    /**
     * Always an empty config, since both lists default to empty.
     */
    val middlewareConfig = MiddlewareConfig()

    /**
     * Runs after scope and requestChannel are initialized, which the consumer loop needs because
     * it reads both.
     */
    init {
        instance = this
        // Queued operations are executed one after another.
        scope.launch(Dispatchers.Default) {
            for (operation in requestChannel) {
                try {
                    operation.execute()
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the scope ends the loop, rather than being
                    // swallowed like other failures.
                    throw e
                } catch (e: Exception) {
                    // A failing operation must not stop the consumer; continue with the next one.
                }
            }
        }
    }
}
