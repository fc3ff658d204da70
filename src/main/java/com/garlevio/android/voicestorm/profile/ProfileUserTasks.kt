/*
 * Runs, on a worker thread, a chain that can save the current user to the server, reads the user
 * back and can also fetch the provider list, then stores the results in the shared current-user
 * and settings singletons. loadCurrentUser calls postUser first when it is given a user, and
 * continues only if that post was skipped or succeeded. Every response is kept in one
 * UserProfileResponses object that goes back to the caller. After a profile update that did not
 * ask for providers, it queues RefreshAfterUpdate on the messaging service to refresh the logo in
 * the background.
 */
package com.garlevio.android.voicestorm.profile

import androidx.annotation.WorkerThread

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.profile.cache.UserProfileResponses
import com.garlevio.android.voicestorm.submit.SubmitBaseTask
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.crypto.DsApiPersister
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProvider
import com.garlevio.dsapi.v1.type.DsApiUser

import java.util.Locale

class ProfileUserTasks {

    companion object Loader {
        @WorkerThread
        fun loadCurrentUser(user: DsApiUser?, isGetProvidersTask: Boolean, afterProfileUpdate: Boolean): UserProfileResponses {
            val result = UserProfileResponses()
            // A null user skips the update and leaves postResponse null, which both guards below
            // treat the same as a successful post.
            if (user != null) {
                result.postResponse = postUser(user)
            }
            if (result.postResponse == null || ApiUtils.isSuccessful(result.postResponse)) {
                result.userResponse = DsApiFacade.getUserByRole(3)
                ApiUtils.logResponse("PostCurrentUserTask", "getUser", result.userResponse)
                // Providers are fetched only when the user read succeeded and the caller asked for
                // them, so providersResponse stays null otherwise.
                if (ApiUtils.isSuccessful(result.userResponse) && isGetProvidersTask) {
                    result.providersResponse = DsApiFacade.getProviders(DsApiEnums.ProviderListTypeEnum.All)
                    ApiUtils.logResponse("PostCurrentUserTask", "getProviders", result.providersResponse)
                }
            }
            // Same guard as above, so a failed post leaves the current user and the provider
            // settings untouched and only the failed response is returned.
            if (result.postResponse == null || ApiUtils.isSuccessful(result.postResponse)) {
                val settings = DsApiSettings.getInstance()
                if (ApiUtils.isSuccessful(result.userResponse)) {
                    // The fetched user becomes the app-wide current user before providers are
                    // checked, so it stays set even if the provider call failed.
                    DsApiCurrentUser.getInstance().setUser(result.userResponse!!.result)
                    if (isGetProvidersTask) {
                        if (ApiUtils.isSuccessful(result.providersResponse)) {
                            val providersMap: Map<String, DsApiProvider> = result.providersResponse!!.result!!.providers!!
                            settings.setProviders(providersMap)
                        } else {
                            // On a provider failure the providers are cleared and the user
                            // response is marked failed with the provider's error, so callers that
                            // only check userResponse still see the failure.
                            settings.setProviders(emptyMap())
                            result.userResponse!!.success = false
                            result.userResponse!!.error = result.providersResponse!!.error
                        }
                    } else if (afterProfileUpdate) {
                        // update the sphere logo
                        VoiceStormApp.getInstance().messagingService.addJobInBackground(RefreshAfterUpdate())
                    }
                } else {
                    // A failed user read also clears any providers stored earlier.
                    settings.setProviders(emptyMap())
                }
            }
            return result
        }

        /**
         * Sends every editable user property in one update call and returns the response after
         * logging it. The primary language is lower-cased with the device's default locale, and a
         * null language is sent as null.
         */
        @WorkerThread
        fun postUser(user: DsApiUser): DsApiResponse<DsApiUser> {
            val result: DsApiResponse<DsApiUser> = DsApiFacade.updateUser(
                user.id,
                user.address,
                user.affiliations,
                user.apiInfo,
                user.birthday,
                user.divisions,
                user.email,
                user.externalApiUserId,
                user.firstName,
                user.getGender(),
                user.languages,
                user.lastName,
                user.location,
                user.managerUserId,
                user.phoneNumber,
                (user.primaryLanguage?.lowercase(Locale.getDefault())),
                user.profileUrls,
                user.timeZone,
                user.title,
                user.scheduleSettings
            )
            ApiUtils.logResponse("ProfileTaskFragment", "postUser", result)
            return result
        }

        /**
         * First stores the current square logo URL as the sphere logo URL, then reads that stored
         * URL back to save the image, so the two calls must run in this order.
         */
        internal class RefreshAfterUpdate : SubmitBaseTask() {
            override fun onRun() {
                DsApiPersister.setSphereLogoUrl(VoiceStormApp.getInstance(), DsApiHelper.getSquareLogoUrl())
                DsApiPersister.saveImage(VoiceStormApp.getInstance(),
                    DsApiPersister.getSphereLogoUrl(VoiceStormApp.getInstance()))
            }
        }
    }
}
