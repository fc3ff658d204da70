/*
 * Holds a user's notification settings as public mutable fields: a nullable list of individual
 * preferences, an SMS phone number, and flags for SMS, SMS verification, email, digest and
 * share-followup subscriptions.
 */
package com.garlevio.dsapi.v1.type

/**
 * Every parameter has a default, so a no-argument constructor exists; id starts at 0, all flags
 * start false, and the list and phone number start null.
 */
data class DsApiUserNotificationPreferences(@JvmField var id: Long = 0,
                                          @JvmField var preferences: List<DsApiUserNotificationPreference>? = null,
                                          @JvmField var subscribeToSms: Boolean = false,
                                          @JvmField var smsPhoneNumber: String? = null,
                                          @JvmField var smsVerified: Boolean = false,
                                          @JvmField var subscribeToEmails: Boolean = false,
                                          @JvmField var subscribeToDigests: Boolean = false,
                                          @JvmField var subscribeToShareFollowup: Boolean = false)
