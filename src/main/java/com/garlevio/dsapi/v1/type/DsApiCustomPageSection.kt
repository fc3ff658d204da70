/*
 * Holds one section of a custom page as plain strings, lists, maps and Gson JsonObject values, and
 * adds typed enum views over three of its string fields. Each enum property reads its string field
 * again on every access and looks for a constant whose name matches it exactly. A null or unknown
 * string therefore reads as null, but the string itself is kept. Writing an enum stores the
 * constant's name, and writing null clears the string.
 */
package com.garlevio.dsapi.v1.type

import com.google.gson.JsonObject

data class DsApiCustomPageSection(
    @JvmField var type: String? = null,
    @JvmField var displayOrder: Long = 0,
    @JvmField var content: String? = null,
    @JvmField var checkboxId: String? = null,
    @JvmField var media: List<DsApiPostMedia>? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var cards: List<String>? = null,
    @JvmField var data: List<JsonObject>? = null,
    @JvmField var scriptId: String? = null,
    @JvmField var url: String? = null,
    @JvmField var categoryId: Long = 0,
    @JvmField var categoryName: String? = null,
    @JvmField var documents: List<DsApiDocumentInfo>? = null,
    @JvmField var carouselType: String? = null,
    @JvmField var trendingType: String? = null,
){

    var carouselTypeEnum: DsApiEnums.CarouselTypeEnum?
        @JvmName("getCarouselType")
        get() = carouselType?.let{
            // The lookup is case-sensitive, so a value differing from a constant's name only in
            // letter case still yields null.
            DsApiEnums.CarouselTypeEnum.values().find { it.name == carouselType }
        }
        @JvmName("setCarouselType")
        set(value) {
            carouselType = value?.name
        }

    var trendingTypeEnum: DsApiEnums.TrendingTypeEnum?
        @JvmName("getTrendingType")
        get() = trendingType?.let{
            DsApiEnums.TrendingTypeEnum.values().find { it.name == trendingType }
        }
        @JvmName("setTrendingType")
        set(value) {
            trendingType = value?.name
        }

    /**
     * This follows the same pattern for the section's type string, which is null by default, so
     * typeEnum reads as null until one is set.
     */
    var typeEnum: DsApiEnums.CustomPageSectionTypeEnum?
        @JvmName("getType")
        get() = type?.let {
            DsApiEnums.CustomPageSectionTypeEnum.values().find { it.name == type }
        }
        @JvmName("setType")
        set(value) {
            type = value?.name
        }
}
