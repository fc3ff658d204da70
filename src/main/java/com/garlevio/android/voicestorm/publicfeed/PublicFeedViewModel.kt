/*
 * Signs a public feed user into a sphere and its community, and passes post and link requests
 * straight through to the feed repository. Both sign-in paths, search by code or email and lookup
 * by sphere id, feed a sphere request into loadSphereThenCommunity. That method chains
 * onSphereResponse and onCommunityResponse on one MediatorLiveData, so the caller observes a
 * single result. A found sphere is written to VoiceStormCache and the DsApiSettings singleton
 * before the community is fetched, and the community is then merged into those settings. Observers
 * get Result.success(null) when both steps succeed, or one DsError otherwise.
 */
package com.garlevio.android.voicestorm.publicfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.login.DsError
import com.garlevio.android.voicestorm.login.LoginRepository
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.toyota.one.R

/**
 * ViewModel for carrying a limited subset of app data for public feeds.
 */
class PublicFeedViewModel(
    val app: VoiceStormApp,
    private val communityRepository: LoginRepository,
    private val publicFeedRepository: PublicFeedRepository
) : ViewModel() {

  /**
   * Order matters here: the sphere is cached and DsApiHelper.logout runs before settings take the
   * new sphere and host name. A null hostName makes the !! throw NullPointerException.
   */
  private fun storeSphere(sphere: DsApiAuthGetSphere) {
    VoiceStormCache.putSphere(sphere)
    DsApiHelper.logout(app)
    DsApiSettings.getInstance().run {
      setSphere(sphere)
      setHostName(sphere.hostName!!)
    }
  }

  /**
   * The returned mediator emits nothing until the sphere source emits, and it handles at most one
   * emission from each source it adds.
   */
  private fun loadSphereThenCommunity(
      data: LiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>>
  ): LiveData<Result<Any?, DsError>> {
    val liveData = MediatorLiveData<Result<Any?, DsError>>()
    liveData.addSource(data) { m ->
      onSphereResponse(liveData, data, m)
    }
    return liveData
  }

  private fun onSphereResponse(
      liveData: MediatorLiveData<Result<Any?, DsError>>,
      sphereLiveData: LiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>>,
      m: Result<DsApiResponse<DsApiAuthGetSphere>, DsError>
  ) {
    // Detaching first means only the first sphere emission is handled, even if the source emits
    // again later.
    liveData.removeSource(sphereLiveData)
    when (m) {
      is Result.Failure -> liveData.postValue(Result.failure(m.failure))
      is Result.Success -> {
        val sphere = m.value.result
        if (sphere == null) {
          // A success with no sphere is posted to observers of the returned data as a failure.
          liveData.postValue(
              Result.failure(DsError(app.getString(R.string.em_login_sphere_not_found)))
          )
        } else {
          // Settings already hold the new sphere when fetchCommunity is called. The community
          // source is added to the same mediator, so its outcome reaches the caller's observers.
          storeSphere(sphere)
          val liveCommunity =
              communityRepository.fetchCommunity(LanguageManager.currentLanguageTag)
          liveData.addSource(liveCommunity) { m ->
            onCommunityResponse(liveData, liveCommunity, m)
          }
        }
      }
    }
  }

  private fun onCommunityResponse(
      liveData: MediatorLiveData<Result<Any?, DsError>>,
      communityLiveData: LiveData<Result<DsApiResponse<DsApiCommunity>, DsError>>,
      m: Result<DsApiResponse<DsApiCommunity>, DsError>
  ) {
    // This is the same one-shot detach as for the sphere, so any later emission from the community
    // source is ignored.
    liveData.removeSource(communityLiveData)
    when (m) {
      is Result.Failure -> liveData.postValue(Result.failure(m.failure))
      is Result.Success -> m.value.result?.let { community ->
        storeCommunity(community)
        // The success carries no data, because the community has already been merged into
        // DsApiSettings.
        liveData.postValue(Result.success(null))
      }
          ?: liveData.postValue(Result.failure(DsError(
              app.getString(R.string.login_community_code_error_message)
          )))
    }
  }

  private fun storeCommunity(community: DsApiCommunity) {
    DsApiSettings.getInstance().mergeCommunity(community)
  }

  /**
   * Complete public feed login with email or code
   */
  fun signInWithEmailOrCode(nameOrEmail: CharSequence?):
      LiveData<Result<Any?, DsError>> {
    // This MediatorLiveData has no sources and is used only to hold the immediate failure for null
    // or empty input.
    val liveData: MutableLiveData<Result<Any?, DsError>> = MediatorLiveData()
    if (nameOrEmail.isNullOrEmpty()) {
      // The value is set synchronously, so this call must run on the main thread, and observers
      // see the failure as soon as they attach.
      liveData.value = Result.failure(
          DsError(
              app.getString(R.string.login_email_or_code_invalid),
              null
          )
      )
    } else {
      val search = communityRepository.searchSpheres(nameOrEmail.toString())
      return loadSphereThenCommunity(search)
    }

    return liveData
  }

  /**
   * Fetch community by sphere id
   */
  fun loadCommunity(sphereId: Long): LiveData<Result<Any?, DsError>> =
      loadSphereThenCommunity(communityRepository.getSphereById(sphereId))

  fun getPost(postId: String) =
      publicFeedRepository.getPost(postId)

  fun hasMorePosts() =
      publicFeedRepository.isSsoDisabled()

  fun getFeedTitle() =
      publicFeedRepository.getFeedShowcaseLink()

  fun loadPost(postId: String) =
      publicFeedRepository.loadPost(postId, 465)

  fun loadPosts(
      limit: Int,
      moreBefore: Boolean?,
      afterPublishDateServerTime: Int?,
      earlierPublishDateServerTime: Int?
  ) = publicFeedRepository.loadPostStream(
      limit = limit,
      moreBefore = moreBefore,
      afterPublishDateServerTime = afterPublishDateServerTime,
      earlierPublishDateServerTime = earlierPublishDateServerTime
  )

  fun getCustomLinks() =
      publicFeedRepository.getCustomLinks()

  /**
   * The repositories have defaults, LoginRepository.INSTANCE and the PublicFeedRepository object,
   * so only the app must be supplied.
   */
  class PublicFeedViewModelFactory(
      private val app: VoiceStormApp,
      private val communityRepository: LoginRepository = LoginRepository.INSTANCE,
      private val publicFeedRepository: PublicFeedRepository = PublicFeedRepository
  ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // This accepts PublicFeedViewModel itself or any supertype of it; any other class falls
      // through to the exception.
      if (modelClass.isAssignableFrom(PublicFeedViewModel::class.java)) {
        @Suppress("UNCHECKED_CAST")
        return (PublicFeedViewModel(
            app,
            communityRepository,
            publicFeedRepository
        ) as T)
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}
