/*
 * Describes one API call as read-only properties: expected result class, method, path, auth flag,
 * optional parameters and optional binary body. A Builder assembles it, and toBuilder copies it
 * back into a builder so it can be changed. Equality and hashing compare the bytes of the body
 * rather than the array instance, and both leave out authRequest, so two requests that differ only
 * in that flag are equal. toString prints the body's size instead of its bytes.
 */
package com.garlevio.dsapi.rest

import kotlin.reflect.KClass

class DsApiRequest<R : Any> constructor(
    val resultClass: KClass<R>,
    val method: String,
    val path: String,
    val authRequest: Boolean,
    val parameters: Map<String, Any?>?,
    val binaryData: ByteArray?,
    val contentType: String?
) {

    fun toBuilder(): Builder<R> {
        return Builder(this)
    }

    class Builder<R : Any> constructor(
        private val resultClass: KClass<R>,
        private val method: String,
        private val path: String,
        private val authRequest: Boolean = false
    ) {
        /**
         * Stays null until the first parameter is added or a map is put; addParameter overwrites
         * an existing key.
         */
        var parameters: MutableMap<String, Any?>? = null
        private var binaryData: ByteArray? = null
        private var contentType: String? = null

        /**
         * The copy keeps the authRequest flag of the source request when rebuilt through
         * toBuilder.
         */
        constructor(other: DsApiRequest<R>) : this(
            resultClass = other.resultClass,
            method = other.method,
            path = other.path,
            authRequest = other.authRequest
        ) {
            // Passes a copy of the source's map, so the new builder does not share or
            // alter the original request's parameters.
            other.parameters?.let { putAllParameters(it.toMutableMap()) }
            setBinary(other.binaryData, other.contentType)
        }

        fun addParameter(key: String, value: Any?) =
            apply {
                parameters ?: run {
                    parameters = mutableMapOf(key to value)
                }
                parameters?.apply {
                    put(key, value)
                }
            }

        // Reuses the given map when it is already mutable, otherwise copies it.
        fun putAllParameters(map: Map<String, Any?>): Builder<R> =
            apply {
                // Replaces, rather than merges with, any parameters added before.
                parameters = map as? MutableMap<String, Any?> ?: map.toMutableMap()
            }

        // Binary content is only taken when both the data and its content type are present.
        fun setBinary(
            binaryData: ByteArray?,
            contentType: String?
        ) = apply {
            // If either argument is null nothing changes, so any earlier binary data and content
            // type stay as they were.
            if (binaryData != null && contentType != null) {
                binaryData.also(this::setBinaryData)
                contentType.also(this::setContentType)
            }
        }

        fun setBinaryData(binaryData: ByteArray?) {
            this.binaryData = binaryData
        }

        fun setContentType(contentType: String?) {
            this.contentType = contentType
        }

        fun build(): DsApiRequest<R> {
            // The built request holds this builder's parameters map itself, so parameters added to
            // the builder afterwards also show up in that request.
            return DsApiRequest(
                resultClass,
                method,
                path,
                authRequest,
                parameters,
                binaryData,
                contentType
            )
        }
    }

    override fun equals(other: Any?) =
        when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> {
                other as DsApiRequest<*>
                when {
                    resultClass != other.resultClass -> false
                    method != other.method -> false
                    path != other.path -> false
                    parameters != other.parameters -> false
                    // Arrays are compared by content: two different arrays that hold the same 3
                    // bytes count as equal, and then the content types decide.
                    binaryData != null -> {
                        when {
                            other.binaryData == null || !binaryData.contentEquals(other.binaryData) -> false
                            else -> contentType == other.contentType
                        }
                    }
                    // Reached only when this side has no binary data, so a body on the other side
                    // alone makes the requests unequal.
                    other.binaryData != null -> false
                    contentType != other.contentType -> false
                    else -> true
                }
            }
        }

    override fun hashCode(): Int {
        // Uses the same fields as equals, with contentHashCode to match contentEquals and 0 for
        // each null field, so equal requests hash alike.
        var result = resultClass.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (binaryData?.contentHashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val params = parameters?.takeIf(Map<String, Any?>::isNotEmpty)
            ?.let {
                ", parameters=$it"
            }
            ?: ""
        // Null or empty data is left out; a 3-byte body appears as ", binaryData=3 bytes,
        // contentType=…" instead of its bytes.
        val binary = binaryData?.takeIf(ByteArray::isNotEmpty)
            ?.let {
                ", binaryData=${it.size} bytes, contentType=$contentType"
            }
            ?: ""
        return "DsApiRequest(method='$method', path='$path'$params, authRequest=$authRequest, " +
                "resultClass=$resultClass$binary)"
    }
}
