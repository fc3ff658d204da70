/*
 * Runs login network calls and keeps the community in the shared DsApiSettings singleton. Signing
 * in by code fetches the sphere, caches it, logs out and points settings at the sphere's host.
 * Only then does it load the community, which is merged into settings. Both steps publish each
 * response once through event-wrapped LiveData, and the callback reports the final outcome. The
 * other lookups return a fresh LiveData per call, which later receives either a success or a
 * failure wrapping a DsError.
 */
package com.garlevio.android.voicestorm.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.PendingActionBase
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.rest.NetworkManager
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.endpoints.CommunityApi
import com.garlevio.dsapi.v1.endpoints.DirectorApi
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiEnums.CommunityIncludesEnum

/**
 * getSphereById and searchSpheres are open, so a subclass can replace those lookups.
 */
open class LoginRepository(val app: VoiceStormApp) : PendingActionBase() {
    companion object {
        /**
         * Shared instance built once against the app singleton.
         */
        @JvmField
        val INSTANCE = LoginRepository(VoiceStormApp.getInstance())
    }

    /**
     * Nothing is done when this runs as a pending action; work starts only through the calls
     * below.
     */
    override fun execute() = Unit

    /**
     * Mutable sources stay private; only the read-only views below are exposed to observers.
     */
    private val sphereLive = MutableLiveData<Event<DsApiResponse<DsApiAuthGetSphere>>>()
    private val communityLive = MutableLiveData<Event<DsApiResponse<DsApiCommunity>>>()
    val sphereData: LiveData<Event<DsApiResponse<DsApiAuthGetSphere>>> = sphereLive
    val communityData: LiveData<Event<DsApiResponse<DsApiCommunity>>> = communityLive
    private val emptyList = listOf<Any>()

    /**
     * The callback gets false if the sphere call fails, otherwise the community call's outcome.
     */
    private fun fetchSphere(
        request: DsApiRequest<DsApiAuthGetSphere>,
        onComplete: ((Success: Boolean) -> Unit)?
    ) {
        NetworkManager.enqueue(request) {

            // Order matters: the sphere is cached and the old session logged out before settings
            // take the new sphere and host name. The community call further down runs only after
            // these steps.
            if (response.isSuccessful()) {
                VoiceStormCache.putSphere(response.result!!)
                DsApiHelper.logout(app)
                DsApiSettings.getInstance().sphere = response.result!!
                DsApiSettings.getInstance().hostName = response.result!!.hostName!!
            }

            // Posted before chaining, so observers see the sphere result even when the community
            // call later fails.
            sphereLive.postValue(Event(response))
            // The community loads only after a successful sphere fetch; a failure ends the chain
            // with false.
            if (response.isSuccessful()) {
                loadCommunity(onComplete)
            } else {
                onComplete?.invoke(false)
            }
        }
    }

    /**
     * Requests info, settings, theme, registration and languages. A success is merged into shared
     * settings before it is posted, so observers already read the updated settings.
     */
    fun loadCommunity(onComplete: ((Success: Boolean) -> Unit)?) {
        NetworkManager.enqueue(
            CommunityApi.getCommunity(
                listOf(
                    CommunityIncludesEnum.Info,
                    CommunityIncludesEnum.Settings,
                    CommunityIncludesEnum.Theme,
                    CommunityIncludesEnum.Registration,
                    CommunityIncludesEnum.Languages
                )
            )
        ) {
            if (response.isSuccessful()) {
                DsApiSettings.getInstance().mergeCommunity(response.result!!)
            }
            communityLive.postValue(Event(response))
            onComplete?.invoke(response.isSuccessful())
        }
    }

    /**
     * Same request as loadCommunity, but it changes neither shared settings nor communityData;
     * each caller gets its own LiveData.
     */
    fun fetchCommunity(overrideLocale: String?): LiveData<Result<DsApiResponse<DsApiCommunity>, DsError>> {
        val result =
            MutableLiveData<Result<DsApiResponse<DsApiCommunity>, DsError>>()

        var req = CommunityApi.getCommunity(
            listOf(
                CommunityIncludesEnum.Info,
                CommunityIncludesEnum.Settings,
                CommunityIncludesEnum.Theme,
                CommunityIncludesEnum.Registration,
                CommunityIncludesEnum.Languages
            )
        )
        // A null or empty locale leaves the request unchanged. Otherwise an overrideLang parameter
        // is added with that value, for example "de".
        if (!overrideLocale.isNullOrEmpty()) {
            req = req.toBuilder().addParameter("overrideLang", overrideLocale).build()
        }

        NetworkManager.enqueue(req) {
            if (response.isSuccessful()) {
                result.postValue(Result.success(response))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        // Returned before the call completes; the value arrives later through postValue.
        return result
    }

    /**
     * These getters read the current shared settings, so they reflect whatever community was last
     * stored there.
     */
    val isSsoEnabled: Boolean
        get() = DsApiSettings.getInstance().communitySettings.enableSso

    val isEmailSignOnEnabled: Boolean
        get() = DsApiSettings.getInstance().communitySettings.enableEmailSignOn

    val isUsernameSignOnEnabled: Boolean
        get() = DsApiSettings.getInstance().communitySettings.enableUsernameSignOn

    val squareLogoUrl: String?
        get() = DsApiSettings.getInstance().communityTheme.squareLogoUrl

    /**
     * Reports only whether community settings are present in shared settings.
     */
    fun hasSession(): Boolean = DsApiSettings.getInstance().hasCommunitySettings()

    /**
     * Results reach sphereData and communityData as well as the callback.
     */
    fun signInWithCode(code: String, onComplete: ((Success: Boolean) -> Unit)?) {
        fetchSphere(DirectorApi.getByCode(code), onComplete)
    }

    /**
     * Unlike signInWithCode, this lookup leaves the cache and shared settings untouched.
     */
    open fun getSphereById(id: Long): LiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>> {
        val result =
            MutableLiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>>()
        NetworkManager.enqueue(DirectorApi.getById(id)) {
            if (response.isSuccessful()) {
                result.postValue(Result.success(response))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return result
    }

    /**
     * Same pattern as getSphereById, searching by a term instead of an id.
     */
    open fun searchSpheres(term: String): LiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>> {
        val result =
            MutableLiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>>()
        NetworkManager.enqueue(DirectorApi.searchByTerm(term)) {
            if (response.isSuccessful()) {
                result.postValue(Result.success(response))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return result
    }

    /**
     * These read the registration block of the current shared settings.
     */
    fun getMobileSignInIdentifier(): String? =
        DsApiSettings.getInstance().registration.mobileSignInIdentifier

    fun getMobileSignInUsernameIdentifier(): String? =
        DsApiSettings.getInstance().registration.mobileSignInUsernameIdentifier

    fun getMobileSignInSsoIdentifier(): String? =
        DsApiSettings.getInstance().registration.mobileSignInSSOIdentifier

    fun getMobileSignInCredentialsError(): String? =
        DsApiSettings.getInstance().registration.mobileSignInErrorMessageIfUserCredentialsIncorrect

    fun getMobileSignInSuspendedError(): String? =
        DsApiSettings.getInstance().registration.mobileSignInErrorMessageIfUserSuspended
}
