/*
 * Mutable leaderboard record that keeps duration, privacy setting and threshold type as raw
 * strings, with getter and setter pairs that convert them to and from enum constants by name.
 * Nothing checks a string when it is written straight to a field, so a bad value only shows up as
 * null when read back through a getter.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiLeaderboard(
    @JvmField var leaderboardId: Long = 0L,
    @JvmField var description: String? = null,
    @JvmField var title: String? = null,
    @JvmField var rankingThreshold: Int = 0,
    @JvmField var privacySetting: String? = null,
    @JvmField var rankingThresholdType: String? = null,
    @JvmField var modifiedDate: Date? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var published: Boolean = false,
    @JvmField var userRanksLastUpdateDate: Date? = null,
    @JvmField var startDate: Date? = null,
    @JvmField var duration: String? = null
) {
    // Enum views over the raw string fields; an unknown name maps to null.
    fun getDuration(): DsApiEnums.DurationEnum? {
        for (entry in DsApiEnums.DurationEnum.values()) {
            // The match is exact and case-sensitive on the constant name, and a null field matches
            // nothing because enum names are never null.
            if (entry.name == duration) return entry
        }
        return null
    }

    fun setDuration(duration: DsApiEnums.DurationEnum?) {
        // Stores the constant's name, so passing null clears the field, and getDuration() then
        // returns the same constant that was set.
        this.duration = duration?.name
    }

    fun getPrivacySetting(): DsApiEnums.LeaderboardPrivacySettingEnum? {
        for (entry in DsApiEnums.LeaderboardPrivacySettingEnum.values()) {
            if (entry.name == privacySetting) return entry
        }
        return null
    }

    fun setPrivacySetting(privacySetting: DsApiEnums.LeaderboardPrivacySettingEnum?) {
        this.privacySetting = privacySetting?.name
    }

    fun getRankingThresholdType(): DsApiEnums.LeaderboardRankingThresholdTypeEnum? {
        for (entry in DsApiEnums.LeaderboardRankingThresholdTypeEnum.values()) {
            if (entry.name == rankingThresholdType) return entry
        }
        return null
    }

    fun setRankingThresholdType(rankingThresholdType: DsApiEnums.LeaderboardRankingThresholdTypeEnum?) {
        this.rankingThresholdType = rankingThresholdType?.name
    }
}
