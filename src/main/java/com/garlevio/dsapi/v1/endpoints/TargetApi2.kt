/*
 * Builds requests that read target definitions, read one user's targets, and replace them with a
 * PUT to that same "user/{id}/targets" path. Arguments are copied into a parameter map when
 * non-null and handed to the builder before build().
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo

object TargetApi2 {

    fun getTargetDefinitions(
        childTargetsOnly: Boolean? = null

    ): DsApiRequest<DsApiTargetDefinitionsInfo> {
        val parametersMap = mutableMapOf<String, Any>()

        // A null childTargetsOnly is left out entirely, so null and false may yield different
        // server results.
        childTargetsOnly?.let { parametersMap["childTargetsOnly"] = childTargetsOnly }

        val builder = DsApiRequest.Builder(DsApiTargetDefinitionsInfo::class, "GET", "targets",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }

    fun getUserTargets(
        userId: Long
    ): DsApiRequest<DsApiTargetsInfo> {
        val builder = DsApiRequest.Builder(DsApiTargetsInfo::class, "GET", "user/$userId/targets",false)

        return builder.build()
    }

    fun updateUserTargets(
        userId: Long,
        targetIds: List<Long>,
        definitionIds: List<Long>? = null
    ): DsApiRequest<DsApiSuccess> {
        val parametersMap = mutableMapOf<String, Any>()

        // targetIds is required and always set, so an empty list still sends the key with an empty
        // string; definitionIds is added only when non-null.
        parametersMap["targetIds"] = targetIds.joinToString(",")
        definitionIds?.let { parametersMap["definitionIds"] = definitionIds.joinToString(",") }

        val builder = DsApiRequest.Builder(DsApiSuccess::class, "PUT", "user/$userId/targets",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }
}
