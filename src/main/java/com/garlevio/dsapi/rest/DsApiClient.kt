/*
 * Sends each DsApiRequest over HttpURLConnection and turns every outcome into a DsApiResponse
 * instead of throwing. execute writes the per-call headers into the instance's header map, picks
 * the base URL and token from request.authRequest, and hands off to performRequest. performRequest
 * places parameters either in a POST/PUT body or in the query string, writes any body, and parses
 * the reply with Gson into request.resultClass, or into DsApiError when the server answers with an
 * error stream. The header map lives as long as the instance, so values given to setHeader are
 * sent with every later request, and execute overwrites three of them on each call.
 */
package com.garlevio.dsapi.rest

import com.garlevio.dsapi.rest.NetworkClientHolder.logger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/**
 * DsApiClient is the [NetworkClient] implementation built on HttpURLConnection.
 */
class DsApiClient(private val gson: Gson) : NetworkClient {

    /**
     * The headers getter returns this same map, so changes through either name are shared, and
     * null values are passed straight to setRequestProperty.
     */
    private val defaultHeaders: MutableMap<String, String?> = mutableMapOf("Accept" to "application/json")
    public val headers: MutableMap<String, String?> get() = defaultHeaders

    override fun <R : Any> execute(request: DsApiRequest<R>): DsApiResponse<R> {
        // Set user-agent and other request headers
        val dse: DsApiSettings = DsApiSettings.getInstance()
        val dscu = DsApiCurrentUser.getInstance()
        setHeader("User-Agent", dse.userAgent)
        setHeader("X-Client-Version", dse.mobileHost)
        setHeader("Accept-Language", Locale.getDefault().language)

        return try {
            // Auth requests go to the auth service (the login URL held as baseUrl) without an
            // Authorization header, while other requests go to the community's host (the URL
            // format filled with the host name) and carry the current user's access token.
            if (request.authRequest) {
                performRequest(request, dse.baseUrl)
            } else {
                performRequest(request, dse.urlFromFormat, dscu.accessToken)
            }
        } catch (e: Exception) {
            // Failures raised before or around the connection, such as a malformed URL, also end
            // up here as a response that carries the throwable.
            logger.error(throwable = e) { "makeRequest: caught Exception:" }
            DsApiResponse(throwable = e)
        }
    }

    /**
     * Equivalent method from java.net.URLEncoder.encode, but implemented in a more Kotlin friendly syntax
     */
    @Suppress("KDocUnresolvedReference")
    fun String.urlEncode(): String {
        // Uses form encoding, so a space becomes "+": for example "a b&c" encodes as "a+b%26c".
        return URLEncoder.encode(this, "UTF-8")
    }

    /**
     * Returns the client so calls can be chained; a key set again replaces its earlier value.
     */
    fun setHeader(key: String, value: String?): DsApiClient {
        headers[key] = value
        return this
    }

