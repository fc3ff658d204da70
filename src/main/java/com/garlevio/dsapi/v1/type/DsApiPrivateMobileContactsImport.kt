/*
 * Wraps a nullable list of imported contact records, each carrying its result.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPrivateMobileContactsImport(
    @JvmField var contacts: List<DsApiPrivateMobileContactImport>? = null,
)
