/*
 * Factory contract for the reference service and the three profile caches, so one object decides
 * which implementations callers get.
 */
package com.garlevio.android.voicestorm.profile.cache

import com.garlevio.dsapi.rest.DsApiReferenceService

interface ProfileCacheProvider {
    fun createDsApiMethods(): DsApiReferenceService

    fun createProfileQuestionCache(): ProfileQuestionCache

    fun createTargetCache(): TargetCache

    fun createTimeZoneCache(): TimeZoneCache
}
