package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.LogTypeEnum
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.LinkedHashMap

/**
 * Class for performing Logging operations.
 *
 */
object LoggingApi {
    /**
     * Upload integration logs.
     *
     * @param logType the type of the integration logs
     * @param logs the logs to upload
     * @return DsApiRequest
     */
    fun uploadIntegrationLogs(
        logType: LogTypeEnum?, logs: List<DsApiIntegrationLog?>?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()

        if (logType != null) {
            params["type"] = logType.name
        }

        if (logs != null) {
            // The list is placed in the map by reference, with no copy, and its null elements are
            // kept.
            params["logs"] = logs
        }

        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "logging/integration", false).putAllParameters(params).build()
    }
}
