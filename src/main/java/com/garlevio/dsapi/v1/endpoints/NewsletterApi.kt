package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiNewsletter
import java.util.LinkedHashMap

/**
 * Class for performing Newsletter operations.
 *
 */
object NewsletterApi {
    /**
     * Provides the newsletter for a specific item.
     *
     * @param id the id of the newsletter
     * @param broadcastId optional broadcast id associated with the newsletter
     * @return DsApiRequest
     */
    fun getNewsletter(id: String, broadcastId: Long?): DsApiRequest<DsApiNewsletter> {
        val params = LinkedHashMap<String, Any?>()

        if (broadcastId != null) {
            // The newsletter ID goes in the path, and the broadcast ID is added as a query
            // parameter only when given.
            params["broadcastId"] = broadcastId
        }

        return DsApiRequest.Builder<DsApiNewsletter>(DsApiNewsletter::class, "GET", "newsletters/$id", false).putAllParameters(params).build()
    }
}
