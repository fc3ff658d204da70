/*
 * Holds a server error's code, messages, stack and extra data in mutable @JvmField fields, which
 * Java code reads directly and ErrorMessages.replaceErrorMessage rewrites in place.
 */
package com.garlevio.dsapi.rest

/**
 * An error as the server reports it in an error body, or one made on the client with just a code.
 */
class DsApiError @JvmOverloads constructor(
    @JvmField var code: String? = null,
    @JvmField var messages: List<String>? = null,
    @JvmField var stack: String? = null,
    @JvmField var data: Map<String, Any?>? = null
) {
    override fun toString(): String {
        return "DsApiError(code=$code, messages=$messages, stack=$stack, data=$data)"
    }
}
