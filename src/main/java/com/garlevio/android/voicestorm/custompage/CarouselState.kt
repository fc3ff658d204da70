/*
 * Holds a carousel's types, page and item indexes, posts and post id; -1 marks indexes and id not
 * yet set.
 */
package com.garlevio.android.voicestorm.custompage

import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

class CarouselState {
    lateinit var trendingType: DsApiEnums.TrendingTypeEnum
    lateinit var carouselType: DsApiEnums.CarouselTypeEnum
    var pageIndex: Int = -1
    var itemIndex:Int = -1
    lateinit var posts: List<DsApiPost>
    var postId: Long = -1
}
