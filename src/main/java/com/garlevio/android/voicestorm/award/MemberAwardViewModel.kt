/*
 * Looks up one award by list position in a user's cached profile, returning null when that profile
 * isn't cached or has no awards.
 */
package com.garlevio.android.voicestorm.award

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.profile.cache.ProfileRepository
import com.garlevio.dsapi.v1.type.DsApiUserAward

class MemberAwardViewModel : ViewModel() {
    fun getUserAward(userId: Long, index: Int): DsApiUserAward? {
        val cacheProfile = ProfileRepository.profileCache.get(userId)
        if (cacheProfile != null) {
            return cacheProfile.awards?.get(index)
        }
        return null
    }
}
