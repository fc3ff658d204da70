/*
 * Fetches public community data with NetworkManager. Each answer is posted with postValue, so the
 * thread the callback runs on doesn't matter to observers. Until the response arrives, the
 * returned LiveData holds no value. A failed request becomes null for the showcase and the links,
 * or a DsError failure for posts. getPost is the exception: it only reads VoiceStormCache, where
 * PublicPostFullActivity stores each post it loads.
 */
package com.garlevio.android.voicestorm.publicfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.login.DsError
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.rest.NetworkManager
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.endpoints.CommunityApi
import com.garlevio.dsapi.v1.endpoints.PostApi
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

/**
 * The community content shown before sign-in: public posts, the feed showcase page and the quick
 * links. Each call makes a fresh request and answers through its own LiveData.
 */
object PublicFeedRepository {

    /**
     * Makes no request; it answers only with what the cache already holds.
     */
    fun getPost(postId: String): DsApiPost? = VoiceStormCache.getPost(postId)

    /**
     * Without SSO the public feed offers account creation besides sign-in.
     */
    fun isSsoDisabled(): Boolean = !DsApiSettings.getInstance().communitySettings.enableSso

    /**
     * The id of the custom page the community shows as the mobile feed showcase, or null.
     */
    fun getFeedShowcaseLink(): LiveData<String?> {
        val result = MutableLiveData<String?>()
        // Only the dedicated-areas include is requested. The showcase id is then looked up in that
        // map by the enum constant's name.
        NetworkManager.enqueue(CommunityApi.getCommunity(listOf(DsApiEnums.CommunityIncludesEnum.DedicatedAreas))) {
            // A failed request and a community without that area both post null, so observers
            // can't tell them apart.
            result.postValue(
                if (response.isSuccessful()) {
                    response.result?.dedicatedAreas?.get(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase.name)
                } else {
                    null
                }
            )
        }
        return result
    }

    fun loadPost(postId: String, requestId: Int): LiveData<Result<DsApiPost, DsError>> {
        val result = MutableLiveData<Result<DsApiPost, DsError>>()
        NetworkManager.enqueue(PostApi.getPost(postId, null, null)) {
            val post = response.result
            // A successful response with no post body still counts as a failure, and the whole
            // response is wrapped in the DsError.
            if (response.isSuccessful() && post != null) {
                result.postValue(Result.success(post))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return result
    }

    /**
     * The newest public posts, at most limit of them.
     */
    fun loadPostStream(
        limit: Int,
        moreBefore: Boolean?,
        afterPublishDateServerTime: Int?,
        earlierPublishDateServerTime: Int?
    ): LiveData<Result<List<DsApiPost>, DsError>> {
        val result = MutableLiveData<Result<List<DsApiPost>, DsError>>()
        // Of this method's arguments, only limit is passed to the request.
        NetworkManager.enqueue(PostApi.getPublicPosts(null, false, null, limit)) {
            if (response.isSuccessful()) {
                // Unlike loadPost, a success with no post list gives an empty list, not a failure.
                result.postValue(Result.success(response.result?.posts ?: listOf()))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return result
    }

    fun getCustomLinks(): LiveData<List<DsApiCustomLink>?> {
        val result = MutableLiveData<List<DsApiCustomLink>?>()
        NetworkManager.enqueue(CommunityApi.getCommunityLinks()) {
            // Null on failure. A successful response without quick links is also null.
            result.postValue(if (response.isSuccessful()) response.result?.quickLinks else null)
        }
        return result
    }
}
