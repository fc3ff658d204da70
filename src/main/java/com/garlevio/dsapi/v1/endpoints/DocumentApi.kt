/*
 * Builds two requests: one fetches a document by id, and one uploads raw document bytes to a post.
 * Both follow the same builder sequence: add the parameters, attach a body if there is one, then
 * build.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiDocument
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo

internal object DocumentApi {
    fun getDocument(
        id: String,
        activitySource: String?): DsApiRequest<DsApiDocument> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            parameterMap["activitySource"] = activitySource
        }

        val builder = DsApiRequest.Builder(DsApiDocument::class, "GET", "documents/$id", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun uploadDocument(
        id: String,
        fileName: String,
        documentData: ByteArray,
        contentType: String): DsApiRequest<DsApiDocumentInfo> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        // fileName is the only map parameter, and it is always added. The bytes do not go into the
        // map; they go in as the binary body below, with the caller's content type.
        parameterMap["fileName"] = fileName

        val builder = DsApiRequest.Builder(DsApiDocumentInfo::class, "PUT", "post/$id/documents", false)
        builder.putAllParameters(parameterMap)
        builder.setBinary(documentData, contentType)
        return builder.build()
    }

}
