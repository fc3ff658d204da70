/*
 * Bundles up to three API responses: a post response, a user response and a providers response.
 * The three-argument constructor also records the exception of the first unsuccessful response,
 * checking post, then user, then providers. The setters replace responses afterwards without
 * touching that recorded exception.
 */
package com.garlevio.android.voicestorm.profile.cache

import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiUser

class UserProfileResponses {

    @JvmField var postResponse: DsApiResponse<DsApiUser>?
    @JvmField var userResponse: DsApiResponse<DsApiUser>?
    @JvmField var providersResponse: DsApiResponse<DsApiProviders>?
    private var exception: Throwable? = null

    /**
     * Every response starts as null, and the exception stays null.
     */
    constructor() {
        postResponse = null
        userResponse = null
        providersResponse = null
    }

    constructor(
        _postResponse: DsApiResponse<DsApiUser>?,
        _userResponse: DsApiResponse<DsApiUser>?,
        _providersResponse: DsApiResponse<DsApiProviders>?
    ) {
        postResponse = _postResponse
        userResponse = _userResponse
        providersResponse = _providersResponse
        // Only the first failing non-null response counts. If both post and user fail, the post's
        // exception is kept and the user's is ignored. Null responses are skipped.
        if (_postResponse != null && !ApiUtils.isSuccessful(_postResponse)) {
            exception = _postResponse.exception
        } else if (_userResponse != null && !ApiUtils.isSuccessful(_userResponse)) {
            exception = _userResponse.exception
        } else if (_providersResponse != null && !ApiUtils.isSuccessful(_providersResponse)) {
            exception = _providersResponse.exception
        }
    }

    fun getPostResponse(): DsApiResponse<DsApiUser>? {
        return postResponse
    }

    fun getProvidersResponse(): DsApiResponse<DsApiProviders>? {
        return providersResponse
    }

    fun getUserResponse(): DsApiResponse<DsApiUser>? {
        return userResponse
    }

    fun setPostResponse(postResponse: DsApiResponse<DsApiUser>?) {
        this.postResponse = postResponse
    }

    fun setProvidersResponse(providersResponse: DsApiResponse<DsApiProviders>?) {
        this.providersResponse = providersResponse
    }

    fun setUserResponse(userResponse: DsApiResponse<DsApiUser>?) {
        this.userResponse = userResponse
    }
}