    /**
     * This is the REST call fielder
     */
    private fun <R : Any> performRequest(request: DsApiRequest<R>, baseUrl: String, accessToken: String? = null): DsApiResponse<R> {
        logger.debug { "request: $request" }

        // Create the connection
        val method = request.method.uppercase()
        // If we have binaryData, we use it instead of parameters.
        var bodyOrParams: ByteArray? = null
        var params: Map<String, Any?>? = request.parameters
        var contentType: String? = null
        // For POST/PUT without binary data, params {"q":"x"} become the JSON body {"q":"x"} and
        // params is cleared so no query string is added; with binary data, that data is the body
        // and the parameters still go into the query.
        if ((method == "POST") || (method == "PUT")) {
            if (request.binaryData.nullOrEmpty()) {
                if (!params.isNullOrEmpty()) {
                    bodyOrParams = gson.toJson(params)?.toByteArray()
                    params = null
                    contentType = "application/json"
                }
            } else {
                bodyOrParams = request.binaryData
                contentType = request.contentType
            }
        }

        // Body as text when it holds the JSON-encoded parameters, otherwise its debug form
        fun describeBinaryBody(): String =
            if (!request.parameters.isNullOrEmpty() && params == null) {
                // Reached only when the parameters were moved into the body, so the bytes are JSON
                // text.
                String(bodyOrParams!!, Charsets.UTF_8)
            } else {
                bodyOrParams.toDebugString()
            }

        var url = "$baseUrl/${request.path}"
        url += if (params != null) {
            "?${params.queryEncoded()}"
        } else {
            ""
        }
        val urlObject = URL(url)
        logger.debug { "request: $method $urlObject" }
        val connection = urlObject.openConnection() as HttpURLConnection
        connection.requestMethod = method

        // Set/Add Headers
        for ((key, value) in headers) {
            connection.setRequestProperty(key, value)
        }
        // A null or empty token adds no Authorization header, which is always the case for auth
        // requests.
        if (accessToken != null && accessToken.isNotEmpty()) {
            val key = "Authorization"
            connection.setRequestProperty(key, "AccessToken $accessToken")
        }

        // This is where parameters really get added
        if ((method == "POST") || (method == "PUT")) {
            // A POST/PUT with no body still declares and sends a zero-length body.
            if (bodyOrParams == null || bodyOrParams.isEmpty()) {
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(0L)
                connection.outputStream.close()
            } else {
                logger.debug { "binaryData: ${describeBinaryBody()}" }

                connection.setRequestProperty("Content-Type", contentType)
                connection.doOutput = true
                // The fixed length equals the body size, so exactly these bytes must be written.
                connection.setFixedLengthStreamingMode(bodyOrParams.size)
                val os = connection.outputStream.buffered()
                os.use {
                    it.write(bodyOrParams)
                }
            }
        }

        return try {
            connection.inputStream.bufferedReader().use {
                // inspect host for being redirected
                if (urlObject.host != connection.url.host) {
                    DsApiResponse(DsApiError("unexpected_redirect"))
                } else {
                    // Reading the whole body just for DEBUG logging costs memory; logs are split
                    // into 4096-character chunks.
                    if (logger.isLoggable(Logger.LogLevel.DEBUG)) {
                        // Reading the whole text first lets the response be logged
                        val sourceString = it.readText()
                        logger.debug { "inputStream: ${sourceString.length} chars" }
                        sourceString.chunked(4096).forEachIndexed { index, chunk ->
                            logger.debug { "inputStream[$index]: $chunk" }
                        }
                        DsApiResponse(gson.fromJson(sourceString, request.resultClass.java))
                    } else {
                        // Let Gson read straight from the stream
                        DsApiResponse(gson.fromJson(it, request.resultClass.java))
                    }
                }
            }
        } catch (e: IOException) {
            // HttpURLConnection throws here for error statuses, and the server's error body is
            // then read from errorStream.
            logger.error(throwable = e) { "inputStream: caught IOException:" }
            if (connection.errorStream == null) {
                logger.error { "null errorStream" }
                DsApiResponse(throwable = e)
            } else {
                try {
                    connection.errorStream.bufferedReader().use {
                        val sourceString = it.readText()
                        logger.error { "errorStream: ${sourceString.length} chars" }
                        sourceString.chunked(4096).forEachIndexed { index, chunk ->
                            logger.error { "errorStream[$index]: $chunk" }
                        }
                        try {
                            // The error body is parsed as DsApiError and kept with the original
                            // exception; text that is not JSON is wrapped with the raw text as its
                            // message.
                            DsApiResponse<R>(gson.fromJson<DsApiError>(sourceString, DsApiError::class.java), e)
                        } catch (jsonException: JsonSyntaxException) {
                            DsApiResponse<R>(DsApiError("JsonSyntaxException", messages = listOf(sourceString)), e)
                        }
                    }
                } catch (streamException: IOException) {
                    logger.error(throwable = streamException) { "errorStream: caught IOException:" }
                    DsApiResponse(throwable = e)
                }
            }
        } catch (e: JsonSyntaxException) {
            // Reached when a successful body is not valid JSON for resultClass.
            logger.error(throwable = e) { "inputStream: caught JsonSyntaxException:" }
            DsApiResponse(throwable = e)
        } finally {
            // Runs after every outcome, including the early redirect error.
            connection.disconnect()
        }
    }

    /**
     * Converts a Map of key-value pairs to a url query string
     */
    private fun Map<String, Any?>.queryEncoded(): String {
        // For example, {"q":"a b","n":2} gives "q=a+b&n=2"; a null value is sent as "null".
        val output = entries.joinToString("&") {
            it.key.urlEncode() + "=" + it.value.toString().urlEncode()
        }
        return output
    }
}
