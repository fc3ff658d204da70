/*
 * Holds an option's id, text, description, display order, free-form flag and keyed images; the
 * Parcel annotation lets Parceler generate parceling code.
 */
package com.garlevio.dsapi.v1.type

@org.parceler.Parcel
data class DsApiOption(
        @JvmField var optionId: Long = 0,
        @JvmField var text: String? = null,
        @JvmField var description: String? = null,
        @JvmField var displayOrder: Long = 0,
        @JvmField var isFreeForm: Boolean = false,
        @JvmField var images: Map<String, DsApiImageInfo>? = null
)
