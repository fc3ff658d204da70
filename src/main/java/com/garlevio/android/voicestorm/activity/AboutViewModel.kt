/*
 * Loads community About info on a background thread and publishes it through LiveData. Each
 * fetchAbout call starts one load, and only a successful response with a non-null result is
 * posted.
 */
package com.garlevio.android.voicestorm.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import java.util.concurrent.Executors

/**
 * About View-model.
 */
class AboutViewModel : ViewModel() {

    private val mutableAbout = MutableLiveData<DsApiCommunityAbout>()

    /** About changed. */
    val about: LiveData<DsApiCommunityAbout> = mutableAbout

    /**
     * Load me.
     */
    fun fetchAbout() {
        Executors.newCachedThreadPool().execute {
            loadAbout()
        }
    }

    /**
     * Load the about info.
     */
    private fun loadAbout() {
        DsApiFacade.getCommunityAbout().let {
            if (it.isSuccessful()) {
                val result = it.result
                // postValue is needed because this runs off the main thread; a failed or empty
                // response leaves the last value in place.
                if (null != result) mutableAbout.postValue(result)
            }
        }
    }
}
