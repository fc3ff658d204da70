/*
 * Holds a postal address as six nullable, mutable strings; the Parcelable wrapper sends them in
 * its own fixed order.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserAddress(
        @JvmField var mailingAddress1: String? = null,
        @JvmField var mailingAddress2: String? = null,
        @JvmField var city: String? = null,
        @JvmField var stateProvince: String? = null,
        @JvmField var postalCode: String? = null,
        @JvmField var countryCode: String? = null
) {
}
