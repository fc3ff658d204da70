package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.InviteLinkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiShortenUrl
import java.util.LinkedHashMap

/**
 * Class for performing Invite Link operations.
 *
 */
object InviteLinkApi {
    /**
     * Provides an invite link for the given type.
     *
     * @param inviteLinkType the invite link type
     * @return DsApiRequest
     */
    fun fetchInviteLink(inviteLinkType: InviteLinkTypeEnum?): DsApiRequest<DsApiShortenUrl> {
        // A null link type sends no "type" parameter rather than a default.
        val params = LinkedHashMap<String, Any?>()

        if (inviteLinkType != null) {
            params["type"] = inviteLinkType.name
        }

        // The result is parsed as DsApiShortenUrl, not as the generic success type.
        return DsApiRequest.Builder<DsApiShortenUrl>(DsApiShortenUrl::class, "GET", "invite/link", false).putAllParameters(params).build()
    }
}
