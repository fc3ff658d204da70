/*
 * Process-wide cache for the divisions reference list, held in a single object that Java reaches
 * through the instance field. fetchDivisions answers from the ExpiringValue until it reports
 * expired, then calls the reference service. execute, the PendingActionBase hook, empties that
 * value.
 */
package com.garlevio.android.voicestorm.profile.cache

import androidx.annotation.WorkerThread
import com.garlevio.android.voicestorm.PendingActionBase
import com.garlevio.android.voicestorm.messaging.ExpiringValue
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiReferenceService
import com.garlevio.dsapi.rest.DsApiReferenceServiceImpl
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDivisions

object DivisionsCache : PendingActionBase() {
    @JvmField
    val instance: DivisionsCache = this

    private val divisionsCache = ExpiringValue<DsApiDivisions>()
    private lateinit var dsApiMethods2: DsApiReferenceService

    init {
        setDsApiMethods()
    }

    override fun execute() {
        divisionsCache.clear()
    }

    @WorkerThread
    fun fetchDivisions(): DsApiResponse<DsApiDivisions> {
        if (!divisionsCache.isExpired) {
            return DsApiResponse<DsApiDivisions>(divisionsCache.get())
        }
        val response = dsApiMethods2.divisions
        if (!ApiUtils.isSuccessful(response)) {
            return DsApiResponse<DsApiDivisions>(response.error, response.exception)
        }
        divisionsCache.set(response.result)
        return DsApiResponse<DsApiDivisions>(divisionsCache.get())
    }

    /**
     * init uses the default argument; passing another service replaces it for later fetches.
     */
    fun setDsApiMethods(dsApiMethods2: DsApiReferenceService = DsApiReferenceServiceImpl()) {
        this.dsApiMethods2 = dsApiMethods2
    }

}
