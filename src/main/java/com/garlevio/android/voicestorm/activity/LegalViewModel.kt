/*
 * Fetches the community record with only the Legal include on a background thread, logs the
 * response and publishes its legal section through LiveData. Each fetchLegal call starts one load.
 */
package com.garlevio.android.voicestorm.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.rest.ApiUtils.logResponse
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import com.garlevio.dsapi.v1.type.DsApiEnums
import java.util.concurrent.Executors

/**
 * Legal View-model.
 */
class LegalViewModel : ViewModel() {

    private val mutableLegal = MutableLiveData<DsApiCommunityLegal>()

    /** Legal changed. */
    val legal: LiveData<DsApiCommunityLegal> = mutableLegal

    fun fetchLegal() {
        Executors.newCachedThreadPool().execute {
            loadLegal()
        }
    }

    /**
     * Load the legal info.
     */
    private fun loadLegal() {
        val listIncludes = listOf(DsApiEnums.CommunityIncludesEnum.Legal)
        DsApiFacade.getCommunity(listIncludes).let {
            logResponse("LegalViewModel", "getCommunity(Legal)", it)
            if (it.isSuccessful()) {
                val legal = it.result?.legal
                // Posts only when the call succeeded and the response has a legal section, so
                // observers never receive null; in every other case they keep the previous value.
                if (null != legal) {
                    mutableLegal.postValue(legal)
                }
            }
        }
    }
}
