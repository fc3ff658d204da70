/*
 * Holds one indexed custom data string with an optional date.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserCustomData(
    @JvmField var customDataIndex: Int = 0,
    @JvmField var date: Date? = null,
    @JvmField var data: String? = null
)
