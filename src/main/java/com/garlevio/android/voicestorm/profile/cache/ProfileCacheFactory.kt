/*
 * Default ProfileCacheProvider. Each call builds a new instance, so callers never share a service
 * or cache through this factory.
 */
package com.garlevio.android.voicestorm.profile.cache

import com.garlevio.dsapi.rest.DsApiReferenceService
import com.garlevio.dsapi.rest.DsApiReferenceServiceImpl

object ProfileCacheFactory : ProfileCacheProvider {

    override fun createDsApiMethods(): DsApiReferenceService {
        return DsApiReferenceServiceImpl()
    }

    override fun createProfileQuestionCache(): ProfileQuestionCache {
        return ProfileQuestionCache()
    }

    override fun createTargetCache(): TargetCache {
        return TargetCache()
    }

    override fun createTimeZoneCache(): TimeZoneCache {
        return TimeZoneCache()
    }
}
