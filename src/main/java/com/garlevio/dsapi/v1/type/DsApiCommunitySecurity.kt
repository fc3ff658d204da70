/*
 * Holds a community's optional password-complexity setting, null when absent.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunitySecurity(
    @JvmField var passwordComplexity: DsApiPasswordComplexity? = null
)
