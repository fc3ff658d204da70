/*
 * Wraps whichever user source it was built from, either a DsApiCurrentUser or a plain DsApiUser,
 * and answers the same queries for both. Each constructor sets exactly one of the two fields, and
 * every getter checks currentUser first before falling back to fallbackUser.
 */
package com.garlevio.android.voicestorm.profile.cache

import android.util.Log
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * Provide access to  [DsApiCurrentUser].
 *
 */
class CurrentUserHolder {
    private var currentUser: DsApiCurrentUser? = null
    private var fallbackUser: DsApiUser? = null

    constructor(currentUser: DsApiCurrentUser) {
        this.currentUser = currentUser
    }

    constructor(user: DsApiUser) {
        fallbackUser = user
    }

    fun getProfileImageUrl(): String? {
        if (currentUser != null) {
            // With a current user, the URL is read from the DsApiCurrentUser singleton rather than
            // from the stored field.
            return DsApiCurrentUser.getInstance().originalPictureUrl
        }
        return if (fallbackUser != null) {
            findImageUrl(fallbackUser, "Original")
        } else null
    }

    val user: DsApiUser?
        get() = if (currentUser != null) {
            currentUser!!.user
        } else {
            fallbackUser
        }

    val isDsApiCurrentUser:Boolean
        get() = currentUser != null

    companion object ImageUrlHelper {
        /**
         * Looks up the image entry under the size key. It logs only when the picture map exists
         * but has no URL for that key, and returns null on every miss.
         */
        private fun findImageUrl(user: DsApiUser?, size: String): String? {
            if (user != null && user.profilePictureImages != null) {
                val image = user.profilePictureImages?.get(size)
                if (image?.url != null) {
                    return image.url
                }
                Log.e("DsApiCurrentUser", "getProfileImageUrl: no user image for size: $size")
            }
            return null
        }
    }
}
