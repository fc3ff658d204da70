/*
 * Holds a nullable mutable list of scheduled shares, which defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiScheduledShares(
        @JvmField var shares                  : MutableList<DsApiScheduledShare>? = null
)
