/*
 * A retained, UI-less fragment that runs profile network work off the main thread and hands each
 * result to a caller-supplied Callback inside runOrQueue from the base class. Save and reload
 * requests are queued as ProfileSaveTask jobs: the task optionally posts a user, reloads the
 * current user, and may fetch providers, then posts the results to the UI handler. On the UI
 * thread it updates the shared DsApiCurrentUser and DsApiSettings singletons. Image upload uses an
 * AsyncTask in which Glide decodes the URI to a bitmap that is JPEG-compressed and uploaded, and
 * getInstance finds or adds the tagged fragment.
 */
package com.garlevio.android.voicestorm.profile

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.android.voicestorm.threading.UiHandlerProvider
import com.garlevio.android.voicestorm.profile.cache.UserProfileResponses
import com.garlevio.android.voicestorm.submit.SubmitBaseTask
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProvider
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.crypto.DsApiPersister
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.concurrent.ExecutionException

class ProfileTaskFragment : TaskFragment() {
    /**
     * Queues a LoadUserTask, and the callback receives the response whether the fetch succeeds or
     * fails.
     */
    fun loadUserById(userId: Long, callback: Callback) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(
            LoadUserTask(
                userId,
                this,
                callback
            )
        )
    }

    /**
     * Passing updateProviders true makes the task refetch the provider list after a successful
     * reload; the logo flag is passed as false.
     */
    fun saveUser(
        user: DsApiUser,
        updateProviders: Boolean,
        callback: Callback?
    ) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(
            ProfileSaveTask(
                callback,
                user,
                updateProviders,
                false
            )
        )
    }

    /**
     * Posts the singleton's own user object, the same reference rather than a copy, with no
     * provider refresh.
     */
    fun saveCurrentUser(callback: Callback?) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(
            ProfileSaveTask(
                callback,
                DsApiCurrentUser.getInstance().user,
                false,
                false
            )
        )
    }

    /**
     * A null user makes onRun skip the post and only reload the current user.
     */
    fun loadCurrentProfile(callback: Callback?) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(
            ProfileSaveTask(
                callback,
                null,
                false,
                false
            )
        )
    }

    @SuppressLint("StaticFieldLeak")
    fun uploadProfileImage(context: Context, imageUri: Uri, callback: Callback) {
        // The user id is read on the calling thread, before the queued block or the background
        // work runs.
        val userId = DsApiHelper.getInstance(context).session.userId
        runOrQueue {
            val imageTask =
                object : AsyncTask<Void, Void, ImageResult>() {
                    override fun doInBackground(vararg params: Void): ImageResult {
                        val bitmap: Bitmap
                        bitmap = try {
                            // submit().get() blocks this pool thread until Glide finishes
                            // decoding, which is why this runs inside doInBackground.
                            val requestBuilder = Glide.with(context).asBitmap()
                            requestBuilder.load(imageUri)
                            val futureTarget = requestBuilder.submit()
                            futureTarget.get()
                        } catch (e: InterruptedException) {
                            // Interruption or a Glide failure yields a null bitmap plus an error
                            // response, so the callback is still reached.
                            return ImageResult(
                                null, DsApiResponse(
                                    DsApiError("Glide-exception"), e
                                )
                            )
                        } catch (e: ExecutionException) {
                            return ImageResult(
                                null, DsApiResponse(
                                    DsApiError("Glide-exception"), e
                                )
                            )
                        }
                        // Compression and upload run on the same background thread right after
                        // decoding.
                        return ImageResult(bitmap, uploadJpegBitmap(userId, bitmap))
                    }

                    // Runs on the main thread; if no activity is attached when the queued block
                    // executes, the result is dropped.
                    override fun onPostExecute(imageResponses: ImageResult) {
                        runOrQueue {
                            val activity = activity
                            if (activity != null) {
                                callback.invoke(
                                    activity,
                                    imageResponses.bitmap,
                                    imageResponses.response
                                )
                            }
                        }
                    }
                }
            // The pool executor lets this run in parallel with other AsyncTasks instead of waiting
            // on the default serial executor.
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * The deep copy leaves the shared current user untouched until the save succeeds and the
     * reload replaces it; updateProviders is true here.
     */
    fun updatePrimaryLanguage(primaryLanguage: String, callback: Callback?) {
        val user = Utilities.deepCopy(DsApiCurrentUser.getInstance().user)
        user!!.primaryLanguage = primaryLanguage
        saveUser(user, true, callback)
    }

    /**
     * Runs as a background job; user may be null, meaning reload only.
     */
    private inner class ProfileSaveTask(
        private val callback: Callback?,
        private val user: DsApiUser?,
        private val updateProviders: Boolean,
        private val updateSquareLogoInDisk: Boolean
    ) : SubmitBaseTask() {
        /**
         * Assigned in onRun before the handler post that reads it.
         */
        private lateinit var profileResponse: UserProfileResponses

        override fun onRun() {
            var userResponse: DsApiResponse<DsApiUser>? = null
            if (user != null) {
                userResponse = postUser(user)
            }
            var userProfileResponse: DsApiResponse<DsApiUser>? = null
            var providerResponse: DsApiResponse<DsApiProviders>? = null
            // The current user is only reloaded when there was nothing to save or the save succeeded
            if (userResponse == null || ApiUtils.isSuccessful(userResponse)) {
                userProfileResponse = DsApiFacade.getUserByRole(3)
                ApiUtils.logResponse("PostCurrentUserTask", "getUser", userProfileResponse)
                // Providers are requested only when the reload succeeded and the flag is set;
                // otherwise providerResponse stays null.
                if (ApiUtils.isSuccessful(userProfileResponse) && updateProviders) {
                    providerResponse =
                        DsApiFacade.getProviders(DsApiEnums.ProviderListTypeEnum.All)
                    ApiUtils.logResponse("PostCurrentUserTask", "getProviders", providerResponse)
                }
            }
            profileResponse =
                UserProfileResponses(userResponse, userProfileResponse, providerResponse)
            val handler = UiHandlerProvider.getInstance()
            // Posting to the UI handler keeps singleton updates and callbacks on the main thread,
            // as handleProfileResult's @UiThread requires.
            handler.post(Runnable { handleProfileResult(profileResponse) })
        }

        @UiThread
        private fun handleProfileResult(responses: UserProfileResponses) {
            // postResponse is non-null only when a user was posted; a failed post sends that error
            // to the callback and leaves both singletons unchanged.
            val dsApiUserResponseFailure = responses.postResponse
            if (dsApiUserResponseFailure != null && !ApiUtils.isSuccessful(
                    dsApiUserResponseFailure
                )
            ) {
                if (callback != null) {
                    runOrQueue {
                        callback.invoke(
                            activity!!,
                            dsApiUserResponseFailure
                        )
                    }
                }
            } else {
                val dsApiUserResponse = responses.userResponse
                val rpResponse = responses.providersResponse
                val dsApiSettings: DsApiSettings = DsApiSettings.getInstance()
                // Example: updateProviders is true, the reload succeeds and the provider fetch
                // fails; the current user is replaced, providers become empty, and the user
                // response is marked unsuccessful with the provider error before reaching the
                // callback.
                if (ApiUtils.isSuccessful(dsApiUserResponse)) {
                    val currentUser = DsApiCurrentUser.getInstance()
                    currentUser.user = dsApiUserResponse?.result
                    if (updateProviders) {
                        if (ApiUtils.isSuccessful(rpResponse)) {
                            // The !! throws if a successful provider response carries no providers
                            // map.
                            val map = rpResponse?.result?.providers
                            dsApiSettings.providers = map!!
                        } else {
                            val emptyMap = emptyMap<String, DsApiProvider>()
                            dsApiSettings.providers = emptyMap
                            dsApiUserResponse?.success = false
                            dsApiUserResponse?.error = if (rpResponse != null) rpResponse.error else null
                        }
                    } else if (updateSquareLogoInDisk) {
                        VoiceStormApp.getInstance().messagingService.addJobInBackground(
                            SquareLogoUpdateTask(
                                this@ProfileTaskFragment
                            )
                        )
                    }
                } else {
                    // A failed reload clears the providers but leaves the current user as it was.
                    dsApiSettings.providers = emptyMap()
                }
                if (callback != null) {
                    runOrQueue {
                        callback.invoke(
                            activity!!,
                            dsApiUserResponse
                        )
                    }
                }
            }
        }

        /**
         * Stores the square logo URL first, then saves the image from the stored URL, so the order
         * of the two calls matters.
         */
        private inner class SquareLogoUpdateTask(private val fragment: ProfileTaskFragment) :
            SubmitBaseTask() {
            override fun onRun() {
                DsApiPersister.setSphereLogoUrl(fragment.context, DsApiHelper.getSquareLogoUrl())
                DsApiPersister.saveImage(
                    fragment.context,
                    DsApiPersister.getSphereLogoUrl(fragment.context)
                )
            }
        }
    }

    /**
     * A nested class without an implicit outer reference, so the fragment is passed in explicitly.
     */
    private class LoadUserTask(
        private val userId: Long,
        private val fragment: ProfileTaskFragment,
        private val callback: Callback
    ) : NetworkTask<DsApiUser>() {
        /**
         * Fetches the user by id with includes level 3 and logs the response before returning it.
         */
        override fun fetchResponse(): DsApiResponse<DsApiUser> {
            return DsApiFacade.getUserWithIncludes(
                userId,
                3
            ).also { ApiUtils.logResponse("ProfileTaskFragment", "getUser", it) }
        }

        /**
         * Failure and success both hand the same response field to the callback, so the callback
         * must check success itself.
         */
        override fun onFailure() {
            fragment.runOrQueue { callback.invoke(
                fragment.activity!!,
                response
            ) }
        }

        override fun onSuccess() {
            fragment.runOrQueue { callback.invoke(
                fragment.activity!!,
                response
            ) }
        }
    }

    /**
     * Carries the decoded bitmap and upload response from doInBackground to onPostExecute; both
     * are null-capable.
     */
    private class ImageResult(
        val bitmap: Bitmap?, val response: DsApiResponse<DsApiSuccess>?
    )

    companion object {
        /**
         * The tag is the class's full name plus a suffix, which makes it unique within the
         * FragmentManager.
         */
        private val fragmentTag = ProfileTaskFragment::class.java.name + ".FRAGMENT_TAG"

        val tag: String
            get() = fragmentTag

        /**
         * Returns the existing tagged fragment or creates one; retainInstance keeps it and its
         * queued work across configuration changes, and commitAllowingStateLoss avoids an
         * exception when state is already saved.
         */
        fun getInstance(fm: FragmentManager): ProfileTaskFragment {
            var fragment = fm.findFragmentByTag(tag) as ProfileTaskFragment?
            if (fragment == null) {
                fragment = ProfileTaskFragment()
                fragment.retainInstance = true
                fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
            }
            return fragment
        }

        @WorkerThread
        fun postUser(user: DsApiUser): DsApiResponse<DsApiUser> {
            return DsApiFacade.updateUser(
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
                if (user.primaryLanguage != null) user.primaryLanguage!!.lowercase(Locale.getDefault()) else null,
                user.profileUrls,
                user.timeZone,
                user.title,
                user.scheduleSettings
            ).also { ApiUtils.logResponse("ProfileTaskFragment", "postUser", it) }
        }

        /**
         * A null bitmap returns null without a network call; compression or empty-output failures
         * return an error response, also without uploading.
         */
        private fun uploadJpegBitmap(userId: Long, bitmap: Bitmap?): DsApiResponse<DsApiSuccess>? {
            if (bitmap == null) {
                return null
            }
            val stream = ByteArrayOutputStream()
            // JPEG quality 80 trades file size against image detail.
            val success = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            if (!success) {
                val error = DsApiError("bitmap-compress-error")
                return DsApiResponse(error)
            }
            val imageInByte = stream.toByteArray()
            if (imageInByte == null || imageInByte.size <= 0) {
                val error = DsApiError("no-bitmap-error")
                return DsApiResponse(error)
            }
            val imageUpload = DsApiFacade.uploadUserImage(userId, imageInByte, "image/jpeg")
            ApiUtils.logResponse("ProfileTaskFragment", "putUserProfileImage", imageUpload)
            return imageUpload
        }
    }
}
