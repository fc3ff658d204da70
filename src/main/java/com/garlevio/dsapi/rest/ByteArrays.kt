package com.garlevio.dsapi.rest

/**
 * True for a null or zero-length array.
 */
internal fun ByteArray?.nullOrEmpty(): Boolean = this == null || this.isEmpty()

/**
 * A short description for logs: the byte count, not the bytes (the same form DsApiRequest.toString
 * uses).
 */
internal fun ByteArray?.toDebugString(): String = if (this == null) "null" else "$size bytes"
