package com.garlevio.dsapi.v1.type

import com.google.gson.JsonObject

/**
 * data stays as the raw JsonObject value and is not mapped to a typed model.
 */
data class DsApiScriptRun(
        @JvmField var executionHistoryId: String? = null,
        @JvmField var data: JsonObject? = null
)
