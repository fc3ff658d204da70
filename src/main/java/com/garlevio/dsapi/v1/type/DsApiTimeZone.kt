/*
 * Holds one time zone's identifiers, UTC offset, and its standard and daylight names and
 * abbreviations as nullable strings, each defaulting to null so any subset can be filled.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTimeZone(
    @JvmField var id: String? = null,
    @JvmField var fullName: String? = null,
    @JvmField var ianaName: String? = null,
    @JvmField var offset: String? = null,
    @JvmField var mediumName: String? = null,
    @JvmField var standardMediumName: String? = null,
    @JvmField var daylightMediumName: String? = null,
    @JvmField var abbreviation: String? = null,
    @JvmField var standardAbbreviation: String? = null,
    @JvmField var daylightAbbreviation: String? = null
)
