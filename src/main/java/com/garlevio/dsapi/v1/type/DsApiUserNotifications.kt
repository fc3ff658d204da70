/*
 * Holds a nullable list of user notifications alongside cursors and next and previous URL strings,
 * each defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotifications(@JvmField var notifications: List<DsApiUserNotification>? = null,
                                        @JvmField var cursors: DsApiCursors? = null,
                                        @JvmField var nextUrl: String? = null,
                                        @JvmField var prevUrl: String? = null)
