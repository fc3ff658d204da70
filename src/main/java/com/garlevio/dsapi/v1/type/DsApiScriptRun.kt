package com.garlevio.dsapi.v1.type

import g.e.d.o

/**
 * data stays as the raw o value and is not mapped to a typed model.
 */
data class DsApiScriptRun(
        @JvmField var executionHistoryId: String? = null,
        @JvmField var data: o? = null
)
