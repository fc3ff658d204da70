package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamConnectionType
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream
import java.util.LinkedHashMap

/**
 * Class for performing Live Stream operations.
 *
 */
object LiveStreamApi {
    /**
     * Track the start of a live stream view.
     *
     * @param id the id of the live stream
     * @param connectionType the connection type
     * @param sdkVersion the live stream SDK version
     * @return DsApiRequest
     */
    fun trackLiveStreamStart(
        id: String, connectionType: LiveStreamConnectionType?,
        sdkVersion: String?
    ): DsApiRequest<DsApiStartLiveStream> {
        val params = LinkedHashMap<String, Any?>()
        // The live stream ID is sent as a body parameter rather than in the path.
        params["id"] = id

        if (connectionType != null) {
            params["connectionType"] = connectionType.name
        }

        if (sdkVersion != null) {
            // The key "liveStreamSDKVersion" differs from the argument name, so keep it in sync
            // with what the server expects.
            params["liveStreamSDKVersion"] = sdkVersion
        }

        return DsApiRequest.Builder<DsApiStartLiveStream>(DsApiStartLiveStream::class, "POST", "livestream/startview", false).putAllParameters(params)
            .build()
    }
}
