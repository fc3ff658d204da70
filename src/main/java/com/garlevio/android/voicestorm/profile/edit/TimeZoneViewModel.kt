/*
 * Holds a user's pending time-zone choice and loads the zone list and saves the choice as
 * background jobs on the app's JobManager. userSelectedTimeZone is lateinit, so selectTimeZone,
 * isSameTimeZone, isTimeZoneChanged and saveUser need a successful loadTimeZones or a
 * resetTimeZone call first. Results go to the callback, and each failure passes a retry action
 * that enqueues the same job again. onCleared swaps in a no-op callback, so jobs that finish after
 * the screen is gone report to nothing.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.profile.cache.ProfileRepository
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiUser
import com.birbit.android.jobqueue.JobManager

class TimeZoneViewModel internal constructor() : ViewModel() {
    /**
     * Both the job manager and the user are fixed once, in the init block at the end of the class.
     */
    private val jobManager: JobManager
    private var callback: TimeZoneCallback? = null
    /**
     * Compared by id with the repository's current zone to tell whether there is anything to save.
     */
    lateinit var userSelectedTimeZone: DsApiTimeZone
    private val user: DsApiUser

    override fun onCleared() {
        callback = NoOpTimeZoneCallback()
        super.onCleared()
    }

    fun saveUser() {
        jobManager.addJobInBackground(object : NetworkTask<DsApiUser>() {

            override fun fetchResponse(): DsApiResponse<DsApiUser> {
                // Sends the zone selected when the job runs, for the user captured at
                // construction.
                return ProfileRepository.changeUserTimeZone(user, userSelectedTimeZone)
            }

            override fun onFailure() {
                // A retry enqueues a fresh job, which saves whatever zone is selected at that
                // moment.
                callback!!.onError(response!!) { retrySaveUser() }
            }

            private fun retrySaveUser() {
                saveUser()
            }

            override fun onSuccess() {
                callback!!.onSaveSuccess()
            }
        });
    }

    fun isTimeZoneChanged(): Boolean {
        return !ProfileRepository.isCurrentTimeZone(userSelectedTimeZone)
    }

    fun isSameTimeZone(timeZone: DsApiTimeZone): Boolean {
        return Utilities.equalsNullSafe(timeZone.id, userSelectedTimeZone.id)
    }

    fun loadTimeZones() {
        jobManager.addJobInBackground(object : NetworkTask<DsApiTimeZones>() {
            override fun fetchResponse(): DsApiResponse<DsApiTimeZones> {
                // The user's stored time zone must be non-null here.
                return ProfileRepository.fetchTimeZones(user.timeZone!!)
            }

            override fun onSuccess() {
                // Each successful load resets the pending choice to the repository's current zone,
                // dropping any earlier pick.
                userSelectedTimeZone = ProfileRepository.currentTimeZone
                callback!!.onTimeZonesLoaded(response.result!!.timeZones!!)
            }

            override fun onFailure() {
                callback!!.onError(response) { retryLoadTimeZones() }
            }

            private fun retryLoadTimeZones() {
                loadTimeZones()
            }
        });
    }

    fun resetTimeZone() {
        userSelectedTimeZone = ProfileRepository.currentTimeZone
    }

    fun setCallback(callback: TimeZoneCallback) {
        this.callback = callback
    }

    fun selectTimeZone(timeZone: DsApiTimeZone): Boolean {
        // Choosing the zone already selected (same id) changes nothing and sends no callback. The
        // method returns true in every case.
        if (!Utilities.equalsNullSafe(timeZone.id, userSelectedTimeZone.id)) {
            userSelectedTimeZone = timeZone
            callback!!.onTimeZoneSelected(timeZone)
        }
        return true
    }

    //The UI should react to these callback events
    interface TimeZoneCallback {
        fun onTimeZonesLoaded(timeZones: List<DsApiTimeZone>)
        fun onTimeZoneSelected(userSelectedTimeZone: DsApiTimeZone)
        fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
        fun onSaveSuccess()
    }

    class NoOpTimeZoneCallback : TimeZoneCallback {
        override fun onTimeZonesLoaded(timeZones: List<DsApiTimeZone>) {}
        override fun onTimeZoneSelected(userSelectedTimeZone: DsApiTimeZone) {}
        override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {}

        override fun onSaveSuccess() {}
    }

    init {
        jobManager = VoiceStormApp.getInstance().messagingService
        user = DsApiCurrentUser.getInstance().user
    }
}
