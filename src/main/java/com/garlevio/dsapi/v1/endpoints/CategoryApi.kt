/*
 * Builds GET requests for categories: the full category list, one category by id, the post stream
 * of a category, and subscription counts for several categories. Each method copies its non-null
 * arguments into a string-keyed map, creates a DsApiRequest.Builder with the response class,
 * "GET", a relative path and a false flag, passes the map in with putAllParameters when there is
 * one, and returns build().
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPostStream

object CategoryApi {

    fun getCategories(

    ): DsApiRequest<DsApiCategories> {
        val builder = DsApiRequest.Builder(DsApiCategories::class, "GET", "categories",false)
    
        return builder.build()
    }

    fun getCategory(
        categoryId: Long
    ): DsApiRequest<DsApiCategory> {
        val builder = DsApiRequest.Builder(DsApiCategory::class, "GET", "categories/$categoryId",false)

        return builder.build()
    }

    /**
     * The path is "posts/categories/{id}", not "categories/{id}". includes is sent under the
     * singular key "include" as the enum names joined by commas, so two includes become their two
     * names separated by a comma.
     */
    fun getCategoryPosts(
        categoryId: Long,
        includes: List<DsApiEnums.PostIncludesEnum>? = null,
        idsOnly: Boolean? = null,
        skip: Int? = null,
        take: Int? = null,
        excludePinnedPosts: Boolean? = null
    ): DsApiRequest<DsApiPostStream> {
        val parametersMap = mutableMapOf<String, Any>()

        includes?.let { parametersMap["include"] = includes.joinToString(",") {it.name} }
        idsOnly?.let { parametersMap["idsOnly"] = idsOnly }
        skip?.let { parametersMap["skip"] = skip }
        take?.let { parametersMap["take"] = take }
        excludePinnedPosts?.let { parametersMap["excludePinnedPosts"] = excludePinnedPosts }

        val builder = DsApiRequest.Builder(DsApiPostStream::class, "GET", "posts/categories/$categoryId",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }

    fun getSubscriptionCounts(
        categoryIds: List<Long>
    ): DsApiRequest<DsApiCategorySubCounts> {
        val parametersMap = mutableMapOf<String, Any>()

        // categoryIds is required and always added, even when empty, in which case the value is an
        // empty string; listOf(3L, 5L) becomes "3,5".
        parametersMap["categoryIds"] = categoryIds.joinToString(",")

        val builder = DsApiRequest.Builder(DsApiCategorySubCounts::class, "GET", "manage/categories/subscriptions/counts",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }
}
