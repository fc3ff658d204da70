/*
 * Describes a division by its id, name, parent division id and member-hidden flag.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDivision(
    @JvmField var divisionId: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var parentDivisionId: Long = 0,
    @JvmField var memberHidden: Boolean = false,
)
