/*
 * Registers this device's Firebase Cloud Messaging token with the backend through
 * DsApiFacade.postPrivateMobileDevice. registerForPush does this asynchronously and
 * postDeviceRegistration does it on the calling thread. registerForPush checks for a client id and
 * a valid session, then fetches the token from FirebaseMessaging and stores it through
 * DsApiPersister when it changed. It then queues a NetworkTask on the app's messaging service, and
 * that task posts the stored token. The shared registering flag is set while a task fetches its
 * response and cleared when the result is dispatched, and the persisted Pref119 flag records
 * whether the stored token was registered so later calls can skip the post.
 */
package com.garlevio.android.voicestorm.fcm

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.annotation.WorkerThread
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher
import com.garlevio.android.voicestorm.analytics.FirebaseTokenRegistration
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.crypto.DsApiPersister
import com.garlevio.dsapi.v1.auth.Endpoints
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.google.firebase.messaging.FirebaseMessaging

object PushNotificationHelper {
    @JvmStatic
    val tag = PushNotificationHelper::class.java.name

    /**
     * Shared by every caller of this object; true from the moment a queued task starts fetching
     * until its result is dispatched, and while true registerForPush returns false without doing
     * anything.
     */
    private var registering = false

    @JvmStatic
    fun setRegistering(value: Boolean) {
        registering = value
    }

    /**
     * Asynchronously cause the current FCM token to be registered at the backend.  This will not occur if
     * a call is outstanding at the time that this method is run.
     */
    @JvmStatic
    fun registerForPush(context: Context, listener: ((registered: Boolean) -> Unit)? = null): Boolean {
        if (registering) {
            return false
        }
        // Registration needs a non-empty client id from Endpoints; without one nothing is queued
        // and false is returned.
        if (TextUtils.isEmpty(Endpoints.getClientId())) {
            Log.e(tag, "no FcmSenderId")
            return false
        }
        val dsApiHelper = DsApiHelper.getInstance(context)
        if (!dsApiHelper.hasValidSession()) {
            // registration requires a logged-in session
            return false
        }

        // Stays true unless a new token is stored below; if it stays true and the Pref119 flag is
        // already set, the post is skipped.
        var checkRegistration = true
        var registrationToken = ""
        // The token arrives later on this listener, so the true returned at the end only means the
        // lookup started, not that the device was registered.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            try {
                if (task.isSuccessful) {
                    registrationToken = task.result
                    if (!TextUtils.isEmpty(registrationToken)) {
                        // A changed token clears the Pref119 flag and forces a new post, even if
                        // the previous token had been registered.
                        if (registrationToken != DsApiPersister.getFcmRegistrationToken(context)) {
                            DsApiPersister.setFcmRegistrationToken(context, registrationToken)
                            DsApiPersister.setPref119Enabled(context, false)
                            checkRegistration = false
                        }
                    } else {
                        // An empty result falls back to the token saved earlier; the queued task
                        // posts whatever is stored, which can itself be empty.
                        registrationToken = DsApiPersister.getFcmRegistrationToken(context)
                        if (TextUtils.isEmpty(registrationToken)) {
                            Log.e(tag, "no registration token")
                        }
                    }
                    // Example: Firebase returns the same token as stored and Pref119 is true, so
                    // the listener gets false and no request is sent.
                    if (checkRegistration && DsApiPersister.isPref119Enabled(context)) {
                        Log.i(tag, "already registered for current account")
                        listener?.invoke(false)
                        return@addOnCompleteListener
                    }
                    VoiceStormApp.getInstance().messagingService.addJobInBackground(object : NetworkTask<DsApiSuccess>(context) {
                        override fun onSuccess() {}
                        override fun onFailure() {}
                        // Runs after fetchResponse; registering is cleared before the flag is
                        // saved and the listener is called, so a listener may start another
                        // registration.
                        override fun dispatchResult(success: Boolean) {
                            super.dispatchResult(success)
                            setRegistering(false)
                            val error = response?.error

                            // Saves the outcome, so a failed post leaves the token marked
                            // unregistered and the next registerForPush call posts it again.
                            DsApiPersister.setPref119Enabled(context, success)

                            Log.i(tag, "registration API succeeded ? $success")
                            // ErrorMessages.withDefault gets an empty string as the fallback for a
                            // missing error.
                            AnalyticsDispatcher.trackEvent(FirebaseTokenRegistration(success, ErrorMessages.withDefault(error, "")))

                            listener?.invoke(success)
                        }

                        override fun fetchResponse(): DsApiResponse<DsApiSuccess>? {
                            // Marks a post in flight, so registerForPush calls made meanwhile
                            // return false.
                            setRegistering(true)
                            // Reads the token from DsApiPersister rather than the local variable,
                            // so it posts the value stored when the task runs.
                            val response = DsApiFacade.postPrivateMobileDevice(DsApiEnums.MobileDeviceTypeEnum.Android, DsApiPersister.getFcmRegistrationToken(context), context.packageName)
                            ApiUtils.logResponse(tag, "postPrivateMobileDevice", response)
                            return response
                        }
                    })
                }
            } catch (e: Exception) {
                // Any exception thrown inside the listener, including one from reading the task
                // result, is tracked as a failed registration and reported to the listener.
                e.printStackTrace()
                AnalyticsDispatcher.trackEvent(FirebaseTokenRegistration(false, e.message))
                listener?.invoke(false)
            }
        }
        return true
    }

    @JvmStatic
    @Synchronized
    @WorkerThread
    fun postDeviceRegistration(context: Context): DsApiResponse<DsApiSuccess>? {
        val fcmRegistrationToken = DsApiPersister.getFcmRegistrationToken(context)
        if (TextUtils.isEmpty(fcmRegistrationToken)) {
            return null
        }
        val appId = context.packageName
        return DsApiFacade.postPrivateMobileDevice(DsApiEnums.MobileDeviceTypeEnum.Android, fcmRegistrationToken, appId)
    }
}
