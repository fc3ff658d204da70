/*
 * Runs login and password-reset requests through NetworkManager and publishes each result both as
 * a one-shot Event on LiveData and to an optional BooleanCallback. A single instance is created in
 * the companion object from VoiceStormApp.getInstance(), so the app instance must be available
 * before getInstance() is first called. On a successful login with a completed profile, the tokens
 * are saved through DsApiHelper, then VoiceStormCache is cleared and the locale applied. A profile
 * that is not complete marks the LoginResponse as failed.
 */
package com.garlevio.android.voicestorm.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.PendingActionBase
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.NetworkManager
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.endpoints.LoginApi
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser

typealias BooleanCallback = (Boolean) -> Unit

@Suppress("unused")
class LoginRepository2(val app: VoiceStormApp) : PendingActionBase() {

    companion object {
        private val self: LoginRepository2 = LoginRepository2(VoiceStormApp.getInstance())
        fun getInstance(): LoginRepository2 {
            return self
        }
    }

    enum class LoginType {
        Sso, EmailOrUserName
    }

    /**
     * Pairs a login response with the email or handle that was sent. isSuccessful starts as the
     * response's own result, and any assignment to resolvedUsername, even null, turns it false for
     * good.
     */
    class LoginResponse(val response: DsApiResponse<DsApiLogin>, val emailOrUsername: String?) {
        // convenience reference
        var error: DsApiError? = response.error
            private set
        private var loginSucceeded: Boolean = response.isSuccessful()
        val isSuccessful: Boolean get() = loginSucceeded
        var resolvedUsername: String? = null
            set(value) {
                field = value
                loginSucceeded = false
            }

        /**
         * Equality and hashCode use only response and emailOrUsername, so two wrappers that differ
         * in resolvedUsername or success state still compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginResponse) return false

            if (response != other.response) return false
            if (emailOrUsername != other.emailOrUsername) return false

            return true
        }

        override fun hashCode(): Int {
            var result = response.hashCode()
            result = 31 * result + (emailOrUsername?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DsResponse(response=$response, emailOrUsername=$emailOrUsername)"
        }
    }

    /**
     * Does nothing; requests start from the public login methods.
     */
    override fun execute() {
    }

    /**
     * postValue lets results be set from any thread; when several posts arrive before the main
     * thread runs, LiveData delivers only the latest. Event makes each one readable once.
     */
    private val loginResults = MutableLiveData<Event<LoginResponse>>()
    /** Observe DS API responses */

    val loginResultsLiveData: LiveData<Event<LoginResponse>> = loginResults

    fun loginWithEmail(email: String, password: String?, callback: BooleanCallback?) {
        // Sends a password reset request, not a login; the outcome goes to successResults and the
        // callback.
        enqueueSuccessRequest(LoginApi.requestPasswordReset(email, password), callback)
    }

    fun loginWithEmailAndPassword(email: String, password: String, callback: BooleanCallback?) {
        enqueueLoginRequest(
            LoginApi.login(email, null, password, DsApiEnums.UserActivitySourceEnum.Android, null),
            email, callback
        )
    }

    fun loginWithHandle(handle: String, password: String, callback: BooleanCallback?) {
        enqueueLoginRequest(
            LoginApi.login(null, handle, password, DsApiEnums.UserActivitySourceEnum.Android, null),
            handle, callback
        )
    }

    private fun enqueueSuccessRequest(apiRequest: DsApiRequest<DsApiSuccess>, callback: BooleanCallback?) {
        NetworkManager.enqueue(apiRequest) {
            successResults.postValue(Event(response))
            callback?.invoke(response.isSuccessful())
        }
    }

    private val successResults = MutableLiveData<Event<DsApiResponse<DsApiSuccess>>>()

    /** Observe DS API responses */
    val successResultsLiveData: LiveData<Event<DsApiResponse<DsApiSuccess>>> = successResults

    private fun saveUser2(result: DsApiLogin): DsApiResponse<DsApiUser> {
        // The login type is stored as the enum name, the string "EmailOrUserName", whichever entry
        // point was used.
        return DsApiHelper.saveUser(app, result.token, result.expiration, result.refreshToken, result.deviceId, LoginType.EmailOrUserName.name)
    }

    private fun enqueueLoginRequest(apiRequest: DsApiRequest<DsApiLogin>, emailOrUserName: String, callback: BooleanCallback?) {
        NetworkManager.enqueue(apiRequest) {
            // The local response is the wrapper; this.response is the raw API response it holds.
            val response = LoginResponse(this.response, emailOrUserName)
            var sessionSaved = false
            // A success with a null profileCompleted leaves the session unsaved and reports
            // failure to the callback.
            if (this.response.isSuccessful()) {
                this.response.result?.user?.profileCompleted?.let { profileCompleted ->
                    if (profileCompleted) {
                        // Only a successful save marks the session saved; a failed save leaves the
                        // cache and locale untouched and reports false.
                        if (this.response.result?.let { saveUser2(it) }.isSuccessful()) {
                            sessionSaved = true
                            // refresh the session data now that we've logged in
                            VoiceStormCache.clearAll()
                            LanguageManager.applyLocale(app)
                        }
                    } else {
                        // Makes LoginResponse.isSuccessful false, and the callback below reports
                        // failure.
                        response.resolvedUsername = profileIncompleteError
                    }
                }
            }
            loginResults.postValue(Event(response))
            // Reflects the login result, the profile check and the save result.
            callback?.invoke(response.isSuccessful && sessionSaved)
        }
    }

    /**
     * Set as resolvedUsername when the user's profile is not complete.
     */
    val profileIncompleteError = "LOGIN_ERROR_PROFILE_INCOMPLETE"
}
