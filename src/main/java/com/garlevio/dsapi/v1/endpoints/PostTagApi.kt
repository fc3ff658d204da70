/*
 * Builds the single GET request, with no parameters, for the post tag list at "posttags".
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiPostTags

object PostTagApi {

    fun getPostTags(

    ): DsApiRequest<DsApiPostTags> {
        val builder = DsApiRequest.Builder(DsApiPostTags::class, "GET", "posttags",false)
    
        return builder.build()
    }
}
