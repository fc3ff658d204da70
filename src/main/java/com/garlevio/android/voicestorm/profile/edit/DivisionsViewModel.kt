/*
 * Backs the division screens with one fetch. The job manager and DivisionsCache can be swapped
 * through initialize, and fetchDivisions queues a NetworkTask whose callbacks hand the raw
 * response to the caller.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.profile.cache.DivisionsCache
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.birbit.android.jobqueue.JobManager

class DivisionsViewModel: ViewModel() {

    /**
     * lateinit, but always set, because init calls initialize during construction.
     */
    private lateinit var jobManager: JobManager
    private lateinit var divisionRepository: DivisionsCache

    /**
     * The defaults are applied at construction; calling initialize again afterwards swaps in other
     * dependencies.
     */
    init {
        initialize()
    }

    /**
     * Set initial state. Defaults to the app's job manager and the shared
     * division cache.
     */
    fun initialize(
        jobManager: JobManager = VoiceStormApp.getInstance().messagingService,
        divisionRepository: DivisionsCache = DivisionsCache.instance
    ) {
        // Tasks read divisionRepository only when they run, so a later initialize also changes the
        // cache used by fetches still queued.
        this.jobManager = jobManager
        this.divisionRepository = divisionRepository
    }

    /**
     * async operation
     */
    fun fetchDivisions(completion: (response: DsApiResponse<DsApiDivisions>) -> Unit) {
        // The request runs through the job manager, not on the calling thread, and the completion
        // is called later from the task callbacks.
        jobManager.addJobInBackground(object : NetworkTask<DsApiDivisions>() {
            override fun fetchResponse(): DsApiResponse<DsApiDivisions>? {
                // Runs inside the job; its response is what onSuccess and onFailure pass on.
                return divisionRepository.fetchDivisions()
            }

            override fun onSuccess() {
                // Success and failure both pass the full response, so the caller has to check it
                // for an error; a null response throws here.
                completion(response!!)
            }

            override fun onFailure() {
                // The same call as onSuccess, so the completion can tell the two paths apart only
                // by the response.
                completion(response!!)
            }
        })
    }
}
