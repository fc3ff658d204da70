/*
 * Describes a language by ISO code, its native and English names, and an interface-support flag.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLanguage(
        @JvmField var isoCode: String? = null,
        @JvmField var nativeName: String? = null,
        @JvmField var englishName: String? = null,
        @JvmField var interfaceSupport: Boolean = false
)
