/*
 * Mutable survey settings with defaults on every field, giving the no-argument constructor that
 * parcel reading calls.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiSurveySettings(
    @JvmField var isAnonymous: Boolean = false,
    @JvmField var isEditableAfterComplete: Boolean = false,
    @JvmField var pointsAwarded: Int = 0,
    @JvmField var surveyStartDate: Date? = null,
    @JvmField var surveyEndDate: Date? = null
)
