/*
 * Builds requests to read, update and remove a user's category subscriptions, all expecting a
 * DsApiCategories response. The user id, and for removal also the category id, go into the path.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest

object SubscriptionApi {
        fun unsubscribeCategory(
            userId: Long,
            categoryId: Long,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiCategories> {
        // Uses DELETE with no parameters, so user 5 and category 9 give the path
        // "user/5/subscriptions/9".
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiCategories::class, "DELETE", "user/$userId/subscriptions/$categoryId", false)
            .build()
    }

    fun fetchSubscriptions(
            userId: Long,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiCategories> {
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiCategories::class, "GET", "user/$userId/subscriptions", false)
            .build()
    }

    fun updateSubscriptions(
            userId: Long,
            categoryIds: List<Long>?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiCategories> {
        val parameters = linkedMapOf<String, Any>()
        // A null categoryIds sends no key, while an empty list sends an empty string.
        categoryIds?.let { parameters["categoryIds"] = it.joinToString(",") }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiCategories::class, "POST", "user/$userId/subscriptions", false)
            .putAllParameters(parameters)
            .build()
    }

}
