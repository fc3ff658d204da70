/*
 * Keeps the server's time zone list and the user's selected zone in two expiring values, with one
 * setter and one getter each. clearCaches and setStale act on both values together.
 */
package com.garlevio.android.voicestorm.profile.cache

import com.garlevio.android.voicestorm.messaging.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones

class TimeZoneCache internal constructor() {
    private val timeZonesCache = ExpiringValue<DsApiTimeZones>()
    private val userSelectedTimeZoneCache = ExpiringValue<DsApiTimeZone>()

    fun clearCaches() {
        timeZonesCache.clear()
        userSelectedTimeZoneCache.clear()
    }

    /**
     * Returns whatever the expiring value holds; nothing is fetched here, so setTimeZones must
     * fill it first.
     */
    fun getTimeZones(): DsApiTimeZones {
        return timeZonesCache.get()
    }

    fun getUserSelectedTimeZone(): DsApiTimeZone {
        return userSelectedTimeZoneCache.get()
    }

    /**
     * True as soon as either value reports isExpired, regardless of what the other one holds.
     */
    fun hasCachedData(): Boolean {
        return timeZonesCache.isExpired || userSelectedTimeZoneCache.isExpired
    }

    fun setStale(isStale: Boolean) {
        timeZonesCache.setRequireUpdate(isStale)
        userSelectedTimeZoneCache.setRequireUpdate(isStale)
    }

    fun setTimeZones(timeZones: DsApiTimeZones) {
        timeZonesCache.set(timeZones)
    }

    fun setUserSelectedTimeZone(timeZone: DsApiTimeZone) {
        userSelectedTimeZoneCache.set(timeZone)
    }
}
