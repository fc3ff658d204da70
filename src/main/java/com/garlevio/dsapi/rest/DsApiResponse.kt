/*
 * Carries either the result or the failure of one request; success defaults to true only when both
 * error and throwable are null.
 */
package com.garlevio.dsapi.rest

/**
 * The outcome of one request: the parsed result, or the server's error and/or the throwable that
 * ended the call. success is worked out from error and throwable unless given; callers that attach
 * an error afterwards set it themselves.
 */
class DsApiResponse<T> @JvmOverloads constructor(
    @JvmField var result: T? = null,
    @JvmField var error: DsApiError? = null,
    throwable: Throwable? = null,
    @JvmField var success: Boolean = error == null && throwable == null
) {
    /**
     * The constructor's throwable is kept under the name exception, so Java callers read
     * response.exception.
     */
    @JvmField
    var exception: Throwable? = throwable

    @JvmOverloads
    constructor(error: DsApiError?, exception: Throwable? = null) : this(null, error, exception)

    constructor(exception: Throwable?) : this(null, null, exception)

    override fun toString(): String {
        return "DsApiResponse(success=$success, result=$result, error=$error, exception=$exception)"
    }
}
