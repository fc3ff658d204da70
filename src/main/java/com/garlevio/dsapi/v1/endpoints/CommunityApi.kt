package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.dsapi.v1.type.DsApiCustomLinks
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiCustomPages
import com.garlevio.dsapi.v1.type.DsApiEnums

/**
 * Builds requests for the Community endpoints of the DsApi service.
 */
object CommunityApi {

    /**
     * `GET /community`
     * Get your community.
     * @return [DsApiCommunity]
     */
    fun getCommunity(
        include: List<DsApiEnums.CommunityIncludesEnum>?
    ): DsApiRequest<DsApiCommunity> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        if (include != null) {
            // Include names are comma-joined enum names; null omits the parameter and an empty
            // list sends an empty value.
            postBodyParams["include"] = include.joinToString(",") { it.name }
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiCommunity::class, "GET", "community", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `GET /community/about`
     * Get your community's About description.
     * @return [DsApiCommunityAbout]
     */
    fun getCommunityAbout(
    ): DsApiRequest<DsApiCommunityAbout> {
        // A parameterless GET; the community is chosen by the server from the request context, not
        // by an argument.
        return DsApiRequest
            .Builder(DsApiCommunityAbout::class, "GET", "community/about", false)
            .build()
    }

    /**
     * `GET /community/links`
     * Gets a list of external community links visible to this user.
     * @return [DsApiCustomLinks]
     */
    fun getCommunityLinks(
    ): DsApiRequest<DsApiCustomLinks> {
        return DsApiRequest
            .Builder(DsApiCustomLinks::class, "GET", "community/links", false)
            .build()
    }

    /**
     * `GET /pages/{id}/sections`
     * Returns the list of sections defined for this page.
     * @return [DsApiCustomPageSections]
     */
    fun getCustomPageSections(
        id: String
    ): DsApiRequest<DsApiCustomPageSections> {
        // The page id is a String inserted into the path unchanged.
        return DsApiRequest
            .Builder(DsApiCustomPageSections::class, "GET", "pages/$id/sections", false)
            .build()
    }

    /**
     * `GET /pages`
     * Returns the list of custom community pages defined for this user.
     * @return [DsApiCustomPages]
     */
    fun getCustomPages(
    ): DsApiRequest<DsApiCustomPages> {
        return DsApiRequest
            .Builder(DsApiCustomPages::class, "GET", "pages", false)
            .build()
    }
}
