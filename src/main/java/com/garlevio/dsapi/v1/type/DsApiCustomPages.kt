/*
 * Holds a string-to-string roles map that is null when absent.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomPages(
    @JvmField var roles: Map<String, String>? = null
){

}
