/*
 * Builds the search and type-ahead requests, all sent as POST. All three functions copy required
 * values unconditionally and optional values only when they are non-null into an insertion-ordered
 * map. Enums become their constant names, and lists become comma-separated strings.
 * manageTypeAhead and typeAhead send the same parameters to different paths, with manageTypeAhead
 * adding an optional division filter first. search uses a different set of parameters, with
 * sorting and paging.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums

object SearchApi {
        fun manageTypeAhead(
            limitToDivisionIds: List<Long>?,
            term: String,
            type: DsApiEnums.SearchRequestType,
            take: Int?,
            includeMembers: Boolean?,
            includeManagers: Boolean?,
            includePreregistered: Boolean?,
            isOrganizationalManager: Boolean?,
            includeEmails: Boolean?,
            include: List<String>,
            includeSurveys: Boolean?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiTypeAhead> {
        val parameters = linkedMapOf<String, Any>()
        // The division ids are joined with commas, so listOf(10L, 20L) becomes "10,20"; null
        // leaves out the key.
        limitToDivisionIds?.let { parameters["limitToDivisionIds"] = it.joinToString(",") }
        term.let { parameters["term"] = it }
        // The enum is sent as its constant name, not its ordinal.
        type.let { parameters["type"] = it.name }
        take?.let { parameters["take"] = it }
        includeMembers?.let { parameters["includeMembers"] = it }
        includeManagers?.let { parameters["includeManagers"] = it }
        includePreregistered?.let { parameters["includePreregistered"] = it }
        isOrganizationalManager?.let { parameters["isOrganizationalManager"] = it }
        includeEmails?.let { parameters["includeEmails"] = it }
        // Because include is required, the key is always sent. An empty list yields an empty
        // string, and listOf("x", "y") yields "x,y".
        include.let { parameters["include"] = it.joinToString(",") }
        includeSurveys?.let { parameters["includeSurveys"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiTypeAhead::class, "POST", "manage/typeahead", false)
            .putAllParameters(parameters)
            .build()
    }

    fun typeAhead(
            term: String,
            type: DsApiEnums.SearchRequestType,
            take: Int?,
            includeMembers: Boolean?,
            includeManagers: Boolean?,
            includePreregistered: Boolean?,
            isOrganizationalManager: Boolean?,
            includeEmails: Boolean?,
            include: List<String>,
            includeSurveys: Boolean?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiTypeAhead> {
        val parameters = linkedMapOf<String, Any>()
        // The parameters follow the same order as in manageTypeAhead, minus limitToDivisionIds.
        // Because the map keeps insertion order, they reach the builder in this sequence.
        term.let { parameters["term"] = it }
        type.let { parameters["type"] = it.name }
        take?.let { parameters["take"] = it }
        includeMembers?.let { parameters["includeMembers"] = it }
        includeManagers?.let { parameters["includeManagers"] = it }
        includePreregistered?.let { parameters["includePreregistered"] = it }
        isOrganizationalManager?.let { parameters["isOrganizationalManager"] = it }
        includeEmails?.let { parameters["includeEmails"] = it }
        include.let { parameters["include"] = it.joinToString(",") }
        includeSurveys?.let { parameters["includeSurveys"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiTypeAhead::class, "POST", "typeahead", false)
            .putAllParameters(parameters)
            .build()
    }

    fun search(
            term: String,
            type: DsApiEnums.SearchRequestType,
            sortBy: DsApiEnums.ArticleSearchSortModeEnum?,
            skip: Int?,
            take: Int?,
            include: List<DsApiEnums.PostIncludesEnum>,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSearch> {
        val parameters = linkedMapOf<String, Any>()
        term.let { parameters["term"] = it }
        type.let { parameters["type"] = it.name }
        // sortBy, skip and take are each left out when null, so passing only take sends term,
        // type, take and include.
        sortBy?.let { parameters["sortBy"] = it.name }
        skip?.let { parameters["skip"] = it }
        take?.let { parameters["take"] = it }
        // The include enums are joined by name, in list order, into one string.
        include.let { parameters["include"] = it.joinToString(",") { value -> value.name } }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSearch::class, "POST", "search", false)
            .putAllParameters(parameters)
            .build()
    }

}
