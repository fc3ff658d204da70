/*
 * Builds the request that runs a script by its id, with the id in the path and the optional data
 * and token sent as parameters.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest

object ScriptApi {
        fun runScript(
            id: String,
            data: com.google.gson.JsonObject?,
            scriptExecutionToken: String?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiScriptRun> {
        val parameters = linkedMapOf<String, Any>()
        // The JsonObject is put into the map as an object and is not serialized to a string here.
        data?.let { parameters["data"] = it }
        scriptExecutionToken?.let { parameters["scriptExecutionToken"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiScriptRun::class, "POST", "scripts/$id/run", false)
            .putAllParameters(parameters)
            .build()
    }

}
